/*
 * Shows video items with a Glide-loaded poster, which has a placeholder while loading, and a
 * title, and opens MovsInfoActivity for a tapped item. It follows the same tap flow as the search
 * adapter. A click counter in static Ads fields, shared with that adapter, decides whether
 * navigation happens directly or after a Unity interstitial whose callback resets the counter.
 */
package com.jaltemex.playittvplayer.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jaltemex.playittvplayer.Model.HvideoClass;
import com.jaltemex.playittvplayer.MovsInfoActivity;
import com.jaltemex.playittvplayer.R;
import com.jaltemex.playittvplayer.ViewHolder.HCategoryitemlistViewHolder;
import com.jaltemex.playittvplayer.util.Adclick;
import com.jaltemex.playittvplayer.util.Ads;
import com.jaltemex.playittvplayer.util.UnityAdsunity;

import java.util.List;

public class HAllsearchAdapter extends RecyclerView.Adapter<HCategoryitemlistViewHolder> {


    private Context context;
    private  List<HvideoClass> categoryItemslists;
    private Ads adsNative;
    private UnityAdsunity unityAdsunity;

    private String key;
    /**
     * Both ad helpers start loading in the constructor so that an interstitial may be ready by the
     * first tap. context must be an Activity for the transition cast in goDetails.
     */
    public HAllsearchAdapter(Context context, List<HvideoClass> categoryItemslists) {
        this.context = context;
        this.categoryItemslists = categoryItemslists;
        adsNative = new Ads();
        adsNative.interstitialload(context);
        unityAdsunity = new UnityAdsunity(context);
        unityAdsunity.loadunityinterstitail(context);
    }

    public void setkeytoadd(String key)
    {
        this.key = key;
    }

    @NonNull
    @Override
    public HCategoryitemlistViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.hvideo_cat_recycle_item, parent, false);

        return new HCategoryitemlistViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HCategoryitemlistViewHolder holder, int position) {
        Glide.with(context).load(categoryItemslists.get(position).gethImageUrl()).placeholder(R.drawable.loadings).into(holder.hposteimg);
        holder.htitle.setText(categoryItemslists.get(position).gethTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An interstitial is shown once every statusclick clicks
                if (Ads.statusclick != Ads.statusclickcount) {
                    Ads.statusclickcount = Ads.statusclickcount + 1;
                    goDetails(position,holder);
                }else {
                    unityAdsunity.showunityinterstitail(new Adclick() {
                        @Override
                        public void onclicl() {
                            Ads.statusclickcount = 0;
                            goDetails(position,holder);
                        }
                    });
                }
            }
        });
    }

    /**
     * Every item goes to MovsInfoActivity whatever the item is. It carries only title and id plus
     * a fixed "type" extra of "hvideo", which the search adapter's movie launch does not send.
     */
    private void goDetails(int position, HCategoryitemlistViewHolder holders) {
        Intent intent = new Intent(context, MovsInfoActivity.class);
        intent.putExtra("title", categoryItemslists.get(position).gethTitle());
        intent.putExtra("id", categoryItemslists.get(position).getId());
        intent.putExtra("type","hvideo");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, holders.hposteimg, "thumbnailTransition");
        context.startActivity(intent, optionsCompat.toBundle());
    }

    @Override
    public int getItemCount() {
        return categoryItemslists.size();
    }


}
