/*
 * Opening screen where a pasted stream URL or a fixed demo stream is sent to
 * VideoPlayerLayoutActivity2, with entries for share, privacy, terms and a saved-links history
 * sheet. At start it preloads an interstitial, listens for the share URL, and reads
 * Functions/AdMob once into static Ads flags and click limits. On success, that read starts the
 * native ad, the Unity banner and a lasting HomePageGo listener that shows or hides the entry
 * button and stops the progress bar. Pasted-URL plays are counted in Ads static fields to decide
 * when an interstitial comes first. A connectivity receiver runs between onStart and onStop, and
 * the lasting listeners are removed in onDestroy.
 */
package com.jaltemex.playittvplayer;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.jaltemex.playittvplayer.Fragment.SavedLinksHistoryFragment;
import com.jaltemex.playittvplayer.Model.AdMobClass;
import com.jaltemex.playittvplayer.util.Adclick;
import com.jaltemex.playittvplayer.util.Ads;
import com.jaltemex.playittvplayer.util.NetworkChangeListener;
import com.jaltemex.playittvplayer.util.UnityAdsunity;

public class OpeningPageMainActivity2 extends AppCompatActivity {

    private FloatingActionButton maindoor;
    private EditText edtexturl;
    private FrameLayout frameLayout;
    private ProgressBar progressBar;
    /**
     * Points at Functions/HomePageGo. It is read only through loadmainbtn.
     */
    private DatabaseReference reference;
    private Ads ads;
    private UnityAdsunity unityAdsunity;
    private LinearLayout uniyadbanner;
    /**
     * Null until the share listener first gets a value. String concatenation in the share texts
     * then inserts the word null.
     */
    private String appshareurl;
    // The lasting listeners of loadmainbtn and getappsharelink, removed in onDestroy.
    private DatabaseReference shareRef;
    private ValueEventListener mainbtnListener, shareListener;

