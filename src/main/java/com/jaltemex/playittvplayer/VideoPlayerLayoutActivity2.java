/*
 * Hosts a TVExoPlayerFragment that plays one stream chosen by the launching intent, next to a
 * report panel and a save-link panel. onCreate sizes the player to half the screen width, reads
 * the stream URL, user agent and title from extras according to "type", and places the fragment.
 * Full-screen events from the shared EventBus switch the window between an immersive landscape
 * mode and the original height. Reports are written to ReportsLiveTv keyed by title, and saved
 * links are pushed under the signed-in user's LinkHistory.
 */
package com.jaltemex.playittvplayer;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.jaltemex.playittvplayer.Fragment.TVExoPlayerFragment;
import com.jaltemex.playittvplayer.Model.Events;
import com.jaltemex.playittvplayer.Model.GlobalBus;
import com.jaltemex.playittvplayer.Model.SavedLinksClass;
import com.jaltemex.playittvplayer.PushNotifications.SenderHelperAmin;
import com.jaltemex.playittvplayer.util.Ads;
import com.jaltemex.playittvplayer.util.NetworkChangeListener;
import com.jaltemex.playittvplayer.util.NetworkUtils;

import org.greenrobot.eventbus.Subscribe;

public class VideoPlayerLayoutActivity2 extends AppCompatActivity {
    private FrameLayout frameLayout;
    /**
     * url is read only for types other than livetv and livetv2.
     */
    private String type, url, useragentname;

    private String channelurl, title;
    private boolean userAgentOnOff;

    private FragmentManager fragmentManager;
    private AppCompatButton savelinkbtn, reportbtn;
    private EditText savelinksEd;
    private RelativeLayout savelinksbox, reportlayout;
    /**
     * Portrait height of the player, kept so gotoPortraitScreen can restore it after full screen.
     */
    private int playerHeight;

