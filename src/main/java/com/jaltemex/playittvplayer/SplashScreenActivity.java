/*
 * Splash screen that makes sure a Firebase user exists before moving on to
 * OpeningPageMainActivity2. With no current user it signs in anonymously, writes the device's
 * ANDROID_ID under UsersData/<uid>, and only once that write succeeds starts the timer; an already
 * signed-in user starts the timer at once. The timer thread waits in 100 ms steps up to 2000 ms,
 * then opens the next screen and finishes this one. While the activity is started,
 * networkChangeListener receives connectivity broadcasts.
 */
package com.jaltemex.playittvplayer;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.jaltemex.playittvplayer.util.NetworkChangeListener;

import java.util.HashMap;
import java.util.Map;

public class SplashScreenActivity extends AppCompatActivity {
    /**
     * Splash length in milliseconds, waited out in 100 ms steps: twenty sleeps.
     */
    final int splashTimeOut = 2000;
    private FirebaseUser mCurrentuser1;
    private FirebaseAuth mAuth;
    private DatabaseReference reference;

    /**
     * Registered in onStart and unregistered in onStop, so each registration is paired with its
     * removal.
     */
    private NetworkChangeListener networkChangeListener=  new NetworkChangeListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

            mAuth=FirebaseAuth.getInstance();
            if (mAuth.getCurrentUser() == null) {
                mAuth.signInAnonymously()
                        .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                            @Override
                            public void onComplete(@NonNull Task<AuthResult> task) {
                                // If anonymous sign-in fails, a toast tells the user and the
                                // splash screen stays.
                                if (task.isSuccessful()) {
                                    // Sign in success, store the device id under the signed-in user

                                    mAuth = FirebaseAuth.getInstance();
                                    mCurrentuser1 = mAuth.getCurrentUser();

                                    String android_id = Settings.Secure.getString(getContentResolver(),
                                            Settings.Secure.ANDROID_ID);

                                    String user_id = mCurrentuser1.getUid();
                                    // setValue below replaces whatever was stored under this
                                    // user's node with this one-entry map.
                                    Map addUsersData = new HashMap();
                                    addUsersData.put("decive id", android_id);

                                    reference = FirebaseDatabase.getInstance().getReference("UsersData");

                                    reference.child(user_id).setValue(addUsersData)
                                            .addOnSuccessListener(new OnSuccessListener<Void>() {
                                                @Override
                                                public void onSuccess(Void aVoid) {
                                                    // Navigation waits for the write to succeed; if the
                                                    // write fails, a toast is shown and the splash
                                                    // screen stays.
                                                    startprogress();
                                                }
                                            })
                                            .addOnFailureListener(new OnFailureListener() {
                                                @Override
                                                public void onFailure(@NonNull Exception e) {
                                                    Toast.makeText(SplashScreenActivity.this, "Somthing went wrong", Toast.LENGTH_SHORT).show();
                                                }
                                            });

                                } else {
                                    Toast.makeText(SplashScreenActivity.this, "Somthing went wrong", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }else {
                startprogress();
            }


    }

    private void startprogress() {
        Thread thread = new Thread(){
            // Milliseconds waited so far, kept per thread.
            int wait = 0;
            @Override
            public void run() {
                try {
                    super.run();
                    // Advances in 100 ms steps, so it returns after twenty sleeps, about 2000 ms.
                    while (wait < splashTimeOut){
                        sleep(100);
                        wait +=100;
                    }
                }catch (Exception e){
                }finally {
                    // In finally, so the next screen opens even if a sleep is interrupted.
                    startActivity(new Intent(SplashScreenActivity.this,OpeningPageMainActivity2.class));
                    SplashScreenActivity.this.finish();
                }
            }
        };
        thread.start();
    }

    @Override
    protected void onStart() {
        // CONNECTIVITY_ACTION broadcasts are sent when the network connection changes.
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkChangeListener,intentFilter);
        super.onStart();
    }

    @Override
    protected void onStop() {
        unregisterReceiver(networkChangeListener);
        super.onStop();
    }
}