    /**
     * One receiver per activity, registered in onStart and unregistered in onStop, so the two
     * calls stay paired.
     */
    private NetworkChangeListener networkChangeListener=new NetworkChangeListener();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opening_page_main2);
        edtexturl = findViewById(R.id.edtexturlpaste);
        Toolbar toolbar = findViewById(R.id.toolbarsId);
        frameLayout = findViewById(R.id.native_ad_container_openerpage);
        maindoor = findViewById(R.id.floatingActionButtonopner);
        progressBar = findViewById(R.id.progressopeningpage);
        uniyadbanner = findViewById(R.id.unitybanneradopen);
        unityAdsunity=new UnityAdsunity(getApplicationContext());

        ads = new Ads();
        // Loaded early so that showInd in platurl has an interstitial to show.
        ads.interstitialload(this);

        progressBar.setVisibility(View.VISIBLE);
        getappsharelink();
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        reference = FirebaseDatabase.getInstance().getReference("Functions").child("HomePageGo");
        // The single read of the ad config gates everything after it. If the node is missing,
        // loadnativead never runs, HomePageGo is never read and the progress bar keeps spinning.
        // If the read is cancelled, HomePageGo is still read, with the ad flags as they were.
        FirebaseDatabase.getInstance().getReference("Functions").child("AdMob").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()){
                    AdMobClass model=snapshot.getValue(AdMobClass.class);
                    // These are static fields of Ads, so the values outlive this activity and stay
                    // as the last config set them.
                    Ads.isAdMobBanner=model.isIsbanner();
                    Ads.isAdMobNative=model.isIsnative();
                    Ads.isAdMobInterstitial=model.isIsinterstial();
                    Ads.isUnityInterstitail=model.isIsunityinterstitail();
                    Ads.isunitybanner=model.isIsunitybanner();
                    // statusclick is the limit platurl compares its counter with. statusclickh is
                    // stored here but not read in this class.
                    Ads.statusclick= model.getAdclicks();
                    Ads.statusclickh=model.getHadsclicks();
                    Ads.adtype=model.isAdtype();
                    // loadnativead also attaches the HomePageGo listener, so the entry button
                    // depends on this branch or on onCancelled.
                    loadnativead();
                    unityAdsunity.unitybanner(OpeningPageMainActivity2.this,uniyadbanner);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                loadmainbtn();
            }
        });
        // Opens MainActivity and closes this screen. The button is hidden whenever HomePageGo
        // holds "false".
        maindoor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OpeningPageMainActivity2.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Runs only after a successful ad-config read, and chains into loadmainbtn once the native ad
     * request is issued.
     */
    private void loadnativead() {
        ads.loadNativeAd(this, frameLayout);
        loadmainbtn();
    }

    private void loadmainbtn() {
        mainbtnListener = reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    // Expects a string. Text other than "true" or "false" leaves the button as it
                    // is, but the progress bar is still hidden.
                    String value = (String) snapshot.getValue();
                    if (value.equals("true")) {
                        maindoor.setVisibility(View.VISIBLE);
                    } else if (value.equals("false")) {
                        maindoor.setVisibility(View.GONE);
                    }
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    // A missing HomePageGo node only stops the spinner and prompts the user, and
                    // leaves the button untouched.
                    Toast.makeText(OpeningPageMainActivity2.this, "Please wait some", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    public void platurl(View view) {
        String url = edtexturl.getText().toString();
        // Only an exactly empty field is refused. A field of spaces goes on to the player.
        if (url.equals("")) {
            Toast.makeText(this, "Paste url first", Toast.LENGTH_SHORT).show();
        } else {
            // Ads every few plays: with statusclick 3 and a count starting at 0, plays one to
            // three open the player directly and raise the count to 3. The fourth play matches,
            // shows the interstitial, and resets the count inside the callback.
            if (Ads.statusclick==Ads.statusclickcount){
                // On this path the player opens only from the Adclick callback, so playback waits
                // for showInd to call onclicl.
                ads.showInd(new Adclick() {
                    @Override
                    public void onclicl() {
                        Ads.statusclickcount=0;
                        Intent intent=new Intent(OpeningPageMainActivity2.this, VideoPlayerLayoutActivity2.class);
                        intent.putExtra("streamUrl",url);
                        // The device's default HTTP agent is passed with the switch on and type
                        // "livetv2", the same extras as the direct branch and demolinks.
                        intent.putExtra("userAgent", System.getProperty("http.agent"));
                        intent.putExtra("userAgentOnOff",true);
                        intent.putExtra("type", "livetv2");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        OpeningPageMainActivity2.this.startActivity(intent);
                    }
                });
            }else {
                Ads.statusclickcount++;
                Intent intent=new Intent(OpeningPageMainActivity2.this, VideoPlayerLayoutActivity2.class);
                intent.putExtra("streamUrl", url);
                intent.putExtra("userAgent", System.getProperty("http.agent"));
                intent.putExtra("userAgentOnOff", true);
                intent.putExtra("type", "livetv2");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
    }


    @Override
    protected void onStart() {
        IntentFilter intentFilter=new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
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
        // shareListener is assigned in onCreate before any await, so it is always set here.
        shareRef.removeEventListener(shareListener);
        // Null while the ad config has not answered yet.
        if (mainbtnListener != null) {
            reference.removeEventListener(mainbtnListener);
        }
    }

    public void share(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // appshareurl is read at click time, so the latest value from the lasting listener is
        // shared.
        intent.putExtra(Intent.EXTRA_TEXT, "Donwload PLAYit Tv Player App Now. \n \n Link:- " + appshareurl + "\n \n Please install app now : \n Thank You!");
        startActivity(Intent.createChooser(intent, "share app"));
    }

    public void privecy(View view) {
        Intent intent=new Intent(this, PrivacyPolicyActivity2.class);
        // Privacy and terms open the same activity, told apart only by this "key" extra.
        intent.putExtra("key","privacy");
        startActivity(intent);
    }

    public void terms(View view) {
        Intent intent=new Intent(this, PrivacyPolicyActivity2.class);
        intent.putExtra("key","terms");
        startActivity(intent);
    }

    private void getappsharelink() {
        // Kept attached until onDestroy, so later edits to the URL are picked up while the activity
        // lives.
        shareRef = FirebaseDatabase.getInstance().getReference("Functions").child("AppDownloadUrl");
        shareListener = shareRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    appshareurl = (String) snapshot.getValue();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    public void demolinks(View view) {
        Intent intent = new Intent(OpeningPageMainActivity2.this, VideoPlayerLayoutActivity2.class);
        // Fixed demo stream with the same extras as a pasted URL. It skips the click counter and
        // interstitial.
        intent.putExtra("streamUrl", "https://multiplatform-f.akamaihd.net/i/multi/will/bunny/big_buck_bunny_,640x360_400,640x360_700,640x360_1000,950x540_1500,.f4v.csmil/master.m3u8");
        intent.putExtra("userAgent", System.getProperty("http.agent"));
        intent.putExtra("userAgentOnOff", true);
        intent.putExtra("type", "livetv2");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.appbar_menu_open, menu);
        menu.findItem(R.id.shareBarId).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "Donwload PLAYit Tv Player App Now. \n Play any Streamable video url. \n \n Link:- " + appshareurl + "\n \n Please install app now : \n Thank You!");
                startActivity(Intent.createChooser(intent, "share app"));
                // Returning false leaves the item unconsumed, so it still reaches
                // onOptionsItemSelected, which only defers to the superclass.
                return false;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    public void openhistory(View view) {
        SavedLinksHistoryFragment sheet=new SavedLinksHistoryFragment();
        // A new fragment has no tag yet, so getTag() is null and the sheet is shown untagged.
        sheet.show(getSupportFragmentManager(),sheet.getTag());
    }
}
