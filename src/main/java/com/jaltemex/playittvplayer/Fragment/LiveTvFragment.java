/*
 * Builds the live TV screen from the Firebase Realtime Database. It shows a horizontal row of
 * languages, filled by a lasting value listener on Languages/WebSeries, and a vertical list of
 * categories under "Live Tv", sorted by their "order" child. Each category row owns its own
 * horizontal FirebaseRecyclerAdapter of channels. Tapping "more" opens AllSelectedCatDataActivity
 * for that category, and tapping a channel opens VideoPlayerLayoutActivity2 with its stream. The
 * category adapter, the channel adapters and the language listener keep listening until rows are
 * recycled or onDestroyView stops them.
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

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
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
import com.jaltemex.playittvplayer.Adapter.LangauageAdapter;
import com.jaltemex.playittvplayer.AllSelectedCatDataActivity;
import com.jaltemex.playittvplayer.LoagingaiDlog;
import com.jaltemex.playittvplayer.Model.Category;
import com.jaltemex.playittvplayer.Model.LanguagesList;
import com.jaltemex.playittvplayer.Model.LiveTvChannelClass;
import com.jaltemex.playittvplayer.R;
import com.jaltemex.playittvplayer.VideoPlayerLayoutActivity2;
import com.jaltemex.playittvplayer.ViewHolder.HomeLiveTvViewholder;
import com.jaltemex.playittvplayer.ViewHolder.LiveTvMainPageCategoryViewHolder;
import com.jaltemex.playittvplayer.util.Ads;
import com.jaltemex.playittvplayer.util.PopUpActions;

import java.util.ArrayList;

public class LiveTvFragment extends Fragment {
    private FrameLayout frameLayout;
   private LangauageAdapter langauageAdapter;
    /**
     * Category adapter for allDataRv, created once per view in AddaAllData and stopped in
     * onDestroyView.
     */
    private FirebaseRecyclerAdapter<Category, LiveTvMainPageCategoryViewHolder> adapter;
    private FirebaseDatabase allDatabase;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView allDataRv;
    /**
     * Holds only the channel adapter made by the latest bind; the adapters of other rows are
     * reached through each row's catRecycleview instead.
     */
    private FirebaseRecyclerAdapter<LiveTvChannelClass, HomeLiveTvViewholder> adapter2;
    private RecyclerView.LayoutManager layoutManager1;
private RecyclerView webSeriesLangauageRv;
private DatabaseReference languagesDatareference;
/**
 * Kept together with languagesDatareference so onDestroyView can remove exactly this listener.
 */
