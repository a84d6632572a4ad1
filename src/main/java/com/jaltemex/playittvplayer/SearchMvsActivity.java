/*
 * Shows the newest entries under "AllData" in a three-column grid, with native ads mixed in when
 * Ads.isAdMobNative is set, and lets the user search the same node. A listener that stays attached
 * collects every title into list, which feeds the autocomplete box. Picking a suggestion or
 * pressing the search button runs prefix queries on "searchTitle" that fill searchlist for a
 * second grid. The text watcher switches between the two grids: empty text shows the main grid,
 * any text shows the results. Swipe refresh clears the box and reloads both the page and the ads,
 * and a connectivity receiver is registered from onStart to onStop.
 */
package com.jaltemex.playittvplayer;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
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
import androidx.constraintlayout.widget.ConstraintLayout;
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
import com.jaltemex.playittvplayer.util.NetworkChangeListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SearchMvsActivity extends AppCompatActivity {
    private RecyclerView recyclerView,recyclerViewmain;
    private  ProgressBar progressBar,progressBar2;
    /**
     * Compared with adapter.getItemViewType in the span lookup: rows of type 1 take the full grid
     * width, and every other type takes one cell.
     */
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int UNIFIED_NATIVE_AD_VIEW_TYPE = 1;
    private AllsearchAdapter adapter2;
    private AutoCompleteTextView search;
    private FirebaseDatabase database;
    private DatabaseReference reference;
    Query query;
    private ConstraintLayout nodata;
    ArrayList<CategoryItemslist> catelist;
    private AllmoviesShowAdapter adapter;
    private ArrayAdapter<String> arrayAdaptersearch;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LoagingaiDlog loagingaiDlog;
    /**
     * Registered in onStart and unregistered in onStop, so it only receives broadcasts while the
     * activity is started.
     */
    private NetworkChangeListener networkChangeListener=new NetworkChangeListener();
    /**
     * False until the first swipe refresh and never reset after that. From then on, each loadPage
     * callback also starts an ad round.
     */
    boolean isLoading=false;
    private int mTotalItemCount=0;
    private boolean mIsLoading= false;
    private final int mPostsPerPage=150;
    /**
     * Filled by the titles listener with one item per child, in the same order as the titles in
     * list.
     */
    private ArrayList<Object> mainsearchlist=new ArrayList<>();
    List<String> list=new ArrayList<String>();
    List<CategoryItemslist> searchlist;
    List<String> list2=new ArrayList<>();
    private final List<Object> mRecyclerViewItems = new ArrayList<>();
    /**
     * Native ads of the current round. loadads clears it at the start of a round and hands it to
     * the adapter once AD_COUNT requests have answered.
     */
    final List<UnifiedNativeAd> ads = new ArrayList<>();
    public static int NUMBER_OF_ADS = 2;
    private AdLoader adLoader;
    /**
     * Number of ad requests answered so far in the current round, counting both loads and
     * failures.
     */
    int count=0;
    int AD_COUNT=2;
    AdsManager adsManager;
    /**
     * Starts as the "key" intent extra passed to adapter2. Each loadPage callback then overwrites
     * it with the key of the last child it read.
     */
    String key;
    private DatabaseReference titlesReference;
    private ValueEventListener titlesListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_movs);
        recyclerView =findViewById(R.id.SearchallRv);
        recyclerViewmain =findViewById(R.id.mainallsearchRv);
        progressBar =findViewById(R.id.progressBarallsearch);
        progressBar2=findViewById(R.id.progressBarallsearchtop);
        recyclerViewmain.setHasFixedSize(true);
        recyclerView.setHasFixedSize(true);
        search=findViewById(R.id.searchalldatabtnid);
        swipeRefreshLayout=findViewById(R.id.swiperefreshsearchall);
        nodata = findViewById(R.id.nodata);

        // The main grid has three columns. The span lookup set below lets ad rows fill all three.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(this.getApplicationContext(),3);
        recyclerViewmain.setLayoutManager(gridLayoutManager);

        GridLayoutManager manager=new GridLayoutManager(this.getApplicationContext(),3);
        recyclerView.setLayoutManager(manager);
         // loaddata and the search handlers change this list in place, then call
         // notifyDataSetChanged on adapter2 so the results grid matches it.
         searchlist=new ArrayList<>();
         adapter2=new AllsearchAdapter(this,searchlist);
         recyclerView.setAdapter(adapter2);

        //add Admobs
        MobileAds.initialize(this,getString(R.string.admob_app_id));
        adsManager=new AdsManager(this);


        database = FirebaseDatabase.getInstance();
        // Root used by the "searchTitle" prefix queries in searchidbtn and textsearchload.
        reference=database.getReference("AllData");

        key=getIntent().getStringExtra("key");
        adapter2.setkeytoadd(key);
        adapter=new AllmoviesShowAdapter(this);
        recyclerViewmain.setAdapter(adapter);
        // The page load and the ad round both start asynchronous requests. Their callbacks update
        // adapter separately and in whatever order they arrive.
        loadPage(null);
        loadads();

        // GridLayoutManager having Grid Coloms
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                switch (adapter.getItemViewType(i)) {
                    case UNIFIED_NATIVE_AD_VIEW_TYPE:
                        return  gridLayoutManager.getSpanCount();
                    case MENU_ITEM_VIEW_TYPE:
                    default:
                        return 1;
                }
            }
        });


        // This listener stays attached until onDestroy and runs on every change under "AllData".
        // The titles it collects go into list, which backs the autocomplete adapter built below, so
        // suggestions appear only after this first fires.
        titlesReference = FirebaseDatabase.getInstance().getReference("AllData");
        titlesListener = titlesReference
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // If the snapshot is empty, list and mainsearchlist keep the titles from
                        // the previous change.
                        if (snapshot.exists()){
                            list.clear();
                            mainsearchlist.clear();
                            for (DataSnapshot dataSnapshot:snapshot.getChildren()){
                                CategoryItemslist item=dataSnapshot.getValue(CategoryItemslist.class);
                                mainsearchlist.add(item);

                                String title=dataSnapshot.child("title").getValue(String.class);
                                list.add(title);
                            }
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });

