/*
 * Loads HVideoAllData entries whose categoryTitle starts with the key2 extra into
 * AllHVideosShowAdapter. In parallel it asks AdsManager for AD_COUNT native ads, which the adapter
 * mixes in once every request has answered. Every load goes through loadVideos, which keeps
 * lastquery so that only the most recently issued query can change the grid. Swipe refresh
 * reissues the category query, and the search box issues a searchTitle prefix query on each
 * keystroke; both clear the adapter first, because loadVideos only appends. The header search
 * button only shows or hides the search bar.
 */
package com.jaltemex.playittvplayer;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.jaltemex.playittvplayer.Adapter.AllHVideosShowAdapter;
import com.jaltemex.playittvplayer.Model.HvideoClass;
import com.jaltemex.playittvplayer.ViewHolder.HCategoryitemlistViewHolder;
import com.jaltemex.playittvplayer.util.AdUnifiedListening;
import com.jaltemex.playittvplayer.util.Ads;
import com.jaltemex.playittvplayer.util.AdsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-column grid of HvideoClass entries from "HVideoAllData", filtered by a category prefix, with
 * native ads mixed in. It can be refreshed and searched by a title prefix.
 */
public class HCategorySelectedDataActivity2 extends AppCompatActivity {
    private RecyclerView recyclerView;
    ArrayList<HvideoClass> catelist;
    private TextView actionbar_title;
    private FirebaseDatabase database;

    /**
     * key2 serves both as the header text and as the category prefix; key is overwritten by every
     * loadVideos answer.
     */
    private String key,key1,key2;
    // The query loadVideos was given last. Answers to earlier ones are dropped.
    private Query lastquery;

