/*
 * Shows two two-column grids of genre names, one for movies and one for TV shows, each read once
 * from the MoviesByGenes and TvShowsByGenes database nodes. onCreate creates both backing lists
 * before calling the two loaders. Each loader starts its read and then attaches an adapter that
 * wraps its list. When the read returns, its callback adds one entry per child key and refreshes
 * that adapter.
 */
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

public class AllGenesActivity2 extends AppCompatActivity {



    private GenesAdapter moviesGenesAdapter;
    private  GenesAdapter tvShowsGenesAdapter;
    private RecyclerView moviesgenesRv;
    private RecyclerView tvshowsgenesRv;

    /**
     * Backing lists shared with the adapters. Only the read callbacks add to them, so they must
     * exist before the loaders run.
     */
    private ArrayList<GenesList> moviesGenesList;
    private ArrayList<GenesList> tvShowsGenesList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_genes2);


        moviesgenesRv = findViewById(R.id.movies_genesRv);
        tvshowsgenesRv = findViewById(R.id.tvshows_genesRv);



        moviesGenesList = new ArrayList<>();
        tvShowsGenesList = new ArrayList<>();



        loadmoviegenesdata();
        loadtvshowsgenesdata();




    }

    private void loadtvshowsgenesdata() {



        // A single read in key order. For example, children Action and Comedy become two entries,
        // Action first, each built with "tvshow".
        FirebaseDatabase.getInstance().getReference("TvShowsByGenes")
                .orderByKey().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {


                if (snapshot.exists()){
                    for (DataSnapshot data : snapshot.getChildren()){


                        String key = data.getKey();
                        GenesList genes = new GenesList(key,"tvshow");
                        tvShowsGenesList.add(genes);


                    }

                    // tvShowsGenesAdapter is assigned further down in this method. Database
                    // callbacks are delivered later on the main thread, so it is already set here.
                    // A missing node leaves the list empty and skips the refresh.
                    tvShowsGenesAdapter.notifyDataSetChanged();
                }
            }

            // A failed read is ignored, so the grid stays empty.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {




            }
        }
        );


        // Two columns per row. Fixed size tells the RecyclerView that item changes do not resize
        // the list view itself.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(),2);
        tvshowsgenesRv.setLayoutManager(gridLayoutManager);
        tvshowsgenesRv.setHasFixedSize(true);
        // The adapter holds tvShowsGenesList itself, so items added in the callback appear after
        // notifyDataSetChanged.
        tvShowsGenesAdapter = new GenesAdapter(getApplicationContext(),tvShowsGenesList);
        tvshowsgenesRv.setAdapter(tvShowsGenesAdapter);

    }




    private void loadmoviegenesdata() {


        FirebaseDatabase.getInstance().getReference("MoviesByGenes")
                .orderByKey().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {


                if (snapshot.exists()){
                    for (DataSnapshot data : snapshot.getChildren()){


                        String key = data.getKey();
                        // Same flow as the TV loader, but entries are built with "movie" in place
                        // of "tvshow".
                        GenesList genes = new GenesList(key,"movie");
                        moviesGenesList.add(genes);


                    }

                    // As in the TV loader, moviesGenesAdapter is set at the end of this method
                    // before this callback can run. A missing node skips the refresh.
                    moviesGenesAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {




            }
        }
        );

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(),2);
        moviesgenesRv.setLayoutManager(gridLayoutManager);
        moviesgenesRv.setHasFixedSize(true);
        moviesGenesAdapter = new GenesAdapter(getApplicationContext(),moviesGenesList);
        moviesgenesRv.setAdapter(moviesGenesAdapter);

    }

    /**
     * Takes the clicked View as its only argument, and finishing the activity closes this screen.
     */
    public void backbtnallgenes(View view) {

        finish();

    }
}
