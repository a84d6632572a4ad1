/*
 * Shows one category's items from Firebase Realtime Database in a three-column grid, loaded 50
 * keys at a time, and passes native ads to the grid adapter when native ads are enabled. onCreate
 * builds the database path from the "key" and "key2" intent extras, starts a live listener that
 * collects every child's title for the search suggestions, and loads the first page. Scrolling
 * near the end calls loadPage with the last key read, and pull-to-refresh empties the grid and
 * starts again from the first key. Searches run prefix queries on searchTitle through
 * loaddatasearch, whose results fill a second grid that replaces the paged one while the search
 * box holds text.
 */
package com.jaltemex.playittvplayer;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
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
import java.util.Collections;
import java.util.List;

public class AllSelectedCatDataActivity extends AppCompatActivity {

    /**
     * Grid for search results, backed by allsearchAdapter; it is visible only while the search box
     * is not empty.
     */
    private RecyclerView recyclerView;
    /**
     * Adapter of the paged grid (recyclerView1); it receives each loaded page and, once a batch of
     * ad requests is answered, the ads.
     */
    private AllmoviesShowAdapter adapter2;
    /**
     * Key of the last child read by the latest page; loadPage uses it as the startAfter cursor for
     * the next page.
     */
    private String lastkey;
    private int mLastVisibleItemPosition;
    /**
     * True from the moment a page is requested on scroll until that request succeeds or is
     * cancelled, so scrolling does not send overlapping requests.
     */
    private boolean mIsLoading = false;
    /**
     * Page size: each query reads at most this many children, and scrolling asks for the next page
     * once fewer than this many items lie past the last visible one.
     */
    private int mPostsPerPage =50;
    private TextView actionbar_title;
    private ImageButton searchbtn;
    private RecyclerView  recyclerView1;
    private AutoCompleteTextView searchedtext;
    private ArrayAdapter<String> arrayAdaptersearch;
    private AllsearchAdapter allsearchAdapter;
    /**
     * Items shown in the search grid; loaddatasearch only appends, so callers clear it before a
     * new search.
     */
    private List<CategoryItemslist>  searchlist;
    private RelativeLayout hidisearchbar;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set by pull-to-refresh. The next scroll event clears it without paging, and if it is still
     * set when a page arrives, that page also triggers a new batch of ads.
     */
    private boolean isLoading = false;
    private FirebaseRecyclerAdapter <CategoryItemslist, CategoryitemlistViewHolder> adapter;
    private FirebaseDatabase database;
    Query query;
    private DatabaseReference reference,reference1;
    private ValueEventListener titlesListener;
    private LoagingaiDlog loagingaiDlog;
    private AdLoader adLoader;
    private final List<Object> mRecyclerViewItems = new ArrayList<>();
    final List<UnifiedNativeAd> ads = new ArrayList<>();
    private PopUpActions popUpActions;
    private static final int UNIFIED_NATIVE_AD_VIEW_TYPE = 1;
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private int mTotalItemCount = 0;
    private ConstraintLayout nodatafund;