    private ProgressBar progressBar,progressBar2;
    private SwipeRefreshLayout swipeRefreshLayout;
    private FirebaseRecyclerAdapter<HvideoClass, HCategoryitemlistViewHolder> adapter;
    private AutoCompleteTextView searchedtext;
    private ImageButton searchbtn;
    private RelativeLayout showsearch;
    private Ads ads;
    private AllHVideosShowAdapter allHVideosShowAdapter;
    private final int mPostsPerPage = 31;
    private int mTotalItemCount = 0;
    private int mLastVisibleItemPosition;
    private boolean mIsLoading = false;
    AdsManager adsManager;
    boolean isLoading = false;
    /**
     * Collects native ads as they load; it is handed to the adapter when the last of AD_COUNT
     * answers is a success.
     */
    final List<UnifiedNativeAd> adss = new ArrayList<>();
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int UNIFIED_NATIVE_AD_VIEW_TYPE = 1;
    /**
     * Counts ad answers, successes and failures alike, toward AD_COUNT.
     */
    int count = 0;
    int AD_COUNT = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hcategory_selected_data2);
        recyclerView = findViewById(R.id.allHSelectedDataRv);
        actionbar_title = findViewById(R.id.actionbar_title_h_selected_data);
        searchedtext = findViewById(R.id.searchallhvideosselected);
        searchbtn = findViewById(R.id.searchbtnhselecteddata);
        showsearch = findViewById(R.id.searchbarmainallselecth);
        ads = new Ads();
        // Starts loading an interstitial ahead of time; nothing shown here displays it.
        ads.interstitialload(getApplicationContext());
        progressBar = findViewById(R.id.loadingprogresbarsearchhvideos);
        // This overwrites the previous assignment, so progressBar is the top bar, and loadVideos
        // hides that one.
        progressBar = findViewById(R.id.loadingprogresbarsearchhvideostop);
        swipeRefreshLayout = findViewById(R.id.swiperefreshallhvideosselect);
        // Initialized before adsManager is created and before loadads requests any native ads.
        MobileAds.initialize(this, getString(R.string.admob_app_id));
        adsManager = new AdsManager(HCategorySelectedDataActivity2.this);
        catelist = new ArrayList<>();
        Intent intent = getIntent();
        key1 = intent.getStringExtra("key");
        key2 = intent.getStringExtra("key2");
        intent.getStringExtra("type");
        actionbar_title.setText(key2);

        database = FirebaseDatabase.getInstance();
        final DatabaseReference reference = database.getReference("HVideoAllData");
        loadVideos(reference.orderByChild("categoryTitle").startAt(key2).endAt(key2 + "\uf8ff"));
        allHVideosShowAdapter = new AllHVideosShowAdapter(HCategorySelectedDataActivity2.this);
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(getApplicationContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager1);
        recyclerView.setAdapter(allHVideosShowAdapter);
        loadads();


        // setText("") on the next line also fires the text watcher. A refresh therefore clears the
        // list and issues both an empty searchTitle query and the key2 query; only the key2 query,
        // issued last, appends to the grid.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                searchedtext.setText("");
                isLoading = true;

                allHVideosShowAdapter.clearData();
                allHVideosShowAdapter.notifyDataSetChanged();

                loadVideos(reference.orderByChild("categoryTitle").startAt(key2).endAt(key2 + "\uf8ff"));

            }
        });
        searchedtext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke clears the grid and issues a new query; typing "ab" issues "a"
                // and then "ab", and an answer for "a" that arrives late is dropped by the
                // lastquery check. Empty text matches nearly every searchTitle.
                String text = s.toString();
                allHVideosShowAdapter.clearData();
                allHVideosShowAdapter.notifyDataSetChanged();
                loadVideos(reference.orderByChild("searchTitle").startAt(text).endAt(text + "\uf8ff"));

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    /**
     * One-shot read that appends every child to the grid and never clears it; callers clear first.
     * The answer is dropped if another query was given since. key is left holding the last
     * child's key. An empty result keeps the list as it is and only stops the spinners.
     */
    private void loadVideos(Query q) {
        lastquery = q;
        q.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // This is a reference comparison; each call builds a new Query object, so even two
                // queries with the same text count as different.
                if (q != lastquery) {
                    return;
                }
                if (snapshot.exists()) {
                    // A fresh list for each answer, so the list handed to setData is not changed
                    // by later loads.
                    catelist = new ArrayList<>();
                    for (DataSnapshot data : snapshot.getChildren()) {
                        // getValue maps the child's fields onto HvideoClass by name.
                        HvideoClass hvideoClass = data.getValue(HvideoClass.class);
                        key = data.getKey();
                        catelist.add(hvideoClass);
                    }


                    allHVideosShowAdapter.setData(catelist);
                    allHVideosShowAdapter.notifyDataSetChanged();
                    progressBar.setVisibility(View.GONE);
                    mIsLoading = false;
                    swipeRefreshLayout.setRefreshing(false);

                } else {

                    swipeRefreshLayout.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);

                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                mIsLoading = false;
                swipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void loadads() {
        // The static flag turns native ads on or off; when it is false, count never moves and
        // MixData is never called from here.
        if (Ads.isAdMobNative) {


            adsManager.createUnifiedAds(AD_COUNT, R.string.nativeid, new AdUnifiedListening() {
                @Override
                public void onAdFailedToLoad(int i) {
                    // Failures also advance count, so the mix step still runs once both requests
                    // have answered, even if neither delivered an ad.
                    count++;
                    // The adapter is created in onCreate before loadads runs, so the null check
                    // only matters if the adapter is reset later.
                    if (count == AD_COUNT && allHVideosShowAdapter != null) {
                        allHVideosShowAdapter.MixData();


                    }

                }

                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    count++;
                    adss.add(unifiedNativeAd);

                    if (count == AD_COUNT && allHVideosShowAdapter != null) {

                        allHVideosShowAdapter.setAds(adss);
                        allHVideosShowAdapter.MixData();

                    }

                }
            });
        }
    }



    public void searchbtnselected(View view) {

        Drawable searchicon = getResources().getDrawable(R.drawable.ic_search_24);
        Drawable closeicon = getResources().getDrawable(R.drawable.ic_close);


        // Checks only VISIBLE and GONE; a bar set to INVISIBLE is left as it is.
        if (showsearch.getVisibility() == View.VISIBLE) {
            showsearch.setVisibility(View.GONE);
            searchbtn.setImageDrawable(searchicon);

        } else if (showsearch.getVisibility() == View.GONE) {

            showsearch.setVisibility(View.VISIBLE);
            searchbtn.setImageDrawable(closeicon);

        }


    }

    public void backbtnhselecteddatad(View view) {

        // Closes this screen and returns to the caller.
        finish();
    }

    public void searchidbtnhvideos(View view) {
    }
}
