/*
 * Keeps the single PhotoView of an item layout, a zoomable image view from the PhotoView library,
 * so an adapter can load each image into it.
 */
package com.jaltemex.playittvplayer.ViewHolder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.chrisbanes.photoview.PhotoView;
import com.jaltemex.playittvplayer.R;

public class HelpImagesViewHolder extends RecyclerView.ViewHolder {

    public PhotoView helpimage;

    public HelpImagesViewHolder(@NonNull View itemView) {
        super(itemView);

        helpimage=itemView.findViewById(R.id.helpimagesid);
    }
}
