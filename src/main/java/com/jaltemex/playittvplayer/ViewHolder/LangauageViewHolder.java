/*
 * Caches a language name text view and the RelativeLayout around it. An adapter can set the text
 * and style the container separately for each item.
 */
package com.jaltemex.playittvplayer.ViewHolder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltemex.playittvplayer.R;

public class LangauageViewHolder extends RecyclerView.ViewHolder {

    public TextView languageNm;
    public RelativeLayout cardcolor;



    public LangauageViewHolder(@NonNull View itemView) {
        super(itemView);

        languageNm=itemView.findViewById(R.id.languagesId);
        cardcolor=itemView.findViewById(R.id.languagecardcolorid);

    }

}
