/*
 * Runs the app's main screen: a toolbar, a bottom bar that swaps fragments in one frame, and a
 * speed-dial of buttons that open the browse screens. In onCreate it also starts Firebase Realtime
 * Database reads for ad switches, the minimum app version, the share link and two flags that gate
 * an extra content area. That area opens from a toolbar item only when the field hvideo is true;
 * the per-user listener, the global single read and the sign-in popup all write hvideo, and
 * whichever answer lands last decides it. Value listeners kept in fields are removed in onDestroy,
 * and the connectivity receiver is registered in onStart and unregistered in onStop.
 */
package com.jaltemex.playittvplayer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.jaltemex.playittvplayer.Fragment.BackPressFragment;
import com.jaltemex.playittvplayer.Fragment.HomeFragment;
import com.jaltemex.playittvplayer.Fragment.LiveTvFragment;
import com.jaltemex.playittvplayer.Fragment.MenuFragment;
import com.jaltemex.playittvplayer.Fragment.MovsFragment;
import com.jaltemex.playittvplayer.Fragment.TvFragment;
import com.jaltemex.playittvplayer.Model.AdMobClass;
import com.jaltemex.playittvplayer.Model.SigninDetails;
import com.jaltemex.playittvplayer.util.Ads;
import com.jaltemex.playittvplayer.util.NetworkChangeListener;

