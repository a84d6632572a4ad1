/*
 * Shows one TV show's details and its seasons, each season row holding a two-column grid of that
 * season's episodes, all read live from the Firebase Realtime Database under AllTvShowsData/<id>.
 * onCreate reads the id and title from the launching intent. getData then fills the header from
 * the show node, while getavalableseasonswithepisods builds an outer adapter over the Seasons
 * child, and every bound row creates its own episode adapter. Both lists show items in reverse of
 * their query order. Tapping an episode opens PlayitLinksActivity2 with the show, season and
 * episode, using header values and the poster URL that getData stored.
 */
package com.jaltemex.playittvplayer;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.jaltemex.playittvplayer.Model.CategoryItemslist;
import com.jaltemex.playittvplayer.Model.EpisodesClass;
import com.jaltemex.playittvplayer.Model.SeasonEpClass;
import com.jaltemex.playittvplayer.ViewHolder.EpisodesViewHolder;
import com.jaltemex.playittvplayer.ViewHolder.SeasonEpisodesViewHolder;
import com.jaltemex.playittvplayer.util.Ads;
import com.jaltemex.playittvplayer.util.NetworkChangeListener;

public class TvinfoActivity2 extends AppCompatActivity {

    /**
     * title and year are read back when an episode is tapped, so the next screen gets whatever the
     * header shows at that moment.
     */
    private TextView title, year, language, actionbarTitle;
    /**
     * Show key from the intent extra "id"; it is 0 when the extra is absent, so both queries then
     * point at AllTvShowsData/0.
     */
    private int id;
    private LoagingaiDlog loagingaiDlog;
    private RecyclerView seasonwithepRv;
    private FirebaseRecyclerAdapter<SeasonEpClass, SeasonEpisodesViewHolder> adapter;
    /**
     * Reassigned on every season bind, so it refers only to the episode adapter of the season
     * bound last; each row keeps its own adapter through its RecyclerView.
     */
    private FirebaseRecyclerAdapter<EpisodesClass, EpisodesViewHolder> adapter2;
    /**
     * Set by getData from the show's poster path and passed on as "poster"; it stays null until
     * the show data arrives.
     */
    private String posterutl;
    private ImageView posterimage;
    private FrameLayout frameLayout;
    // The show listener that getData added, and where, so onDestroy can remove it.
    private DatabaseReference showRef;
    private ValueEventListener showListener;

