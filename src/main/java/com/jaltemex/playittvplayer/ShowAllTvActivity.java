/*
 * Shows every record under the AllTvShowsData database node in a three-column grid, loaded twenty
 * at a time in key order, with native ads mixed in and a second grid for search results. onCreate
 * wires both grids, starts a read that fills the title list behind the autocomplete box, loads the
 * first page and the ads, then leaves the scroll listener to call loadPage with lastkey whenever
 * the visible end comes within a page of the item count. Pull-to-refresh empties the adapter and
 * restarts from the first page; the isLoading flag it sets is read by both the scroll listener and
 * loadPage. Typing swaps the main grid for the search grid, and the search button or a picked
 * suggestion runs searchTitle prefix queries into searchlist.
 */
package com.jaltemex.playittvplayer;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.jaltemex.playittvplayer.Adapter.AllmoviesShowAdapter;
import com.jaltemex.playittvplayer.Adapter.AllsearchAdapter;
import com.jaltemex.playittvplayer.Model.CategoryItemslist;
import com.jaltemex.playittvplayer.util.AdUnifiedListening;
import com.jaltemex.playittvplayer.util.Ads;
import com.jaltemex.playittvplayer.util.AdsManager;
import com.jaltemex.playittvplayer.util.PopUpActions;

import java.util.ArrayList;
import java.util.List;

public class ShowAllTvActivity extends AppCompatActivity {
    private AutoCompleteTextView searchbrn;
    private RecyclerView recyclerView,recyclerView2;
    private DatabaseReference reference;
    private ProgressBar progressBar,progressBar2;
    AdsManager adsManager;

