/*
 * Shows live TV channels from the AllLiveTvChannels node in a two-column grid. The grid is first
 * ordered by livetvorder, and each keystroke replaces it with a prefix search on
 * channelsearchname. Every query goes through loaddata, which stops the previous
 * FirebaseRecyclerAdapter and binds a new listening one, so one adapter is live at a time and
 * onDestroy stops it. Tapping a channel opens the player with its stream URL and title. A long
 * press, when the screen was opened with a "key" extra, copies the channel under that node.
 */
package com.jaltemex.playittvplayer;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.jaltemex.playittvplayer.Model.LiveTvChannelClass;
import com.jaltemex.playittvplayer.ViewHolder.HomeLiveTvViewholder;

public class AllLiveTvActivity2 extends AppCompatActivity {


    private  EditText esearch;
    private RecyclerView recyclerView;
    private DatabaseReference reference;
    /**
     * The database path that long presses write under. It is null when the launching intent has no
     * "key" extra, which turns long presses off.
     */
    private String  key;
    /**
     * The current adapter, replaced by each loaddata call. onDestroy relies on it being set, which
     * holds because onCreate loads once.
     */
    private FirebaseRecyclerAdapter<LiveTvChannelClass, HomeLiveTvViewholder> adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_live_tv2);

        esearch = findViewById(R.id.searchalllivetvdatabtnid);
        recyclerView = findViewById(R.id.SearchalllivetvRv);


        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(),2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);

        key = getIntent().getStringExtra("key");

        // Both the initial query and every search query start from this reference, so it is set
        // before the text watcher can fire.
        reference = FirebaseDatabase.getInstance().getReference("AllLiveTvChannels");

        Query query = reference.orderByChild("livetvorder");
        loaddata(query);





        esearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {




                String searchtext = charSequence.toString();

                // Lowercased because the range below compares strings exactly, so "NE" and "ne"
                // would give different results.
                searchtext = searchtext.toLowerCase();


                Query  searchQuery = reference.orderByChild("channelsearchname").startAt(searchtext).endAt(searchtext+"\uf8ff")
                        .limitToLast(10);

                // Runs on every keystroke, each time replacing the adapter with one bound to the
                // new query; loaddata stops the one it replaces.
                loaddata(searchQuery);


            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }


    /**
     * Builds a new adapter for the given query, stopping the previous one. startListening must be
     * called before the adapter receives any rows.
     */
    private void loaddata(Query query) {
        if (adapter != null) adapter.stopListening();

        FirebaseRecyclerOptions<LiveTvChannelClass> options = new FirebaseRecyclerOptions.Builder<LiveTvChannelClass>().
                setQuery(query, LiveTvChannelClass.class).build();

        adapter = new FirebaseRecyclerAdapter<LiveTvChannelClass, HomeLiveTvViewholder>(options) {
            @Override
            protected void onBindViewHolder(@NonNull HomeLiveTvViewholder holder, int position, @NonNull final LiveTvChannelClass model) {



                // Item views are reused by the RecyclerView, so the logo, name and category are
                // set again on every bind.
                Glide.with(getApplicationContext()).load(model.getChannelLogo()).into(holder.channelLogo);
                holder.channelName.setText(model.getChannelName());

                holder.categorylivetv.setText(model.getCategory());

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        Intent intent = new Intent(AllLiveTvActivity2.this, VideoPlayerLayoutActivity2.class);



                        // userAgent is the platform's default HTTP agent string, and
                        // userAgentOnOff is always true from this screen.
                        intent.putExtra("streamUrl",model.getChannelUrl());
                        intent.putExtra("userAgent",System.getProperty("http.agent"));
                        intent.putExtra("userAgentOnOff",true);
                        intent.putExtra("title", model.getChannelName());
                        intent.putExtra("type","livetv");

                        startActivity(intent);

                    }
                });

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Only a screen opened with a "key" extra has a node to copy to; without
                        // one the press is left to act as a tap.
                        if (key == null) {
                            return false;
                        }

                        // Copies each field of the model into a new object, which is written as
                        // the node's value.
                        LiveTvChannelClass ltcc = new LiveTvChannelClass(
                                model.getId(),
                                model.getChannelName(),
                                model.getChannelUrl(),
                                model.getChannelLogo(),
                                model.getKey(),
                                model.getLivetvorder(),
                                model.getChannelsearchname(),
                                model.getCategory()
                        );

                        // The copy is written at key/id, so a second long press on the same
                        // channel overwrites the earlier copy instead of adding another.
                        FirebaseDatabase.getInstance().getReference().child(key)
                                .child(String.valueOf(model.getId())).setValue(ltcc).addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {

                                // The toast reports the result once the write completes, not at
                                // the moment of the press.
                                if (task.isSuccessful()) {
                                    Toast.makeText(getApplicationContext(), "Live  Added Successfull", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getApplicationContext(), "Something wrong", Toast.LENGTH_SHORT).show();
                                }

                            }
                        });



                        // Consumed, so the press does not also count as a click that opens the player.
                        return true;
                    }
                });





            }

            @NonNull
            @Override
            public HomeLiveTvViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

                View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.live_tv_item_layout,parent,false);
                return new HomeLiveTvViewholder(view);
            }
        };


        // Listening starts before the adapter is attached, so rows arrive once the query loads.
        adapter.startListening();
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);

    }

    public void backbtnsearchdatalivetv(View view) {

        finish();

    }

    @Override
    protected void onDestroy() {
        // Stops the query listener of the last adapter, which loaddata always set during onCreate.
        adapter.stopListening();
        super.onDestroy();
    }
}
