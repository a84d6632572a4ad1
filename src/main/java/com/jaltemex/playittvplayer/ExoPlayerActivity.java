/*
 * Plays one stream URL from the launching intent in a full-screen ExoPlayer view, with a try-again
 * button after errors and a button that flips orientation. onCreate reads the URL and, for type
 * "livetv", a custom user agent, then builds one bandwidth-metered data source factory.
 * buildMediaSource uses that factory to pick a DASH, SmoothStreaming, HLS or progressive source
 * from the URL, and the player is prepared with it. The player listener hides the spinner when
 * ready; on error it stops playback and shows btnTryAgain, whose click goes through retryLoad back
 * into buildMediaSource. Lifecycle callbacks pause, resume and finally release the player, and a
 * bus subscription updates the full-screen icon.
 */
package com.jaltemex.playittvplayer;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.jaltemex.playittvplayer.Model.Events;
import com.jaltemex.playittvplayer.Model.GlobalBus;

import org.greenrobot.eventbus.Subscribe;

public class ExoPlayerActivity extends AppCompatActivity {
    private static final String TAG = "StreamPlayerActivity";
    /**
     * Stream address from the "streamUrl" extra; both intent branches set it, and retryLoad parses
     * it again on each retry.
     */
    String channelUrl;
    private SimpleExoPlayer player;
    private DataSource.Factory mediaDataSourceFactory;
    /**
     * Built once in onCreate and shared by every metered factory, so estimates from all chunk
     * loads land in one meter; it must exist before buildDataSourceFactory(true) runs.
     */
    private DefaultBandwidthMeter BANDWIDTH_METER;
   ImageView imgFull,imgSetting;
   Button btnTryAgain;
    private ProgressBar progressBar;
    /**
     * Intent extra keys, not values: the sender must put the URL, the user-agent text and its
     * on/off flag under these names.
     */
    private static final String streamUrl = "streamUrl";
    private static final String userAgent = "userAgent";
    private static final String userAgentOnOff = "userAgentOnOff";
    String userAgentName;
    /**
     * Set only for "livetv" intents; otherwise it stays false and the library's default user agent
     * is used.
     */
    boolean isUserAgent;


    /**
     * Written by getFullScreen from bus events; the orientation button keeps its own state in
     * isLandscape instead.
     */
    public boolean isFullScr =false;
    SubtitleView subtitleView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exo_player);


        // Registered here and unregistered in onDestroy, so getFullScreen receives bus events for
        // the whole life of the activity, including while it is stopped.
        GlobalBus.getBus().register(this);
      Intent intent=getIntent();
      String type=intent.getStringExtra("type");
      // Only the "livetv" branch reads the user-agent extras; any other type leaves userAgentName
      // null and isUserAgent false.
      if (type.equals("livetv")){
          channelUrl= intent.getStringExtra(streamUrl);
          userAgentName= intent.getStringExtra(userAgent);
          isUserAgent= intent.getBooleanExtra(userAgentOnOff,false);

      }
else {
          channelUrl=intent.getStringExtra(streamUrl);
      }
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        progressBar=findViewById(R.id.progressBar);
        // String concatenation turns a null userAgentName into the text "null" instead of
        // throwing.
        Toast.makeText(getApplicationContext(),userAgentName+"",Toast.LENGTH_SHORT).show();
imgFull=findViewById(R.id.img_full_scr);
imgSetting=findViewById(R.id.img_setting);
imgSetting.setVisibility(View.GONE);
        btnTryAgain=findViewById(R.id.btn_try_again);

        BANDWIDTH_METER = new DefaultBandwidthMeter.Builder(getApplicationContext()).build();
        // Has to follow the intent reads and the meter build above, because the HTTP factory fixes
        // its user agent and meter when it is built; later changes to those fields would not reach
        // it.
        mediaDataSourceFactory = buildDataSourceFactory(true);

        player = new SimpleExoPlayer.Builder(getApplicationContext()).build();

        PlayerView playerView = findViewById(R.id.exoPlayerView);
        subtitleView=findViewById(R.id.exo_subtitles);

        playerView.setPlayer(player);
        playerView.setUseController(true);
        playerView.requestFocus();

// This is the MediaSource representing the media to be played.
        MediaSource videoSource = buildMediaSource(Uri.parse(channelUrl));

