package com.jaltemex.playittvplayer;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.jaltemex.playittvplayer.Adapter.GenesAdapter;
import com.jaltemex.playittvplayer.Model.GenesList;

import java.util.ArrayList;

/**
 * Screen listing movie and TV show genres in two 2-column grids, each filled once from its own
 * database node.
 */
public class AllGenesActivity2 extends AppCompatActivity {



    private GenesAdapter gesnesAdapter;
    private  GenesAdapter GenesAdapter1;
    private RecyclerView moviesgenesRv;
    private RecyclerView tvshowsgenesRv;

    private ArrayList<GenesList> languagesList;
    private ArrayList<GenesList> languagesList1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_genes2);


        moviesgenesRv = findViewById(R.id.movies_genesRv);
        tvshowsgenesRv = findViewById(R.id.tvshows_genesRv);



        languagesList = new ArrayList<>();
        languagesList1 = new ArrayList<>();



        // Each load call starts its own read and sets up its own grid, so the two sections fill
        // independently.
        loadmovielanguagesdata();
        loadtvshowslanguagesdata();




    }

    private void loadtvshowslanguagesdata() {



        // One-time read rather than a live listener, so later database changes do not appear while
        // the screen is open. orderByKey returns the genres in key order.
        FirebaseDatabase.getInstance().getReference("TvShowsByGenes")
                .orderByKey().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {


                if (snapshot.exists()){
                    for (DataSnapshot data : snapshot.getChildren()){


                        // Only the child key is kept. It becomes the genre name, tagged with the
                        // section type "tvshow".
                        String key = data.getKey();
                        GenesList languages = new GenesList(key,"tvshow");
                        languagesList1.add(languages);


                    }

                    // GenesAdapter1 is assigned further down in this method. Database callbacks
                    // are delivered later on the main thread, so it is already set here. A missing
                    // node leaves the list empty and skips the refresh.
                    GenesAdapter1.notifyDataSetChanged();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {




            }
        }
        );


        GridLayoutManager linearLayoutManager = new GridLayoutManager(getApplicationContext(),2);
        tvshowsgenesRv.setLayoutManager(linearLayoutManager);
        tvshowsgenesRv.setHasFixedSize(true);
        // The adapter holds languagesList1 itself, so items added in the callback appear after
        // notifyDataSetChanged.
        GenesAdapter1 = new GenesAdapter(getApplicationContext(),languagesList1);
        tvshowsgenesRv.setAdapter(GenesAdapter1);

    }




    private void loadmovielanguagesdata() {


        FirebaseDatabase.getInstance().getReference("MoviesByGenes")
                .orderByKey().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {


                if (snapshot.exists()){
                    for (DataSnapshot data : snapshot.getChildren()){


                        String key = data.getKey();
                        GenesList languages = new GenesList(key,"movie");
                        languagesList.add(languages);


                    }

                    gesnesAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {




            }
        }
        );

        GridLayoutManager linearLayoutManager = new GridLayoutManager(getApplicationContext(),2);
        moviesgenesRv.setLayoutManager(linearLayoutManager);
        moviesgenesRv.setHasFixedSize(true);
        gesnesAdapter = new GenesAdapter(getApplicationContext(),languagesList);
        moviesgenesRv.setAdapter(gesnesAdapter);

    }

    public void backbtnallgenes(View view) {

        finish();

    }
}
