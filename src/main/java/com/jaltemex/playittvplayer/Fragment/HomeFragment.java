/*
 * Builds the home screen from Firebase Realtime Database data. The screen has a banner pager, a
 * vertical list of home categories with a horizontal poster row in each, a horizontal live TV row
 * and a horizontal row of category shortcuts. onCreateView loads the ads and wires the click and
 * refresh listeners, then runs loadmaindata, loadlivetvdata and loadallcatedata; a swipe refresh
 * runs the same three loads again. loadallcatedata also resets the shared bannerData list and
 * registers the banner listener again, while a Timer steps the banner pager on the UI thread.
 * onDestroyView cancels the timer, stops every adapter and removes the banner listener.
 */
package com.jaltemex.playittvplayer.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.jaltemex.playittvplayer.Adapter.BannerAdapter;
import com.jaltemex.playittvplayer.AllLiveTvActivity2;
import com.jaltemex.playittvplayer.AllSelectedCatDataActivity;
import com.jaltemex.playittvplayer.LoagingaiDlog;
import com.jaltemex.playittvplayer.Model.AllCategoryshowClass;
import com.jaltemex.playittvplayer.Model.BannerData;
import com.jaltemex.playittvplayer.Model.Category;
import com.jaltemex.playittvplayer.Model.CategoryItemslist;
import com.jaltemex.playittvplayer.Model.LiveTvChannelClass;
import com.jaltemex.playittvplayer.MovsInfoActivity;
import com.jaltemex.playittvplayer.R;
import com.jaltemex.playittvplayer.TvinfoActivity2;
import com.jaltemex.playittvplayer.VideoPlayerLayoutActivity2;
import com.jaltemex.playittvplayer.ViewHolder.AllCategoryShowlistViewHolder;
import com.jaltemex.playittvplayer.ViewHolder.CategoryViewHolder;
import com.jaltemex.playittvplayer.ViewHolder.CategoryitemlistViewHolder;
import com.jaltemex.playittvplayer.ViewHolder.HomeLiveTvViewholder;
import com.jaltemex.playittvplayer.util.Adclick;
import com.jaltemex.playittvplayer.util.Ads;
import com.jaltemex.playittvplayer.util.UnityAdsunity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Keeps one field for each list's adapter, so that a reload and onDestroyView can stop the
 * listener in use. For the per-row poster adapters, adapter2 only holds the one created by the
 * last row bind.
 */
public class HomeFragment extends Fragment {
            private static final String ARG_PARAM1 = "param1";
            private static final String ARG_PARAM2 = "param2";
            private RecyclerView.LayoutManager layoutManager, layoutManager1;
            private FirebaseRecyclerAdapter<Category, CategoryViewHolder> adapter;
            private FirebaseRecyclerAdapter<CategoryItemslist, CategoryitemlistViewHolder> adapter2;
            private FirebaseRecyclerAdapter<AllCategoryshowClass, AllCategoryShowlistViewHolder> adapter3;
            private FirebaseRecyclerAdapter<LiveTvChannelClass, HomeLiveTvViewholder> livetvAdapter;
            private FirebaseDatabase allDatabase, liveTvDatareference;

            /**
             * Points at AllHomeData. loadmaindata sets it before the category adapter starts, and
             * every row bind builds its poster query from it.
             */
            private DatabaseReference databaseReference;
            private DatabaseReference AllDataReference;
            private BannerAdapter bannerAdapter;
            private ViewPager bannerViewPager;
            private TabLayout bannerindiacater;
            private String mParam1;
            private Ads ads;
            private String mParam2;
            private FrameLayout frameLayout;
            private SwipeRefreshLayout swipeRefreshLayout;
            private LinearLayout unitybanneradalayout;
            private UnityAdsunity unityAdsunity;
            String unityGameID = "YOUR_UNITY_GAME_ID";
            String placementId = "Banner_Android";
            private Timer timer;
            /**
             * Shared by the banner listener, the pager adapter and the auto-scroll task. A refresh
             * swaps in a new empty list, so auto-scroll pauses until a snapshot fills it again.
             */
            private List<BannerData> bannerData;
            private DatabaseReference bannerDataReference;
            /**
             * Kept together with bannerDataReference so the same listener can later be removed
             * from the same reference.
             */
            private ValueEventListener bannerListener;
            /**
             * Overwritten on every category row bind, so it holds the path of the row bound last,
             * in the form AllHomeData/<id>/data.
             */
            private String deletekey;
            /**
             * Shown when loadmaindata starts. Dismissed by any poster bind or any banner snapshot
             * that exists, whichever comes first.
             */
            private LoagingaiDlog loagingaiDlog;