    /**
     * Key of the last record the latest page delivered; the next scroll-triggered loadPage starts
     * right after it.
     */
    private String lastkey;
    private LoagingaiDlog loagingaiDlog;
    private PopUpActions popUpActions;
    private AllmoviesShowAdapter adapter2;
    List<CategoryItemslist> searchlist;
    private AllsearchAdapter adapter;
    private ArrayAdapter<String> arrayAdaptersearch;
    private SwipeRefreshLayout swipeRefreshLayout;
    boolean isLoading = false;
    boolean isScroling = false;
    String key = null;
    private FirebaseDatabase database;
    private int mTotalItemCount = 0;
    private int mLastVisibleItemPosition;
    /**
     * True from the moment a scroll requests a page until that page's listener reports data or
     * cancellation, so only one page request is in flight at a time.
     */
    private boolean mIsLoading = false;
    /**
     * Serves both as the page size of every query and as the look-ahead distance: with 60 items
     * and item 41 last visible, 60 <= 41 + 20 asks for the next page.
     */
    private int mPostsPerPage = 20;
    /**
     * Receives every show loadPage delivers, across all pages; refresh does not empty it.
     */
    private final List<Object> mRecyclerViewItems = new ArrayList<>();
    /**
     * Compared with adapter2.getItemViewType in the span lookup: type 1 rows take the full width,
     * type 0 rows one cell.
     */
    private static final int UNIFIED_NATIVE_AD_VIEW_TYPE = 1;
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private AdLoader adLoader;
    final List<UnifiedNativeAd> ads = new ArrayList<>();
    /**
     * Number of ad reports, loaded or failed, received in the current batch.
     */
    int count = 0;
    /**
     * Ads requested per batch; when count reaches it, the batch is handed to the adapter.
     */
    int AD_COUNT = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_all_tv_activity);

        searchbrn = findViewById(R.id.searchalltvshows);
        recyclerView = findViewById(R.id.showAllWebSeriesRv);
        recyclerView2 = findViewById(R.id.alltvshowswebRc2);
        popUpActions = new PopUpActions();
        progressBar = findViewById(R.id.progresstvshowsall);
        progressBar2 = findViewById(R.id.progresstvshowsalltop);
        adsManager = new AdsManager(this);
        loagingaiDlog = new LoagingaiDlog(this);
        MobileAds.initialize(ShowAllTvActivity.this, getString(R.string.admob_app_id));

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayoutalltvshow);

        // Both grids use three columns; only the main grid gets the span lookup that widens ad
        // rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(),3);
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(getApplicationContext(),3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        adapter2 = new AllmoviesShowAdapter(this);
        recyclerView.setAdapter(adapter2);

        searchlist = new ArrayList<>();
        adapter = new AllsearchAdapter(this,searchlist);
        recyclerView2.setLayoutManager(gridLayoutManager2);
        recyclerView2.setHasFixedSize(true);
        recyclerView2.setAdapter(adapter);

        // Stays up until a loadPage listener dismisses it, whether the first page arrives or the
        // read is cancelled.
        loagingaiDlog.startLoadingDialg();
        reference = FirebaseDatabase.getInstance().getReference("AllTvShowsData");

        // One read of the whole node, kept only for its titles. It finishes after onCreate
        // returns, so the adapter below is created while list is still empty and the titles land
        // in that same list object later.
        FirebaseDatabase.getInstance().getReference("AllTvShowsData").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()){
                    for (DataSnapshot ds: dataSnapshot.getChildren()){
                        CategoryItemslist categoryItemslist = ds.getValue(CategoryItemslist.class);
                        String title = ds.child("title").getValue(String.class);
                        list.add(title);
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
        arrayAdaptersearch = new ArrayAdapter<String>
                (ShowAllTvActivity.this, android.R.layout.simple_list_item_1, list);

        searchbrn.setAdapter(arrayAdaptersearch);

        searchbrn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selection = arrayAdaptersearch.getItem(position);
                // Lowercased because every searchTitle prefix query in this class is built from
                // lowercase text.
                textsearchload(selection.toLowerCase());
                try {
                    // hide keyboard
                    InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // getCurrentFocus() returns null when no view has focus; the catch absorbs
                    // that so a selection still runs its search.
                    mgr.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        loadPage(null);
        loadads();
        // Items of view type 1 (ads) span all 3 columns; every other type takes one of the 3.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (adapter2.getItemViewType(position)) {
                    case UNIFIED_NATIVE_AD_VIEW_TYPE:
                        return gridLayoutManager.getSpanCount();
                    case MENU_ITEM_VIEW_TYPE:
                        // Fall through.
                    default:
                        return 1;
                }
            }
        });
        searchbrn.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty box brings back the paged grid and hides the search results.
                if (searchbrn.getText().toString().equals("")) {
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    recyclerView2.setVisibility(View.GONE);
                } else {
                    swipeRefreshLayout.setVisibility(View.GONE);
                    recyclerView2.setVisibility(View.VISIBLE);
                    // Calls notifyDataSetChanged on the suggestion adapter once for every title
                    // containing the typed text, compared case-insensitively; the list itself is
                    // never filtered here.
                    for (String search : list) {
                        if (search.toLowerCase().contains(searchbrn.getText().toString().toLowerCase())) {

                            arrayAdaptersearch.notifyDataSetChanged();

                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                searchbrn.setText("");
                // Makes the next onScrolled return once without paging. If it is still set when
                // the page arrives, loadPage also reloads the ads.
                isLoading = true;
                // Emptying the adapter first lets loadPage(null) show page one again from scratch
                // instead of after what was already loaded.
                adapter2.clearData();
                adapter2.notifyDataSetChanged();
                loadPage(null);
            }
        });


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isLoading){
                    isLoading = false;
                    return;
                }

                // The main grid always has a GridLayoutManager, so the cast holds.
                GridLayoutManager gridLayoutManager= (GridLayoutManager) recyclerView.getLayoutManager();
                mTotalItemCount = gridLayoutManager.getItemCount();
                mLastVisibleItemPosition = gridLayoutManager.findLastVisibleItemPosition();

                // mIsLoading blocks repeat requests while a page is in flight; the second test
                // starts loading a full page before the user reaches the end.
                if (!mIsLoading && mTotalItemCount <= mLastVisibleItemPosition + mPostsPerPage){
                    loadPage(lastkey);
                    progressBar.setVisibility(View.VISIBLE);
                    mIsLoading = true;
                }

            }
        });
    }

    private void loadads() {
        if (Ads.isAdMobNative) {
            // A refreshed page runs this again, so each batch counts and collects afresh.
            count = 0;
            ads.clear();
            // The listener below gets one report per requested ad, either loaded or failed.
            adsManager.createUnifiedAds(AD_COUNT, R.string.nativeid, new AdUnifiedListening() {
                @Override
                public void onAdFailedToLoad(int adError) {
                    // A failure counts toward the batch too, so the batch still completes when
                    // some requests fail.
                    count++;
                    if (count == AD_COUNT) {
                        adapter2.setAds(ads);
                        adapter2.MixData();
                    }
                }

                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                    count++;
                    ads.add(ad);
                    if (count == AD_COUNT) {
                        // Whichever report comes last hands over the ads loaded so far.
                        adapter2.setAds(ads);
                        adapter2.MixData();
                    }
                }

            });
        }
    }
    private void loadPage(String nodeId){
        Query query ;
        if (nodeId == null){
            // First page: the first twenty children in key order.
            query = FirebaseDatabase.getInstance().getReference().child("AllTvShowsData").orderByKey().limitToFirst(mPostsPerPage);

        }else {
            // startAfter skips nodeId itself, so the last record already shown is not repeated.
            query = FirebaseDatabase.getInstance().getReference().child("AllTvShowsData").orderByKey().startAfter(nodeId).limitToFirst(mPostsPerPage);

        }

        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                ArrayList<CategoryItemslist> shows = new ArrayList<>();
                // An empty result leaves lastkey unchanged and passes an empty list to setData.
                for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()){
                    CategoryItemslist show = dataSnapshot1.getValue(CategoryItemslist.class);
                    mRecyclerViewItems.add(show);

                    // Overwritten on each child, so after the loop it holds the key of the last
                    // one in key order.
                    lastkey = dataSnapshot1.getKey();

                    show.setKey(dataSnapshot1.getKey());
                    shows.add(show);

                }
                adapter2.setData(shows);
                if (isLoading){
                    loadads();
                }

                adapter2.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
                loagingaiDlog.desmisDialog();
                // Cleared only after the page is in the adapter, which lets the scroll listener
                // request the next one.
                mIsLoading = false;
                swipeRefreshLayout.setRefreshing(false);

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // Cleared on cancellation as well, so a later scroll can request the same page
                // again.
                mIsLoading = false;
                swipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                loagingaiDlog.desmisDialog();
            }
        });
    }

    /**
     * Appends to searchlist; callers clear it first when they want a fresh result set. A query
     * with no match leaves what other queries added.
     */
    private void loadsearchdata(Query query) {
        // searchidbtntvshows may start several of these queries at once; each one hides the bar
        // when its own reply arrives.
        progressBar2.setVisibility(View.VISIBLE);

        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {

                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        CategoryItemslist categoryItemslist = ds.getValue(CategoryItemslist.class);
                        // Appended in the order the replies arrive, so results from concurrent
                        // queries interleave.
                        searchlist.add(categoryItemslist);
                    }
                    adapter.notifyDataSetChanged();
                    progressBar2.setVisibility(View.GONE);

                } else {
                    progressBar2.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                progressBar2.setVisibility(View.GONE);
                Toast.makeText(ShowAllTvActivity.this, "Something wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }


    public void backbtnalltvshowsdata(View view) {
        finish();
    }

    List<String> list = new ArrayList<>();

    /**
     * Searches by exact title prefix: for each known title that contains the typed text, one query
     * fetches the first record whose searchTitle starts with that whole title in lowercase. Typing
     * "man" with titles "Mandalorian" and "Spider Man" sends two queries whose results both end up
     * in searchlist.
     */
    public void searchidbtntvshows(View view) {
        searchlist.clear();
        adapter.notifyDataSetChanged();
        // Holds the last matching title; only its null check is used below.
        String match = null;
        if (!searchbrn.getText().toString().equals("")) {
            searchlist.clear();
            adapter.notifyDataSetChanged();
            for (String search : list) {
                if (search.toLowerCase().contains(searchbrn.getText().toString().toLowerCase())) {
                    match = search;
                    Query query = reference.orderByChild("searchTitle").startAt(search.toLowerCase()).endAt(search.toLowerCase() + "\uf8ff").limitToFirst(1);
                    loadsearchdata(query);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }

            // match stays null only when no title matched. The no-data dialog is shown for inputs
            // of 3 or more characters.
            if (match == null) {
                if (searchbrn.getText().toString().length() >= 3) {
                    NodataDailogFragment nodataDailogFragment1 = new NodataDailogFragment();
                    nodataDailogFragment1.show(getSupportFragmentManager(), nodataDailogFragment1.getTag());
                }
            }

        } else {
            // A blank box runs no query, but the search list has already been cleared above.
            Toast.makeText(this, "Please enter something..", Toast.LENGTH_SHORT).show();
        }
        try {
            // hide keyboard
            InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            mgr.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void textsearchload(String selection) {
        searchlist.clear();
        adapter.notifyDataSetChanged();
        // From the searchTitle values starting with the selection, limitToLast(5) keeps the five
        // that sort last.
        Query query = reference.orderByChild("searchTitle").startAt(selection).endAt(selection + "\uf8ff").limitToLast(5);
        loadsearchdata(query);

    }
}
