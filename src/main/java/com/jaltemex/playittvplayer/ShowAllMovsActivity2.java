/*
 * Shows the movies under the "AllMoviesData" database node in a paged three-column grid with
 * native ads mixed in, plus a search mode with autocomplete. loadPage fetches key-ordered pages
 * and remembers the last key in key, so the scroll listener can ask for the page after it, while
 * mIsLoading stops overlapping page requests. A live listener keeps list filled with every title
 * for the autocomplete, and a suggestion pick or the search button runs prefix queries on
 * searchTitle through loadsearchdata into searchlist. Those results show in a second grid that
 * replaces the swipe-refresh area while the search box holds text. Pull-to-refresh empties the box
 * and the adapter and reloads from the first page, and onDestroy removes the title listener.
 */
package com.jaltemex.playittvplayer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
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

import com.firebase.ui.database.FirebaseRecyclerAdapter;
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
import com.jaltemex.playittvplayer.ViewHolder.CategoryitemlistViewHolder;
import com.jaltemex.playittvplayer.util.AdUnifiedListening;
import com.jaltemex.playittvplayer.util.Ads;
import com.jaltemex.playittvplayer.util.AdsManager;
import com.jaltemex.playittvplayer.util.PopUpActions;

import java.util.ArrayList;
import java.util.List;

public class ShowAllMovsActivity2 extends AppCompatActivity {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recycleview2;
    AdsManager adsManager;
    private ProgressBar progressBar2;
    /**
     * Set by pull-to-refresh. The next onScrolled clears it instead of paging, and if it is still
     * set when a page arrives, loadPage loads the ads again.
     */
    boolean isLoading = false;
    boolean isScroling = false;
    /**
     * Key of the last child in the most recent page. Null starts from the first child; otherwise
     * loadPage continues after it.
     */
    String key = null;
    Query query;
    /**
     * Both this and mLastVisibleItemPosition are rewritten by onScrolled each time it checks
     * whether to prefetch.
     */
    private int mTotalItemCount = 0;
    ArrayList<CategoryItemslist> catelist;
    /**
     * True from a scroll-triggered loadPage until its result or cancellation arrives, so further
     * scrolling starts no second request.
     */
    private boolean mIsLoading = false;
    /**
     * The page size of loadPage's limitToFirst, and also the prefetch distance in onScrolled.
     */
    private final int mPostsPerPage = 31;
    private int mLastVisibleItemPosition;
    private PopUpActions popUpActions;
    private static final int UNIFIED_NATIVE_AD_VIEW_TYPE = 1;
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    public static int NUMBER_OF_ADS= 2;

    /**
     * loadPage appends every fetched movie here, across all pages and refreshes.
     */
    private final List<Object> mRecyclerViewItems = new ArrayList<>();
    /**
     * Native ads gathered by loadads, handed to the adapter once all AD_COUNT reports are in.
     */
    final List<UnifiedNativeAd> ads = new ArrayList<>();
    private AdLoader adLoader;
    /**
     * Load reports received for the current ad batch, counting both successes and failures.
     */
    int count = 0;
    int AD_COUNT = 2;

    private AutoCompleteTextView searchEt;
    /**
     * Backing list of allsearchAdapter. loadsearchdata appends to it, and the search paths clear
     * it first.
     */
    List<CategoryItemslist> searchlist;


    private ProgressBar progressBar;

