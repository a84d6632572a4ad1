/*
 * Caches the poster image, title and year texts, and card view of one item, so an adapter can fill
 * a reused holder directly.
 */
package com.jaltemex.playittvplayer.ViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltemex.playittvplayer.R;

public class HCategoryitemlistViewHolder extends RecyclerView.ViewHolder {

    public ImageView hposteimg;
    public TextView htitle,hyear;
    public CardView hcardview;

    public HCategoryitemlistViewHolder(@NonNull View itemView) {
        super(itemView);

        hposteimg=itemView.findViewById(R.id.hposterId);
        htitle=itemView.findViewById(R.id.hvidoe_item_title);
        hyear=itemView.findViewById(R.id.hvideo_item_year);
        // The card is kept separately from its contents, so the whole item container stays
        // reachable from the adapter.
        hcardview=itemView.findViewById(R.id.hCardView);
    }
}
