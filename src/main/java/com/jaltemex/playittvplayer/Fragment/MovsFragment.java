/*
 * Builds the movies screen from the Firebase Realtime Database. It shows an auto-advancing banner
 * pager fed by a lasting listener on BannerData/MoviesBannerData, and a horizontal language row
 * read once from the keys of MoviesByLanguage. Below them is a vertical list of categories under
 * "Movies", each row holding a horizontal item adapter that shows its "date"-ordered query in
 * reverse. A pull on the SwipeRefreshLayout reruns all three loads, and each load drops the state
 * of the previous one before starting. Item taps pass through a shared click counter that shows a
 * Unity interstitial when it reaches Ads.statusclick, then open MovsInfoActivity.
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
import com.jaltemex.playittvplayer.MovsInfoActivity;
import com.jaltemex.playittvplayer.R;
import com.jaltemex.playittvplayer.ViewHolder.CategoryViewHolder;
import com.jaltemex.playittvplayer.ViewHolder.CategoryitemlistViewHolder;
import com.jaltemex.playittvplayer.util.Adclick;
import com.jaltemex.playittvplayer.util.Ads;
import com.jaltemex.playittvplayer.util.PopUpActions;
import com.jaltemex.playittvplayer.util.UnityAdsunity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MovsFragment extends Fragment {
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView allDataRv;
    private RecyclerView moviesLanguageRv;
    /**
     * Category adapter, replaced on each refresh by allmoviesdataload, which stops the old one
     * first.
     */
    private FirebaseRecyclerAdapter<Category, CategoryViewHolder> adapter;
    /**
     * Only the item adapter from the latest bind; each row's own adapter is found through its
     * catRecycleview.
     */
    private FirebaseRecyclerAdapter<CategoryItemslist, CategoryitemlistViewHolder> adapter2;
   private FirebaseDatabase allDatabase;
    private DatabaseReference databaseReference;
    private DatabaseReference AllDataReference;
    private DatabaseReference languagesDatareference;
    LanguagesList languagesLists;

    /**
     * Language entries shown by langauageAdapter, cleared and refilled by addLanguagesData.
     */
    private ArrayList<LanguagesList> languagesList;
    private  ViewPager bannerViewPager;
    private TabLayout bannerindiacater;
    private BannerAdapter bannerAdapter;
    /**
     * Banner entries, shared by the banner adapter and by the TimerTask that reads their count.
     */
    private List<BannerData> bannerData;
    AdView llAds;
    private Ads ads;
    private RecyclerView.LayoutManager layoutManager1;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private LangauageAdapter langauageAdapter;
    private TextView showalllanguages;
    /**
     * Reference and listener of the current banner load, kept so a refresh or onDestroyView can
     * remove that listener.
     */
    private DatabaseReference bannerDataReference;
    private ValueEventListener bannerListener;
    private String mParam1;
    private String mParam2;
    /**
     * Drives the banner auto-advance and is cancelled in onDestroyView.
     */
    private Timer timer;
    private PopUpActions popUpActions;
    /**
     * Overwritten on every category bind with "Movies/<id>/data", so it holds the path of
     * whichever category was bound last.
     */
    private String deletekey;
    private UnityAdsunity unityAdsunity;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Language names in the same order as languagesList, refilled alongside it.
     */
    private  ArrayList<String> keys=new ArrayList<String>();
    public MovsFragment() {
        // Required empty public constructor
    }


    /**
     * The parameters go into the arguments Bundle so they survive recreation through the empty
     * constructor; onCreate reads them back.
     */
    public static MovsFragment newInstance(String param1, String param2) {
        MovsFragment fragment = new MovsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_movs, container, false);
        bannerViewPager=view.findViewById(R.id.moviesBannerViewPager);
        bannerindiacater=view.findViewById(R.id.moviesbannerIndicater);
        allDataRv = view.findViewById(R.id.moviesRv);
        moviesLanguageRv=view.findViewById(R.id.moviesLanguageRv);
        swipeRefreshLayout=view.findViewById(R.id.swiperefreshmovies);
        showalllanguages=view.findViewById(R.id.showalllanguagesinmovies);
        final  LoagingaiDlog loagingaiDlog=new LoagingaiDlog(getActivity());
        loagingaiDlog.startLoadingDialg();
        ads=new Ads();
        llAds =view.findViewById(R.id.ll_adsmovies);
        // Both interstitials are loaded up front; the item taps on this screen show only the Unity
        // one.
        Ads.bannerad(llAds,getContext());
        ads.interstitialload(getContext());
        popUpActions=new PopUpActions();
        unityAdsunity=new UnityAdsunity(getContext());
        unityAdsunity.loadunityinterstitail(getContext());
        // A pull reruns all three loads. The spinner, turned on by allmoviesdataload, goes off
        // when an item row is next bound.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                addLanguagesData();
                allmoviesdataload();
                AddBannerDataFirebase();
            }
        });
        // Created before addLanguagesData, which clears and fills it.
        languagesList=new ArrayList<>();
        addLanguagesData();
        setLanguageAdapter(languagesList);
        allDatabase = FirebaseDatabase.getInstance();
        // Root for the category query and for each category's item query, so it must be set before
        // allmoviesdataload.
        databaseReference=allDatabase.getReference("Movies");
        allmoviesdataload();
        // Must exist before AddBannerDataFirebase and the TimerTask, because both use it.
        bannerData=new ArrayList<>();
        AddBannerDataFirebase();
        // The dialog closes before any listener has delivered data; the loads above only register
        // queries.
        loagingaiDlog.desmisDialog();