    private Ads ads;
    private NetworkChangeListener networkChangeListener = new NetworkChangeListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_info);

        title = findViewById(R.id.titletvshowsinfoId);
        year = findViewById(R.id.yeartvshowsinfoId);
        language = findViewById(R.id.languagetvshowsinfoId);
        posterimage = findViewById(R.id.tvshowsinfoposter);
        seasonwithepRv = findViewById(R.id.tvShowsSeasonwithEpisodesRv);
        actionbarTitle = findViewById(R.id.actionbar_title_playitlinks);
        frameLayout=findViewById(R.id.native_ad_container_tvshows);
        ads=new Ads();
        ads.loadNativeAd(this,frameLayout);

        loagingaiDlog = new LoagingaiDlog(this);
        // The dialog is closed by whichever comes first: the show details in getData, a failed
        // read there or the first episode bound. If the show node is absent and no episode binds,
        // it stays up.
        loagingaiDlog.startLoadingDialg();

        Intent intent = getIntent();
        actionbarTitle.setText(intent.getStringExtra("title"));
        id = intent.getIntExtra("id", 0);
        // Both reads start here and run independently; neither waits for the other, so episodes
        // may bind before the header is filled.
        getData();
        getavalableseasonswithepisods();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation goes to the parent activity declared for this one rather than
                // simply finishing.
                NavUtils.navigateUpFromSameTask(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void getavalableseasonswithepisods() {
        // Shared by the season query and, through child(seasonnumber), by each season's episode
        // query.
        DatabaseReference seasonsRef = FirebaseDatabase.getInstance().getReference("AllTvShowsData").child(String.valueOf(id)).child("Seasons");
        // Seasons are fetched ordered by their seasonnumber child; getItem below then reverses
        // that order on screen.
        FirebaseRecyclerOptions<SeasonEpClass> options =
                new FirebaseRecyclerOptions.Builder<SeasonEpClass>()
                        .setQuery(seasonsRef.orderByChild("seasonnumber"), SeasonEpClass.class)
                        .build();
        adapter = new FirebaseRecyclerAdapter<SeasonEpClass, SeasonEpisodesViewHolder>(options) {
            @Override
            public SeasonEpisodesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(TvinfoActivity2.this).inflate(R.layout.tv_sea_with_ep_item, parent, false);
                return new SeasonEpisodesViewHolder(view);
            }

            @Override
            protected void onBindViewHolder(@NonNull SeasonEpisodesViewHolder holder, int position, @NonNull SeasonEpClass model) {
                // Captured for the episode click listener, so each tap passes the season of the
                // row the episode sits in.
                String seasonnumber = model.getSeasonnumber();
                holder.seasonTitle.setText(model.getSeasontitle());
                holder.seasonNumber.setText("Season " + model.getSeasonnumber());
                holder.seasonDate.setText(model.getSeasondate());
                Glide.with(TvinfoActivity2.this).load(model.getSeasonPosterurl()).placeholder(R.drawable.loadings).into(holder.seasonposter);
                // Toggles the episode grid, and the button label names the action the next tap
                // will perform.
                holder.hideshowsEpisodes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (holder.seasonRv.getVisibility() == View.VISIBLE) {
                            holder.seasonRv.setVisibility(View.GONE);
                            holder.hideshowsEpisodes.setText("Show");
                        } else {
                            holder.seasonRv.setVisibility(View.VISIBLE);
                            holder.hideshowsEpisodes.setText("Hide");
                        }
                    }
                });
                FirebaseRecyclerOptions<EpisodesClass> options2 =
                        new FirebaseRecyclerOptions.Builder<EpisodesClass>()
                                .setQuery(seasonsRef.child(model.getSeasonnumber()).child("Episodes").orderByChild("episodenumber"), EpisodesClass.class)
                                .build();

                // A rebound row still holds the episode adapter of its earlier bind; stop it first.
                if (holder.seasonRv.getAdapter() != null) ((FirebaseRecyclerAdapter<?, ?>) holder.seasonRv.getAdapter()).stopListening();
                // Each bind creates a new episode adapter for this season, listening to
                // Seasons/<seasonnumber>/Episodes ordered by episodenumber.
                adapter2 = new FirebaseRecyclerAdapter<EpisodesClass, EpisodesViewHolder>(options2) {
                    @NonNull
                    @Override
                    public EpisodesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                        View view = LayoutInflater.from(TvinfoActivity2.this.getApplicationContext()).inflate(R.layout.episode_item, parent, false);
                        return new EpisodesViewHolder(view);
                    }

                    @Override
                    protected void onBindViewHolder(@NonNull EpisodesViewHolder holder, int position, @NonNull EpisodesClass model) {
                        holder.epDate.setText("Ep-" + model.getEpisodenumber());
                        holder.epnumber.setText(model.getEpisodeDate());
                        Glide.with(TvinfoActivity2.this.getApplicationContext())
                                .load(model.getEpisodeposterurl())
                                .placeholder(R.drawable.loadings)
                                .into(holder.epposter);

                        int margin = 8; // Margin in dp
                        int marginPx = dpToPx(margin);

                        // Set the margins for the card view
                        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder.epCardview.getLayoutParams();
                        // The cast relies on the card's parent being the grid; every side gets the
                        // same 8 dp margin.
                        layoutParams.setMargins(marginPx, marginPx, marginPx, marginPx);
                        holder.epCardview.setLayoutParams(layoutParams);

                        // Runs on every episode bind; the first one closes the dialog if getData
                        // has not already done so.
                        loagingaiDlog.desmisDialog();

                        holder.epCardview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent intent = new Intent(TvinfoActivity2.this, PlayitLinksActivity2.class);
                                intent.putExtra("id", String.valueOf(id));
                                intent.putExtra("type", "tvshows");
                                intent.putExtra("seasonnumber", seasonnumber);
                                intent.putExtra("episodenumber", model.getEpisodenumber());
                                intent.putExtra("title", title.getText().toString());
                                intent.putExtra("poster", posterutl);
                                intent.putExtra("year", year.getText());
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });
                    }
                    // Converts dp to pixels with the screen density and truncates, so 8 dp gives
                    // 16 at density 2.0, 12 at 1.5 and 21 at 2.625.
                    private int dpToPx(int dp) {
                        return (int) (dp * getApplicationContext().getResources().getDisplayMetrics().density);
                    }
                    // FirebaseRecyclerAdapter binds the model returned here, so position p shows
                    // query item count-1-p; with 5 episodes, position 0 shows the last one in
                    // episodenumber order and position 4 the first.
                    @Override
                    public EpisodesClass getItem(int position) {
                        return super.getItem(getItemCount() - 1 - position);
                    }
                };

                // Two episode cards per row.
                GridLayoutManager manager = new GridLayoutManager(TvinfoActivity2.this.getApplicationContext(), 2);
                holder.seasonRv.setLayoutManager(manager);
                // Listening starts before the adapter is attached; it is stopped later by a rebind
                // of this row or by onViewRecycled.
                adapter2.startListening();
                adapter2.notifyDataSetChanged();
                holder.seasonRv.setAdapter(adapter2);
            }
            // The same reversal for seasons: with 3 seasons, position 0 shows query index 2 and
            // position 2 shows index 0.
            @Override
            public SeasonEpClass getItem(int position) {
                return super.getItem(getItemCount() - 1 - position);
            }

            @Override
            public void onViewRecycled(@NonNull SeasonEpisodesViewHolder holder) {
                super.onViewRecycled(holder);
                // A changed season is bound into a fresh row; the old row's episode adapter stops here.
                if (holder.seasonRv.getAdapter() != null) ((FirebaseRecyclerAdapter<?, ?>) holder.seasonRv.getAdapter()).stopListening();
            }

        };
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        seasonwithepRv.setLayoutManager(manager);
        // The seasons list follows database changes live until onDestroy calls stopListening.
        adapter.startListening();
        adapter.notifyDataSetChanged();
        seasonwithepRv.setAdapter(adapter);

    }

    private void getData() {

        // addValueEventListener fires again on every change to the show, so the header fields
        // refresh while the screen is open, until onDestroy removes it. A missing node leaves them
        // as they were.
        showRef = FirebaseDatabase.getInstance().getReference("AllTvShowsData").child(String.valueOf(id));
        showListener = showRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {

                    CategoryItemslist show = snapshot.getValue(CategoryItemslist.class);

                    title.setText(show.getTitle());
                    year.setText(show.getDate());
                    // Kept for the episode click intent, which reads it only when an episode is
                    // tapped.
                    posterutl = show.getPosterPath();
                    language.setText(show.getLanguage());
                    Glide.with(getApplicationContext())
                            .load(show.getPosterPath())
                            .placeholder(R.drawable.loadings)
                            .into(posterimage);


                    loagingaiDlog.desmisDialog();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // On a failed read the header keeps its layout values, but the dialog closes so
                // the screen stays usable.
                loagingaiDlog.desmisDialog();
            }
        });
    }

    /**
     * Layout click handler; it just finishes, unlike the home menu item, which uses Up navigation.
     */
    public void backbtntvinfo(View view) {
        finish();
    }

    @Override
    protected void onStart() {
        // Connectivity broadcasts arrive only between onStart and onStop; the register and
        // unregister must stay paired, or unregisterReceiver throws IllegalArgumentException.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkChangeListener, filter);
        super.onStart();
    }

    @Override
    protected void onStop() {
        unregisterReceiver(networkChangeListener);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycling the season rows stops their episode adapters; then the seasons and the show.
        seasonwithepRv.setAdapter(null);
        adapter.stopListening();
        // Removes exactly the listener that getData added; showRef is always set during onCreate,
        // so it is non-null here.
        showRef.removeEventListener(showListener);
    }
}
