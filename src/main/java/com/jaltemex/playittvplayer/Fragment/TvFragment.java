/*
 * Builds the TV-shows tab: a banner pager that advances on a timer, a horizontal list of language
 * names, and a vertical list of categories in which each row holds its own live, horizontal list
 * of shows. onCreateView finds the views and creates the shared lists, then attaches two Realtime
 * Database value listeners and the category adapter. The listeners refill lists that their
 * adapters already hold and then notify those adapters. The category adapter builds one nested
 * adapter per bound row. onDestroyView cancels the timer, stops the adapters and removes the
 * listeners that onCreateView started.
 */
package com.jaltemex.playittvplayer.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.firebase.ui.common.ChangeEventType;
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
import com.jaltemex.playittvplayer.Adapter.LangauageAdapter;
import com.jaltemex.playittvplayer.AllLanguagesActivity2;
import com.jaltemex.playittvplayer.AllSelectedCatDataActivity;
import com.jaltemex.playittvplayer.LoagingaiDlog;
import com.jaltemex.playittvplayer.Model.BannerData;
import com.jaltemex.playittvplayer.Model.Category;
import com.jaltemex.playittvplayer.Model.CategoryItemslist;
import com.jaltemex.playittvplayer.Model.LanguagesList;
import com.jaltemex.playittvplayer.R;
import com.jaltemex.playittvplayer.TvinfoActivity2;
import com.jaltemex.playittvplayer.ViewHolder.CategoryViewHolder;
import com.jaltemex.playittvplayer.ViewHolder.CategoryitemlistViewHolder;
import com.jaltemex.playittvplayer.util.Ads;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TvFragment extends Fragment {
    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private RecyclerView allDataRv;
    private DatabaseReference databaseReference;
    /**
     * Category adapter, rebuilt on each load or refresh; onDestroyView stops whichever one was
     * built last.
     */
    private FirebaseRecyclerAdapter<Category, CategoryViewHolder> adapter;
    private FirebaseRecyclerAdapter<CategoryItemslist, CategoryitemlistViewHolder> adapter2;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.LayoutManager layoutManager1;
    private FirebaseDatabase allDatabase;
    private SwipeRefreshLayout swipeRefreshLayout;

    private ViewPager bannerViewPager;
    private TabLayout bannerindiacater;
    private BannerAdapter bannerAdapter;
    private List<BannerData> bannerData;
    private Timer timer;
    private ArrayList<LanguagesList> languagesList;
    private RecyclerView tvShowsLanguageRv;
    private LangauageAdapter langauageAdapter;
    private DatabaseReference languageAtaReference;
    private TextView showalllanguages;
    /**
     * Holds the language node keys, cleared and refilled together with languagesList on every
     * update.
     */
    private ArrayList<String>keys=new ArrayList<>();
    private DatabaseReference bannerDataReference;
    /**
     * Kept in fields because removeEventListener needs the same listener instances, on the same
     * references, that were added.
     */
    private ValueEventListener languageListener,bannerListener;
    private DatabaseReference AllDataReference;
    private Ads ads;
    AdView llAds;

    public TvFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment TvFragment.
     */
    public static TvFragment newInstance(String param1, String param2) {
        // The strings go into the arguments Bundle rather than fields, so the fragment manager can
        // restore them when it recreates the fragment with the empty constructor.
        TvFragment fragment = new TvFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the constructor instead of
        // newInstance, so both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view=inflater.inflate(R.layout.fragment_tv, container, false);


        bannerViewPager=view.findViewById(R.id.tvShowsBannerViewPager);
        bannerindiacater=view.findViewById(R.id.tvShowsbannerIndicater);
        allDataRv=view.findViewById(R.id.tvShowsRv);
        tvShowsLanguageRv=view.findViewById(R.id.tvShowsLanguageRv);
        showalllanguages=view.findViewById(R.id.showalllanguagesitvshows);
        swipeRefreshLayout=view.findViewById(R.id.swiperefreshtvshowss);
        // The dialog is shown here and dismissed at the end of this method.
        LoagingaiDlog loagingaiDlog=new LoagingaiDlog(getActivity());
        loagingaiDlog.startLoadingDialg();

        ads=new Ads();
        llAds=view.findViewById(R.id.ll_adstvshows);
        // Loads a banner ad into the AdView from the layout.
        Ads.bannerad(llAds,getContext());


        showalllanguages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(), AllLanguagesActivity2.class);
                startActivity(intent);
            }
        });

        // Pull to refresh rebuilds the whole category adapter; the spinner is cleared again only
        // when a nested item binds.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                alldataload();
            }
        });
        // Order matters: languagesList must exist before the listener and adapter share it,
        // databaseReference must be set before alldataload queries it, and bannerData must exist
        // before its listener and adapter share it.
        languagesList=new ArrayList<>();
        addLanguagesData();
        selanguageAdapter();
        allDatabase=FirebaseDatabase.getInstance();
        databaseReference=allDatabase.getReference("TvShows");
        alldataload();
        bannerData=new ArrayList<>();
        // The listener's onDataChange notifies bannerAdapter, which serBannerAdpater creates on
        // the next line, so that callback has to arrive after the adapter exists.
        AddBannerDataFirebase();
        serBannerAdpater(bannerData);
        loagingaiDlog.desmisDialog();



        return view;
    }

    private void alldataload() {
        // Shows the refresh spinner; the only place that hides it is the nested item bind, so it
        // stays visible while no category has any items.
        swipeRefreshLayout.setRefreshing(true);
        // Categories are sorted by their "order" child.
        FirebaseRecyclerOptions<Category>options= new FirebaseRecyclerOptions.Builder<Category>().setQuery(databaseReference.orderByChild("order"),Category.class).build();
        // The rows of the previous adapter stop their item adapters as setAdapter recycles them.
        if(adapter!=null) adapter.stopListening();
        adapter=new FirebaseRecyclerAdapter<Category, CategoryViewHolder>(options) {
            @Override
            protected void onBindViewHolder(@NonNull CategoryViewHolder holder, int position, @NonNull Category model) {
                holder.catTitle.setText(model.getCategoryName());
                holder.moreitems.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(getContext(), AllSelectedCatDataActivity.class);
                        // key2 carries the category name and key the database node the next screen
                        // reads from.
                        intent.putExtra("key2",model.getCategoryName());
                        intent.putExtra("key","TvShows");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });

                // Each category row lists the children under TvShows/<id>/data. This builds and
                // starts a new nested adapter on every bind, so adapter2 only ever refers to the
                // one from the row bound last. The one the row held before is stopped first.
                FirebaseRecyclerOptions<CategoryItemslist>options2= new FirebaseRecyclerOptions.Builder<CategoryItemslist>().setQuery(databaseReference.child(model.getId()).child("data").orderByChild("date"),CategoryItemslist.class).build();
                if(holder.catRecycleview.getAdapter()!=null) ((FirebaseRecyclerAdapter<?, ?>) holder.catRecycleview.getAdapter()).stopListening();
                adapter2=new FirebaseRecyclerAdapter<CategoryItemslist, CategoryitemlistViewHolder>(options2) {
                    // Set in onCreateViewHolder, which always runs for a holder before it is
                    // bound, so the Glide and Intent calls below have a context.
                    private Context mContext;

                    @Override
                    protected void onBindViewHolder(@NonNull CategoryitemlistViewHolder holder2, int position2, @NonNull CategoryItemslist model2) {
                        // The placeholder image shows until the poster URL has loaded.
                        Glide.with(mContext).load(model2.getPosterPath()).placeholder(R.drawable.loadings).into(holder2.posteimg);

                        holder2.year.setText(model2.getDate());
                        holder2.title.setText(model2.getTitle());
                        holder2.language.setText(model2.getLanguage());
                        // Any item binding, in any row, hides the spinner started by alldataload.
                        swipeRefreshLayout.setRefreshing(false);

                        holder2.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent=new Intent(mContext, TvinfoActivity2.class);
                                intent.putExtra("title",model2.getTitle());
                                intent.putExtra("year",model2.getDate());
                                intent.putExtra("language",model2.getLanguage());
                                intent.putExtra("posterUrl",model2.getPosterPath());
                                intent.putExtra("id",model2.getId());

                                // Shared-element transition from the poster; the target activity's
                                // view must use the same "thumbnailTransition" name for the
                                // animation to match.
                                ActivityOptionsCompat activityOptionsCompat=ActivityOptionsCompat.makeSceneTransitionAnimation(requireActivity(),holder2.posteimg,"thumbnailTransition");
                                startActivity(intent,activityOptionsCompat.toBundle());
                            }
                        });

                    }

                    // Items are shown newest first
                    @Override
                    public CategoryItemslist getItem(int position) {
                        // The query sorts by date ascending, so flipping gives the reverse: with 5
                        // items, position 0 reads snapshot 4 and position 4 reads snapshot 0.
                        int reverse = getItemCount() - 1 - position;
                        return super.getItem(reverse);

                    }

                    // Changes are told at the same flipped positions. A removal comes after the
                    // item has left, so its flip counts one item more.
                    @Override
                    public void onChildChanged(@NonNull ChangeEventType type, @NonNull DataSnapshot snapshot, int newIndex, int oldIndex) {
                        // With 5 items, a change at snapshot index 1 is told at 5 - 1 - 1 = 3.
                        // After a removal the count is already 4, so last is 4 and index 1 again
                        // maps to 3, the row's position before it left.
                        int last = getItemCount() - (type == ChangeEventType.REMOVED ? 0 : 1);
                        super.onChildChanged(type, snapshot, last - newIndex, last - oldIndex);
                    }

                    @NonNull
                    @Override
                    public CategoryitemlistViewHolder onCreateViewHolder(@NonNull ViewGroup parent2, int viewType2) {
                        mContext = parent2.getContext();
                        View view2= LayoutInflater.from(parent2.getContext()).inflate(R.layout.cat_recycle_row_item,parent2,false);
                        return new CategoryitemlistViewHolder(view2);
                    }
                };
                // A new LayoutManager per bind, since one LayoutManager can be attached to only
                // one RecyclerView at a time; the field ends up holding the last one.
                layoutManager1 =new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL,false);
                holder.catRecycleview.setLayoutManager(layoutManager1);
                // Listening starts before the adapter is attached, so snapshots begin loading as
                // the row is shown.
                adapter2.startListening();
                adapter2.notifyDataSetChanged();
                holder.catRecycleview.setAdapter(adapter2);




            }

            @NonNull
            @Override
            public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.main_recycle_row_item,parent,false);
                return new CategoryViewHolder(view);
            }

            // A row that leaves the list stops its item adapter.
            @Override
            public void onViewRecycled(@NonNull CategoryViewHolder holder) {
                if(holder.catRecycleview.getAdapter()!=null) ((FirebaseRecyclerAdapter<?, ?>) holder.catRecycleview.getAdapter()).stopListening();
            }
        };


        // Replacing the adapter drops the old rows; the old category adapter was stopped before
        // this one was built.
        layoutManager=new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false);
        allDataRv.setLayoutManager(layoutManager);
        adapter.startListening();
        adapter.notifyDataSetChanged();
        allDataRv.setAdapter(adapter);
    }

    private void selanguageAdapter() {
        // The adapter wraps languagesList itself, so the listener's clear and add calls on that
        // list are what it displays.
        langauageAdapter=new LangauageAdapter(getContext(),languagesList);
        tvShowsLanguageRv.setAdapter(langauageAdapter);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL,false);
        tvShowsLanguageRv.setLayoutManager(linearLayoutManager);
        // Lets the list skip re-measuring itself when its items change.
        tvShowsLanguageRv.setHasFixedSize(true);
    }

    private void addLanguagesData(){
        languageAtaReference=FirebaseDatabase.getInstance().getReference("TvShowsByLanguage");
        languageListener=languageAtaReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // If the node is missing, the call is skipped and the list keeps whatever it
                // showed before.
                if(snapshot.exists()){
                    keys.clear();
                    languagesList.clear();
                    for(DataSnapshot snapshot1:snapshot.getChildren()){
                        String language=snapshot1.getKey();
                        // Each child key is taken as a language name and paired with the "tvshow"
                        // type for the adapter.
                        keys.add(snapshot1.getKey());
                        languagesList.add(new LanguagesList(language,"tvshow"));
                    }
                    langauageAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

    }


    private void AddBannerDataFirebase() {
        bannerDataReference=FirebaseDatabase.getInstance().getReference("BannerData").child("TvShowsBannerData");

        bannerListener=bannerDataReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if(snapshot.exists()){
                    // Clearing before refilling keeps the list from growing with each update,
                    // since every call delivers the whole node.
                    bannerData.clear();
                    for(DataSnapshot snapshot1:snapshot.getChildren()){
                        BannerData bannerData1=snapshot1.getValue(BannerData.class);
                        // Each item records the node path it came from,
                        // "BannerData/TvShowsBannerData".
                        bannerData1.setDeleteupdatekey("BannerData/TvShowsBannerData");
                        bannerData.add(bannerData1);
                    }
                    bannerAdapter.notifyDataSetChanged();


                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        
    }

    private void serBannerAdpater(List<BannerData> bannerData) {

        // The adapter and the timer task use this same list, which the banner listener refills in
        // place.
        bannerAdapter=new BannerAdapter(getContext(),bannerData);
        bannerViewPager.setAdapter(bannerAdapter);
        // Gives the tab layout one indicator per banner page, kept in step with the pager.
        bannerindiacater.setupWithViewPager(bannerViewPager);

        // Advances the banner every 3 seconds, wrapping around
        TimerTask timerTask=new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's background thread, so the page change is posted to
                // the UI thread, where views must be touched.
                bannerViewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        // The size check avoids a modulo by zero before any banners arrive; with 4
                        // banners, page 3 goes to (3 + 1) % 4 = 0 and wraps to the start.
                        if(bannerData.size()!=0){
                            bannerViewPager.setCurrentItem((bannerViewPager.getCurrentItem()+1)%bannerData.size());
                        }

                    }
                });
            }
        };

        timer=new Timer();
        // First advance after 3000 ms, then one every 3000 ms.
        timer.schedule(timerTask,3000,3000);



    }
    @Override
    public void onDestroyView() {
        // The timer is created in onCreateView and stopped here. Without this its thread would
        // keep posting to the pager. The adapters and listeners onCreateView started stop too.
        timer.cancel();
        // Removing the adapter recycles the rows, so onViewRecycled stops each nested item adapter
        // before the category adapter itself stops.
        allDataRv.setAdapter(null);
        adapter.stopListening();
        // Removing both value listeners stops later updates from notifying adapters whose views
        // are gone.
        languageAtaReference.removeEventListener(languageListener);
        bannerDataReference.removeEventListener(bannerListener);
        super.onDestroyView();
    }
}
