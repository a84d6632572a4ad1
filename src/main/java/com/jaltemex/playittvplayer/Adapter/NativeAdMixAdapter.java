/*
 * Keeps one list in which page items and native ads sit side by side, and serves it to a
 * RecyclerView. A subclass hands setItemRows an item adapter built over itemList(). Callers then
 * append pages with setData, supply ads with setAds and call MixData, which inserts the ads and
 * refreshes. Each row's type depends on whether its entry is a UnifiedNativeAd: ad rows are built
 * and bound here, and all other rows go to itemRows at the same position.
 */
package com.jaltemex.playittvplayer.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.jaltemex.playittvplayer.R;
import com.jaltemex.playittvplayer.ViewHolder.UnifiedNativeAdViewHolder;
import com.jaltemex.playittvplayer.util.Ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of T with native ads mixed in. Item rows are made and bound by itemRows, an adapter
 * over the same list that is only asked for item positions; ad rows by UnifiedNativeAdViewHolder.
 */
public class NativeAdMixAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Item rows always get type 0, whatever view type itemRows would report itself, and that is
     * the type passed on to its onCreateViewHolder.
     */
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int UNIFIED_NATIVE_AD_VIEW_TYPE = 1;

    private Context context;
    /**
     * Items and, after MixData, ads in the order shown.
     */
    private final List<Object> items = new ArrayList<>();
    private List<UnifiedNativeAd> ads = new ArrayList<>();
    private RecyclerView.Adapter<VH> itemRows;

    NativeAdMixAdapter(Context context) {
        this.context = context;
    }

    /**
     * The shown list as itemRows reads it.
     */
    @SuppressWarnings("unchecked")
    List<T> itemList() {
        // The double cast shares the backing list without copying it, so itemRows sees pages and
        // ads as soon as they are added.
        return (List<T>) (List<?>) items;
    }

    void setItemRows(RecyclerView.Adapter<VH> itemRows) {
        this.itemRows = itemRows;
    }

    /**
     * Appends one page; the caller notifies.
     */
    public void setData(List<T> data) {
        items.addAll(data);
    }

    public void clearData() {
        items.clear();
    }

    public void setAds(List<UnifiedNativeAd> ads) {
        this.ads = ads;
    }

    /**
     * Spreads the ads evenly among the items, the first at the top, and notifies.
     */
    public void MixData() {
        if (!ads.isEmpty()) {
            // Example: 10 items and 3 ads give offset 10 / 3 + 1 = 4, so ads go in at 0, 4 and 8.
            // That leaves three items between ads and four after the last. Each insert grows the
            // list by one, which keeps every index within its size. Ads from an earlier call stay
            // in items and count in items.size().
            int offset = items.size() / ads.size() + 1;
            int index = 0;
            for (UnifiedNativeAd ad : ads) {
                items.add(index, ad);
                index = index + offset;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof UnifiedNativeAd ? UNIFIED_NATIVE_AD_VIEW_TYPE : MENU_ITEM_VIEW_TYPE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == UNIFIED_NATIVE_AD_VIEW_TYPE) {
            return new UnifiedNativeAdViewHolder(LayoutInflater.from(context).inflate(R.layout.native_ad_layout, parent, false));
        }
        return itemRows.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == UNIFIED_NATIVE_AD_VIEW_TYPE) {
            Ads.populateNativeAdView((UnifiedNativeAd) items.get(position), ((UnifiedNativeAdViewHolder) holder).getAdView());
        } else {
            // The cast holds because every non-ad holder was made by itemRows.onCreateViewHolder.
            itemRows.onBindViewHolder((VH) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
