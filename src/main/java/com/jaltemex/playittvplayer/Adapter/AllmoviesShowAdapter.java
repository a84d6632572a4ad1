/*
 * Ties NativeAdMixAdapter to CategoryItemslist entries by handing it an AllsearchAdapter that
 * reads the base class's own mixed list.
 */
package com.jaltemex.playittvplayer.Adapter;

import android.content.Context;

import com.jaltemex.playittvplayer.Model.CategoryItemslist;
import com.jaltemex.playittvplayer.ViewHolder.CategoryitemlistViewHolder;

/**
 * Paged movies and TV shows with native ads mixed in; item rows bind and open as
 * AllsearchAdapter's.
 */
public class AllmoviesShowAdapter extends NativeAdMixAdapter<CategoryItemslist, CategoryitemlistViewHolder> {

    public AllmoviesShowAdapter(Context context) {
        super(context);
        // Passing itemList() lets AllsearchAdapter read the same list, ads included, so its
        // positions always agree with this adapter's.
        setItemRows(new AllsearchAdapter(context, itemList()));
    }
}
