/*
 * Lists the available quality links for a title as buttons. Tapping one shows an interstitial and
 * then hands the link's URI to the system with ACTION_VIEW. The static Ads.adtype flag chooses
 * between the Ads helper and the Unity helper, and both callbacks open the same link. The
 * constructor also starts the Unity Ads SDK directly and queues a load of the placementId
 * placement through load(). loadadsclick shows that placement through the SDK and opens the link
 * when the ad fails or completes.
 */
package com.jaltemex.playittvplayer.Adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltemex.playittvplayer.Model.PlayitLinksQuilityClass;
import com.jaltemex.playittvplayer.R;
import com.jaltemex.playittvplayer.util.Adclick;
import com.jaltemex.playittvplayer.util.Ads;
import com.jaltemex.playittvplayer.util.PopUpActions;
import com.jaltemex.playittvplayer.util.RvOnClickListener;
import com.jaltemex.playittvplayer.util.UnityAdsunity;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import java.util.List;

public class PlayitLinksAdapter extends RecyclerView.Adapter<PlayitLinksAdapter.PlayitLinksViewHolder> {


    Context context;
    List<PlayitLinksQuilityClass> playitLinksQuilityClassList;

    PopUpActions popUpActions;

    private final ProgressDialog progressDialog;

    private RvOnClickListener rvOnClickListener;
    private final Ads ads;
    private final UnityAdsunity unityAdsunity;

    /**
     * Order matters here: the ad helpers start loading, the SDK is initialized, and then load()
     * runs. placementId is already set at that point because field initializers run before the
     * constructor body, even though it is declared further down.
     */
    public PlayitLinksAdapter(Context context, List<PlayitLinksQuilityClass> playitLinksQuilityClassList) {
        this.context = context;
        this.playitLinksQuilityClassList = playitLinksQuilityClassList;

        ads = new Ads();
        ads.interstitialload(context);
        unityAdsunity = new UnityAdsunity(context);
        unityAdsunity.loadunityinterstitail(context);
        popUpActions = new PopUpActions();
        Boolean testMode = true;
        String gameId = "YOUR_UNITY_GAME_ID";

        UnityAds.initialize(context, gameId, testMode);
        load();
        // With setCancelable(false), the dialog cannot be dismissed by the back key or an outside
        // tap and has to be closed from code.
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait");

    }

    @NonNull
    @Override
    public PlayitLinksViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PlayitLinksViewHolder(LayoutInflater.from(context).inflate(R.layout.playit_links_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull PlayitLinksViewHolder holder, int position) {
        holder.quilityname.setText(playitLinksQuilityClassList.get(position).getQuilityName());
        holder.quilityname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ads.adtype is static, so the choice of ad provider applies to every adapter that
                // reads it, not per row.
                if (Ads.adtype)
                {
                    ads.showInd(new Adclick() {
                        @Override
                        public void onclicl() {
                            // Uri.parse does not validate the link. If no installed app can handle
                            // the resulting URI, startActivity throws ActivityNotFoundException.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse( playitLinksQuilityClassList.get(position).getQuilitylink()));
                            context.startActivity(intent);
                        }

                    });
                }
                else {
                    unityAdsunity.showunityinterstitail(new Adclick() {
                        @Override
                        public void onclicl() {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse( playitLinksQuilityClassList.get(position).getQuilitylink()));
                            context.startActivity(intent);
                        }

                    });
                }
            }
        });
        // Returning false leaves the long press unconsumed, so the view's default touch handling
        // continues.
        holder.quilityname.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
    }
    String placementId = "Interstitial_Android";
    private void loadadsclick(int position) {
        // context is cast to Activity because UnityAds.show takes one. Failure and completion both
        // open the link, so the user reaches it whether or not the ad plays, while start and click
        // events are ignored.
        UnityAds.show((Activity) context, placementId, new IUnityAdsShowListener() {
            @Override
            public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse( playitLinksQuilityClassList.get(position).getQuilitylink()));
                context.startActivity(intent);
            }

            @Override
            public void onUnityAdsShowStart(String placementId) {

            }

            @Override
            public void onUnityAdsShowClick(String placementId) {

            }

            @Override
            public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse( playitLinksQuilityClassList.get(position).getQuilitylink()));
                context.startActivity(intent);
            }
        });

    }
    // Loads the interstitial now, or retries after 5 seconds if Unity Ads is not initialized yet
    private void load () {
        if(UnityAds.isInitialized()) {
            UnityAds.load(placementId);
        } else {
            // new Handler() binds to the calling thread's Looper, so the adapter must be built on
            // a thread that has one, such as the UI thread. The delayed call loads once without
            // checking initialization again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    UnityAds.load(placementId);
                }
            }, 5000);
        }
    }

    @Override
    public int getItemCount() {
        return playitLinksQuilityClassList.size();
    }

    public class PlayitLinksViewHolder extends RecyclerView.ViewHolder{

        /**
         * quilityname is the button that both shows the quality label and receives the tap and
         * long-press listeners.
         */
        public AppCompatButton quilityname;

        public PlayitLinksViewHolder(@NonNull View itemView) {
            super(itemView);
            quilityname = itemView.findViewById(R.id.playitlinkplaybutton);
        }

    }
}
