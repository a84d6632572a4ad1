/*
 * Caches a title text view and an image view found in the item layout at construction. An adapter
 * fills them on each bind instead of searching the layout every time.
 */
package com.jaltemex.playittvplayer.ViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltemex.playittvplayer.R;

public class HCategoryViewHolder extends RecyclerView.ViewHolder {

    public TextView catTitle;
    public ImageView hChannelImage;


    public HCategoryViewHolder(@NonNull View itemView) {
        super(itemView);

        catTitle=itemView.findViewById(R.id.hcate_title);
        hChannelImage=itemView.findViewById(R.id.hvideocatimage);

    }

}
