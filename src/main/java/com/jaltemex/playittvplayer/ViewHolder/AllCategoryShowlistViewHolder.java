/*
 * Holds the title text view and poster image view found once in an inflated item layout, so an
 * adapter can fill them on every bind without searching the layout again.
 */
package com.jaltemex.playittvplayer.ViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltemex.playittvplayer.R;

public class AllCategoryShowlistViewHolder extends RecyclerView.ViewHolder {

    public TextView titleallcat;
    public ImageView posterallcat;

    public AllCategoryShowlistViewHolder(@NonNull View itemView) {
        super(itemView);

        titleallcat=itemView.findViewById(R.id.homecate_title);
        posterallcat=itemView.findViewById(R.id.homwcatimage);


    }
}
