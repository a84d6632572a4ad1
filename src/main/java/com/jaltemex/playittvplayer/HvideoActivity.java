/*
 * Shows a screen that lists video records from the Realtime Database node HVideoAllData in a
 * two-column grid, loaded in pages of 31 keys and mixed with native ads. A horizontal row of
 * categories from HvideosCategoryChannelsList sits above it. A title list kept live from
 * HVideoAllData feeds the autocomplete box. Picking a suggestion or pressing the search button
 * runs prefix queries on searchTitle, and their results fill a second grid that replaces the paged
 * one while the box holds text. The scroll listener, the swipe-refresh handler and loadPage's
 * callback share the paging state (key, mIsLoading, isLoading), and onDestroy detaches the keyword
 * listener and stops the category adapter.
 */
package com.jaltemex.playittvplayer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.jaltemex.playittvplayer.Adapter.AllHVideosShowAdapter;
import com.jaltemex.playittvplayer.Adapter.HAllsearchAdapter;
import com.jaltemex.playittvplayer.Model.HVideoCaregory;
import com.jaltemex.playittvplayer.Model.HvideoClass;
import com.jaltemex.playittvplayer.ViewHolder.HCategoryViewHolder;
import com.jaltemex.playittvplayer.util.AdUnifiedListening;
import com.jaltemex.playittvplayer.util.Ads;
import com.jaltemex.playittvplayer.util.AdsManager;

import java.util.ArrayList;
import java.util.List;

