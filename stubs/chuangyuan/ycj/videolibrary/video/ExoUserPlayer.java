// Stand-in for yjPlay's chuangyuan.ycj.videolibrary.video.ExoUserPlayer: plays one URI with ExoPlayer 2.14's
// SimpleExoPlayer in a VideoPlayerView (or an AudioControlView) and reports to the app's listeners.
package chuangyuan.ycj.videolibrary.video;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.List;

import chuangyuan.ycj.videolibrary.listener.DataSourceListener;
import chuangyuan.ycj.videolibrary.listener.ExoPlayerViewListener;
import chuangyuan.ycj.videolibrary.listener.VideoInfoListener;
import chuangyuan.ycj.videolibrary.widget.AudioControlView;
import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

public class ExoUserPlayer {
    /** Progress while playing: position, buffered position and duration, in ms. */
    public interface UpdateProgressListener {
        void updateProgress(long position, long bufferedPosition, long duration);
    }

    /** Which window of how many is playing (one URI: 0 of 1). */
    public interface VideoWindowListener {
        void onCurrentIndex(int currentIndex, int windowCount);
    }

    protected final Activity activity;
    protected final VideoPlayerView videoPlayerView;
    protected final AudioControlView controlView;
    private SimpleExoPlayer player;
    private String uri;
    private String customCacheKey;
    private DataSourceListener dataSourceListener;
    private long position;
    private boolean prepared, resumePlaying;
    final List<VideoInfoListener> infoListeners = new ArrayList<>();
    final List<ExoPlayerViewListener> viewListeners = new ArrayList<>();
    final List<UpdateProgressListener> progressListeners = new ArrayList<>();
    final List<VideoWindowListener> windowListeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (player == null) return;
            for (UpdateProgressListener l : progressListeners)
                l.updateProgress(player.getCurrentPosition(), player.getBufferedPosition(), Math.max(0, player.getDuration()));
            if (player.isPlaying()) handler.postDelayed(this, 500);
        }
    };

    ExoUserPlayer(Activity activity, VideoPlayerView view, AudioControlView controlView) {
        this.activity = activity;
        this.videoPlayerView = view;
        this.controlView = controlView;
        if (view != null) view.attach(this);
    }

    void setCustomCacheKey(String key) {
        customCacheKey = key;
    }

    void setDataSourceListener(DataSourceListener listener) {
        dataSourceListener = listener;
    }

    public void setPlayUri(String uri) {
        this.uri = uri;
        if (player != null) {
            player.stop();
            prepared = false;
            for (ExoPlayerViewListener l : viewListeners) l.reset();
        }
    }

    public ExoUserPlayer startPlayer() {
        if (player == null) createPlayer();
        if (!prepared) {
            DataSource.Factory factory = dataSourceListener != null ? dataSourceListener.getDataSourceFactory()
                    : new DefaultDataSourceFactory(activity, Util.getUserAgent(activity, activity.getPackageName()));
            MediaItem item = new MediaItem.Builder().setUri(uri == null ? "" : uri).setCustomCacheKey(customCacheKey).build();
            player.setMediaSource(new DefaultMediaSourceFactory(factory).createMediaSource(item));
            player.prepare();
            if (position > 0) player.seekTo(position);
            prepared = true;
            for (VideoWindowListener l : windowListeners) l.onCurrentIndex(0, 1);
        }
        player.setPlayWhenReady(true);
        if (videoPlayerView != null) videoPlayerView.showHint(false);
        for (ExoPlayerViewListener l : viewListeners) {
            l.startPlayer(this);
            l.showReplayView(View.GONE);
            l.showErrorStateView(View.GONE);
        }
        return this;
    }

    private void createPlayer() {
        player = new SimpleExoPlayer.Builder(activity).build();
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                boolean buffering = state == Player.STATE_BUFFERING;
                for (ExoPlayerViewListener l : viewListeners) l.showLoadStateView(buffering ? View.VISIBLE : View.GONE);
                if (state == Player.STATE_READY) {
                    if (videoPlayerView != null) videoPlayerView.showPreview(false);
                    for (ExoPlayerViewListener l : viewListeners) {
                        l.onPrepared();
                        l.showPreview(View.GONE, true);
                    }
                    if (player.getPlayWhenReady())
                        for (VideoInfoListener l : infoListeners) l.onPlayStart(player.getCurrentPosition());
                } else if (state == Player.STATE_ENDED) {
                    if (videoPlayerView != null) videoPlayerView.showHint(true);
                    for (ExoPlayerViewListener l : viewListeners) l.showReplayView(View.VISIBLE);
                    for (VideoInfoListener l : infoListeners) l.onPlayEnd();
                }
            }

            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                for (VideoInfoListener l : infoListeners) l.isPlaying(playWhenReady);
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                handler.removeCallbacks(progressTick);
                if (isPlaying) handler.post(progressTick);
            }

            @Override
            public void onIsLoadingChanged(boolean isLoading) {
                for (VideoInfoListener l : infoListeners) l.onLoadingChanged();
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                prepared = false;
                if (videoPlayerView != null) videoPlayerView.showHint(true);
                for (ExoPlayerViewListener l : viewListeners) l.showErrorStateView(View.VISIBLE);
                for (VideoInfoListener l : infoListeners) l.onPlayerError(error);
            }
        });
        if (videoPlayerView != null && videoPlayerView.getPlayerView() != null) videoPlayerView.getPlayerView().setPlayer(player);
        if (controlView != null) controlView.setPlayer(player);
        for (ExoPlayerViewListener l : viewListeners) l.setPlayer(player);
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public void seekTo(long positionMs) {
        position = positionMs;
        if (player != null) player.seekTo(positionMs);
    }

    public boolean isPlaying() {
        return player != null && player.getPlayWhenReady()
                && player.getPlaybackState() != Player.STATE_ENDED && player.getPlaybackState() != Player.STATE_IDLE;
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public long getCurrentPosition() {
        return player == null ? position : player.getCurrentPosition();
    }

    public long getDuration() {
        return player == null ? 0 : Math.max(0, player.getDuration());
    }

    public void setStartOrPause(boolean start) {
        if (player != null) player.setPlayWhenReady(start);
    }

    public void onPause() {
        resumePlaying = isPlaying();
        if (player != null) {
            position = player.getCurrentPosition();
            player.setPlayWhenReady(false);
        }
    }

    public void onResume() {
        if (player != null && resumePlaying) player.setPlayWhenReady(true);
        for (ExoPlayerViewListener l : viewListeners) l.onResumeStart();
    }

    public void releasePlayers() {
        handler.removeCallbacks(progressTick);
        if (player == null) return;
        position = player.getCurrentPosition();
        if (videoPlayerView != null && videoPlayerView.getPlayerView() != null) videoPlayerView.getPlayerView().setPlayer(null);
        player.release();
        player = null;
        prepared = false;
    }

    public void onDestroy() {
        releasePlayers();
        for (ExoPlayerViewListener l : new ArrayList<>(viewListeners)) l.onDestroy();
        viewListeners.clear();
        infoListeners.clear();
        progressListeners.clear();
        windowListeners.clear();
    }

    /** Leaves full screen first; true when the activity may go back. */
    public boolean onBackPressed() {
        if (videoPlayerView != null && videoPlayerView.isFullScreen()) {
            videoPlayerView.setFullScreen(false);
            return false;
        }
        return true;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        notifyFullScreen(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    public void notifyFullScreen(boolean full) {
        for (ExoPlayerViewListener l : viewListeners) {
            l.onConfigurationChanged(full);
            if (!full) l.exitFull();
        }
    }

    public void notifyController(boolean full, boolean visible) {
        for (ExoPlayerViewListener l : viewListeners) l.toggoleController(full, visible);
    }

    public void addVideoInfoListener(VideoInfoListener listener) {
        if (listener != null) infoListeners.add(listener);
    }

    public void addExoPlayerViewListener(ExoPlayerViewListener listener) {
        if (listener != null) viewListeners.add(listener);
    }
}