/**
 * Every database callback here runs on the main thread and writes plain fields that the click
 * handlers read later, so none of these fields needs locking.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * One receiver instance serves both the direct call in onCreate and the register/unregister
     * pair in onStart and onStop; unregister needs the same instance that was registered.
     */
    private NetworkChangeListener networkChangeListener=new NetworkChangeListener();
    private FloatingActionButton genesfab,moviesfab,tvshowsfab,livetvfab,languagfab;
    /**
     * hvideo is the gate the toolbar item reads; huserhcontent keeps the user's own flag so the
     * later global read can combine with it.
     */
    private boolean hvideo,huserhcontent;
    /**
     * dialogh is built once in onCreate and only shown or dismissed afterwards; the other three
     * are rebuilt each time their popup is needed.
     */
    private AlertDialog dialogh,dialogsign,dialogupdate,dailogcopyrights;
   /**
    * appshareurl stays null until the first AppDownloadUrl snapshot arrives, and both the share
    * text and the update button read it.
    */
   private String hKey,appshareurl;
    private String uid;
    private FirebaseAuth mAuth;
    private DatabaseReference reference;
    /**
     * These three listeners are kept so onDestroy can detach them from the same paths they were
     * attached to.
     */
    private ValueEventListener updatelistener,hcontentlistener,sharelinklistener;
    private boolean hiconhide=true;
    private FloatingActionButton openerfab;
    private TextView moviesfabtext,tvshowsfabtext,livetvfabtext,genesfabtext,languagfabtext;
    /**
     * Static, so the back-press count survives a recreated activity for as long as the process
     * lives; it cycles 2, 3, 4 and then back to 2.
     */
    private static int EXITCPUNT=2;
    boolean isAllFabsVisible,copyrightsdailog=true;
    /**
     * Builds the gate dialog, starts every remote read, wires the speed-dial and bottom bar, and
     * shows HomeFragment first. The order counts: dialogh must exist before the toolbar item can
     * show it, and uid must be read before the hContent listeners build their paths.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbarsId);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // The layout is inflated with a null parent because AlertDialog attaches it itself through
        // setView.
        final View layout = getLayoutInflater().inflate(R.layout.hcontent_alert, null);

        AppCompatButton yesbotton = layout.findViewById(R.id.hyes);

        AppCompatButton nobutton = layout.findViewById(R.id.hNo);

        TextView blockhcontent=layout.findViewById(R.id.blockhcontentid);


        builder.setView(layout);


      // Calls the receiver once by hand with the launch intent, so its handling runs at start-up
      // before any connectivity broadcast arrives.
      networkChangeListener.onReceive(this,getIntent());

       // Subscribes this device to a fixed messaging topic; the success callback only writes a log
       // line and failure is not handled.
       FirebaseMessaging.getInstance().subscribeToTopic("JALTEMEX")
               .addOnSuccessListener(new OnSuccessListener<Void>() {
                   @Override
                   public void onSuccess(Void unused) {
                       Log.e("d","sd");
                   }
               });

        // Starts the share-link listener early, so appshareurl is likely set by the time the
        // update dialog or share item needs it.
        getappsharelinks();

        if (copyrightsdailog){

            loadcopyrightsnotedailog();

        }

        // The dialog background is made transparent so the inflated layout's own shape shows
        // instead of the default frame.
        dialogh = builder.create();
        dialogh.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mAuth=FirebaseAuth.getInstance();
        // getCurrentUser() is read without a check, so this screen expects sign-in to have
        // finished before it opens; every UsersData path below is built from this uid.
        uid=mAuth.getCurrentUser().getUid();




        // Ad switches are read once per creation, so later changes on the server take effect only
        // the next time the activity is created.
        admobechecks();

       // Stays attached while the activity lives, so a server-side version change shows the update
       // dialog at once. Any stored value other than the exact string "1key1" counts as outdated,
       // and a missing node shows nothing.
       updatelistener=FirebaseDatabase.getInstance().getReference("AppUpdate").child("Version").addValueEventListener(new ValueEventListener() {
           @Override
           public void onDataChange(@NonNull DataSnapshot snapshot) {
               if (snapshot.exists()){

                   String version=snapshot.getValue(String.class);
                   if (version.equals("1key1")){
                     Log.e("new ","updated");
                  }
                   else {
                       showupdatedailog();
                   }

               }
           }

           @Override
           public void onCancelled(@NonNull DatabaseError error) {

           }
       });

        // The global read goes first, but both reads are asynchronous; when the user flag is
        // "true" its listener runs checkhcontent again, so the global switch is applied after the
        // user flag whatever the arrival order.
        checkhcontent();
        checksaveinfohcontent();

       openerfab = findViewById(R.id.add_fab);
        moviesfab = findViewById(R.id.add_movies_fab);
        tvshowsfab = findViewById(R.id.add_tvshows_fab);
        livetvfab = findViewById(R.id.add_livetv_fabsddf);
        genesfab = findViewById(R.id.add_genes_fab);
        languagfab = findViewById(R.id.add_languages_faDSDbsd);


        moviesfabtext = findViewById(R.id.add_alarm_action_text);
        tvshowsfabtext = findViewById(R.id.add_person_action_tesdsxt);
        livetvfabtext = findViewById(R.id.add_personfdf_actionghh_text);
        genesfabtext = findViewById(R.id.add_persondfdfds_action_text);
        languagfabtext = findViewById(R.id.add_personfdf_acdftion_text);

        // All five speed-dial buttons and their labels start GONE, matching isAllFabsVisible =
        // false set just below.
        moviesfab.setVisibility(View.GONE);
        tvshowsfab.setVisibility(View.GONE);
        livetvfab.setVisibility(View.GONE);
        genesfab.setVisibility(View.GONE);
        languagfab.setVisibility(View.GONE);

        moviesfabtext.setVisibility(View.GONE);
        tvshowsfabtext.setVisibility(View.GONE);
        livetvfabtext.setVisibility(View.GONE);
        genesfabtext.setVisibility(View.GONE);
        languagfabtext.setVisibility(View.GONE);

        isAllFabsVisible = false;

        // The opener toggles the speed-dial, and isAllFabsVisible decides which way it goes.
        openerfab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isAllFabsVisible) {

                    setvisablefabview();

                } else {
                    setgonefabview();
                }
            }
        });

        // Each speed-dial button collapses the menu before launching, so the menu is closed when
        // the user comes back to this screen.
        moviesfab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isAllFabsVisible) {
                   setgonefabview();
                }
                Intent intent = new Intent(MainActivity.this , ShowAllMovsActivity2.class);
                startActivity(intent);
            }
        });

        tvshowsfab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isAllFabsVisible) {
                    setgonefabview();

                }
                Intent intent = new Intent(MainActivity.this , ShowAllTvActivity.class);
                startActivity(intent);
            }
        });

        livetvfab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isAllFabsVisible) {
                    setgonefabview();
                }
                Intent intent = new Intent(MainActivity.this , AllLiveTvActivity2.class);
                startActivity(intent);
            }
        });

        genesfab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isAllFabsVisible) {
                    setgonefabview();

                }
                Intent intent = new Intent(MainActivity.this , AllGenesActivity2.class);
                startActivity(intent);
            }
        });

        languagfab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isAllFabsVisible) {
                    setgonefabview();
                }
                Intent intent = new Intent(MainActivity.this , AllLanguagesActivity2.class);
                startActivity(intent);
            }
        });

        // Dismisses the gate dialog before starting HvideoActivity, so the dialog is not left
        // showing behind the new screen.
        yesbotton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent(MainActivity.this ,HvideoActivity.class);
                dialogh.dismiss();
                startActivity(intent);


            }
        });

        nobutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialogh.dismiss();

            }
        });

        // The block link inside the gate dialog opens a second confirmation instead of blocking at
        // once.
        blockhcontent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showdialogbox();
            }
        });

        toolbar.setTitle("");
        setSupportActionBar(toolbar);


        // Shows HomeFragment as the first page; the bottom bar's listener only runs on later taps.
        getSupportFragmentManager().beginTransaction().replace(R.id.framLayout , new HomeFragment()).commit();

        BottomNavigationView navigationView  =  findViewById(R.id.bottomBar);
        navigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                    Fragment fragment= null;

                   // Every branch collapses the speed-dial first and then picks a new fragment; a
                   // fresh instance is made on every tap, even for the tab already shown.
                   switch (item.getItemId()){

                       case R.id.home:
                           if (isAllFabsVisible) {
                               setgonefabview();
                           }
                           fragment = new HomeFragment();
                           break;

                       case R.id.livetv_menu:
                           if (isAllFabsVisible) {
                               setgonefabview();
                           }
                           fragment = new LiveTvFragment();
                           break;

                       case R.id.menu:
                           if (isAllFabsVisible) {
                               setgonefabview();
                           }
                           fragment = new MenuFragment();
                           break;

                       case R.id.movies_menu:
                           if (isAllFabsVisible) {
                               setgonefabview();
                           }
                           fragment = new MovsFragment();
                           break;


                       case R.id.tvshows_menu:
                           if (isAllFabsVisible) {
                               setgonefabview();
                           }
                           fragment = new TvFragment();
                           break;


                   }
                   // replace removes whatever fragment is in framLayout, so only one tab page is
                   // ever held there.
                   getSupportFragmentManager().beginTransaction().replace(R.id.framLayout , fragment).commit();

        return  true;
            }
        });


    }

    /**
     * Copies the remote ad switches and click counts into static fields of Ads, where other
     * screens read them; a missing node leaves those fields untouched.
     */
    private void admobechecks() {
        FirebaseDatabase.getInstance().getReference("Functions").child("AdMob")
                .addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()){
                    // The snapshot is mapped onto AdMobClass by its getters and setters, so the
                    // field names under Functions/AdMob have to match that class.
                    AdMobClass adMobClass=snapshot.getValue(AdMobClass.class);
                    Ads.isAdMobBanner=adMobClass.isIsbanner();
                    Ads.isAdMobNative=adMobClass.isIsnative();
                    Ads.isAdMobInterstitial=adMobClass.isIsinterstial();
                    Ads.isUnityInterstitail=adMobClass.isIsunityinterstitail();
                    Ads.isunitybanner=adMobClass.isIsunitybanner();
                    Ads.statusclick=adMobClass.getAdclicks();
                    Ads.statusclickh=adMobClass.getHadsclicks();
                    Ads.adtype=adMobClass.isAdtype();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    private void loadcopyrightsnotedailog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.copyrightsnote_layout_dialog,
                null);

        builder.setView(dialogView);

        AppCompatButton closedialog = dialogView.findViewById(R.id.canclecopyrightsid);


        // Turning off cancel means back presses and outside taps cannot dismiss the notice; only
        // closedialog can.
        builder.setCancelable(false);

        dailogcopyrights = builder.create();
        dailogcopyrights.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dailogcopyrights.show();


        closedialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dailogcopyrights.dismiss();
                copyrightsdailog=false;
            }
        });



    }

    /**
     * Asks for confirmation and then writes "false" to the user's hContent flag; once set, the
     * user cannot undo it from this screen.
     */
    private void showdialogbox() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Confirm");
        builder.setMessage("Are You Sure To Block? \n For Unblock Contact Us!");

        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The flag is stored as the string "false", not a boolean, because the listeners
                // compare it with equals on a String.
                FirebaseDatabase.getInstance().getReference("UsersData").child(uid).child("hContent")
                        .setValue("false")
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void unused) {
                                Toast.makeText(MainActivity.this, "Successfully Blocked. For unblock, Contact Us.", Toast.LENGTH_SHORT).show();
                                // The value listener would fire on this write anyway; calling
                                // again just re-attaches it through the remove-then-add path in
                                // checksaveinfohcontent.
                                checksaveinfohcontent();
                                dialog.dismiss();
                                dialogh.dismiss();
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                Toast.makeText(MainActivity.this, "Failed . Try again", Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                            }
                        });

            }
        });

        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });


        AlertDialog alertDialog = builder.create();

        alertDialog.show();

    }

    /**
     * Keeps a live listener on UsersData/uid/hContent: "true" opens the gate subject to the global
     * switch, any other string closes it, and a missing node means the user has no profile yet.
     */
    private void checksaveinfohcontent() {

        // A second call (after blocking) replaces the listener instead of adding one more.
        if (hcontentlistener!=null){
            FirebaseDatabase.getInstance().getReference("UsersData").child(uid).child("hContent").removeEventListener(hcontentlistener);
        }
        // addValueEventListener also fires once with the current value, so the first result
        // arrives without a separate read.
        hcontentlistener=FirebaseDatabase.getInstance().getReference("UsersData").child(uid).child("hContent").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()){

                    String hContent=snapshot.getValue(String.class);
                    // Only the exact string "true" enables; "false", any other text or a different
                    // case all fall into the else branch.
                    if (hContent.equals("true")){

                        huserhcontent=true;
                        hvideo=true;
                        checkhcontent();
                    }
                    else {
                        huserhcontent=false;
                        hvideo=false;
                    }

                }
                else {
                    // A missing flag prompts for profile details; each time this branch is
                    // reached, a new sign-in dialog is built and shown.
                    showsignpopup();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Reads the global switch Functions/hContent once. "true" leaves the answer to the user flag,
     * "false" closes the gate, and any other value or a missing node leaves hvideo as it was.
     */
    private void checkhcontent() {

        FirebaseDatabase.getInstance().getReference("Functions").child("hContent").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                if (snapshot.exists()){


                    // Example: global "true" with the user flag "true" gives hvideo true; global
                    // "false" gives hvideo false whatever the user flag says.
                    String hContent=snapshot.getValue(String.class);

                    if (hContent.equals("true")){

                        // The global switch allows only what the user's own flag allows, whichever
                        // answer comes first.
                        hvideo=huserhcontent;
                    }
                    else  if (hContent.equals("false")) {
                        hvideo=false;
                    }



                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });



    }

    /**
     * Collects a nickname and age in a dialog that cannot be cancelled, then stores both with the
     * derived hContent flag under the user's node.
     */
    private void showsignpopup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.details_signin_layout,
                null);

        builder.setView(dialogView);

        AppCompatButton getsign = dialogView.findViewById(R.id.getinsingn);
        EditText nickname = dialogView.findViewById(R.id.nicknameid);
        EditText age = dialogView.findViewById(R.id.agesigns);

        builder.setCancelable(false);


        dialogsign = builder.create();
        dialogsign.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialogsign.show();


        getsign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Empty fields only get an inline error and keep the dialog open; nothing is
                // written until both are filled.
                if (nickname.getText().toString().equals("")){

                    nickname.setError("Enter title first");

                }
                else if (age.getText().toString().equals("")) {


                    age.setError("Enter language");

                }
                else {

                    String hContent="";
                    // Example: entering 17 sets hvideo false and stores "false"; entering 18 or
                    // more sets hvideo true and stores "true".
                    int  ages= Integer.parseInt(age.getText().toString());

                    // adult content is allowed only from 18 on
                    if (ages>=18){

                        hvideo=true;
                        hContent="true";

                    }
                    else {
                        hvideo=false;
                        hContent="false";

                    }

                    // setValue on the uid node replaces the whole node with SigninDetails. The
                    // hContent listener then sees the new child and runs with it, and the dialog
                    // is dismissed on success or failure.
                    FirebaseDatabase.getInstance().getReference("UsersData").child(uid)
                            .setValue(new SigninDetails(nickname.getText().toString(),
                                    age.getText().toString(),hContent))
                            .addOnSuccessListener(new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void unused) {
                                    Toast.makeText(MainActivity.this, "Thank You!", Toast.LENGTH_SHORT).show();
                                    dialogsign.dismiss();
                                }
                            }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Toast.makeText(MainActivity.this, "something wrong try again", Toast.LENGTH_SHORT).show();
                            dialogsign.dismiss();
                        }
                    });
                }
            }

        });
    }

    /**
     * Shows an update prompt that cannot be dismissed; the user can only open the download link or
     * close the activity.
     */
    private void showupdatedailog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.update_alert,
                null);

        builder.setView(dialogView);

       Button btn = dialogView.findViewById(R.id.updatebtn);
       TextView close = dialogView.findViewById(R.id.cloaseappnow);

       // Without cancel, back and outside taps leave the prompt up, so the outdated version cannot
       // be used past it.
       builder.setCancelable(false);


        dialogupdate = builder.create();
        dialogupdate.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialogupdate.show();

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens appshareurl with ACTION_VIEW, so the same link used for sharing also
                // serves as the update location.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appshareurl)));
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish closes only this activity, not the whole task.
                finish();
            }
        });


    }

    /**
     * Opens the speed-dial: the opener shows a close icon, the five buttons animate in through
     * show(), and the labels become visible.
     */
    private void setvisablefabview(){

        openerfab.setImageDrawable(getResources().getDrawable(R.drawable.ic_close));
        moviesfab.show();
        tvshowsfab.show();
        livetvfab.show();
        genesfab.show();
        languagfab.show();


        moviesfabtext.setVisibility(View.VISIBLE);
        tvshowsfabtext.setVisibility(View.VISIBLE);
        livetvfabtext.setVisibility(View.VISIBLE);
        genesfabtext.setVisibility(View.VISIBLE);
        languagfabtext.setVisibility(View.VISIBLE);

        isAllFabsVisible = true;

    }


    /**
     * Reverses setvisablefabview and sets the flag back, so each opener tap toggles correctly from
     * whatever state a navigation tap left behind.
     */
    private void setgonefabview(){

        openerfab.setImageDrawable(getResources().getDrawable(R.drawable.ic_search_24));

        moviesfab.hide();
        tvshowsfab.hide();
        livetvfab.hide();
        genesfab.hide();
        languagfab.hide();

        moviesfabtext.setVisibility(View.GONE);
        tvshowsfabtext.setVisibility(View.GONE);
        livetvfabtext.setVisibility(View.GONE);
        genesfabtext.setVisibility(View.GONE);
        languagfabtext.setVisibility(View.GONE);

        isAllFabsVisible = false;

    }



    /**
     * Wires the toolbar items through per-item listeners. Each returns false, so
     * onOptionsItemSelected is still called and passes the item on to the superclass.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.appbar_menu , menu);

        MenuItem searchItem = menu.findItem(R.id.searchbarId);
        MenuItem shareItem = menu.findItem(R.id.shareBarId);

        // This item is the only way to the gate dialog, and it reads hvideo at tap time, so it
        // uses whatever the most recent database callback set.
        MenuItem hcontent = menu.findItem(R.id.hvideodoor);

        hcontent.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                if (isAllFabsVisible) {
                   setgonefabview();

                }
              // While the reads are still pending, hvideo keeps its default false, so an early tap
              // shows "Content Blocked".
              if (hvideo){
                  dialogh.show();
              }
              else {
                  Toast.makeText(MainActivity.this, "Content Blocked", Toast.LENGTH_SHORT).show();
              }





                return false;
            }
        });


        searchItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                if (isAllFabsVisible) {
                   setgonefabview();
                }
                Intent intent = new Intent(MainActivity.this , SearchMvsActivity.class);
                startActivity(intent);
                return false;
            }
        });

        shareItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                if (isAllFabsVisible) {
                    setgonefabview();

                }
                // Sends plain text through a chooser; if appshareurl has not loaded yet, string
                // concatenation puts the text "null" in its place.
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                String shareapp = "Donwload PLAYit Tv App Now. \n Unlimited Entertainment. \n \n Link:- " + appshareurl + "\n \n Please Join Our Teligram : " +
                        "\n https://t.example/channel";
                i.putExtra(Intent.EXTRA_TEXT, shareapp);
                startActivity(Intent.createChooser(i, "share app"));
                return false;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {


        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * The connectivity receiver is registered only while the activity is visible, which pairs with
     * the unregister in onStop.
     */
    @Override
    protected void onStart() {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkChangeListener, intentFilter);
        super.onStart();
    }

    /**
     * Unregisters the same instance registered in onStart; onStart always runs before onStop, so
     * the pair stays balanced.
     */
    @Override
    protected void onStop() {
        unregisterReceiver(networkChangeListener);
        super.onStop();
    }

    /**
     * Detaches each kept listener from the exact path it was attached to; the single-value reads
     * need no removal.
     */
    @Override
    protected void onDestroy() {
        FirebaseDatabase.getInstance().getReference("AppUpdate").child("Version").removeEventListener(updatelistener);
        FirebaseDatabase.getInstance().getReference("UsersData").child(uid).child("hContent").removeEventListener(hcontentlistener);
        FirebaseDatabase.getInstance().getReference("Functions").child("AppDownloadUrl").removeEventListener(sharelinklistener);
        super.onDestroy();
    }

    /**
     * Keeps appshareurl in step with Functions/AppDownloadUrl for the whole life of the activity;
     * a missing node leaves the last value in place.
     */
    private void getappsharelinks(){
        sharelinklistener=FirebaseDatabase.getInstance().getReference("Functions").child("AppDownloadUrl").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()){
                    appshareurl=snapshot.getValue(String.class);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * When Ads.isAdMobNative is set, a back press shows BackPressFragment and a toast instead of
     * leaving; otherwise it behaves as normal.
     */
    @Override
    public void onBackPressed() {
        if (Ads.isAdMobNative){
            // Example starting from 2: the first press makes it 3 and shows the sheet, the second
            // makes it 4 and shows it again, and the third finds 4, resets to 2 and leaves.
            if (EXITCPUNT==4){
                EXITCPUNT=2;
                super.onBackPressed();
                return;
            }else {
                EXITCPUNT=EXITCPUNT+1;
            }
            BackPressFragment backPressFragment= new BackPressFragment();
            backPressFragment.show(getSupportFragmentManager(),backPressFragment.getTag());
            Toast.makeText(this, "Press again", Toast.LENGTH_SHORT).show();
        }else {
            super.onBackPressed();
        }


    }
}
