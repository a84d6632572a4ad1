/*
 * Collects a video title and language from the user and stores them as a new request in the
 * database. On a successful write it notifies the admin topic, clears the form and closes the
 * screen. A failed write shows a message and keeps the form so the user can retry. A connectivity
 * receiver is registered while the screen is visible.
 */
package com.jaltemex.playittvplayer;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.FirebaseDatabase;
import com.jaltemex.playittvplayer.Model.RequestedVideosClass;
import com.jaltemex.playittvplayer.PushNotifications.SenderHelperAmin;
import com.jaltemex.playittvplayer.util.NetworkChangeListener;

import java.util.ArrayList;
import java.util.List;

public class RequestVideosActivity2 extends AppCompatActivity {
    private TextView actionbat_title;
    private EditText videotitle;
    private EditText videolanguage;
    private LoagingaiDlog loagingaiDlog;
    RequestedVideosClass requestedVideosClass;
    List<String> lists = new ArrayList<>();
    private NetworkChangeListener networkChangeListener = new NetworkChangeListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_videos2);
        actionbat_title = findViewById(R.id.actionbar_title_requestvideos);
        videotitle = findViewById(R.id.videonamewithyearbox);
        videolanguage = findViewById(R.id.videolanguagebox);
        loagingaiDlog = new LoagingaiDlog(this);
        
        actionbat_title.setText("Request Videos");

    }

    public void backbtnrequestvudeis(View view) {
        finish();
    }

    public void requestvideosbtn(View view) {
        String title = videotitle.getText().toString().trim();
        String language = videolanguage.getText().toString().trim();
        // The request object is built before validation, but it is only written when both fields
        // are non-empty.
        RequestedVideosClass requestedVideosClass = new RequestedVideosClass(title,language);
        // Both inputs are trimmed first, so text made only of spaces counts as empty; only the
        // first missing field gets an error.
        if (title.equals("")){
            videotitle.setError("Enter title first");
        }else if (language.equals("")){
            videolanguage.setError("Enter language");
        }else {
            loagingaiDlog.startLoadingDialg();
            // push creates a new unique child key, so each request is stored separately, and
            // repeated titles do not overwrite each other.
            FirebaseDatabase.getInstance().getReference("Requested Videos Data").push().setValue(requestedVideosClass)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void unused) {
                            // The notification reads the fields again here; they still hold the
                            // submitted text because they are cleared only after this call.
                            SenderHelperAmin.sendNotification(getApplicationContext(), videotitle.getText().toString(), videolanguage.getText().toString() + " language Video requested", "all", "", "ADMIN", "all", videotitle.getText().toString());
                            Toast.makeText(RequestVideosActivity2.this, "Thanks for request !", Toast.LENGTH_SHORT).show();
                            // The fields are cleared just before finish, and the screen then
                            // closes.
                            videotitle.setText("");
                            videolanguage.setText("");
                            loagingaiDlog.desmisDialog();
                            finish();
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull  Exception e) {
                            Toast.makeText(RequestVideosActivity2.this, "Failed request please try again", Toast.LENGTH_SHORT).show();
                            loagingaiDlog.desmisDialog();
                        }
                    });
        }
    }

    @Override
    protected void onStart() {
        // Registered here and unregistered in onStop, so each unregister matches an earlier
        // register.
        IntentFilter intentFilter =new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkChangeListener,intentFilter);
        super.onStart();
    }

    @Override
    protected void onStop() {
        unregisterReceiver(networkChangeListener);
        super.onStop();
    }
}
