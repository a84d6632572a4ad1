/*
 * Shows the streaming links for one movie, TV episode or video, and lets the user share them,
 * report them as broken, or open help pages. onCreate reads the item's id, poster, title, year,
 * type and, for TV, season and episode numbers from the launching intent. It then attaches a live
 * database listener whose path depends on the type. Each update refills the list that backs the
 * adapter and keeps the first link in linksurlstoshare for sharing. The listener and its query are
 * kept in fields so onDestroy can detach them, and a connectivity receiver is registered in
 * onStart and removed in onStop.
 */
package com.jaltemex.playittvplayer;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.jaltemex.playittvplayer.Adapter.PlayitLinksAdapter;
import com.jaltemex.playittvplayer.Model.CategoryItemslist;
import com.jaltemex.playittvplayer.Model.PlayitLinksQuilityClass;
import com.jaltemex.playittvplayer.PushNotifications.SenderHelperAmin;
import com.jaltemex.playittvplayer.util.Ads;
import com.jaltemex.playittvplayer.util.NetworkChangeListener;
import com.jaltemex.playittvplayer.util.UnityAdsunity;

import java.util.ArrayList;
import java.util.List;

 public class PlayitLinksActivity2 extends AppCompatActivity {

    private  static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 1;
    private RecyclerView recyclerView;
    private TextView actionbar_title;
    private PlayitLinksAdapter adapter;
    /**
     * Rows shown by the adapter; both links listeners clear and refill this same instance, then
     * call notifyDataSetChanged on the adapter.
     */
    private List<PlayitLinksQuilityClass> list;
    /**
     * Content URI of the last poster inserted into the gallery by readFile.
     */
    private Uri uri;
    private String type;
    private String seasonNo;
    private String episodeNo;
    /**
     * Link of the first loaded row, used in the share text; null until a listener has delivered at
     * least one row.
     */
    private String linksurlstoshare;
    private ProgressBar progressBar;
    private LoagingaiDlog loagingaiDlog;

    private FrameLayout frameLayout; // native ad
    private UnityAdsunity unityAdsunity; //unity Ads
    private LinearLayout bannerunityadlauout;
    private ImageView posterimage;
    private String id;
    private String posterurl;
    private String year;
    private AdView llAds;
    private Ads ads;
    // The links listener that getdata or tvgetdata added, and where, so onDestroy can remove it.
    private Query linksQuery;
    private ValueEventListener linksListener;



     // Receiver for connectivity changes
     private final NetworkChangeListener networkChangeListener = new NetworkChangeListener();

     @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_playit_links2);
        recyclerView = findViewById(R.id.playitlinksRv);

         loagingaiDlog = new LoagingaiDlog(this);
         loagingaiDlog.startLoadingDialg();
         actionbar_title = findViewById(R.id.actionbar_title_playitlinks);
         frameLayout = findViewById(R.id.native_ad_container_playitlinks);
         posterimage = findViewById(R.id.posteridplayitlinks);
         progressBar = findViewById(R.id.progressBarplayitlinks);
        // Created before the listeners are attached, so their callbacks always have a list to
        // fill.
        list = new ArrayList<>();
         ads = new Ads();
        // bannaer and native ads
         llAds = findViewById(R.id.ll_ads_playitlinks);
         Ads.bannerad(llAds ,this);
         ads.loadNativeAd(this,frameLayout);

        //unity banner ads
        bannerunityadlauout = findViewById(R.id.unitybanneradplayitlinks);
        // The Unity banner helper is built with the application context, while the banner itself
        // is attached with this activity.
        unityAdsunity = new UnityAdsunity(getApplicationContext());
        unityAdsunity.unitybanner(this,bannerunityadlauout);

         Intent intent = getIntent();
         // The id is a path segment in every database read and write on this screen and in the
         // report notification.
         id = intent.getStringExtra("id");
        posterurl = intent.getStringExtra("poster");
        year = intent.getStringExtra("year");
        // The drawable loaded here is what readFile later tries to attach as an image when
        // sharing.
        Glide.with(this).load(posterurl).into(posterimage);
        actionbar_title.setText(intent.getStringExtra("title"));
         type = intent.getStringExtra("type");
         seasonNo = intent.getStringExtra("seasonnumber");
        episodeNo = intent.getStringExtra("episodenumber");


        // type must be present in the intent, since equals is called on it; only "movie",
        // "tvshows" and "hvideo" load links, and any other value leaves the list empty.
        if (type.equals("movie")){
            getdata("AllMoviesData");
            // The dialog is closed as soon as the listener is attached, not when data arrives; the
            // progress bar shown by the loader covers the wait.
            loagingaiDlog.desmisDialog();
        }
        else if (type.equals("tvshows")){
            tvgetdata(seasonNo,episodeNo);
            loagingaiDlog.desmisDialog();
        }
        else if (type.equals("hvideo")){
            getdata("HVideoAllData");
            loagingaiDlog.desmisDialog();
        }

         LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
         recyclerView.setLayoutManager(layoutManager);
         // The adapter is set after the load has started, but Firebase delivers its callbacks on
         // the main thread after onCreate returns, so it exists by the time onDataChange runs.
         adapter = new PlayitLinksAdapter(this,list);
         recyclerView.setAdapter(adapter);
    }

    /**
     * Listens on the Playit links of one episode; for id "42", season "1" and episode "3" the path
     * is AllTvShowsData/42/Seasons/1/Episodes/3/Links/Playit.
     */
    private void tvgetdata(String seasonNo, String episodeNo) {
        progressBar.setVisibility(View.VISIBLE);
        linksQuery = FirebaseDatabase.getInstance().getReference("AllTvShowsData").child(id).child("Seasons").child(seasonNo).child("Episodes").child(episodeNo).child("Links").child("Playit");
        // A value listener fires once with the current data and again on every later change, until
        // onDestroy removes it.
        linksListener = linksQuery.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        if (snapshot.exists()){
                            // Clearing first means each update replaces the rows rather than
                            // appending duplicates of them.
                            list.clear();
                            for (DataSnapshot dataSnapshot : snapshot.getChildren()){
                                PlayitLinksQuilityClass link = dataSnapshot.getValue(PlayitLinksQuilityClass.class);
                                 list.add(link);
                            }

                            // Children arrive in key order, so the shared link is the one under
                            // the lowest key.
                            if (list.size() != 0){
                                linksurlstoshare = list.get(0).getQuilitylink();
                            }
                            progressBar.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();

                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        // On a cancelled read the progress bar is hidden and any rows already
                        // shown stay on screen.
                        progressBar.setVisibility(View.GONE);

                    }
                });
    }

    /**
     * Listens on the Playit links under a top-level root; for root "AllMoviesData" and id "42" the
     * path is AllMoviesData/42/Links/Playit.
     */
    private void getdata(String root) {
        progressBar.setVisibility(View.VISIBLE);
        linksQuery = FirebaseDatabase.getInstance().getReference(root).child(id).child("Links").child("Playit");
        linksListener = linksQuery.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // When the node is absent, the list and linksurlstoshare keep their
                        // previous contents and the progress bar is not hidden here.
                        if (snapshot.exists()){
                            list.clear();
                            for (DataSnapshot dataSnapshot : snapshot.getChildren()){
                                PlayitLinksQuilityClass link = dataSnapshot.getValue(PlayitLinksQuilityClass.class);
                                list.add(link);
                            }

                            if (list.size() != 0){
                                linksurlstoshare = list.get(0).getQuilitylink();
                            }
                            adapter.notifyDataSetChanged();
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        progressBar.setVisibility(View.GONE);

                    }
                });
    }

    public void backbtn(View view) {
        finish();
    }

    /**
     * Copies the item's record from AllData/<id> into Reports/<id>, then notifies the admin topic.
     * A write to the same id replaces any earlier report rather than adding a second one.
     */
    public void reportlinks(View view) {
        loagingaiDlog.startLoadingDialg();
        // Read once, so a later change to AllData/<id> does not write the report and send the
        // notification again.
        FirebaseDatabase.getInstance().getReference("AllData").child(id).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull  DataSnapshot snapshot) {
                if (snapshot.exists()){
                    // The whole stored record is copied, so the report holds the same fields as
                    // the catalogue entry.
                    CategoryItemslist categoryItemslist =snapshot.getValue(CategoryItemslist.class);
                    FirebaseDatabase.getInstance().getReference("Reports").child(id).setValue(categoryItemslist)
                            .addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull  Task<Void> task) {
                                    // onComplete runs whether the write succeeded or failed; a
                                    // failure is left to the failure listener below. The title and
                                    // year are joined without a space, so "Movie" and "2020" give
                                    // "Movie2020".
                                    if (!task.isSuccessful()) {
                                        return;
                                    }
                                    SenderHelperAmin.sendNotification(getApplicationContext(), actionbar_title.getText().toString() + year , "" +
                                            id + " id links not working, Check Now", "all","" ,"" +
                                            "ADMIN","all",actionbar_title.getText().toString());
                                    Toast.makeText(PlayitLinksActivity2.this, "Thanks for Report. links Update very soon!", Toast.LENGTH_LONG).show();
                                    loagingaiDlog.desmisDialog();
                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull  Exception e) {
                                    // Only the failure path shows an error; the dialog is closed
                                    // on both the success and the failure branch.
                                    Toast.makeText(PlayitLinksActivity2.this, "Something wrong , try agian", Toast.LENGTH_LONG).show();
                                    loagingaiDlog.desmisDialog();
                                }
                            });
                }
            }

            @Override
            public void onCancelled(@NonNull  DatabaseError error) {
                // A cancelled read closes the dialog without writing a report or showing a
                // message.
                loagingaiDlog.desmisDialog();

            }
        });
    }

    /**
     * Shares the links text only, with no image; readFile also falls back to this when it cannot
     * attach the poster.
     */
    public void share(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT,linksText());
        startActivity(Intent.createChooser(intent,"share links"));
    }

    /**
     * Opens a store listing through the market: scheme; when no app handles that scheme,
     * startActivity throws ActivityNotFoundException and the same listing is opened as a web URL.
     */
    public void install1111(View view) {

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.cloudflare.onedotonedotonedotone"));
            startActivity(intent);
        }catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.cloudflare.onedotonedotonedotone"))); //play store link
        }

    }

    /**
     * Each of the three help buttons opens HowToHelpActivity2 with its own key and a matching
     * title.
     */
    public void howtoplay(View view) {
        Intent intent = new Intent(this,HowToHelpActivity2.class);
        intent.putExtra("key","howtoplay");
        intent.putExtra("title","How To Play");
        startActivity(intent);
    }

    public void howtodownload(View view) {
        Intent intent = new Intent(this,HowToHelpActivity2.class);
        intent.putExtra("key","howtodownload");
        intent.putExtra("title","How To Download");
        startActivity(intent);
    }

    public void howtochangeaudio(View view) {
        Intent intent = new Intent(this,HowToHelpActivity2.class);
        intent.putExtra("key","howtochangeaudio");
        intent.putExtra("title","How To Change Audio");
        startActivity(intent);
    }
    /**
     * Request code that onRequestPermissionsResult matches to know the answer belongs to
     * sharelinks.
     */
    public static int REQUEST_STORAGE_PERMISSION = 122;

    /**
     * Write permission is checked because readFile inserts the poster into the device's image
     * gallery before sharing it.
     */
    public void sharelinks(View view) {
        if (checkStoragePermission()) {
            // Permission already granted, proceed to read the file
            readFile();
        } else {
            // Permission not granted, request permission
            requestStoragePermission();
        }
    }
    /**
     * Attaches the poster once it has loaded as a BitmapDrawable; before that, or if the gallery
     * insert fails, only the links text is shared. Each call adds a new "poster" entry to the
     * gallery.
     */
    public void readFile() {
        if (!(posterimage.getDrawable() instanceof BitmapDrawable)) {
            share(posterimage);
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) posterimage.getDrawable()).getBitmap();
        String path = MediaStore.Images.Media.insertImage(getContentResolver(),
                bitmap, "poster", null);
        if (path == null) {
            share(posterimage);
            return;
        }
        uri = Uri.parse(path);
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The share carries both the gallery image URI and the same text as the text-only share.
        intent.setType("image/jpg");
        intent.putExtra(Intent.EXTRA_STREAM,uri);
        intent.putExtra(Intent.EXTRA_TEXT,linksText());
        startActivity(Intent.createChooser(intent,"share links"));
    }

    /** The text both shares send. If no links have loaded, linksurlstoshare is null and the text reads "null". */
    private String linksText() {
        // For title "Movie", year "2020" and link L, the text starts "Movie 2020", followed by the
        // "1080p:- L" line and the fixed install and channel lines.
        return actionbar_title.getText() + " " + year + "\n Playit Links: \n \n 1080p:- " + linksurlstoshare + " \n \n For more Quility links(720p , 360p, 240p) , \nPlease instal Playit TV App\nPlease Join and share : \n @samplechannel";
    }


    private boolean checkStoragePermission() {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            // grantResults can be empty when the request is interrupted, so the length is checked
            // before index 0 is read.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted, proceed to read the file
                readFile();
            } else {
                // Permission denied, show a message or handle accordingly
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onStart() {
          // Registered here and unregistered in onStop, so the receiver is active only while the
          // screen is visible and each unregister matches an earlier register.
          IntentFilter intentFilter =new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
          registerReceiver(networkChangeListener,intentFilter);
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
        // linksQuery and linksListener are always set together, so a non-null listener means the
        // query is set too; removing it stops later updates from reaching views of a destroyed
        // activity.
        if (linksListener != null) {
            linksQuery.removeEventListener(linksListener);
        }
    }
}