// The task runs on the Timer's own thread, so it posts the page change to the pager's UI thread,
// where views may be touched.
TimerTask timerTask=new TimerTask() {
    @Override
    public void run() {
       bannerViewPager.post(new Runnable() {
           @Override
           public void run() {
           // The empty check avoids a modulo by zero. With 4 banners, page 3 becomes (3 + 1) % 4 =
           // 0 and wraps to the first.
           if (bannerData.size()!=0){
               bannerViewPager.setCurrentItem((bannerViewPager.getCurrentItem() + 1)%bannerData.size());

           }}
       });
    }
};
timer=new Timer();
// The first flip comes after 3000 ms, then one every 3000 ms.
timer.schedule(timerTask,3000,3000);
        showalllanguages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(),AllLanguagesActivity2.class);
                startActivity(intent);

            }
        });
        return view;
    }

    private void allmoviesdataload() {
      // The spinner is turned off again only from the item binding below.
      swipeRefreshLayout.setRefreshing(true);
        FirebaseRecyclerOptions<Category> categoryfirebaseRecyclerOptions = new FirebaseRecyclerOptions.Builder<Category>()
                .setQuery(databaseReference.orderByChild("order"), Category.class).build();
        // The rows of the previous adapter stop their item adapters as setAdapter recycles them.
        if (adapter != null) adapter.stopListening();
        adapter = new FirebaseRecyclerAdapter<Category, CategoryViewHolder>(categoryfirebaseRecyclerOptions) {

            @Override
            protected void onBindViewHolder(@NonNull CategoryViewHolder categoryViewHolder, final int i, @NonNull final Category category) {
         deletekey="Movies/"+category.getId()+"/data";
                   categoryViewHolder.catTitle.setText(category.getCategoryName());
                categoryViewHolder.moreitems.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(getContext(),AllSelectedCatDataActivity.class);
                        intent.putExtra("key2",category.getCategoryName());
                        intent.putExtra("key","Movies");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });

                // Items come sorted ascending by their "date" child, and getItem below reverses
                // that.
                FirebaseRecyclerOptions<CategoryItemslist> options1 = new FirebaseRecyclerOptions.Builder<CategoryItemslist>()
                        .setQuery(databaseReference.child(category.getId()).child("data").orderByChild("date"), CategoryItemslist.class).build();
                // A rebound row stops the item adapter it held before.
                if (categoryViewHolder.catRecycleview.getAdapter() != null) ((FirebaseRecyclerAdapter<?, ?>) categoryViewHolder.catRecycleview.getAdapter()).stopListening();
                adapter2 = new FirebaseRecyclerAdapter<CategoryItemslist, CategoryitemlistViewHolder>(options1) {
                    private Context mContext;
                    @NonNull
                    @Override
                    public CategoryitemlistViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                        mContext = parent.getContext();
                        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cat_recycle_row_item, parent, false);
                        return new CategoryitemlistViewHolder(view);
                    }

                    @NonNull
                    @Override
                    public CategoryItemslist getItem(int position) {
                        // Maps a display position to the query's index counted from the end. With
                        // 5 items, position 0 shows index 4 and position 4 shows index 0.
                        return super.getItem((getItemCount() - 1) - position);
                    }

                    // Changes are told at the same reversed positions. A removal comes after the
                    // item has left, so its reversal counts one item more.
                    @Override
                    public void onChildChanged(@NonNull ChangeEventType type, @NonNull DataSnapshot snapshot, int newIndex, int oldIndex) {
                        // Example: an item added at query index 4, leaving 5 items, gives last = 4
                        // and position 0. Removing index 4 of 5 leaves 4 items, so last = 4 and
                        // the removed position is 4 - 4 = 0, where it was shown.
                        int last = getItemCount() - (type == ChangeEventType.REMOVED ? 0 : 1);
                        super.onChildChanged(type, snapshot, last - newIndex, last - oldIndex);
                    }

                    @Override
                    protected void onBindViewHolder(@NonNull final CategoryitemlistViewHolder holder, int position, @NonNull final CategoryItemslist model) {

                        // Glide uses the parent's context captured in onCreateViewHolder and shows
                        // the loadings drawable until the poster arrives.
                        Glide
                                .with(mContext)
                                .load(model.getPosterPath()).placeholder(R.drawable.loadings)
                                .into(holder.posteimg);
                        holder.title.setText(model.getTitle());
                        holder.year.setText(model.getDate());
                        holder.language.setText(model.getLanguage());

// Any bound item ends the pull-to-refresh spinner started by allmoviesdataload.
swipeRefreshLayout.setRefreshing(false);

                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //Show an interstitial once the click count reaches the limit
                                if (Ads.statusclickcount != Ads.statusclick){
                                    // Example: with Ads.statusclick at 3, three taps raise the
                                    // counter 0→1→2→3 and open the item directly. The fourth tap
                                    // shows the Unity interstitial. The counter is static on Ads,
                                    // so every tap that uses it counts toward the same limit.
                                    Ads.statusclickcount++;
                                    gointent();
                                }else {
                                    unityAdsunity.showunityinterstitail(new Adclick() {
                                        @Override
                                        public void onclicl() {
                                            // The counter resets and the item opens only when the
                                            // Adclick callback runs.
                                            Ads.statusclickcount=0;
                                            gointent();
                                        }
                                    });
                                }

                            }
                            //Let's make a function for run Intent
                            private void gointent() {
                                // Passes the title, id, date as year, language, backdrop URL as
                                // bigUrl and poster URL to the info screen.
                                Intent intent=new Intent(mContext, MovsInfoActivity.class);
                                intent.putExtra("title",model.getTitle());
                                intent.putExtra("id" ,model.getId());
                                intent.putExtra("year" ,model.getDate());
                                intent.putExtra("language",model.getLanguage());
                                intent.putExtra("bigUrl",model.getBackdrop());
                                intent.putExtra("posterUrl",model.getPosterPath());
                                // The poster view is shared under the name "thumbnailTransition"
                                // for a scene transition; requireActivity throws if the fragment
                                // is no longer attached.
                                ActivityOptionsCompat activityOptionsCompat =  ActivityOptionsCompat.
                                        makeSceneTransitionAnimation(requireActivity(), holder.posteimg, "thumbnailTransition");
                                startActivity(intent, activityOptionsCompat.toBundle());
                            }

                        });
                    }

                };
                // Each row gets its own layout manager, because one cannot serve two
                // RecyclerViews.
                layoutManager1 = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
                categoryViewHolder.catRecycleview.setLayoutManager(layoutManager1);

                // Listening starts before the adapter is attached; a FirebaseRecyclerAdapter shows
                // nothing until startListening is called.
                adapter2.startListening();
                adapter2.notifyDataSetChanged();

                categoryViewHolder.catRecycleview.setAdapter(adapter2);
            }

            @NonNull
            @Override
            public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_recycle_row_item, parent, false);
                return new CategoryViewHolder(view);
            }

            // A row that leaves the list stops its item adapter.
            @Override
            public void onViewRecycled(@NonNull CategoryViewHolder categoryViewHolder) {
                if (categoryViewHolder.catRecycleview.getAdapter() != null) ((FirebaseRecyclerAdapter<?, ?>) categoryViewHolder.catRecycleview.getAdapter()).stopListening();
            }
        };

        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        allDataRv.setLayoutManager(layoutManager);
        // The category query starts here; the next refresh or onDestroyView stops it.
        adapter.startListening();
        adapter.notifyDataSetChanged();
        allDataRv.setAdapter(adapter);

    }

    private void setLanguageAdapter(ArrayList<LanguagesList> languagesList) {
        langauageAdapter=new LangauageAdapter(getContext(),languagesList);
        moviesLanguageRv.setAdapter(langauageAdapter);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL
                ,false);
        moviesLanguageRv.setLayoutManager(layoutManager);
        moviesLanguageRv.setHasFixedSize(true);

    }

    private void addLanguagesData() {
        // The list is cleared up front so a refresh replaces the entries, and the adapter is told
        // at once (it is not made yet on the first call).
        languagesList.clear();
        keys.clear();
        if (langauageAdapter != null) langauageAdapter.notifyDataSetChanged();
        languagesDatareference= FirebaseDatabase.getInstance().getReference("MoviesByLanguage");
        // This reads the node once per call, ordered by key. Each child key becomes the language
        // name, and the type is always "movie".
        languagesDatareference.orderByKey().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                // A missing node leaves the list empty, because it was cleared before the read.
                if(snapshot.exists()){

                    for(DataSnapshot dataSnapshot:snapshot.getChildren()){
                      String name=dataSnapshot.getKey();
                        // keys and languagesList grow together, so index i in both names the same
                        // language.
                        keys.add(name);
                   LanguagesList languagesList1 =new LanguagesList(name,"movie");
                        languagesList.add(languagesList1);

                    }

                    // The callback runs after onCreateView has made langauageAdapter, so it is set
                    // by the time it is notified.
                    langauageAdapter.notifyDataSetChanged();
                }
            }

            // Errors are ignored; after the clear above this leaves the row empty.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

    }