            private ImageView morelivechannels;
            private RecyclerView allDataRv,livetvchannelRv,allcategoryshowRv;
            private AdView llAds;
            public HomeFragment() {
                // Required empty public constructor
            }

            /**
             * Puts the two strings in the arguments bundle so they survive recreation of the
             * fragment; onCreate reads them back.
             */
            public static HomeFragment newInstance(String param1, String param2) {
                HomeFragment fragment = new HomeFragment();
                Bundle args = new Bundle();
                args.putString(ARG_PARAM1, param1);
                args.putString(ARG_PARAM2, param2);
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // The arguments are null when the fragment is built with the no-argument
                // constructor directly, and then both params stay null.
                if (getArguments() != null) {
                    mParam1 = getArguments().getString(ARG_PARAM1);
                    mParam2 = getArguments().getString(ARG_PARAM2);
                }

            }

            @Override
            public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                // attachToRoot is false because the fragment manager adds the returned view to the
                // container itself.
                View v = inflater.inflate(R.layout.fragment_home, container, false);
                bannerViewPager = v.findViewById(R.id.homeBannerViewPager);
                bannerindiacater = v.findViewById(R.id.homebannerIndicater);
                allDataRv = v.findViewById(R.id.homeRv);
                livetvchannelRv = v.findViewById(R.id.tvChannelsHomeRv);
                allcategoryshowRv = v.findViewById(R.id.categoryHomeRv);
                morelivechannels = v.findViewById(R.id.moreitemslivetvchannels);
                swipeRefreshLayout = v.findViewById(R.id.swiperefreshomw);
                frameLayout = v.findViewById(R.id.homenativeadframelayout);
                unitybanneradalayout = v.findViewById(R.id.unitybannerad);

                // Created before the loads below because loadmaindata shows the dialog at once.
                loagingaiDlog = new LoagingaiDlog(getActivity());

                ads = new Ads();
                llAds = v.findViewById(R.id.ll_adshome);


                // The cast relies on the fragment's context being its host Activity.
                ads.loadNativeAd((Activity) getContext(), frameLayout);
                Ads.bannerad(llAds, getContext());
                ads.interstitialload(getContext());

                // The Unity interstitial is loaded here so it can be ready when the poster click
                // counter asks for it.
                unityAdsunity = new UnityAdsunity(getContext());
                unityAdsunity.loadunityinterstitail(getContext());
                unityAdsunity.unitybanner(getContext(), unitybanneradalayout);