    /**
     * Mirrors the last full-screen event received from the bus.
     */
    boolean isFullScreen = false;
    private LoagingaiDlog loagingaiDlog;
    private NetworkChangeListener networkChangeListener = new NetworkChangeListener();
    private Ads ads;
    private FrameLayout frameLayoutad;
    private TextView reporttext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player_layout2);
        // Registered before any full-screen event can arrive; the matching unregister is in
        // onDestroy.
        GlobalBus.getBus().register(this);
        loagingaiDlog = new LoagingaiDlog(this);
        ads = new Ads();
        fragmentManager = getSupportFragmentManager();
        frameLayout = findViewById(R.id.playerselection);
        savelinkbtn = findViewById(R.id.savelinksbtn2);
        savelinksEd = findViewById(R.id.savelinksboxs);
        savelinksbox = findViewById(R.id.reportsectionsavelnks);
        reportlayout = findViewById(R.id.reportsection);
        reportbtn = findViewById(R.id.reportbtntv);
        reporttext = findViewById(R.id.reporttext);

        int screenWidth = NetworkUtils.getScreenWidth(this);
        // Full width, with half the width as height, giving a 2:1 box: at 1080 px wide the player
        // is 1080 by 540.
        frameLayout.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenWidth / 2));
        // Read from the params just set, so it equals screenWidth / 2 without waiting for a layout
        // pass.
        playerHeight = frameLayout.getLayoutParams().height;

        Intent intent = getIntent();
        type = intent.getStringExtra("type");

        // The "type" extra must be present, because equals is called on it directly. Only livetv
        // and livetv2 set title; other types pass their stream in "url", which becomes channelurl
        // for the fragment and the save.
        if (type.equals("livetv")) {
            channelurl = intent.getStringExtra("streamUrl");
            useragentname = intent.getStringExtra("userAgent");
            userAgentOnOff = intent.getBooleanExtra("userAgentOnOff", false);
            title = intent.getStringExtra("title");
          // The report controls are shown for livetv, which is also the only type whose report
          // sends an admin notification.
          reporttext.setVisibility(View.VISIBLE);
            reportbtn.setVisibility(View.VISIBLE);

        }
        else if(type.equals("livetv2")){
            channelurl = intent.getStringExtra("streamUrl");
            useragentname = intent.getStringExtra("userAgent");
            userAgentOnOff = intent.getBooleanExtra("userAgentOnOff", false);
            title = intent.getStringExtra("title");
            reporttext.setVisibility(View.GONE);
            reportbtn.setVisibility(View.GONE);
        } else {
            url = intent.getStringExtra("url");
            channelurl = url;
            useragentname = intent.getStringExtra("userAgent");
            userAgentOnOff = intent.getBooleanExtra("userAgentOnOff", false);
        }
        frameLayoutad = findViewById(R.id.native_ad_container);
        ads.loadNativeAd(this, frameLayoutad);
        TVExoPlayerFragment tvExoPlayerFragement = TVExoPlayerFragment.newInstance(channelurl, useragentname, userAgentOnOff);
        // commitAllowingStateLoss lets the transaction go through even after the activity state
        // has been saved, at the cost of that change not being in the saved state.
        fragmentManager.beginTransaction().replace(R.id.playerselection, tvExoPlayerFragement).commitAllowingStateLoss();


    }


    @Subscribe
    public void getFullScreen(Events.FullScreen event) {

        // Only recorded here; the window itself is changed by one of the two methods below.
        isFullScreen = event.isFullScreen();

        if (event.isFullScreen()) {
            fullScreencall();


        } else {

            gotoPortraitScreen();


        }
    }

    private void gotoPortraitScreen() {
        // Unspecified lets the system choose the orientation again instead of forcing portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Shows the navigation bar again that fullScreencall hid.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        // Width matches the parent, and the height returns to the saved half-width value.
        frameLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, playerHeight));
    }

    public void fullScreencall() {

        // The player fills its parent, then FLAG_FULLSCREEN hides the status bar.
        frameLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // On newer APIs, immersive sticky hides the navigation bar; a swipe shows it briefly
        // before it hides again.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            getWindow().getDecorView().setSystemUiVisibility(View.GONE);
        } else {
            //for higher api versions.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }

        // Landscape stays forced until gotoPortraitScreen resets the orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

    }


    /**
     * Layout click handler that writes the stream URL as the value at ReportsLiveTv/<title>, so a
     * later report for the same title replaces the earlier one. The dialog stays up until the
     * write completes.
     */
    public void reporttvlinks(View view) {
        loagingaiDlog.startLoadingDialg();
        FirebaseDatabase.getInstance().getReference("ReportsLiveTv").child(title).setValue(channelurl).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                // A failed write is not reported as stored; the screen stays for another try.
                if (!task.isSuccessful()) {
                    Toast.makeText(VideoPlayerLayoutActivity2.this, "Failed try again", Toast.LENGTH_SHORT).show();
                    loagingaiDlog.desmisDialog();
                    return;
                }

                // livetv2 reports are stored without sending a notification.
                if (type.equals("livetv")) {
                    SenderHelperAmin.sendNotification(getApplicationContext(),
                            title,
                            "live tv not working, check now",
                            "all",
                            "",
                            "ADMIN",
                            "all",
                            title
                    );
                }
                Toast.makeText(VideoPlayerLayoutActivity2.this, "Thanks for Report. links Update very soon!", Toast.LENGTH_LONG).show();
                loagingaiDlog.desmisDialog();
                finish();

            }
        });

    }

    @Override
    protected void onStart() {
        // Paired with the unregister in onStop, so the receiver is active only while the activity
        // is started.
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
        // Paired with the register in onCreate, so bus events cannot reach a destroyed activity.
        GlobalBus.getBus().unregister(this);
    }

    /**
     * The save and report panels are shown one at a time; this handler and closelinksave swap
     * them.
     */
    public void savelinkshistory(View view) {
        savelinksbox.setVisibility(View.VISIBLE);
        reportlayout.setVisibility(View.GONE);
    }

    public void closelinksave(View view) {
        savelinksbox.setVisibility(View.GONE);
        reportlayout.setVisibility(View.VISIBLE);
    }

    public void savelinksfirebase(View view) {
        // An empty title is refused with an inline error, and nothing is written.
        if (savelinksEd.getText().toString().equals("")) {
            savelinksEd.setError("Enter Title");
        } else {
            SavedLinksClass savedLinksClass = new SavedLinksClass(savelinksEd.getText().toString(), channelurl);
            // push() makes a new unique key on each save, so saving the same link twice stores two
            // entries; getCurrentUser() must be non-null, so a user has to be signed in.
            FirebaseDatabase.getInstance().getReference("UsersLinkHistory").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("LinkHistory").push().setValue(savedLinksClass).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void unused) {
                    Toast.makeText(VideoPlayerLayoutActivity2.this, "Links Save Check in Home", Toast.LENGTH_SHORT).show();
                    savelinksEd.setText("");
                    savelinksbox.setVisibility(View.GONE);
                    reportlayout.setVisibility(View.VISIBLE);
                    savelinkbtn.setText("Saved");
                    // getCurrentFocus can be null when no view has focus; the catch keeps that
                    // from breaking the rest of the success handling.
                    try{
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    // On failure the panel and the typed title stay as they were, so the user can
                    // tap save again.
                    Toast.makeText(VideoPlayerLayoutActivity2.this, "Failed try again", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

}
