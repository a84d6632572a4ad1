/*
 * Lists languages as tabs, built the same way as the genre list. A tap opens
 * AllSelectedCatDataActivity with the language in "key2" and, in "key", MoviesByLanguage or
 * TvShowsByLanguage chosen by the item's type.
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
import com.jaltemex.playittvplayer.Model.LanguagesList;
import com.jaltemex.playittvplayer.R;
import com.jaltemex.playittvplayer.ViewHolder.LangauageViewHolder;

import java.util.ArrayList;

public class LangauageAdapter extends RecyclerView.Adapter<LangauageViewHolder> {

    Context context;
    ArrayList<LanguagesList> languagesLists;

    public LangauageAdapter(Context context, ArrayList<LanguagesList> languagesLists) {
        this.context = context;
        this.languagesLists = languagesLists;
    }

    @NonNull
    @Override
    public LangauageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LangauageViewHolder(LayoutInflater.from(context).inflate(R.layout.languagetab_layout,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull LangauageViewHolder holder, int position) {
        holder.languageNm.setText(languagesLists.get(position).getKey());
        // Unlike the genre list, the whole row is clickable here, and the listener uses the
        // position captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only "movie" and "tvshow" start anything, other types leave the tap without
                // effect, and a null type throws. The flags start the activity in a new task
                // context and finish any activities above an existing instance of it in the task.
                if (languagesLists.get(position).getType().equals("movie"))
                {
                    Intent intent = new Intent(context, AllSelectedCatDataActivity.class);
                    intent.putExtra("key2",languagesLists.get(position).getKey());
                    intent.putExtra("key", "MoviesByLanguage");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }else if (languagesLists.get(position).getType().equals("tvshow"))
                {
                    Intent intent = new Intent(context, AllSelectedCatDataActivity.class);
                    intent.putExtra("key2",languagesLists.get(position).getKey());
                    intent.putExtra("key", "TvShowsByLanguage");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return languagesLists.size();
    }
}
