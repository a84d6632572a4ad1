/*
 * Caches the views of a row that shows a category title, a more-items icon and a nested list,
 * using ids separate from the other category row. The nested list gets a vertical linear layout
 * manager.
 */
package com.jaltemex.playittvplayer.ViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltemex.playittvplayer.R;

public class LiveTvMainPageCategoryViewHolder extends RecyclerView.ViewHolder {


    public TextView catTitle;
    public RecyclerView catRecycleview;
    public RecyclerView.LayoutManager layoutManager;
    public ImageView moreitems;

    public LiveTvMainPageCategoryViewHolder(@NonNull View itemView) {
        super(itemView);


        // Each holder needs its own manager because one layout manager cannot serve two
        // RecyclerViews at once.
        layoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.VERTICAL, false);
        catTitle=itemView.findViewById(R.id.categoryitemtitlelivetv);
        catRecycleview=itemView.findViewById(R.id.item_recycler_livetv);
        moreitems=itemView.findViewById(R.id.moreitemslivetv);
        catRecycleview.setLayoutManager(layoutManager);
    }
}