// Prepare the player with the source.
        player.prepare(videoSource);
        // Adding the listener after prepare still catches the first state changes, because the
        // player reports them on the main looper after onCreate returns.
        player.setPlayWhenReady(true);
        player.addListener(new Player.EventListener() {
            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                Log.d(TAG, "onTracksChanged: " + trackGroups.length);
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                Log.d(TAG, "onLoadingChanged: " + isLoading);

            }

            // The spinner is hidden on the first STATE_READY and is not shown again on later
            // buffering.
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Log.d(TAG, "onPlayerStateChanged: " + playWhenReady);
                if (playbackState == Player.STATE_READY) {
                    progressBar.setVisibility(View.GONE);
                }

            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Log.e(TAG, "onPlayerError: ", error);
                // Stopping drops the failed source but keeps the player object, so retryLoad can
                // prepare it again with a new source.
                player.stop();
                btnTryAgain.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);

            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                Log.d(TAG, "onPositionDiscontinuity: true");
            }

            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {
                Log.d(TAG, "onTimelineChanged: ");

            }

            @Override
            public void onSeekProcessed() {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }


        });
        // Toggles the requested orientation, using isLandscape to track whether landscape is
        // currently requested.
        imgFull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(isLandscape){
                    // The icon shows what the next tap will do: after a switch to portrait, it
                    // offers full screen again.
                    imgFull.setImageDrawable(getResources().getDrawable(R.drawable.ic_fullscreen));
                    
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    isLandscape=false;
                }
              else {
                    imgFull.setImageDrawable(getResources().getDrawable(R.drawable.ic_fullscreen_exit));
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    isLandscape=true;

                }
            }
        });
        btnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the button for the spinner before reloading; the listener hides the
                // spinner again on STATE_READY or on another error.
                btnTryAgain.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                retryLoad();
            }
        });



    }
    /**
     * Starts false, so the first tap on imgFull always requests landscape, whatever the current
     * orientation.
     */
    private boolean isLandscape=false;
    public void retryLoad(){
        // Each retry builds a new MediaSource, because the stopped player needs a fresh source;
        // the shared mediaDataSourceFactory and its user agent are reused.
        MediaSource videoSource = buildMediaSource(Uri.parse(channelUrl));

// Prepare the player with the source.
        player.prepare(videoSource);
        player.setPlayWhenReady(true);

    }

    /**
     * Returns a new DataSource factory.
     *
     * @param useBandwidthMeter Whether to set {@link #BANDWIDTH_METER} as a listener to the new
     *                          DataSource factory.
     * @return A new DataSource factory.
     */
    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        // true passes the shared meter and false passes null, so factories built with false do not
        // feed the bandwidth estimate.
        return buildDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }


    private MediaSource buildMediaSource(Uri uri) {
        // inferContentType looks at the URI's file extension; for example, a path ending in .mpd
        // gives TYPE_DASH, .m3u8 gives TYPE_HLS, and an extension it does not know gives
        // TYPE_OTHER.
        @C.ContentType int type = Util.inferContentType(uri);
        switch (type) {
            case C.TYPE_DASH:

                // Media chunks load through the metered factory while the manifest uses an
                // unmetered one, so only chunk transfers shape the bandwidth estimate.
                return new DashMediaSource.Factory(
                        new DefaultDashChunkSource.Factory(mediaDataSourceFactory),
                        buildDataSourceFactory(false))
                        .createMediaSource(uri);

            case C.TYPE_SS:
                return new SsMediaSource.Factory(
                        new DefaultSsChunkSource.Factory(mediaDataSourceFactory),
                        buildDataSourceFactory(false))
                        .createMediaSource(uri);
            case C.TYPE_HLS:

                // HLS takes a single factory for playlists and segments, so both load through the
                // metered one.
                return new HlsMediaSource.Factory(mediaDataSourceFactory)
                        .createMediaSource(uri);
            // Plain progressive stream
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(mediaDataSourceFactory)
                        .createMediaSource(uri);
            default: {
                // Reached only if inferContentType returns a type outside the four cases; the
                // exception then propagates out of onCreate or retryLoad.
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    /**
     * Returns a new DataSource factory.
     *
     * @param bandwidthMeter This may be null.
     * @return A new DataSource factory.
     */
    public DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        // DefaultDataSourceFactory reads local schemes such as file and asset URIs itself and
        // hands http and https to the factory built below; the same meter, or null, goes to both.
        return new DefaultDataSourceFactory(getApplicationContext(), bandwidthMeter,
                buildHttpDataSourceFactory(bandwidthMeter));
    }

    /**
     * Returns a new HttpDataSource factory.
     *
     * @param bandwidthMeter This may be null.
     * @return A new HttpDataSource factory.
     */
    public HttpDataSource.Factory buildHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {


        // With isUserAgent true, the header is userAgentName exactly as received; otherwise
        // Util.getUserAgent builds one from the name "ExoPlayerDemo" plus app and device details.
        return new DefaultHttpDataSourceFactory(isUserAgent?userAgentName:Util.getUserAgent(getApplicationContext(), "ExoPlayerDemo"), bandwidthMeter);
    }
    /**
     * Called by the bus. It only swaps the icon and records isFullScr; it leaves the orientation
     * and isLandscape untouched.
     */
    @Subscribe
    public void getFullScreen(Events.FullScreen fullScreen){
        isFullScr=fullScreen.isFullScreen();
if (fullScreen.isFullScreen()){
    imgFull.setImageResource(R.drawable.ic_fullscreen_exit);
}
else {
    imgFull.setImageResource(R.drawable.ic_fullscreen);
}
    }
    @Override
    public void onStop() {
        super.onStop();

        // Pauses only when playback was set to play; onPause normally runs first and has done this
        // already, so here playWhenReady is usually false.
        if (player != null && player.getPlayWhenReady()) {
            player.setPlayWhenReady(false);
            player.getPlaybackState();
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        if (player != null && player.getPlayWhenReady()) {
            player.setPlayWhenReady(false);
            player.getPlaybackState();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        if (player != null) {
            // Sets playWhenReady unconditionally, so playback restarts on every return to the
            // foreground, even if the user had paused it with the controls.
            player.setPlayWhenReady(true);



            player.getPlaybackState();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters before the player is torn down, so no bus event reaches getFullScreen during
        // release.
        GlobalBus.getBus().unregister(this);
        if (player != null) {
            player.setPlayWhenReady(false);
            player.stop();
            // release frees the decoders and loader threads; the player cannot be prepared again
            // after this.
            player.release();
        }
    }
}
