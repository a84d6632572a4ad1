/*
 * Wraps one ExoPlayer for a stream whose URL and user-agent choice arrive as fragment arguments
 * set by newInstance. onCreate reads the arguments. onCreateView builds the data-source factories
 * and the player and starts play(), and onDestroyView releases the player; in between, onPause and
 * onResume only toggle playWhenReady. play() rebuilds the media source from channelUrl on every
 * call, which lets the retry button restart playback after onPlayerError has stopped the player.
 * The full-screen button keeps its own flag and only reports it on GlobalBus, leaving the layout
 * to subscribers.
 */
package com.jaltemex.playittvplayer.Fragment;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.jaltemex.playittvplayer.Model.Events;
import com.jaltemex.playittvplayer.Model.GlobalBus;
import com.jaltemex.playittvplayer.R;

/**
 * Plays one stream URL as ExoPlayerActivity does: HLS, DASH, SmoothStreaming or progressive by
 * the URL, with the given user agent when userAgentOnOff is set, and a retry button after an
 * error. The full-screen button posts Events.FullScreen for the hosting activity.
 */
public class TVExoPlayerFragment extends Fragment {

    private static final String TAG = "TVExoPlayerFragment";
    /**
     * These three are argument keys, not values; newInstance and onCreate must use the same ones.
     */
    private static final String streamUrl = "streamUrl";
    private static final String userAgent = "userAgent";
    private static final String userAgentOnOff = "userAgentOnOff";

    private String channelUrl;
    private String userAgentName;
    private boolean isUserAgent;
    /**
     * Starts false on every new instance and flips on each full-screen click.
     */
    private boolean isFullScreen = false;

    private SimpleExoPlayer player;
    private DataSource.Factory mediaDataSourceFactory;
    private DataSource.Factory manifestDataSourceFactory;
    private ProgressBar progressBar;
    private Button btnTryAgain;
    private ImageView imgFull;

    public TVExoPlayerFragment() {
    }

    /**
     * Use this rather than the empty constructor, because onCreate reads all three values from the
     * arguments it sets.
     */
    public static TVExoPlayerFragment newInstance(String url, String agent, boolean agentOnOff) {
        TVExoPlayerFragment fragment = new TVExoPlayerFragment();
        Bundle args = new Bundle();
        args.putString(streamUrl, url);
        args.putString(userAgent, agent);
        args.putBoolean(userAgentOnOff, agentOnOff);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channelUrl = getArguments().getString(streamUrl);
        userAgentName = getArguments().getString(userAgent);
        // A missing flag reads as false, so the default agent is used.
        isUserAgent = getArguments().getBoolean(userAgentOnOff);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_t_v_exo_player, container, false);
        progressBar = view.findViewById(R.id.progressBar);
        btnTryAgain = view.findViewById(R.id.btn_try_again);
        imgFull = view.findViewById(R.id.img_full_scr);
        PlayerView playerView = view.findViewById(R.id.exoPlayerView);

        // Only the media factory's HTTP source reports transfers to this meter, so its bandwidth
        // estimate comes from media downloads alone.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(requireContext()).build();
        // The custom agent is used only when the flag is on, as in ExoPlayerActivity.
        String agent = isUserAgent ? userAgentName : Util.getUserAgent(requireContext(), "ExoPlayerDemo");
        DefaultHttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory()
                .setUserAgent(agent)
                .setTransferListener(bandwidthMeter);
        // DefaultDataSourceFactory also serves file, asset and content URIs, and hands only
        // http(s) requests to the HTTP factory.
        mediaDataSourceFactory = new DefaultDataSourceFactory(requireContext(), bandwidthMeter, httpDataSourceFactory);
        // DASH and SS manifests load unmetered, as in ExoPlayerActivity.
        manifestDataSourceFactory = new DefaultDataSourceFactory(requireContext(), null,
                new DefaultHttpDataSource.Factory().setUserAgent(agent));

        // The player is created per view, so it must be released in onDestroyView; onPause and
        // onResume rely on it existing between onCreateView and onDestroyView.
        player = new SimpleExoPlayer.Builder(requireContext()).build();
        playerView.setPlayer(player);
        playerView.setUseController(true);
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                // Only READY hides the spinner. Buffering after that leaves it hidden, and only
                // the retry button shows it again.
                if (state == Player.STATE_READY) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Log.e(TAG, "onPlayerError: ", error);
                // Stopping keeps the player but drops the failed playback; the retry button then
                // sets a new source through play().
                player.stop();
                btnTryAgain.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        });
        // Playback starts as soon as the view is built, before the fragment is resumed; onResume
        // then sets playWhenReady to true again.
        play();

        btnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnTryAgain.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                play();
            }
        });

        imgFull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: the first click makes the flag true, shows the exit icon and posts
                // FullScreen(true); a second click posts FullScreen(false).
                isFullScreen = !isFullScreen;
                imgFull.setImageResource(isFullScreen ? R.drawable.ic_fullscreen_exit : R.drawable.ic_fullscreen);
                GlobalBus.getBus().post(new Events.FullScreen(isFullScreen));
            }
        });
        return view;
    }

    /**
     * Prepares a fresh source for channelUrl and starts playing.
     */
    private void play() {
        // setMediaSource replaces any earlier source, and prepare must follow it before playback
        // can start.
        player.setMediaSource(buildMediaSource(Uri.parse(channelUrl)));
        player.prepare();
        player.setPlayWhenReady(true);
    }

    private MediaSource buildMediaSource(Uri uri) {
        MediaItem mediaItem = MediaItem.fromUri(uri);
        // The type is inferred from the URL, mainly its extension: a path ending in .m3u8 gives
        // HLS, .mpd gives DASH and .ism gives SmoothStreaming, and most other URLs give
        // TYPE_OTHER.
        switch (Util.inferContentType(uri)) {
            case C.TYPE_DASH:
                // Chunks load through the metered media factory, and the manifest loads through
                // manifestDataSourceFactory.
                return new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(mediaDataSourceFactory),
                        manifestDataSourceFactory).createMediaSource(mediaItem);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(new DefaultSsChunkSource.Factory(mediaDataSourceFactory),
                        manifestDataSourceFactory).createMediaSource(mediaItem);
            case C.TYPE_HLS:
                // HLS takes a single factory, so its playlists and its segments both load through
                // the metered factory.
                return new HlsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(mediaItem);
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(mediaDataSourceFactory).createMediaSource(mediaItem);
            default:
                // As in ExoPlayerActivity: any other type (RTSP) is not played.
                throw new IllegalStateException("Unsupported type: " + Util.inferContentType(uri));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // This only pauses: the player keeps its source and buffer, so resuming continues from the
        // same spot.
        player.setPlayWhenReady(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        player.setPlayWhenReady(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released here rather than in onDestroy because the player belongs to the view; setting
        // it to null marks it as gone.
        player.release();
        player = null;
    }
}
