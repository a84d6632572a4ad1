/*
 * Caches the views of a row that shows a category title, a more-items icon and a nested list. The
 * constructor also gives that nested list its own vertical linear layout manager.
 */
package com.jaltemex.playittvplayer.ViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltemex.playittvplayer.R;

public class CategoryViewHolder extends RecyclerView.ViewHolder {

    public TextView catTitle;
    public RecyclerView catRecycleview;
    public RecyclerView.LayoutManager layoutManager;
    public ImageView moreitems;

    public CategoryViewHolder(@NonNull View itemView) {
        super(itemView);

        // A new manager is made for each holder because a layout manager can be attached to only
        // one RecyclerView at a time.
        layoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.VERTICAL, false);
        catTitle=itemView.findViewById(R.id.categoryitemtitle);
        catRecycleview=itemView.findViewById(R.id.item_recycler);
        moreitems=itemView.findViewById(R.id.moreitems);
        catRecycleview.setLayoutManager(layoutManager);

    }
}
