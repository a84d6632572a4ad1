/*
 * Caches the views of one list item: a poster image, title, year and language texts, and three
 * card views. An adapter can then set or hide them per item without searching the layout again.
 */
package com.jaltemex.playittvplayer.ViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltemex.playittvplayer.R;

public class CategoryitemlistViewHolder extends RecyclerView.ViewHolder {
    public ImageView posteimg;
    public TextView title,year,language;
    /**
     * findViewById returns null for any id the inflated layout lacks, so all seven ids must exist
     * for these fields to be usable.
     */
    public CardView postercard,languagesetrcard,tvshowTVseter;


    public CategoryitemlistViewHolder(@NonNull View itemView) {
        super(itemView);

        posteimg=itemView.findViewById(R.id.posterId);
        title=itemView.findViewById(R.id.cate_item_title);
        year=itemView.findViewById(R.id.cat_item_year);
        postercard=itemView.findViewById(R.id.postercardId);
        language=itemView.findViewById(R.id.languageseter);
        languagesetrcard=itemView.findViewById(R.id.languagesetercardview);
        tvshowTVseter=itemView.findViewById(R.id.tvshowtvsertercard);

    }
}