    AdsManager adsManager;
    int count = 0;
    /**
     * Number of native ads requested per batch; loadads hands them to the adapter only after this
     * many callbacks.
     */
    int AD_COUNT = 2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_selected_data);

        recyclerView = findViewById(R.id.allSelectedDataRv);
        loagingaiDlog = new LoagingaiDlog(this);

        // The SDK is initialized here, before loadads asks AdsManager for native ads.
        MobileAds.initialize(this, getString(R.string.admob_app_id));
        actionbar_title = findViewById(R.id.actionbar_title_selected_data) ;
        searchedtext = findViewById(R.id.searchallmoviesselected);
        searchbtn = findViewById(R.id.searchbtnselecteddata);
        swipeRefreshLayout = findViewById(R.id.swiperefreshlayout_all_selected);
        recyclerView1 = findViewById(R.id.allselecteddataopenRv);
        progressBar = findViewById(R.id.progessallselected);
        hidisearchbar = findViewById(R.id.searchbarmainallselect);
        popUpActions = new PopUpActions();

        adapter2 = new AllmoviesShowAdapter(this);
        adsManager = new AdsManager(this);

        searchlist = new ArrayList<>();
        allsearchAdapter = new AllsearchAdapter(this,searchlist);

        // The dialog is dismissed in both callbacks of loadPage, on success and on cancel.
        loagingaiDlog.startLoadingDialg();


       // Three-column layout for the paged grid; its span lookup, set below, gives ad cells the
       // full row.
       final GridLayoutManager manager1 = new GridLayoutManager( getApplicationContext(),3);
        recyclerView1.setLayoutManager(manager1);
        recyclerView1.setHasFixedSize(true);
        recyclerView1.setAdapter(adapter2);


     final GridLayoutManager manager = new GridLayoutManager( getApplicationContext(),3);
     recyclerView.setLayoutManager(manager);
     allsearchAdapter.notifyDataSetChanged();
     recyclerView.setAdapter(allsearchAdapter);

     // action bar title and database path

        Intent intent = getIntent();
        // The "key2" extra is both the title and the category node under the root named by "key".
        actionbar_title.setText(intent.getStringExtra("key2"));
        String itemname="";
        // Reading "key" this way needs the extra to be present, because a missing one makes equals
        // throw. For the four roots checked here the items sit under a "data" child: key "Movies"
        // with key2 "Action" gives the path Movies/Action/data. Any other root uses key2 alone.
        if (intent.getStringExtra("key").equals("AllHomeData")){
            itemname = intent.getStringExtra("key2")+"/"+"data";
        }else if (intent.getStringExtra("key").equals("Movies")){
            itemname = intent.getStringExtra("key2")+"/"+"data";

        }else if (intent.getStringExtra("key").equals("TvShows")){
            itemname = intent.getStringExtra("key2")+"/"+"data";

        }else if (intent.getStringExtra("key").equals("Live Tv")){
            itemname = intent.getStringExtra("key2")+"/"+"data";

        }else {
            itemname = intent.getStringExtra("key2");
        }


       String keyroot = intent.getStringExtra("key");


        database = FirebaseDatabase.getInstance();
        // Paging, the title listener and every search query all run against this same node.
        reference = database.getReference(keyroot).child(itemname);
        reference1 = database.getReference(keyroot).child(itemname);
        // This listener stays registered until onDestroy and runs on every change under the node.
        // Each run refills list with every child's title.
        titlesListener = reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {


                // A missing node leaves the suggestion titles as they were; otherwise they are
                // rebuilt from scratch, so removed children drop out.
                if (snapshot.exists()){
                    list.clear();
                    for (DataSnapshot snapshot1: snapshot.getChildren()){

                        CategoryItemslist categoryItemslist =  snapshot1.getValue(CategoryItemslist.class);
                        String searchname = snapshot1.child("title").getValue(String.class);
                        list.add(searchname);
                    }
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
        // The suggestion adapter is built over the same list field that the listener fills.
        arrayAdaptersearch = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,list);
        searchedtext.setAdapter(arrayAdaptersearch);

        searchedtext.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override

            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The chosen suggestion is lowercased before textsearchload uses it as the
                // searchTitle range.
                textsearchload(arrayAdaptersearch.getItem(position).toLowerCase());


                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // getCurrentFocus can return null; the catch then only logs the exception.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {

                    e.printStackTrace();
                }

            }
        });

        // Requests the first batch of ads at startup; later batches come only after a refresh.
        loadads();



        // Ad cells take the full row. Menu items and any other view type take one of the 3
        // columns.
        manager1.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (adapter2.getItemViewType(position)) {
                    case UNIFIED_NATIVE_AD_VIEW_TYPE:

                        // An ad cell covers all 3 columns, so it sits on a row of its own.
                        return manager1.getSpanCount();

                    case MENU_ITEM_VIEW_TYPE:

                        // Fall through.
                    default:
                        return 1;
                }
            }
        });



        // A null key loads the first page; the scroll listener loads the later ones.
        loadPage(null);

        searchedtext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // An empty box shows the paged grid (inside the swipe layout); any text shows the
                // search grid instead.
                if (charSequence.toString().equals("")){
                    recyclerView.setVisibility(View.GONE);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);

                }else {
                    recyclerView.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                    // Filtering of the dropdown is left to the AutoCompleteTextView; this loop
                    // only notifies the adapter once for each title that contains the typed text.
                    for(String item: list){

                        if (item.toLowerCase().contains(searchedtext.getText().toString().toLowerCase())){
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

                  // Clearing the text first switches the view back to the paged grid through the
                  // text watcher.
                  searchedtext.setText("");
                // Marks the refresh so that the reloaded first page also reloads the ads.
                isLoading = true;
                adapter2.clearData();
                adapter2.notifyDataSetChanged();
                loadPage(null);

            }
        });
        recyclerView1.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // After a refresh, the first scroll callback only clears the flag and asks for no
                // page, so paging resumes on the next callback.
                if(  isLoading){
                    isLoading = false;
                }else {


                    // get the grid layout manager, query the fields, and check if we are near the bottom of the list
                    GridLayoutManager layoutManager = (GridLayoutManager)recyclerView.getLayoutManager();
                    mTotalItemCount =layoutManager.getItemCount();
                    mLastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

                    // Example: with 50 items loaded and item 11 the last one visible, 50 <= 61
                    // holds, so the page after lastkey is requested.
                    if(!mIsLoading && mTotalItemCount <= (mLastVisibleItemPosition + mPostsPerPage))
                    {
                        loadPage(lastkey);
                        progressBar.setVisibility(View.VISIBLE);
                        mIsLoading = true;
                    }

                }
            }
        });



    }

    private void loadads() {

        // Ads are requested only when Ads.isAdMobNative is set; otherwise the adapter never gets
        // any.
        if(Ads.isAdMobNative) {
            // A refresh runs this again, so each batch counts and collects afresh.
            count = 0;
            ads.clear();
            adsManager.createUnifiedAds(AD_COUNT, R.string.nativeid, new AdUnifiedListening() {

                @Override
                public void onAdFailedToLoad(int loadAdError) {
                    count += 1;

                    if (count == AD_COUNT) {
                        adapter2.setAds(ads);
                        adapter2.MixData();
                    }
                }

                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    count += 1;
                    ads.add(unifiedNativeAd);
                    // Ads go to the adapter only once the last request is answered, whichever way.
                    // With AD_COUNT = 2 and one failure, setAds receives a list holding one ad.
                    if (count == AD_COUNT) {
                        adapter2.setAds(ads);
                        adapter2.MixData();
                    }
                }

            });
        }
    }


    // loads one page of items, starting after the given key
    private void loadPage(String nodeId) {

        if(nodeId == null) {



            // First page: the 50 smallest keys under the node.
            query = reference.orderByKey().limitToFirst(mPostsPerPage);

        }
        else {

            // Later pages start just after the previous page's last key, so no child is read
            // twice.
            query = reference.orderByKey().startAfter(nodeId).limitToFirst(mPostsPerPage);

        }

        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {


                List<CategoryItemslist> datalist = new ArrayList<>();

                for (DataSnapshot snapshot1: snapshot.getChildren())
                {

                    final CategoryItemslist catalog = snapshot1.getValue(CategoryItemslist.class);
                    mRecyclerViewItems.add(catalog);
                    // Children arrive in key order, so after the loop lastkey holds the largest
                    // key of this page.
                    lastkey = snapshot1.getKey();
                    catalog.setKey(snapshot1.getKey());

                    datalist.add(catalog);

                }
                // Sorting happens inside one page only; items from different pages are never
                // compared with each other.
                Collections.sort(datalist, CategoryItemslist.datewies);
                adapter2.setData(datalist);
                    // Still set only when no scroll event came between the refresh and this
                    // result, which is how a refresh also reloads ads.
                    if(isLoading){
                        loadads();
                    }


                adapter2.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
                // Each page dismisses the loading dialog, although only the first load started it.
                loagingaiDlog.desmisDialog();
                mIsLoading = false;
                swipeRefreshLayout.setRefreshing(false);

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                mIsLoading = false;
                swipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                loagingaiDlog.desmisDialog();


            }


        });
    }

    /**
     * Runs a one-time read and appends every matched child to searchlist, then refreshes the
     * search grid; an error leaves the list unchanged.
     */
    private void loaddatasearch(Query searchQuery){
        searchQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                if (snapshot.exists()){
                    for (DataSnapshot snapshot1 : snapshot.getChildren()){
                        CategoryItemslist categoryItemslist = snapshot1.getValue(CategoryItemslist.class);
                        searchlist.add(categoryItemslist);

                    }
                    allsearchAdapter.notifyDataSetChanged();

                }else{
                    // An empty result keeps anything an earlier query in the same search had added.
                    allsearchAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

    }

    /**
     * Titles for the suggestions, filled by the title listener. As a field initializer it exists
     * before onCreate runs.
     */
    List<String> list = new ArrayList<>();


    public void backbtnselecteddata(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Without this the title listener would keep firing, and refilling the list, after the
        // screen is gone.
        reference.removeEventListener(titlesListener);
        super.onDestroy();
    }

    /**
     * Toggles the search bar. Hiding it clears the text, which also brings back the paged grid,
     * and swaps the close icon for the search icon.
     */
    public void searchbtnselected(View view) {

        Drawable icon=getResources().getDrawable(R.drawable.ic_search_24);
        Drawable icon1 =getResources().getDrawable(R.drawable.ic_close);

        if (hidisearchbar.getVisibility() == View.VISIBLE){
           hidisearchbar.setVisibility(View.GONE);
            searchbtn.setImageDrawable(icon);
            searchedtext.setText("");
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


        }else if (hidisearchbar.getVisibility() == View.GONE){
            // Only the GONE state opens the bar; an INVISIBLE bar is left as it is.
            hidisearchbar.setVisibility(View.VISIBLE);
           searchbtn.setImageDrawable(icon1);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            try {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the video request screen; this activity stays on the back stack.
     */
    public void gotovideorequestpage(View view) {
        startActivity(new Intent(AllSelectedCatDataActivity.this,RequestVideosActivity2.class));

    }

    // search button
    public void searchidbtnmovies(View view) {
        // Starts each search with an empty result grid, because loaddatasearch appends to it.
        searchlist.clear();
        allsearchAdapter.notifyDataSetChanged();
        String founditem = null;

        if (!searchedtext.getText().toString().equals("")){
            searchlist.clear();
            allsearchAdapter.notifyDataSetChanged();

            // Each title containing the typed text, ignoring case, sends its own query limited to
            // one child. Typing "man" with titles "Batman" and "Mandalorian" sends two queries and
            // can add two items.
            for(String item: list){

                if (item.toLowerCase().contains(searchedtext.getText().toString().toLowerCase())){
                    founditem = item;
                    arrayAdaptersearch.notifyDataSetChanged();

                    // prefix query on the lowercase search title
                    Query movieslastquery = reference.orderByChild("searchTitle").startAt(item.toLowerCase()).endAt(item.toLowerCase()+"\uf8ff").limitToFirst(1);
                    // Each result is added when its query returns, so results may arrive in any
                    // order.
                    loaddatasearch(movieslastquery);

                }else{
                    allsearchAdapter.notifyDataSetChanged();
                }

            }
            // The no-data dialog appears only when no title matched and at least 3 characters were
            // typed; "xy" with no match shows nothing.
            if (founditem == null && searchedtext.getText().toString().length() >= 3){
                NodataDailogFragment customDailogClass = new NodataDailogFragment();
                customDailogClass.show(getSupportFragmentManager(), customDailogClass.getTag());

            }


        }else {
            // Empty input only shows this message; the search grid stays empty.
            Toast.makeText(this, "Please enter something..", Toast.LENGTH_SHORT).show();
        }
        // The keyboard is hidden on every path; a null focus is caught here.
        try {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Search from a chosen suggestion: clears earlier results, then queries the given lowercase
     * prefix.
     */
    private void textsearchload(String item) {
        searchlist.clear();
        allsearchAdapter.notifyDataSetChanged();
        // The high character appended to the upper bound makes the range cover every searchTitle
        // that starts with item; limitToLast keeps the last 30 of those in searchTitle order.
        Query movieslastquery = reference.orderByChild("searchTitle").startAt(item).endAt(item+"\uf8ff").limitToLast(30);
        loaddatasearch(movieslastquery);
    }

}
