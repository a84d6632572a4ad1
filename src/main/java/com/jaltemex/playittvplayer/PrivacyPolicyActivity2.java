/*
 * Shows either the privacy policy or the terms page in a WebView. The intent's "key" picks which
 * one, and the page address is read once from the Functions node of the database before loading. A
 * loading dialog opened in onCreate is closed when the address arrives, when the read is
 * cancelled, or when the page finishes loading.
 */
package com.jaltemex.playittvplayer;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

public class PrivacyPolicyActivity2 extends AppCompatActivity {

    private TextView privacytitle;
    private WebView webView;
    String url;
    private LoagingaiDlog loagingaiDlog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy2);
        privacytitle = findViewById(R.id.actionbar_title_privacy_policy);
        webView = findViewById(R.id.website);
        loagingaiDlog = new LoagingaiDlog(this);
        loagingaiDlog.startLoadingDialg();
        WebSettings webSettings =webView.getSettings();
        // JavaScript is enabled, and wide viewport with overview mode makes the page fit the
        // screen width.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("Functions");
        // key must be present in the intent, since equals is called on it; any value other than
        // "privacy" shows the terms page.
        String key = getIntent().getStringExtra("key");

        if (key.equals("privacy")) {
            privacytitle.setText("Privacy Policy");
            loadurl(databaseReference.child("privacyurl"));
        }
        else {
            privacytitle.setText("Terms & Conditions");
            loadurl(databaseReference.child("termsurl"));

        }
        // The client is set after loadurl is called, but the address only arrives in a later
        // callback, so it is in place before the page loads.
        WebViewClient webViewClient = new WebViewClient(){
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(PrivacyPolicyActivity2.this, description, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loagingaiDlog.desmisDialog();
            }
        };
        webView.setWebViewClient(webViewClient);
    }

    private void loadurl(Query child) {
        child.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull  DataSnapshot snapshot) {
               if (snapshot.exists()){
                   // The stored value must be a string; a different type would fail this cast.
                   url = (String) snapshot.getValue();
                   webView.loadUrl(url);
                   // The dialog closes once the URL is handed to the WebView, before the page
                   // itself has loaded.
                   loagingaiDlog.desmisDialog();
               }
            }

            @Override
            public void onCancelled(@NonNull  DatabaseError error) {
                Toast.makeText(PrivacyPolicyActivity2.this, "something wrong", Toast.LENGTH_SHORT).show();
                loagingaiDlog.desmisDialog();
            }
        });
    }

    public void backbtnprivacypoloc(View view) {
        finish();
    }
}