private ValueEventListener languagesListener;
private Ads ads;
private  PopUpActions popUpActions;
 private ArrayList<LanguagesList> languagesList;

    private DatabaseReference databaseReference;
    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public LiveTvFragment() {
        // Required empty public constructor
    }

    /**
     * The parameters go into the arguments Bundle rather than fields, because the system restores
     * arguments when it recreates the fragment through the empty constructor.
     */
    public static LiveTvFragment newInstance(String param1, String param2) {
        LiveTvFragment fragment = new LiveTvFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment made with the plain constructor has no arguments, and then both params stay
        // null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View  view= inflater.inflate(R.layout.fragment_live_tv, container, false);

        allDataRv=view.findViewById(R.id.webSeriesRv);
        webSeriesLangauageRv=view.findViewById(R.id.webSeriesLanguageRv);
        frameLayout=view.findViewById(R.id.frameLayoutnativeadslivetvid);
        popUpActions=new PopUpActions();
        ads=new Ads();
        ads.loadNativeAd((Activity) getContext() ,frameLayout);
        // The dialog is started and dismissed within this method; the Firebase loads in between
        // only register listeners, whose data arrives later.
        final  LoagingaiDlog loagingaiDlog=new LoagingaiDlog(getActivity());
        loagingaiDlog.startLoadingDialg();
        allDatabase=FirebaseDatabase.getInstance();
        // Root for both the category query and each category's channel query, so it must be set
        // before AddaAllData runs.
        databaseReference=allDatabase.getReference("Live Tv");
        // The list must exist before addLanguagesData registers its listener. It is also passed to
        // setLanguageAdapter, and the listener refills this same object before notifying the
        // adapter.
        languagesList=new ArrayList<>();
        addLanguagesData();
        setLanguageAdapter(languagesList);
        AddaAllData();
        loagingaiDlog.desmisDialog();
        return view;
    }
    private void setLanguageAdapter(ArrayList<LanguagesList> languagesList) {
        langauageAdapter=new LangauageAdapter(getContext(),languagesList);
        webSeriesLangauageRv.setAdapter(langauageAdapter);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL
                ,false);
        webSeriesLangauageRv.setLayoutManager(layoutManager);
        // Lets the RecyclerView skip re-measuring itself when its contents change.
        webSeriesLangauageRv.setHasFixedSize(true);
    }
    private void addLanguagesData() {

        languagesDatareference= FirebaseDatabase.getInstance().getReference("Languages").child("WebSeries");
        // addValueEventListener fires once with the current data and again on every change. Its
        // callbacks arrive after onCreateView has run setLanguageAdapter, so langauageAdapter is
        // set by then.
        languagesListener=languagesDatareference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // A missing node leaves whatever the list held before; otherwise the list is
                // rebuilt in child order.
                if(snapshot.exists()){
                    languagesList.clear();
                    for(DataSnapshot dataSnapshot:snapshot.getChildren()){
                        LanguagesList languagesList1=dataSnapshot.getValue(LanguagesList.class);
                        languagesList.add(languagesList1);
                    }
                    langauageAdapter.notifyDataSetChanged();
                }
            }

            // Read errors are ignored, so the row keeps its last contents.
            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }

    private void AddaAllData() {

        // Categories come back sorted by their "order" child.
        FirebaseRecyclerOptions<Category>  categoryfirebaseRecyclerOptions = new FirebaseRecyclerOptions.Builder<Category>()
                .setQuery(       databaseReference.orderByChild("order")       , Category.class).build();
        adapter=new FirebaseRecyclerAdapter<Category, LiveTvMainPageCategoryViewHolder>(categoryfirebaseRecyclerOptions){

            @Override
            protected void onBindViewHolder(@NonNull LiveTvMainPageCategoryViewHolder categoryViewHolder, final int i, @NonNull final Category category) {
                categoryViewHolder.catTitle.setText(category.getCategoryName());
                categoryViewHolder.moreitems.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // key2 carries the category name and key carries the root node, "Live Tv",
                        // for the opened screen to look up.
                        Intent intent=new Intent(getContext(), AllSelectedCatDataActivity.class);
                        intent.putExtra("key2",category.getCategoryName());
                        intent.putExtra("key","Live Tv");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });

                // Channels come from Live Tv/<category id>/data, ordered by "livetvorder". Every
                // bind creates a fresh adapter, and adapter2 keeps only the most recent one. The
                // one the row held before is stopped first.
                FirebaseRecyclerOptions<LiveTvChannelClass>  options=new FirebaseRecyclerOptions.Builder<LiveTvChannelClass>()
                        .setQuery(      databaseReference.child(category.getId()).child("data").orderByChild("livetvorder")   ,     LiveTvChannelClass.class).build();
                // The cast holds because only FirebaseRecyclerAdapter instances are ever set on
                // catRecycleview here.
                if (categoryViewHolder.catRecycleview.getAdapter()!=null) ((FirebaseRecyclerAdapter<?, ?>) categoryViewHolder.catRecycleview.getAdapter()).stopListening();

                adapter2=new FirebaseRecyclerAdapter<LiveTvChannelClass, HomeLiveTvViewholder>(options) {
                    private Context mContext;

                    @Override

                    protected void onBindViewHolder(@NonNull HomeLiveTvViewholder holder, int position, @NonNull final LiveTvChannelClass model) {

                        // Glide loads the logo URL into the row's image, using the fragment's
                        // context.
                        Glide.with(getContext()).load(model.getChannelLogo()).into(holder.channelLogo);
                        holder.categorylivetv.setText(model.getCategory());
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
Intent intent = new Intent(getContext(), VideoPlayerLayoutActivity2.class);
// The player gets the stream URL, the JVM's http.agent property as user agent with its on switch
// set to true, the channel name as title, and "livetv" as type.
intent.putExtra("streamUrl",model.getChannelUrl());
intent.putExtra("userAgent", System.getProperty("http.agent")); intent.putExtra("userAgentOnOff", true);
intent.putExtra("title", model.getChannelName());
intent.putExtra("type", "livetv");
startActivity(intent);
                            }
                        });
                    }


                    @NonNull
                    @Override
                    public HomeLiveTvViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    mContext = parent.getContext();
                    View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.live_tv_item_layout,parent,false);
                    return new HomeLiveTvViewholder(view);
                    }
                };
                // Each row gets its own LinearLayoutManager, because one layout manager cannot
                // serve two RecyclerViews; the field keeps only the last one.
                layoutManager1=new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL,false);
                categoryViewHolder.catRecycleview.setLayoutManager(layoutManager1);

                        // Listening starts before the adapter is attached; a
                        // FirebaseRecyclerAdapter shows nothing until startListening is called.
                        adapter2.startListening();
                        adapter2.notifyDataSetChanged();

                categoryViewHolder.catRecycleview.setAdapter(adapter2);
            }

            @NonNull
            @Override
            public LiveTvMainPageCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

                View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.live_tv_main_recycle_row_item,parent,false);
                return new LiveTvMainPageCategoryViewHolder(view);

            }

            // A row that leaves the list stops its channel adapter.
            @Override
            public void onViewRecycled(@NonNull LiveTvMainPageCategoryViewHolder categoryViewHolder) {
                if (categoryViewHolder.catRecycleview.getAdapter()!=null) ((FirebaseRecyclerAdapter<?, ?>) categoryViewHolder.catRecycleview.getAdapter()).stopListening();
            }
        };
        layoutManager=new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false);
        allDataRv.setLayoutManager(layoutManager);
        // Without startListening the category query never runs; onDestroyView undoes it.
        adapter.startListening();
        adapter.notifyDataSetChanged();
        allDataRv.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        // The adapters and the language listener started in onCreateView stop with its view.
        allDataRv.setAdapter(null);
        // The setAdapter(null) above recycles every row, so onViewRecycled stops each channel
        // adapter before the category adapter itself stops.
        adapter.stopListening();
        // Removing the lasting listener keeps it from writing into this fragment's list after the
        // view is gone.
        languagesDatareference.removeEventListener(languagesListener);
        super.onDestroyView();
    }
}