                // Opens the full list of live TV channels.
                morelivechannels.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), AllLiveTvActivity2.class);
                        startActivity(intent);
                    }
                });


                // Runs all three loads again. Each one stops the listener of its previous adapter
                // before replacing it. The refresh indicator is only cleared by a poster bind
                // inside loadmaindata.
                swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        loadmaindata();
                        loadlivetvdata();
                        loadallcatedata();
                    }
                });


              // loadmaindata comes first because it turns on the indicator and the dialog.
              // loadallcatedata creates bannerData before the timer below can read it.
              loadmaindata();
                loadlivetvdata();
                loadallcatedata();


                // Auto scrolling banner
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {

                        // A TimerTask runs on the Timer's own thread, so the page change is posted
                        // to run on the UI thread, where views must be changed.
                        bannerViewPager.post(new Runnable() {
                            @Override
                            public void run() {
                                // With no banners the modulo below would divide by zero, so
                                // nothing moves.
                                if(bannerData.size()!=0){
                                    // Wraps past the last page. For example, with 4 banners on
                                    // page 3, (3 + 1) % 4 = 0 returns to the first page.
                                    bannerViewPager.setCurrentItem((bannerViewPager.getCurrentItem() + 1) % bannerData.size());

                                }
                            }
                        });

                    }


                };
                timer = new Timer();
                // First advance after 3 s, then one every 3 s, until onDestroyView cancels the timer.
                timer.schedule(timerTask, 3000, 3000);
                return v;

            }

            private void loadallcatedata() {

                // Category shortcuts come from the AllCategorys node, ordered by each child's id
                // field.
                DatabaseReference reference = FirebaseDatabase.getInstance().getReference("AllCategorys");
                FirebaseRecyclerOptions<AllCategoryshowClass> options =
                        new FirebaseRecyclerOptions.Builder<AllCategoryshowClass>()
                                .setQuery(reference.orderByChild("id"), AllCategoryshowClass.class)
                                .build();

                // Without this, every refresh would leave another live listener on AllCategorys.
                if (adapter3 != null) adapter3.stopListening();
                adapter3 = new FirebaseRecyclerAdapter<AllCategoryshowClass, AllCategoryShowlistViewHolder>(options) {
                            @Override
                            protected void onBindViewHolder(@NonNull AllCategoryShowlistViewHolder holder, int position, @NonNull AllCategoryshowClass model) {

                                holder.titleallcat.setText(model.getTitle());
                                // The placeholder shows until Glide has loaded the image URL.
                                Glide.with(getContext()).load(model.getImageUrl()).placeholder(R.drawable.loadingbox).into(holder.posterallcat);
                                holder.itemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getContext(), AllSelectedCatDataActivity.class);
                                        // Only types "Language" and "genes" open a list. For
                                        // "genes", key is MoviesByGenes and key2 is this item's
                                        // key. A tap on any other type does nothing.
                                        if(model.getType().equals("Language")){
                                            intent.putExtra("key2",model.getKey());
                                            intent.putExtra("key","MoviesByLanguage");
                                            // CLEAR_TOP reuses an existing instance of the
                                            // activity and clears the activities above it.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
                                            getContext().startActivity(intent);

                                        }else if(model.getType().equals("genes")){
                                            intent.putExtra("key2",model.getKey());
                                            intent.putExtra("key","MoviesByGenes");
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
                                            getContext().startActivity(intent);
                                        }
                                    }
                                });

                            }

                            @NonNull
                            @Override
                            public AllCategoryShowlistViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                                View view = LayoutInflater.from(getContext()).inflate(R.layout.home_category_items,parent,false);
                                return new AllCategoryShowlistViewHolder(view);
                            }
                        };

                LinearLayoutManager HorizontalLayout = new LinearLayoutManager(getContext(),
                        LinearLayoutManager.HORIZONTAL, false);
                allcategoryshowRv.setLayoutManager(HorizontalLayout);
                // startListening starts the query's events before the adapter is attached to the
                // list.
                adapter3.startListening();
                adapter3.notifyDataSetChanged();
                allcategoryshowRv.setAdapter(adapter3);

                // A fresh empty list for this load. AddBannerDataFirebase then registers a new
                // listener to fill it.
                bannerData = new ArrayList<>();

                AddBannerDataFirebase();

            }

            private void loadlivetvdata() {
                // Channels come from AllLiveTvChannels, ordered by each child's livetvorder field.
                DatabaseReference reference = FirebaseDatabase.getInstance().getReference("AllLiveTvChannels");
                FirebaseRecyclerOptions<LiveTvChannelClass> options =
                        new FirebaseRecyclerOptions.Builder<LiveTvChannelClass>()
                                .setQuery(reference.orderByChild("livetvorder"), LiveTvChannelClass.class)
                                .build();

                if (livetvAdapter != null) livetvAdapter.stopListening();
                livetvAdapter = new FirebaseRecyclerAdapter<LiveTvChannelClass, HomeLiveTvViewholder>(options) {
                            @Override
                            protected void onBindViewHolder(@NonNull HomeLiveTvViewholder holder, int position, @NonNull LiveTvChannelClass model) {

                                holder.channelName.setText(model.getChannelName());
                                Glide.with(getContext()).load(model.getChannelLogo()).placeholder(R.drawable.loadings).into(holder.channelLogo);
                                holder.categorylivetv.setText(model.getCategory());

                                holder.itemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getContext(), VideoPlayerLayoutActivity2.class);
                                        // The player receives the stream URL, the system's default
                                        // HTTP user agent from the http.agent property with a flag
                                        // turning it on, the channel title and the type livetv.
                                        intent.putExtra("streamUrl", model.getChannelUrl());
                                        intent.putExtra("userAgent", System.getProperty("http.agent"));
                                        intent.putExtra("userAgentOnOff", true);
                                        intent.putExtra("title", model.getChannelName());
                                        intent.putExtra("type", "livetv");
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);

                                    }
                                });

                            }

                            @NonNull
                            @Override
                            public HomeLiveTvViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                                View view = LayoutInflater.from(getContext()).inflate(R.layout.live_tv_item_layout,parent,false);
                                return new HomeLiveTvViewholder(view);
                            }
                        };

                LinearLayoutManager HorizontalLayout = new LinearLayoutManager(getContext(),
                        LinearLayoutManager.HORIZONTAL, false);
                livetvchannelRv.setLayoutManager(HorizontalLayout);
                livetvAdapter.startListening();
                livetvAdapter.notifyDataSetChanged();
                livetvchannelRv.setAdapter(livetvAdapter);

            }

            private void loadmaindata() {
                // The indicator and the dialog stay up until the first poster bind, or until a
                // banner snapshot dismisses the dialog.
                swipeRefreshLayout.setRefreshing(true);
                loagingaiDlog.startLoadingDialg();


        allDatabase = FirebaseDatabase.getInstance();
        databaseReference = allDatabase.getReference("AllHomeData");

        // Home categories are ordered by their order field, and each one becomes a row of the
        // vertical list.
        FirebaseRecyclerOptions<Category> options =
                new FirebaseRecyclerOptions.Builder<Category>()
                        .setQuery(databaseReference.orderByChild("order"), Category.class)
                        .build();

        // The rows of the previous adapter stop their poster adapters as setAdapter recycles them.
        if (adapter != null) adapter.stopListening();
        // Every bound category row gets its own poster adapter, listening on that category's data
        // child.
        adapter = new FirebaseRecyclerAdapter<Category, CategoryViewHolder>(options) {
            @Override
            protected void onBindViewHolder(CategoryViewHolder categoryViewHolder, int i, Category category) {
                deletekey="AllHomeData/"+category.getId()+"/data";

                categoryViewHolder.catTitle.setText(category.getCategoryName());
                // Opens the full list for this category, passing its name as key2 and AllHomeData
                // as key.
                categoryViewHolder.moreitems.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), AllSelectedCatDataActivity.class);
                        intent.putExtra("key2",category.getCategoryName());
                        intent.putExtra("key","AllHomeData");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);

                    }
                });


                // Queries AllHomeData/<id>/data ordered by date. It reads the databaseReference
                // field, so after a refresh it uses that load's reference.
                FirebaseRecyclerOptions<CategoryItemslist> options =
                        new FirebaseRecyclerOptions.Builder<CategoryItemslist>()
                                .setQuery(databaseReference.child(category.getId()).child("data").orderByChild("date"), CategoryItemslist.class)
                                .build();

                // A rebound row drops the poster adapter of the category it showed before.
                if (categoryViewHolder.catRecycleview.getAdapter() != null) ((FirebaseRecyclerAdapter<?, ?>) categoryViewHolder.catRecycleview.getAdapter()).stopListening();
                // Overwritten on each row bind. The adapters of other rows can only be reached
                // through their own RecyclerView, which is why the stop calls go through
                // getAdapter.
                adapter2 = new FirebaseRecyclerAdapter<CategoryItemslist, CategoryitemlistViewHolder>(options) {
                            // Set in onCreateViewHolder, which runs before any bind of that
                            // holder, so it is non-null when used below.
                            private Context mContext;
                            @Override
                            protected void onBindViewHolder(CategoryitemlistViewHolder holder, int position, CategoryItemslist model) {

                                Glide.with(mContext).load(model.getPosterPath()).placeholder(R.drawable.loadings).into(holder.posteimg);
                                   holder.year.setText(model.getDate());
                                holder.title.setText(model.getTitle());
                                holder.language.setText(model.getLanguage());
                                // Every poster bind turns loading off, so the first one to arrive
                                // ends the loading state.
                                swipeRefreshLayout.setRefreshing(false);
                                loagingaiDlog.desmisDialog();
                                holder.itemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Counts poster taps. When the count equals
                                        // Ads.statusclick, the Unity interstitial is shown and
                                        // navigation waits for its callback, which resets the
                                        // count to 0. Otherwise the count goes up and navigation
                                        // happens at once. For example, with statusclick 3, taps
                                        // at counts 0, 1 and 2 navigate directly, and the fourth
                                        // tap shows the ad.
                                        if(Ads.statusclick == Ads.statusclickcount){
                                            unityAdsunity.showunityinterstitail(new Adclick() {
                                                @Override
                                                public void onclicl() {
                                                    Ads.statusclickcount=0;
                                                    gointent();
                                                }
                                            });
                                        }else {
                                            Ads.statusclickcount++;
                                            gointent();
                                        }

                                    }


                                    // Type "movie" opens MovsInfoActivity and any other type opens
                                    // TvinfoActivity2, both with the same title, year, language,
                                    // poster and id extras.
                                    private void gointent() {
                                        if(model.getType().equals("movie")){
                                            Intent intent = new Intent(mContext, MovsInfoActivity.class);
                                            intent.putExtra("title", model.getTitle());
                                            intent.putExtra("year", model.getDate());
                                            intent.putExtra("language", model.getLanguage());
                                            intent.putExtra("posterUrl", model.getPosterPath());
                                            intent.putExtra("id",model.getId());
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                            // Animates the poster into the new screen as a shared
                                            // element named thumbnailTransition. requireActivity
                                            // throws if the fragment is no longer attached.
                                            ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(requireActivity(), holder.posteimg, "thumbnailTransition");
                                            startActivity(intent,activityOptionsCompat.toBundle());
                                        }else {
                                            Intent intent = new Intent(mContext, TvinfoActivity2.class);
                                            intent.putExtra("title", model.getTitle());
                                            intent.putExtra("year", model.getDate());
                                            intent.putExtra("language", model.getLanguage());
                                            intent.putExtra("posterUrl", model.getPosterPath());
                                            intent.putExtra("id",model.getId());
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                            ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(requireActivity(), holder.posteimg, "thumbnailTransition");
                                            startActivity(intent,activityOptionsCompat.toBundle());
                                        }
                                    }
                                });

                            }

                            @Override
                            public CategoryitemlistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                                // Caches the parent's context for the Glide load and the intents
                                // built in the bind.
                                mContext = parent.getContext();

                                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cat_recycle_row_item,parent,false);
                                return new CategoryitemlistViewHolder(v);
                            }
                        };

                LinearLayoutManager HorizontalLayout1 = new LinearLayoutManager(getContext(),
                        LinearLayoutManager.HORIZONTAL, false);
                // Reverse layout lays items from the row's end toward its start, so the ascending
                // date order reads backward, latest first.
                HorizontalLayout1.setReverseLayout(true);
                HorizontalLayout1.setStackFromEnd(true);
                categoryViewHolder.catRecycleview.setLayoutManager(HorizontalLayout1);
                // Listening starts before the adapter is attached, as in the other loads.
                adapter2.startListening();
                adapter2.notifyDataSetChanged();
                categoryViewHolder.catRecycleview.setAdapter(adapter2);



            }

            @Override
            public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
                // Each category row inflates main_recycle_row_item, which holds the title, the
                // more button and the nested poster list.
                View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.main_recycle_row_item,viewGroup,false);
                return new CategoryViewHolder(v);
            }

            // A row that leaves the list stops its poster adapter.
            @Override
            public void onViewRecycled(CategoryViewHolder categoryViewHolder) {
                if (categoryViewHolder.catRecycleview.getAdapter() != null) ((FirebaseRecyclerAdapter<?, ?>) categoryViewHolder.catRecycleview.getAdapter()).stopListening();
            }
        };



        LinearLayoutManager VerticalLayout = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,
                false);
        // The categories stack vertically, and each one scrolls its posters horizontally.
        allDataRv.setLayoutManager(VerticalLayout);
        adapter.startListening();
        adapter.notifyDataSetChanged();
        allDataRv.setAdapter(adapter);

    }

            @Override
            public void onResume() {
                super.onResume();

            }

            /**
             * Clears the list, then replaces the banner listener, so a refresh shows only the
             * latest snapshot.
             */
            private void AddBannerDataFirebase() {
                bannerData.clear();


                // A refresh replaces the listener of the previous load.
                if (bannerListener != null) bannerDataReference.removeEventListener(bannerListener);
                bannerDataReference = FirebaseDatabase.getInstance().getReference("BannerData");
                // The banners live under BannerData/HomeBannerData.
                bannerDataReference = bannerDataReference.child("HomeBannerData");
                // A value listener fires once with the current data and again on every change.
                // Each delivery rebuilds the list and sets up a new pager adapter.
                bannerListener = bannerDataReference.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange( DataSnapshot snapshot) {
                        // If the node does not exist, the list stays as it was, empty after a
                        // refresh, and the dialog is not dismissed here.
                        if (snapshot.exists()){
                            bannerData.clear();
                            for (DataSnapshot series : snapshot.getChildren()){
                                // Maps each child to BannerData and tags it with its parent path.
                                BannerData data = series.getValue(BannerData.class);
                                data.setDeleteupdatekey("BannerData/HomeBannerData");
                                bannerData.add(data);
                            }
                            loagingaiDlog.desmisDialog();

                            serBannerAdpater(bannerData);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {

                    }
                });

            }

            /**
             * Builds a new BannerAdapter for every snapshot. setupWithViewPager then rebuilds the
             * indicator tabs from the pager adapter's page count.
             */
            private void serBannerAdpater(List<BannerData> bannerData) {
                bannerAdapter = new BannerAdapter(getContext(), bannerData);
                bannerViewPager.setAdapter(bannerAdapter);
                bannerAdapter.notifyDataSetChanged();

                bannerindiacater.setupWithViewPager(bannerViewPager);
            }


            @Override
            public void onDestroyView() {
                // Stops the auto-scroll thread. A cancelled Timer cannot be reused, so
                // onCreateView creates a new one each time. The view's adapters stop with it (the
                // rows' poster adapters as setAdapter(null) recycles the rows), and so does the
                // banner listener.
                timer.cancel();
                allDataRv.setAdapter(null);
                adapter.stopListening();
                // onCreateView assigned all three adapters and the banner listener before any view
                // can be destroyed, so none of them is null here.
                adapter3.stopListening();
                livetvAdapter.stopListening();
                bannerDataReference.removeEventListener(bannerListener);
                super.onDestroyView();
            }

            /**
             * Only defers to the base class, since the listeners are tied to the view rather than
             * to start and stop.
             */
            @Override
            public void onStop() {
                super.onStop();
            }



        }
