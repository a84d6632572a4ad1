/*
 * Caches an episode item's poster image, number and date texts, and its card, all looked up once
 * when the holder is created.
 */
package com.jaltemex.playittvplayer.ViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltemex.playittvplayer.R;

public class EpisodesViewHolder extends RecyclerView.ViewHolder {

    public ImageView epposter;
    public TextView epnumber,epDate;
    public CardView epCardview;

    public EpisodesViewHolder(@NonNull View itemView) {
        super(itemView);

        epposter =itemView.findViewById(R.id.episodeposterId);
        epnumber =itemView.findViewById(R.id.episode_number);
        epDate =itemView.findViewById(R.id.episode_date);
        // RecyclerView reuses a holder for other positions, so binds only overwrite these views'
        // contents and never repeat the lookups.
        epCardview=itemView.findViewById(R.id.epCardView);
    }
}