//Adding Banner dATA Frpm Firebase Realtime Database

    private void AddBannerDataFirebase() {

         // A refresh replaces the listener of the previous load.
         if (bannerListener != null) bannerDataReference.removeEventListener(bannerListener);
         bannerDataReference=FirebaseDatabase.getInstance().getReference("BannerData").child("MoviesBannerData");
         // A lasting listener: it fires with the current data and on every change, until the next
         // refresh or onDestroyView removes it.
         bannerListener=bannerDataReference.addValueEventListener(new ValueEventListener() {
             @Override
             public void onDataChange(@NonNull DataSnapshot snapshot) {
                 // A missing node keeps the previous banners; otherwise the list is rebuilt in
                 // child order.
                 if (snapshot.exists()){
                     bannerData.clear();
                     for (DataSnapshot dataSnapshot:snapshot.getChildren()){

                         BannerData bannerData1=dataSnapshot.getValue(BannerData.class);
                         // Every entry is tagged with this node's path.
                         bannerData1.setDeleteupdatekey("BannerData/MoviesBannerData");
                         bannerData.add(bannerData1);
                     }
                     // A new BannerAdapter is built on each change rather than notifying the old
                     // one.
                     serBannerAdpater(bannerData);
                 }
             }

             @Override
             public void onCancelled(@NonNull DatabaseError error) {

             }
         });
    }

    /**
     * Binds a fresh adapter over the shared list and links the tab indicator to the pager, so the
     * indicator follows the pages.
     */
    private void serBannerAdpater(List<BannerData> bannerData) {
        bannerAdapter=new BannerAdapter(getContext(),bannerData);
        bannerViewPager.setAdapter(bannerAdapter);
        bannerAdapter.notifyDataSetChanged();
        bannerindiacater.setupWithViewPager(bannerViewPager);
    }



    @Override
    public void onDestroyView() {
        // Stops the Timer thread, so the task no longer posts page changes to the pager, and the
        // adapters and banner listener of this view.
        timer.cancel();
        // Detaching first recycles the rows, so each row's item adapter stops in onViewRecycled
        // before the category adapter stops.
        allDataRv.setAdapter(null);
        adapter.stopListening();
        bannerDataReference.removeEventListener(bannerListener);
        super.onDestroyView();
    }


}
