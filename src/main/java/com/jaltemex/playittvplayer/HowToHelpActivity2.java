/*
 * Shows a one-column list of help images for the topic named by the "key" extra, with the "title"
 * extra as the header. onCreate maps the key to a child of Functions/HelpImages, and loaddata
 * builds a FirebaseRecyclerAdapter over that node ordered by "order". Each row loads its image URL
 * with Glide, and the adapter keeps listening from loaddata until onDestroy stops it.
 */
package com.jaltemex.playittvplayer;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.jaltemex.playittvplayer.Model.HelpimagesClass;
import com.jaltemex.playittvplayer.ViewHolder.HelpImagesViewHolder;

public class HowToHelpActivity2 extends AppCompatActivity {

private TextView title;
private RecyclerView recyclerView;

   private FirebaseRecyclerAdapter<HelpimagesClass, HelpImagesViewHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_help2);

         title = findViewById(R.id.actionbar_title_help);
        recyclerView=findViewById(R.id.helpRv);

        Intent intent = getIntent();

        String selectedTitle = intent.getStringExtra("title");
        title.setText(selectedTitle);

        // Three fixed keys map to three child node names; for example, "howtoplay" reads
        // Functions/HelpImages/How To Play. Any other key loads nothing and shows an empty list.
        if (intent.getStringExtra("key").equals("howtoplay")){
            loaddata(FirebaseDatabase.getInstance().getReference().child("Functions").child("HelpImages").child("How To Play"));
        }
        else if (intent.getStringExtra("key").equals("howtodownload")){
            loaddata(FirebaseDatabase.getInstance().getReference().child("Functions").child("HelpImages").child("How To Download"));


        }
        else if (intent.getStringExtra("key").equals("howtochangeaudio")){
            loaddata(FirebaseDatabase.getInstance().getReference().child("Functions").child("HelpImages").child("How To Change Audio"));


        }



    }

    private void loaddata(Query query) {

        // Sorting by the "order" child sets the row order; children without that field come first.
        FirebaseRecyclerOptions<HelpimagesClass> firebaseRecyclerOptions =
                new FirebaseRecyclerOptions.Builder<HelpimagesClass>()
                        .setQuery(query.orderByChild("order"), HelpimagesClass.class)
                        .build();

        adapter = new FirebaseRecyclerAdapter<HelpimagesClass, HelpImagesViewHolder>(firebaseRecyclerOptions) {
            @Override
            protected void onBindViewHolder(@NonNull HelpImagesViewHolder holder, int position, @NonNull HelpimagesClass model) {

                // Glide is bound to the application context, so image requests are not paused or
                // cleared with this activity's lifecycle.
                Glide.with(getApplicationContext()).load(model.getUrl()).into(holder.helpimage);
            }

            @NonNull
            @Override
            public HelpImagesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // attachToRoot is false because RecyclerView adds the row view itself.
                View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.helpimages_layout,parent,false);

                return new HelpImagesViewHolder(view);
            }
        };

        // A one-column GridLayoutManager lays rows out as a plain vertical list.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(getApplicationContext(),1);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Listening starts before the adapter is attached, so the query's children flow in as they
        // arrive. The adapter keeps following later database changes until onDestroy stops it.
        adapter.startListening();
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }


    public void backbtnhelp(View view) {


        // Closes the help screen and returns to the caller.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adapter stays null for a key that loads nothing.
        if (adapter != null) {
            adapter.stopListening();
        }
    }
}