public class HvideoActivity extends AppCompatActivity {
    private AutoCompleteTextView searchhVidieos;
    /**
     * Compared, together with UNIFIED_NATIVE_AD_VIEW_TYPE, against
     * AllHVideosShowAdapter.getItemViewType in the span lookup to choose a cell width.
     */
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private FirebaseDatabase database;
    private DatabaseReference reference;
    private RecyclerView  hVideocatRv,hvideosRv;
    private FirebaseRecyclerAdapter<HVideoCaregory, HCategoryViewHolder> adapter2;
    ArrayList<HvideoClass> catelist;
    private DatabaseReference reference2;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LoagingaiDlog loagingaiDlog;
    private RecyclerView  hvideopenRv;
    private AllHVideosShowAdapter allHVideosShowAdapter ;
    /**
     * Set by swipe refresh. While true, the next scroll event only resets it instead of paging,
     * and loadPage's callback requests a fresh round of ads.
     */
    boolean isLoading = false;
    // Native ads mixed into the video list.
    final List<UnifiedNativeAd> ads = new ArrayList<>();
    private int mTotalItemCount = 0;
    private int  mLastVisibleItemPosition;
    /**
     * True from the moment the scroll listener requests a page until loadPage's callback or
     * onCancelled clears it, so scrolling keeps at most one page request open.
     */
    private boolean mIsLoading = false;
    /**
     * Used both as the limitToFirst page size and as the look-ahead in the scroll check: a page is
     * requested once the last visible position is within 31 items of the end.
     */
    private final int mPostsPerPage = 31;
    /**
     * Key of the last child in the most recent page, passed to startAfter for the next page; null
     * means start from the first key.
     */
    private String key=null;
    private ProgressBar progressBar;
    /**
     * Counts ad callbacks in the current loadads round, successes and failures alike; AD_COUNT is
     * the number of ads requested per round.
     */
    int count = 0;
    int AD_COUNT =2;
    /**
     * Holds the hTitle values of every HVideoAllData child; backs arrayAdaptersearch and the
     * search button's matching.
     */
    List<String> list = new ArrayList<>();
    private HAllsearchAdapter hAllsearchAdapter;
    private ArrayAdapter<String> arrayAdaptersearch;
    // Kept so that onDestroy can remove it from reference.
    private ValueEventListener keywordslistener;
    /**
     * Holds the rows shown by hAllsearchAdapter, which gets this same list object, so clearing or
     * adding here shows after a notify.
     */
    List<HvideoClass> searchlist;
    private static final int UNIFIED_NATIVE_AD_VIEW_TYPE = 1;
    AdsManager adsManager;
    private Ads adsss;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hvideo);
        searchhVidieos = findViewById(R.id.searchhvideo);
        hVideocatRv = findViewById(R.id.hVideoCategoryRv);
        hvideosRv = findViewById(R.id.hVideosRvs);
        searchlist = new ArrayList<>();
        progressBar = findViewById(R.id.progressbarhvideo);


        // Ads are set up before loadads and the interstitial preload run further down.
        MobileAds.initialize(this, getString(R.string.admob_app_id));
        adsManager = new AdsManager(this);
        adsss = new Ads();
        adsss.interstitialload(this);

        database = FirebaseDatabase.getInstance();
        reference2 = database.getReference("HvideosCategoryChannelsList");
        reference = database.getReference("HVideoAllData");
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayouthvideo);
        hvideopenRv = findViewById(R.id.hvideoopenRvs);

        // Paged grid: two columns, filled by loadPage and loadads through allHVideosShowAdapter.
        allHVideosShowAdapter = new AllHVideosShowAdapter(this);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        hvideopenRv.setLayoutManager(gridLayoutManager);
        hvideopenRv.setHasFixedSize(true);
        hvideopenRv.setAdapter(allHVideosShowAdapter);

        hAllsearchAdapter = new HAllsearchAdapter(HvideoActivity.this,searchlist);
        final  GridLayoutManager manager1 = new GridLayoutManager(getApplicationContext(),2);
        hvideosRv.setLayoutManager(manager1);
        hvideosRv.setAdapter(hAllsearchAdapter);

        // Fills list asynchronously; the ArrayAdapter built next wraps that same list instance, so
        // titles that arrive later reach the suggestions.
        loadkeywordslist();


        arrayAdaptersearch = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list);
        searchhVidieos.setAdapter(arrayAdaptersearch);

        searchhVidieos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selection = arrayAdaptersearch.getItem(position);
                // The chosen title is lowercased before the searchTitle prefix query, as the
                // search button also does.
                textsearchload(selection.toLowerCase());
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    // getCurrentFocus can return null when nothing has focus; the catch covers
                    // that and any other failure while hiding the keyboard.
                    imm.hideSoftInputFromWindow(HvideoActivity.this.getCurrentFocus().getWindowToken(), 0);            } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The first page and the first ad round are requested independently; whichever finishes
        // first, the adapter receives both.
        loadPage(null);
        loadads();


        // With a span count of 2, a video row fills the whole width, so only ad cells can sit side
        // by side.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (allHVideosShowAdapter.getItemViewType(position)) {
                    case UNIFIED_NATIVE_AD_VIEW_TYPE:
                        // The Unified Native Ad will occupy one cell
                        return 1;
                    case MENU_ITEM_VIEW_TYPE:
                        // Fall through
                    default:
                        // The other items (regular menu item) will occupy 2 cell
                        return gridLayoutManager.getSpanCount();
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the text makes the text watcher hide the search grid and show the paged
                // one again.
                searchhVidieos.setText("");
                isLoading = true;
                allHVideosShowAdapter.clearData();
                allHVideosShowAdapter.notifyDataSetChanged();
                // loadPage(null) ignores the old key and restarts from the first key; its callback
                // then overwrites key.
                loadPage(null);

            }
        });

        hvideopenRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The first scroll event after a refresh is consumed here without paging.
                if (isLoading) {
                    isLoading = false;
                } else {
                    GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                    mTotalItemCount = layoutManager.getItemCount();
                    mLastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    // Example: after the first page of 31 items, a scroll with last visible
                    // position 0 gives 31 <= 0 + 31, so the next page is requested immediately.
                    if (!mIsLoading && mTotalItemCount <= (mLastVisibleItemPosition + mPostsPerPage)) {
                        loadPage(key);
                        progressBar.setVisibility(View.VISIBLE);
                        // Set after the call, which is fine because loadPage's callback always
                        // runs later, asynchronously.
                        mIsLoading = true;
                    }

                }

            }
        });

        loagingaiDlog = new LoagingaiDlog(this);

        searchhVidieos.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty box shows the paged grid; any text shows the search grid instead.
                if (s.toString().equals("")) {
                    hvideosRv.setVisibility(View.GONE);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);

                } else {
                    hvideosRv.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);

                    // The loop only notifies arrayAdaptersearch once for each title that contains
                    // the typed text, case-insensitively; it leaves list and the suggestions' data
                    // unchanged.
                    for (String obj : list) {
                        if (obj.toLowerCase().contains(searchhVidieos.getText().toString().toLowerCase())) {
                            arrayAdaptersearch.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // FirebaseUI adapter over HvideosCategoryChannelsList; it starts receiving data at
        // startListening below and stops in onDestroy.
        FirebaseRecyclerOptions<HVideoCaregory> options = new FirebaseRecyclerOptions.Builder<HVideoCaregory>()
                .setQuery(reference2, HVideoCaregory.class)
                .build();

        adapter2  = new FirebaseRecyclerAdapter<HVideoCaregory, HCategoryViewHolder>(options){


            private int dpToPx(int dp) {
                float density = getApplicationContext().getResources().getDisplayMetrics().density;
                return (int) (dp * density);
            }
            @Override
            protected void onBindViewHolder(@NonNull HCategoryViewHolder holder, int position, @NonNull HVideoCaregory model2) {
                holder.catTitle.setText(model2.getTitle());
                Glide.with(getApplicationContext()).load(model2.getImageurl()).into(holder.hChannelImage);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Type "video" opens HCategorySelectedDataActivity2 with the category
                        // title and node name. Any other type opens the record's url with
                        // ACTION_VIEW.
                        if (model2.getType().equals("video")){

                            Intent intent = new Intent(HvideoActivity.this, HCategorySelectedDataActivity2.class);
                            intent.putExtra("key2",model2.getTitle());
                            intent.putExtra("key","HvideosCategoryChannelsList");
                            intent.putExtra("type","hvideo");
                            startActivity(intent);
                        }else {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(model2.getUrl()));
                            startActivity(intent);
                        }
                    }
                });
            }

            @Override
            public HCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View  view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.hvideo_category_layout,parent,false);
                return  new HCategoryViewHolder(view);
            }

        };

        // Categories scroll horizontally in a single row.
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL,false);
        adapter2.startListening();
        adapter2.notifyDataSetChanged();
        hVideocatRv.setLayoutManager(manager);
        hVideocatRv.setAdapter( adapter2);
    }

    /**
     * The listener stays attached until onDestroy. Every change delivers the whole node again, and
     * list is refilled with all titles. A child with no hTitle is skipped.
     */
    private void loadkeywordslist() {
        keywordslistener = reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                if (snapshot.exists()){
                    list.clear();
                    for (DataSnapshot snapchot2 :snapshot.getChildren()) {

                        final HvideoClass video = snapchot2.getValue(HvideoClass.class);
                        String title =  snapchot2.child("hTitle").getValue(String.class);
                        if (title != null) {
                            list.add(title);
                        }

                    }

                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Fetches up to 31 children of HVideoAllData in key order, from the first key when nodekey is
     * null, otherwise strictly after nodekey. The page goes to allHVideosShowAdapter.setData in
     * one call.
     */
    private void loadPage(String nodekey) {
        Query query;

        if (nodekey == null){
            query = FirebaseDatabase.getInstance().getReference().child("HVideoAllData").orderByKey().limitToFirst(mPostsPerPage);

        }else
        {
            query = FirebaseDatabase.getInstance().getReference().child("HVideoAllData").orderByKey().startAfter(nodekey).limitToFirst(mPostsPerPage);
        }

        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                catelist = new ArrayList<>();
                for (DataSnapshot snapshot2 :dataSnapshot.getChildren()){
                    final HvideoClass video = snapshot2.getValue(HvideoClass.class);
                    // Children arrive in key order, so key ends as the page's last key. An empty
                    // page leaves key unchanged, and the next request repeats the same startAfter.
                    key = snapshot2.getKey();
                    catelist.add(video);

                }
                allHVideosShowAdapter.setData(catelist);
                // Ads are re-requested here only on the refresh path, where isLoading was set.
                if( HvideoActivity.this.isLoading){
                    loadads();
                }
                allHVideosShowAdapter.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
                mIsLoading = false;
                swipeRefreshLayout.setRefreshing(false);
            }
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                mIsLoading = false;
                swipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Requests AD_COUNT native ads only when Ads.isAdMobNative is set. Each load starts count and
     * ads afresh; MixData runs once, on whichever callback brings count to AD_COUNT.
     */
    private void loadads() {
        if (Ads.isAdMobNative) {
            count = 0;
            ads.clear();
            adsManager.createUnifiedAds(AD_COUNT, R.string.nativeid, new AdUnifiedListening() {
                @Override
                public void onAdFailedToLoad(int ad_request) {
                    count++;
                    // If the last callback is a failure, the ads loaded so far are still handed
                    // over.
                    if (count == AD_COUNT) {
                        allHVideosShowAdapter.setAds(ads);
                        allHVideosShowAdapter.MixData();
                    }
                }

                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd loadedAd) {
                    count++;
                    ads.add(loadedAd);
                    if (count == AD_COUNT) {
                        allHVideosShowAdapter.setAds(ads);
                        allHVideosShowAdapter.MixData();
                    }
                }
            });
        }
    }

    /**
     * Appends results to searchlist, so callers clear it first. A query with no match leaves what
     * other queries added.
     */
    private void  loadandsearchata(Query query){

        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                // Both branches notify the adapter and hide the progress bar, so an empty result
                // still redraws the grid after a caller's clear.
                if (snapshot.exists()){
                    for (DataSnapshot snapshot2 :snapshot.getChildren()) {

                        final HvideoClass video = snapshot2.getValue(HvideoClass.class);
                        searchlist.add(video);

                    }
                    hAllsearchAdapter.notifyDataSetChanged();
                    progressBar.setVisibility(View.GONE);

                }else {
                    progressBar.setVisibility(View.GONE);
                    hAllsearchAdapter.notifyDataSetChanged();
                }

            }
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener added in loadkeywordslist; adapter2's listening, started in
        // onCreate, ends here too.
        reference.removeEventListener(keywordslistener);
        adapter2.stopListening();
    }

    public void backbtnhvideos(View view) {

        finish();

    }

    public void showallhcontent(View view) {

        startActivity(new Intent(HvideoActivity.this, ShowAllHContentCategorysActivity2.class));

    }

    /**
     * For each title in list that contains the typed text, case-insensitively, this runs one
     * prefix query on searchTitle. Example: typing "cat" with titles "Cat A" and "Black Cat"
     * issues two queries, with prefixes "cat a" and "black cat", and each appends at most one row.
     * The no-data dialog appears only when no title matched and at least 3 characters were typed.
     */
    public void searchidbtnhvideo(View view) {

        searchlist.clear();
        hAllsearchAdapter.notifyDataSetChanged();
        if (!searchhVidieos.getText().toString().equals("")) {
            searchlist.clear();
            hAllsearchAdapter.notifyDataSetChanged();
            String search_word = null;
            for (String obj: list) {
                if (obj.toLowerCase().contains(searchhVidieos.getText().toString().toLowerCase())) {
                    search_word = obj;
                    arrayAdaptersearch.notifyDataSetChanged();
                    hAllsearchAdapter.notifyDataSetChanged();
                    Query query = reference.orderByChild("searchTitle").startAt(obj.toLowerCase()).endAt(obj.toLowerCase() + "\uf8ff").limitToLast(1);
                    loadandsearchata(query);
                }else {
                    hAllsearchAdapter.notifyDataSetChanged();
                }
            }
            if (search_word == null && searchhVidieos.getText().toString().length() >= 3 ) {
                NodataDailogFragment fragment = new NodataDailogFragment();
                fragment.show(getSupportFragmentManager(), fragment.getTag());
            }

        }else {

            // Reached only when the box is empty; searchlist was still cleared above, so the
            // search grid shows nothing.
            Toast.makeText(this, "Please enter something..", Toast.LENGTH_SHORT).show();
        }
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(HvideoActivity.this.getCurrentFocus().getWindowToken(), 0);            } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Clears the results and runs one prefix query on searchTitle, keeping up to the last 20
     * matches in searchTitle order.
     */
    private void textsearchload(String selection) {

        searchlist.clear();
        hAllsearchAdapter.notifyDataSetChanged();

        Query query = reference.orderByChild("searchTitle").startAt(selection).endAt(selection + "\uf8ff").limitToLast(20);
        loadandsearchata(query);

    }
}
