/*
 * Caches the views of a season row: a poster, a number, title and date text, a text used to show
 * or hide episodes, and a nested episode list. The constructor prepares that nested list for
 * vertical scrolling.
 */
package com.jaltemex.playittvplayer.ViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltemex.playittvplayer.R;

public class SeasonEpisodesViewHolder extends RecyclerView.ViewHolder {
    public ImageView seasonposter;
    public TextView seasonNumber,seasonTitle,seasonDate,hideshowsEpisodes;
    public RecyclerView seasonRv;

    public SeasonEpisodesViewHolder(@NonNull View itemView) {
        super(itemView);

        // The manager is local, not a field, so once attached it can only be reached through
        // seasonRv.getLayoutManager().
        LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.VERTICAL, false);

        seasonposter=itemView.findViewById(R.id.seasonPosterId);
        seasonNumber=itemView.findViewById(R.id.seasontemtitle);
        seasonTitle=itemView.findViewById(R.id.seasonTitlenameId);
        seasonDate=itemView.findViewById(R.id.seasonLanguageId);
        seasonRv=itemView.findViewById(R.id.episode_item_recycler1);
        hideshowsEpisodes=itemView.findViewById(R.id.moreitemsandhide);
        // Attached during construction so the nested list can lay out as soon as an adapter is set
        // on it.
        seasonRv.setLayoutManager(layoutManager);


    }
}