    private AllmoviesShowAdapter adapter;
    private FirebaseRecyclerAdapter<CategoryItemslist,CategoryitemlistViewHolder> adapter2;
    private AllsearchAdapter allsearchAdapter;
    private DatabaseReference reference;
    private ValueEventListener titlesListener;
    private ArrayAdapter<String> arrayAdaptersearch;
    List<String> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_all_movs_activity);



        recyclerView = findViewById(R.id.showAllMoviesRv);
        recycleview2 = findViewById(R.id.allmoviesshowRv2);
        swipeRefreshLayout = findViewById(R.id.swiperefreshallmovies);
        searchEt = findViewById(R.id.searchallmovies);
        progressBar = findViewById(R.id.loadingprogresbarallmovies);
        progressBar2 = findViewById(R.id.loadingprogresbarallmoviestop);

        // The same node that loadPage queries from the database root, used here for the title
        // listener and the search queries.
        reference = FirebaseDatabase.getInstance().getReference("AllMoviesData");

        MobileAds.initialize(this, getString(R.string.admob_app_id));
        adsManager=new AdsManager(this);

        // Requests the first page with no start key; its result goes to adapter, which is created
        // further down in this method.
        loadPage(null);



        popUpActions=new PopUpActions();

        // Final because the span lookup below reads its span count.
        final GridLayoutManager gridLayoutManager =new GridLayoutManager(getApplicationContext(),3);
        GridLayoutManager gridLayoutManager2 =new GridLayoutManager(getApplicationContext(),3);
        recyclerView.setLayoutManager(gridLayoutManager);

        recyclerView.setHasFixedSize(true);


        recycleview2.setLayoutManager(gridLayoutManager2);
        recycleview2.setHasFixedSize(true);

        adapter = new AllmoviesShowAdapter(ShowAllMovsActivity2.this);
        recyclerView.setAdapter(adapter);

        searchlist = new ArrayList<>();
        allsearchAdapter = new AllsearchAdapter(this,searchlist);
        recycleview2.setAdapter(allsearchAdapter);

        // Collect all titles for the autocomplete suggestions, until onDestroy removes the listener
        titlesListener = reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()){
                    // Each callback refills list with the title of every child; list backs the
                    // autocomplete adapter created below.
                    list.clear();
                    for (DataSnapshot dataSnapshot1: dataSnapshot.getChildren()){
                        CategoryItemslist movie=dataSnapshot1.getValue(CategoryItemslist.class);
                        String selectionText=dataSnapshot1.child("title").getValue(String.class);
                        list.add(selectionText);
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        // Built on list itself, so titles the listener adds become suggestions once the adapter is
        // notified.
        arrayAdaptersearch=new ArrayAdapter<>(ShowAllMovsActivity2.this, android.R.layout.simple_list_item_1, list);
        searchEt.setAdapter(arrayAdaptersearch);
        searchEt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selection = arrayAdaptersearch.getItem(position);
                // The chosen title is lowercased before the prefix search, and textsearchload
                // replaces any earlier results.
                textsearchload(selection.toLowerCase());
                // getCurrentFocus() returns null when no view has focus; the catch absorbs that
                // and any other failure, so hiding the keyboard cannot stop the search.
                try
                {
                    ((InputMethodManager)getSystemService(
                            Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(
                                    getCurrentFocus().getWindowToken(),
                                    0);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

        loadads();

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                // Anything other than a native ad takes one of the 3 columns, so those items sit
                // three to a row.
                switch (adapter.getItemViewType(position)) {
                    case UNIFIED_NATIVE_AD_VIEW_TYPE:
                        // Native ads fill the whole row
                        return gridLayoutManager.getSpanCount();
                    case MENU_ITEM_VIEW_TYPE:
                    default:
                        return 1;
                }
            }
        });

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String data = charSequence.toString().toLowerCase();
                // Clearing the box goes back to the paged grid; querying the child "null" only
                // ends up in loadsearchdata, which hides progressBar2 and shows the emptied results
                // when that node does not exist.
                if (data.equals("")){

                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    recycleview2.setVisibility(View.GONE);
                    searchlist.clear();
                    loadsearchdata(reference.child("null"));

                }else {
                    swipeRefreshLayout.setVisibility(View.GONE);
                    recycleview2.setVisibility(View.VISIBLE);
                    // Typing only notifies the suggestion adapter for titles containing the text;
                    // results are fetched by the search button or a suggestion pick.
                    for (String title: list){
                        String lowercase = title.toLowerCase();
                        if (lowercase.contains(searchEt.getText().toString().toLowerCase())){
                            arrayAdaptersearch.notifyDataSetChanged();
                        }
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });


        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Emptying the box fires onTextChanged with "", which shows the grid again and
                // clears the search results.
                searchEt.setText("");

                // Makes the next onScrolled skip paging, so the scroll event from clearing the
                // grid does not start a second load next to the one below.
                isLoading = true;
                adapter.clearData();
                adapter.notifyDataSetChanged();
                // Null restarts paging from the first key, so key is rebuilt from the new results.
                loadPage(null);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);




                // Consumes the flag set by pull-to-refresh once, then normal prefetch checks
                // resume.
                if (isLoading) {
                    isLoading = false;
                } else {
                    GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();

                    mTotalItemCount = layoutManager.getItemCount();
                    mLastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

                    // Prefetches when the last visible position is within one page of the end:
                    // with 62 items, position 30 gives 62 <= 61 (no load) and position 31 gives 62
                    // <= 62 (load).
                    if (!mIsLoading && mTotalItemCount <= (mLastVisibleItemPosition + mPostsPerPage)) {
                        // key is the last child of the previous page, so the next page starts
                        // after it.
                        loadPage(key);
                        progressBar.setVisibility(View.VISIBLE);
                        mIsLoading = true;
                    }
                }
            }

        });
    }



    private void loadads() {
        // Native ads are requested only when this flag is on; otherwise the adapter never receives
        // ads from here.
        if (Ads.isAdMobNative){
            // A refresh runs this again, so each batch counts and collects afresh.
            count = 0;
            ads.clear();

            adsManager.createUnifiedAds(AD_COUNT, R.string.nativeid, new AdUnifiedListening(){


                @Override
                public void onAdFailedToLoad(int loadAdError) {
                    // Failures count toward AD_COUNT too, so the batch completes even when some
                    // ads fail; if all fail, the adapter gets an empty list.
                    count++;
                    if (count == AD_COUNT)
                    {

                        adapter.setAds(ads);
                        adapter.MixData();
                    }
                }

                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {


                    count++;
                    ads.add(unifiedNativeAd);

                    // Whichever report comes last hands the ads loaded so far to the adapter.
                    if (count == AD_COUNT) {

                        adapter.setAds(ads);
                        adapter.MixData();
                    }
                }
            });
        }
    }

    /**
     * Applies the fall-down layout animation, then notifies the adapter and schedules the
     * animation so the current items replay it. The view must already have an adapter.
     */
    private void LayoutAnimation(RecyclerView recyclerView) {
        final Context context = recyclerView.getContext();
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down);
        recyclerView.setLayoutAnimation(controller);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();

    }






    /**
     * Null gives the first page; otherwise startAfter skips nodeId itself, so the previous page's
     * last item is not repeated.
     */
    private void loadPage(String nodeId) {

        if (nodeId == null) {
            query = FirebaseDatabase.getInstance().getReference().child("AllMoviesData")
                    .orderByKey()
                    .limitToFirst(mPostsPerPage);
        } else {
            query = FirebaseDatabase.getInstance().getReference().child("AllMoviesData")
                    .orderByKey()
                    .startAfter(nodeId)
                    .limitToFirst(mPostsPerPage);
        }
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // A fresh list per call, so setData receives only this page's movies.
                catelist = new ArrayList<>();
                for (DataSnapshot dataSnapshot1: dataSnapshot.getChildren()) {
                    CategoryItemslist movie = dataSnapshot1.getValue(CategoryItemslist.class);

                    mRecyclerViewItems.add(movie);

                   // Rewritten for each child, so key ends as the last child's key; an empty page
                   // leaves it unchanged and the next scroll repeats the same query.
                   key = dataSnapshot1.getKey();
                   movie.setKey(key);
                   catelist.add(movie);
                }

                adapter.setData(catelist);

                // Only the refresh path sets isLoading, so ads are reloaded for a refreshed first
                // page and not for each scroll page.
                if (isLoading) {
                    loadads();
                }

                adapter.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
                // Clearing the flag lets the scroll listener request the next page.
                mIsLoading = false;
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // The same flags are reset on failure, so a later scroll can try that page again.
                mIsLoading = false;
                swipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
            }
        });

        }



    /**
     * Appends matching items to searchlist without clearing it first, so callers clear it before
     * querying; a missing result leaves what other queries added.
     */
    private void loadsearchdata(Query query){
        // Shown until a result arrives; both branches of onDataChange hide it.
        progressBar2.setVisibility(View.VISIBLE);

        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()){

                    for (DataSnapshot dataSnapshot1: dataSnapshot.getChildren()){
                        CategoryItemslist movie =dataSnapshot1.getValue(CategoryItemslist.class);
                        searchlist.add(movie);
                    }
                    allsearchAdapter.notifyDataSetChanged();
                    progressBar2.setVisibility(View.GONE);
                }else {

                    // A missing node still notifies the adapter, so results cleared beforehand
                    // disappear from the grid.
                    progressBar2.setVisibility(View.GONE);
                    allsearchAdapter.notifyDataSetChanged();
                }


            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // A failed query shows a short toast and adds nothing to searchlist.
                Toast.makeText(ShowAllMovsActivity2.this, "Something wrong", Toast.LENGTH_SHORT).show();

            }
        });
    }


    /**
     * Takes a View so it can serve as a click handler; it closes this screen.
     */
    public void backbtnallmovies(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the live title listener that onCreate attached to reference.
        reference.removeEventListener(titlesListener);
        super.onDestroy();
    }

    public void gotovideorequestpageallmovies(View view) {
        startActivity(new Intent(ShowAllMovsActivity2.this,RequestVideosActivity2.class));
    }

    /**
     * Runs one prefix query for each known title containing the typed text, matching searchTitle
     * values that begin with that whole lowercase title, at most one record each. For example,
     * "man" matching "Batman" and "Mango" runs two queries, one per title.
     */
    public void searchidbtnmovies(View view) {
        searchlist.clear();
        allsearchAdapter.notifyDataSetChanged();
        if ( ! searchEt.getText().toString().equals("")){
            String searchq = null;
            searchlist.clear();
            allsearchAdapter.notifyDataSetChanged();
            for (String title: list){
                String lowercase = title.toLowerCase();
                if (lowercase.contains(searchEt.getText().toString().toLowerCase())){
                    arrayAdaptersearch.notifyDataSetChanged();
                    searchq = title;
                    loadsearchdata(reference.orderByChild("searchTitle").startAt(lowercase)
                            .endAt(lowercase + "\uf8ff").limitToFirst(1));


                }
                else {
                    allsearchAdapter.notifyDataSetChanged();
                }
            }


            // searchq stays null when no title contains the text. The no-data dialog then appears
            // only for three or more characters: "zz" shows nothing, "zzz" shows it.
            if (searchq == null){
                if (searchEt.getText().toString().length() >= 3){

                    NodataDailogFragment newdailog = new NodataDailogFragment();
                    newdailog.show(getSupportFragmentManager(),newdailog.getTag());

                }
            }
        }else {
            // An empty box runs no query, and searchlist has already been cleared above.
            Toast.makeText(this, "Please enter something..", Toast.LENGTH_SHORT).show();
        }
        try
        {
            ((InputMethodManager)getSystemService(
                    Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(
                            getCurrentFocus().getWindowToken(),
                            0);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Replaces the results with the last 20 records, in searchTitle order, whose searchTitle
     * starts with the given lowercase text.
     */
    private void textsearchload(String lowercase) {
        searchlist.clear();
        allsearchAdapter.notifyDataSetChanged();
        loadsearchdata(reference.orderByChild("searchTitle").startAt(lowercase).endAt(lowercase + "\uf8ff").limitToLast(20));
    }

}