//Auto Complete.................................................................
        arrayAdaptersearch=new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,list);
        search.setAdapter(arrayAdaptersearch);
        search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The suggestion is lowercased before textsearchload uses it as the prefix for the
                // "searchTitle" range.
                String movie= arrayAdaptersearch.getItem(i).toLowerCase();
                textsearchload(movie);

                try {
                    // getCurrentFocus can return null, and the catch keeps that case from crashing
                    // the click.
                    InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),0);
                }catch(Exception e) {
                    e.printStackTrace();
                }

            }
        });

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both watcher callbacks run on every edit. This one rebuilds list2 with
                // case-insensitive matches, and afterTextChanged then rebuilds it with
                // case-sensitive ones, so the later pass decides what list2 holds. For example,
                // typing "ab" keeps "Abc" here but drops it afterwards. Empty text also clears
                // searchlist without notifying adapter2.
                if (search.getText().toString().equals("")) {
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    searchlist.clear();
                    nodata.setVisibility(View.GONE);
                }else {
                    swipeRefreshLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    list2.clear();
                    for (String string : list) {
                        if (string.toLowerCase().contains(search.getText().toString().toLowerCase())) {
                            list2.add(string);
                            arrayAdaptersearch.notifyDataSetChanged();
                        }
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
               if (search.getText().toString().toLowerCase().equals("")){
                   swipeRefreshLayout.setVisibility(View.VISIBLE);
                   recyclerView.setVisibility(View.GONE);
                   searchlist.clear();
                   nodata.setVisibility(View.GONE);
               }else {
                   swipeRefreshLayout.setVisibility(View.GONE);
                   recyclerView.setVisibility(View.VISIBLE);
                   list2.clear();
                   for (String string : list) {
                       if (string.contains(search.getText().toString())) {
                           list2.add(string);
                           arrayAdaptersearch.notifyDataSetChanged();
                       }
                   }
               }

            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the text fires the watcher, which shows the main grid again, hides the
                // results and empties searchlist.
                search.setText("");
                // With isLoading set, loadPage also requests ads once its data has arrived.
                isLoading=true;
                adapter.clearData();
                adapter.notifyDataSetChanged();
                loadPage(null);
                loadads();

            }
        });
    }


    private void loadPage(String nodeId) {
        swipeRefreshLayout.setRefreshing(true);
            // Takes the 100 children with the highest "date", which Firebase returns in ascending
            // order. The comparator below reverses that order so the newest come first.
            query = FirebaseDatabase.getInstance().getReference().child("AllData").orderByChild("date")
                .limitToLast(100);
            query.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull  DataSnapshot dataSnapshot) {

                    // A new list on every call, so setData always receives the fresh page and not
                    // the previous one.
                    catelist = new ArrayList<>();
                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        CategoryItemslist item = ds.getValue(CategoryItemslist.class);
                        mRecyclerViewItems.add(item);
                        key=ds.getKey();
                        // Stores each node's key on its item.
                        item.setKey(ds.getKey());
                        catelist.add(item);
                    }
                    Collections.sort(catelist, new Comparator <CategoryItemslist>() {
                        @Override
                        public int compare(CategoryItemslist o1, CategoryItemslist o2) {
                            // Putting o2 before o1 sorts in descending order. For example, dates
                            // d1 < d2 < d3 are shown as d3, d2, d1.
                            return o2.getDate().compareTo(o1.getDate());

                        }
                    });
                    adapter.setData(catelist);
                    if (isLoading) {
                        loadads();
                    }
                    adapter.notifyDataSetChanged();
                    progressBar.setVisibility(View.GONE);
                    mIsLoading= false;
                    swipeRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onCancelled(@NonNull  DatabaseError databaseError) {
                    mIsLoading=false;
                    swipeRefreshLayout.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                }
            });

    }

    /**
     * Runs only when Ads.isAdMobNative is set. It requests AD_COUNT (2) native ads. count is
     * raised on success and on failure alike, so MixData runs once both requests have answered in
     * either way; each run starts count and ads afresh.
     */
    private void loadads() {

        if (Ads.isAdMobNative){
            count = 0;
            ads.clear();
            adsManager.createUnifiedAds(AD_COUNT, R.string.nativeid, new AdUnifiedListening() {
                @Override
                public void onAdFailedToLoad(int loadAdError) {
                    count++;
                    if (count == AD_COUNT) {
                        adapter.setAds(ads);
                        adapter.MixData();
                    }
                }

                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    count++;
                    ads.add(unifiedNativeAd);
                    if (count == AD_COUNT) {
                        adapter.setAds(ads);
                        adapter.MixData();
                    }
                }
            });
        }

    }

    /**
     * Appends every child of the query result to searchlist without clearing it first, so callers
     * clear the list before calling. An empty result shows the nodata panel, which only the text
     * watcher hides again when the box is emptied.
     */
    private void loaddata(Query query){
       progressBar2.setVisibility(View.VISIBLE);
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()){
                    for (DataSnapshot dataSnapshot:snapshot.getChildren()) {
                        CategoryItemslist item = dataSnapshot.getValue(CategoryItemslist.class);

                        searchlist.add(item);

                    }
                    adapter2.notifyDataSetChanged();
                    progressBar2.setVisibility(View.GONE);
                }else {
                    nodata.setVisibility(View.VISIBLE);
                    progressBar2.setVisibility(View.GONE);
                    searchlist.clear();
                    adapter2.notifyDataSetChanged();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(SearchMvsActivity.this, "Something wrong", Toast.LENGTH_SHORT).show();

            }
        });

    }

    public void backbtnsearchdata(View view) {
        finish();
    }

    @Override
    protected void onStart() {
        //open reciever
        IntentFilter filter=new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Paired with the unregisterReceiver call in onStop, so each start registers the receiver
        // exactly once.
        registerReceiver(networkChangeListener,filter);
        super.onStart();
    }

    @Override
    protected void onStop() {
        //close reciever
        unregisterReceiver(networkChangeListener);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Detaches the titles listener attached in onCreate, so list stops being refilled once the
        // activity is gone.
        titlesReference.removeEventListener(titlesListener);
        super.onDestroy();
    }

    /**
     * Searches by the titles already loaded into list. Each title that contains the typed text,
     * ignoring case, starts its own query for that title's lowercase prefix with limitToFirst(1).
     * Each answer adds up to one item to the results. For example, "man" with titles "Batman" and
     * "Manhunt" issues two queries.
     */
    public void searchidbtn(View view) {
        searchlist.clear();
        adapter2.notifyDataSetChanged();
        if (!search.getText().toString().equals("")) {
            searchlist.clear();
            adapter2.notifyDataSetChanged();
            // match holds the last matching title. If it is still null, nothing matched.
            String match = null;
            for (String string : list) {
                if (string.toLowerCase().contains(search.getText().toString().toLowerCase())) {
                    list2.add(string);
                    arrayAdaptersearch.notifyDataSetChanged();
                    adapter2.notifyDataSetChanged();
                    loaddata(reference.orderByChild("searchTitle").startAt(string.toLowerCase()).endAt(string.toLowerCase() + "\uf8ff").limitToFirst(1));
                    match = string;
                } else {
                    adapter2.notifyDataSetChanged();
                }
            }
            if (match == null) {
                // The no-data dialog only appears when nothing matched and at least three
                // characters were typed. A shorter input that matches nothing shows neither
                // results nor a dialog.
                if (search.getText().toString().length() >= 3) {
                    NodataDailogFragment nodataDailogFragment = new NodataDailogFragment();
                    nodataDailogFragment.show(getSupportFragmentManager(), nodataDailogFragment.getTag());
                }
            }
        }else {
            Toast.makeText(this, "Please enter something..", Toast.LENGTH_SHORT).show();
        }
        try {
            InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),0);
        }catch(Exception e) {
            e.printStackTrace();
        }
    }
    private void textsearchload(String text){
        searchlist.clear();
        adapter2.notifyDataSetChanged();
                loaddata(reference.orderByChild("searchTitle").startAt(text).endAt(text + "\uf8ff").limitToLast(20));

    }

    /**
     * Opens the screen for requesting videos.
     */
    public void gotovideorequestpageallmoviesal(View view) {
        startActivity(new Intent(this,RequestVideosActivity2.class));
    }
}
