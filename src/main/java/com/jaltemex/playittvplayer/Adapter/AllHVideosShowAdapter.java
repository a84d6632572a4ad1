/*
 * Ties NativeAdMixAdapter to HvideoClass items by handing it an HAllsearchAdapter that reads the
 * base class's own mixed list.
 */
package com.jaltemex.playittvplayer.Adapter;

import android.content.Context;

import com.jaltemex.playittvplayer.Model.HvideoClass;
import com.jaltemex.playittvplayer.ViewHolder.HCategoryitemlistViewHolder;

/**
 * Paged h videos with native ads mixed in; item rows bind and open as HAllsearchAdapter's.
 */
public class AllHVideosShowAdapter extends NativeAdMixAdapter<HvideoClass, HCategoryitemlistViewHolder> {

    public AllHVideosShowAdapter(Context context) {
        super(context);
        // Passing itemList() lets HAllsearchAdapter read the same list, ads included, so its
        // positions always agree with this adapter's.
        setItemRows(new HAllsearchAdapter(context, itemList()));
    }
}
