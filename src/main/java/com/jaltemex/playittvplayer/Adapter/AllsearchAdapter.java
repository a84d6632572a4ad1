/*
 * Fills a RecyclerView with search results, each row showing a Glide-loaded poster plus date,
 * title and language, and opens a details screen when a row is tapped. The constructor starts
 * loading interstitials from both ad helpers so that one may be ready before the first tap. Every
 * tap goes through a click counter kept in static fields on Ads, which other adapters also read.
 * The tap then either calls gointent directly or first shows the Unity interstitial, whose
 * callback resets the counter and then navigates.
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
import com.jaltemex.playittvplayer.Model.CategoryItemslist;
import com.jaltemex.playittvplayer.MovsInfoActivity;
import com.jaltemex.playittvplayer.R;
import com.jaltemex.playittvplayer.TvinfoActivity2;
import com.jaltemex.playittvplayer.ViewHolder.CategoryitemlistViewHolder;
import com.jaltemex.playittvplayer.util.Adclick;
import com.jaltemex.playittvplayer.util.Ads;
import com.jaltemex.playittvplayer.util.UnityAdsunity;

import java.util.List;

public class AllsearchAdapter extends RecyclerView.Adapter<CategoryitemlistViewHolder> {


    private Context context;
    private  List<CategoryItemslist> categoryItemslists;
    private Ads adsNative;
    private UnityAdsunity unityAdsunity;

    private String key;
    /**
     * context must be an Activity, because gointent casts it to build the shared-element
     * transition. The list is kept by reference, so changes to it appear only after a notify call.
     */
    public AllsearchAdapter(Context context, List<CategoryItemslist> categoryItemslists) {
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
    public CategoryitemlistViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cat_recycle_row_item, parent, false);

        return new CategoryitemlistViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryitemlistViewHolder holder, int position) {
        Glide.with(context).load(categoryItemslists.get(position).getPosterPath()).into(holder.posteimg);
        holder.year.setText(categoryItemslists.get(position).getDate());
        holder.title.setText(categoryItemslists.get(position).getTitle());
        holder.language.setText(categoryItemslists.get(position).getLanguage());
        // type must be non-null here and in gointent. Only the exact value "tvshow" shows the TV
        // badge, and every other value hides it. Both branches are needed because recycled holders
        // keep the visibility from the last row they showed.
        if (categoryItemslists.get(position).getType().equals("tvshow")){
            holder.tvshowTVseter.setVisibility(View.VISIBLE);
        }else{
            holder.tvshowTVseter.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An interstitial is shown once every statusclick clicks
                if (Ads.statusclick != Ads.statusclickcount) {
                    Ads.statusclickcount = Ads.statusclickcount + 1;
                    gointent(position, holder);
                }else {
                    unityAdsunity.showunityinterstitail(new Adclick() {
                        @Override
                        public void onclicl() {
                            Ads.statusclickcount = 0;
                            gointent(position, holder);
                        }

                    });
                }
            }
        });
    }

    /**
     * Only type "movie" opens MovsInfoActivity. Anything else, not just "tvshow", opens
     * TvinfoActivity2, with the same five extras either way. CLEAR_TOP finishes any activities
     * above an existing instance of the target in its task.
     */
    private void gointent(int position, CategoryitemlistViewHolder holder) {
        if (categoryItemslists.get(position).getType().equals("movie")) {
            Intent intent = new Intent(context, MovsInfoActivity.class);
            intent.putExtra("title", categoryItemslists.get(position).getTitle());
            intent.putExtra("year", categoryItemslists.get(position).getDate());
            intent.putExtra("language", categoryItemslists.get(position).getLanguage());
            intent.putExtra("posterUrl", categoryItemslists.get(position).getPosterPath());
            intent.putExtra("id", categoryItemslists.get(position).getId());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // The poster view is the shared element under the name "thumbnailTransition". The
            // animation pairs up only if the started screen tags its image with the same name.
            ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, holder.posteimg, "thumbnailTransition");
            context.startActivity(intent, optionsCompat.toBundle());
        } else {
            Intent intent = new Intent(context, TvinfoActivity2.class);
            intent.putExtra("title", categoryItemslists.get(position).getTitle());
            intent.putExtra("year", categoryItemslists.get(position).getDate());
            intent.putExtra("language", categoryItemslists.get(position).getLanguage());
            intent.putExtra("posterUrl", categoryItemslists.get(position).getPosterPath());
            intent.putExtra("id", categoryItemslists.get(position).getId());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, holder.posteimg, "thumbnailTransition");
            context.startActivity(intent, optionsCompat.toBundle());
        }
    }

    @Override
    public int getItemCount() {
        return categoryItemslists.size();
    }


}
