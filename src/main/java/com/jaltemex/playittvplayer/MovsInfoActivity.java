/*
 * Shows the detail screen for one title, picked by the int "id" extra, and hands it on to
 * PlayitLinksActivity2 for playback. The presence of a "type" extra picks the source: a one-time
 * read of HVideoAllData, or a listener on AllMoviesData that stays attached. Either read fills the
 * title, year, language and poster views and closes the loading dialog opened in onCreate. The
 * play button forwards the id, title, poster URL and year, tagged "hvideo" or "movie" to match the
 * branch taken at start. onDestroy removes whichever lasting listeners were added.
 */
package com.jaltemex.playittvplayer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.jaltemex.playittvplayer.Model.CategoryItemslist;
import com.jaltemex.playittvplayer.Model.HvideoClass;
import com.jaltemex.playittvplayer.util.Ads;

public class MovsInfoActivity extends AppCompatActivity {

    private TextView title,year,language;
    private ImageView posterimage;
    private Button play;
    private LoagingaiDlog loagingaiDlog;
    /**
     * Read with a default of 0, so a missing extra still queries the child named "0".
     */
    private int id;
    /**
     * posterutl is only set when a snapshot exists, so it can still be null when the play button
     * forwards it as "poster".
     */
    private String type,posterutl;
    private Ads ads;
    /**
     * True while a Links/Playit child exists for this id.
     */
    private Boolean isExo=false;
    AdView llAds;
    // The lasting listeners and where they were added, so onDestroy can remove them.
    private DatabaseReference linksRef, dataRef;
    private ValueEventListener linksListener, dataListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movs_info);
        title=findViewById(R.id.titleDetailsId);
        year=findViewById(R.id.yearDetailsId);
        language=findViewById(R.id.languageDetailsId);
        posterimage=findViewById(R.id.posterDetailsId);
        play=findViewById(R.id.playbtnmovieinfo);
        loagingaiDlog =new LoagingaiDlog(MovsInfoActivity.this);
        // Opened before any read. Each read path closes it in both onDataChange and onCancelled,
        // even when the snapshot is empty.
        loagingaiDlog.startLoadingDialg();

        ads=new Ads();

       Ads.bannerad(llAds=findViewById(R.id.ll_ads),MovsInfoActivity.this);
        Intent intent=getIntent();
        id=intent.getIntExtra("id",0);
        // Only the presence of the extra matters for the branch. The stored value is not what the
        // play button sends, since it always writes "hvideo" on this path.
        if (intent.getStringExtra("type")!=null){
            type=intent.getStringExtra("type");
            getHData();
        }else {
            getData();
        }
        // This node is always under AllMoviesData, even on the HVideo path. The listener stays
        // attached until onDestroy, so isExo flips on every later change.
        linksRef = FirebaseDatabase.getInstance().getReference("AllMoviesData").child(String.valueOf(id)).child("Links").child("Playit");
        linksListener = linksRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()){
                    isExo=true;
                }else {
                    isExo=false;
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Re-tests the launching intent captured from onCreate, so the tag sent matches
                // the loader chosen there. The local Intent below shadows that name inside each
                // branch.
                if (intent.getStringExtra("type")!=null){
                    Intent intent=new Intent(MovsInfoActivity.this, PlayitLinksActivity2.class);
                    intent.putExtra("id", String.valueOf(id));
                    intent.putExtra("type", "hvideo");
                    intent.putExtra("title",title.getText().toString());
                    intent.putExtra("poster",posterutl);
                    // getText() is passed as a CharSequence, not converted to a String.
                    intent.putExtra("year",year.getText());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }else {
                    Intent intent=new Intent(MovsInfoActivity.this, PlayitLinksActivity2.class);
                    intent.putExtra("id", String.valueOf(id));
                    intent.putExtra("type", "movie");
                    intent.putExtra("title",title.getText().toString());
                    intent.putExtra("poster",posterutl);
                    intent.putExtra("year",year.getText());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * A single-value read, so dataListener stays null on this path, and onDestroy checks for that.
     */
    private void getHData() {
        FirebaseDatabase.getInstance().getReference("HVideoAllData").child(String.valueOf(id)).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()){
                    HvideoClass model=snapshot.getValue(HvideoClass.class);
                    title.setText(model.gethTitle());
                    year.setText(model.gethYear());
                    // Nothing from the HVideo model is read for language, so a fixed text is
                    // shown.
                    language.setText("Unknow");
                    posterutl=model.gethImageUrl();
                    Glide.with(getApplicationContext()).load(model.gethImageUrl()).placeholder(R.drawable.loadings).into(posterimage);
                }
                loagingaiDlog.desmisDialog();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                loagingaiDlog.desmisDialog();
            }
        });
    }

    private void getData() {
        // A persistent listener until onDestroy: each later change rewrites the views and calls
        // desmisDialog again.
        dataRef = FirebaseDatabase.getInstance().getReference("AllMoviesData").child(String.valueOf(id));
        dataListener = dataRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()){
                    CategoryItemslist model=snapshot.getValue(CategoryItemslist.class);
                    title.setText(model.getTitle());
                    // The model's date fills the year view and is later forwarded as "year".
                    year.setText(model.getDate());
                    language.setText(model.getLanguage());
                    posterutl=model.getPosterPath();
                    Glide.with(getApplicationContext()).load(model.getPosterPath()).placeholder(R.drawable.loadings).into(posterimage);
                }
                loagingaiDlog.desmisDialog();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                loagingaiDlog.desmisDialog();
            }
        });
    }

    public void backbtnmovieinfo(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // linksListener is always assigned in onCreate, so it needs no null check, unlike
        // dataListener.
        linksRef.removeEventListener(linksListener);
        if (dataListener != null) {
            dataRef.removeEventListener(dataListener);
        }
    }
}
