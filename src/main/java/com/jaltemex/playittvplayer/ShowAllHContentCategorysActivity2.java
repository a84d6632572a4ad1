/*
 * Lists every child of "HvideosCategoryChannelsList" in a four-column grid through a FirebaseUI
 * adapter. Each cell shows the category title and its image, loaded with Glide. Tapping a cell
 * opens HCategorySelectedDataActivity2 with the title as "key2", the node name as "key" and the
 * type "hvideo". The adapter starts listening in loaddata and stops in onDestroy, so changes to
 * the node reach the grid while the activity exists.
 */
package com.jaltemex.playittvplayer;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.jaltemex.playittvplayer.Model.HVideoCaregory;
import com.jaltemex.playittvplayer.ViewHolder.HCategoryViewHolder;

public class ShowAllHContentCategorysActivity2 extends AppCompatActivity {
    private RecyclerView recyclerView;
    private FirebaseRecyclerAdapter<HVideoCaregory, HCategoryViewHolder> adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_all_hcontent_category2);
        recyclerView=findViewById(R.id.showallhCategorysRv);
        DatabaseReference reference= FirebaseDatabase.getInstance().getReference("HvideosCategoryChannelsList");
        loaddata(reference);
    }
    /**
     * Builds adapter options that map each child of the query to HVideoCaregory. It then attaches
     * the adapter to a four-column grid and starts listening at once.
     */
    private void loaddata(Query query){
        FirebaseRecyclerOptions<HVideoCaregory> options=new FirebaseRecyclerOptions.Builder<HVideoCaregory>()
                .setQuery(query, HVideoCaregory.class).build();

        adapter=new FirebaseRecyclerAdapter<HVideoCaregory, HCategoryViewHolder>(options) {
            @Override
            protected void onBindViewHolder(@NonNull  HCategoryViewHolder holder, int position, @NonNull HVideoCaregory model) {
                holder.catTitle.setText(model.getTitle());
                // Uses the application context, so the image load is not tied to this activity's
                // lifecycle.
                Glide.with(getApplicationContext()).load(model.getImageurl()).into(holder.hChannelImage);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(ShowAllHContentCategorysActivity2.this,HCategorySelectedDataActivity2.class);
                        intent.putExtra("key2",model.getTitle());
                        // The receiving screen gets the node name separately from the selected
                        // title, alongside the "hvideo" type.
                        intent.putExtra("key","HvideosCategoryChannelsList");
                        intent.putExtra("type","hvideo");
                        startActivity(intent);
                    }
                });

            }

            @NonNull
            @Override
            public HCategoryViewHolder onCreateViewHolder(@NonNull  ViewGroup parent, int viewType) {
                View view= LayoutInflater.from(getApplicationContext()).inflate(R.layout.hvideo_category_layout,parent,false);
                return new HCategoryViewHolder(view);
            }
        };
        GridLayoutManager manager=new GridLayoutManager(getApplicationContext(),4);
        adapter.startListening();
        adapter.notifyDataSetChanged();
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the startListening call in loaddata. onCreate always calls loaddata, so adapter
        // is set by the time onDestroy runs.
        adapter.stopListening();
    }

    public void backbtnalllanguages(View view) {
        finish();
    }
}
