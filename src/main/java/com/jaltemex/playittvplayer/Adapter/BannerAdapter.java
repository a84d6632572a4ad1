/*
 * Supplies the pages of a banner ViewPager, one per BannerData, each with a title and a
 * Glide-loaded image that shows a loading drawable until the image arrives. Each page's View is
 * itself the key object the pager tracks: instantiateItem adds and returns it, isViewFromObject
 * compares by identity, and destroyItem removes it. Tapping the image opens the movie or TV
 * details screen with a shared-element transition.
 */
package com.jaltemex.playittvplayer.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.jaltemex.playittvplayer.Model.BannerData;
import com.jaltemex.playittvplayer.MovsInfoActivity;
import com.jaltemex.playittvplayer.R;
import com.jaltemex.playittvplayer.TvinfoActivity2;

import java.util.List;

public class BannerAdapter extends PagerAdapter {

    Context context;
    List<BannerData> bannerMoviesList;

    public BannerAdapter(Context context, List<BannerData> bannerMoviesList) {
        this.context = context;
        this.bannerMoviesList = bannerMoviesList;
    }

    @Override
    public int getCount() {
        return bannerMoviesList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflating with a null parent drops the layout root's own layout params, and addView then
        // gives the view the container's defaults.
        View view = LayoutInflater.from(context).inflate(R.layout.banner_movs_layout, null);
        ImageView bannerimage = view.findViewById(R.id.banner_image);
        TextView title = view.findViewById(R.id.bannerHomeTitleId);
        title.setText(bannerMoviesList.get(position).getTitle());
        Glide.with(context).load(bannerMoviesList.get(position).getUrl()).placeholder(R.drawable.loadingbox).into(bannerimage);
        bannerimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A movie gets only its id, while a tvshow also gets its title. Any other type
                // makes the tap do nothing. Both paths cast context to Activity, so the adapter
                // must be built with one.
                if (bannerMoviesList.get(position).getType().equals("movie")){
                    Intent intent = new Intent(context, MovsInfoActivity.class);
                    intent.putExtra("id", bannerMoviesList.get(position).getId());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, bannerimage, "thumbnailTransition");
                    context.startActivity(intent, options.toBundle());
                }else if (bannerMoviesList.get(position).getType().equals("tvshow")){
                    Intent intent = new Intent(context, TvinfoActivity2.class);
                    intent.putExtra("id", bannerMoviesList.get(position).getId());
                    intent.putExtra("title", bannerMoviesList.get(position).getTitle());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, bannerimage, "thumbnailTransition");
                    context.startActivity(intent, optionsCompat.toBundle());
                }
            }
        });
        // The view must be added to the container before it is returned, since the pager keeps
        // only the returned key and destroyItem later removes this same view.
        container.addView(view);
        return view;
    }



}
