/*
 * Caches a name text view and its RelativeLayout container from a list item. Keeping the container
 * in its own field lets an adapter style it apart from the text.
 */
package com.jaltemex.playittvplayer.ViewHolder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltemex.playittvplayer.R;

public class GenesViewHolder extends RecyclerView.ViewHolder {
    public TextView genesname;
    public RelativeLayout cardcolorgenes;


    public GenesViewHolder(@NonNull View itemView) {
        super(itemView);

        genesname=itemView.findViewById(R.id.gemesId);
        cardcolorgenes=itemView.findViewById(R.id.genescardcolorid);

    }
}
