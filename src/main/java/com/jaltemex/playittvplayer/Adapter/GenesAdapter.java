/*
 * Lists genres as cards. Tapping a card opens AllSelectedCatDataActivity with the genre in "key2"
 * and a mode string in "key" picked from the item's type: MoviesByGenes for movie items and
 * TvShowsByGenes for TV items.
 */
package com.jaltemex.playittvplayer.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltemex.playittvplayer.AllSelectedCatDataActivity;
import com.jaltemex.playittvplayer.Model.GenesList;
import com.jaltemex.playittvplayer.R;
import com.jaltemex.playittvplayer.ViewHolder.GenesViewHolder;

import java.util.ArrayList;

public class GenesAdapter extends RecyclerView.Adapter<GenesViewHolder> {

    Context context;
    ArrayList<GenesList> genesLists;

    public GenesAdapter(Context context, ArrayList<GenesList> genesLists) {
        this.context = context;
        this.genesLists = genesLists;
    }

    @NonNull
    @Override
    public GenesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.genes_layout,parent,false);
        return new GenesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GenesViewHolder holder, int position) {
        holder.genesname.setText(genesLists.get(position).getKey());
        // Only the card view reacts to taps, not the whole row, and the listener reads the
        // position captured at bind time.
        holder.cardcolorgenes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Types other than "movie" and "tvshow" fall through both checks, so the tap is
                // ignored, and a null type would throw here. No transition options are passed, so
                // the screen opens with the default animation.
                if (genesLists.get(position).getType().equals("movie"))
                {
                    Intent intent = new Intent(context, AllSelectedCatDataActivity.class);
                    intent.putExtra("key2",genesLists.get(position).getKey());
                    intent.putExtra("key", "MoviesByGenes");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }else if (genesLists.get(position).getType().equals("tvshow"))
                {
                    Intent intent = new Intent(context, AllSelectedCatDataActivity.class);
                    intent.putExtra("key2",genesLists.get(position).getKey());
                    intent.putExtra("key", "TvShowsByGenes");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return genesLists.size();
    }
}
