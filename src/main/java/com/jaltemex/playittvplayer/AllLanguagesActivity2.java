/*
 * Lists movie and TV show language names in two three-column grids, each read once from
 * MoviesByLanguage and TvShowsByLanguage, with a progress bar shown while its read is pending.
 * onCreate finds the views and creates both lists before the loaders run. Each loader shows its
 * bar, starts the read, then attaches an adapter over its list. The callback adds one entry per
 * child key and refreshes the adapter. It hides the bar on success, on a missing node and on
 * cancellation.
 */
package com.jaltemex.playittvplayer;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.jaltemex.playittvplayer.Adapter.LangauageAdapter;
import com.jaltemex.playittvplayer.Model.LanguagesList;

import java.util.ArrayList;

public class AllLanguagesActivity2 extends AppCompatActivity {


  /**
   * One progress bar per grid, each hidden only by its own loader's callbacks.
   */
  private ProgressBar progressBarmovies,progressBartvshoes;
    private LangauageAdapter langauageAdapter;
    private  LangauageAdapter langauageAdapter1;
    private RecyclerView movieslangRv;
    private RecyclerView tvshowslangRv;

    /**
     * languagesList backs the movie grid and languagesList1 the TV show grid. Each is filled only
     * by its read callback.
     */
    private ArrayList<LanguagesList> languagesList;
    private ArrayList<LanguagesList> languagesList1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_languages2);


        movieslangRv = findViewById(R.id.movies_langRv);
        tvshowslangRv = findViewById(R.id.tvshows_langRv);


        progressBarmovies = findViewById(R.id.movieslanguageprogress);
        progressBartvshoes = findViewById(R.id.tvshowlanguageprogress);



        languagesList = new ArrayList<>();
        languagesList1 = new ArrayList<>();



        loadmovielanguagesdata();
        loadtvshowslanguagesdata();




    }

    private void loadtvshowslanguagesdata() {



        progressBartvshoes.setVisibility(View.VISIBLE);


        // Children come back in key order, so keys English, Hindi and Tamil give three entries in
        // that order, each built with "tvshow".
        FirebaseDatabase.getInstance().getReference("TvShowsByLanguage")
                .orderByKey().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {


                if (snapshot.exists()){
                    for (DataSnapshot data : snapshot.getChildren()){


                       String key = data.getKey();
                        LanguagesList languages = new LanguagesList(key,"tvshow");
                        languagesList1.add(languages);


                    }

                    // langauageAdapter1 is assigned at the end of this method, before this
                    // callback is delivered.
                    langauageAdapter1.notifyDataSetChanged();
                }

                // This sits outside the exists check, so the bar also hides when the node has no
                // data.
                progressBartvshoes.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {


                // The bar is hidden on failure too, so it does not keep spinning, and the grid
                // stays empty.
                progressBartvshoes.setVisibility(View.GONE);

            }
        }
        );


        // Three columns per row, so seven languages fill three rows, with one item in the last
        // row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(),3);
        tvshowslangRv.setLayoutManager(gridLayoutManager);
        tvshowslangRv.setHasFixedSize(true);
        langauageAdapter1 = new LangauageAdapter(getApplicationContext(),languagesList1);
        tvshowslangRv.setAdapter(langauageAdapter1);

    }



    private void loadmovielanguagesdata() {


        progressBarmovies.setVisibility(View.VISIBLE);

        FirebaseDatabase.getInstance().getReference("MoviesByLanguage")
                .orderByKey().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {


                if (snapshot.exists()){
                    for (DataSnapshot data : snapshot.getChildren()){


                        String key = data.getKey();
                        // Same flow as the TV loader, with "movie" in place of "tvshow".
                        LanguagesList languages = new LanguagesList(key,"movie");
                        languagesList.add(languages);


                    }

                    langauageAdapter.notifyDataSetChanged();
                }

                progressBarmovies.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {


                progressBarmovies.setVisibility(View.GONE);

            }
        }
        );

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(),3);
        movieslangRv.setLayoutManager(gridLayoutManager);
        movieslangRv.setHasFixedSize(true);
        langauageAdapter = new LangauageAdapter(getApplicationContext(),languagesList);
        movieslangRv.setAdapter(langauageAdapter);

    }

    /**
     * Finishing the activity closes this screen.
     */
    public void backbtnalllanguages(View view) {

        finish();

    }
}
