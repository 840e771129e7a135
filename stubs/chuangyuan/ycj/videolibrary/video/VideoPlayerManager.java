// Stand-in for yjPlay's chuangyuan.ycj.videolibrary.video.VideoPlayerManager: its Builder sets up an ExoUserPlayer.
package chuangyuan.ycj.videolibrary.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.widget.ImageView;

import chuangyuan.ycj.videolibrary.listener.DataSourceListener;
import chuangyuan.ycj.videolibrary.widget.AudioControlView;
import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

/**
 * The Builder creates its ExoUserPlayer in the constructor, and each setter acts on it at once, so
 * create() returns that same object. The video constructor throws IllegalArgumentException when
 * the view's context chain holds no Activity. Setters that touch the view do nothing for the audio
 * builder, whose view is null.
 */
public class VideoPlayerManager {
    public interface OnCoverMapImageListener {
        void onCoverMap(ImageView view);
    }

    static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        throw new IllegalArgumentException("The player view must be in an Activity");
    }

    public static class Builder {
        private final ExoUserPlayer player;

        /** type 0 (plain) or 1 (with gestures): both play the same way here. */
        public Builder(int type, VideoPlayerView view) {
            player = new ExoUserPlayer(activityOf(view.getContext()), view, null);
        }

        public Builder(Activity activity, AudioControlView controlView) {
            player = new ExoUserPlayer(activity, null, controlView);
        }

        public Builder setPlayUri(String uri) {
            player.setPlayUri(uri);
            return this;
        }

        public Builder setTitle(String title) {
            if (player.videoPlayerView != null) player.videoPlayerView.setTitle(title);
            return this;
        }

        public Builder setVerticalFullScreen(boolean vertical) {
            if (player.videoPlayerView != null) player.videoPlayerView.setVerticalFullScreen(vertical);
            return this;
        }

        public Builder addOnWindowListener(ExoUserPlayer.VideoWindowListener listener) {
            if (listener != null) player.windowListeners.add(listener);
            return this;
        }

        public Builder addUpdateProgressListener(ExoUserPlayer.UpdateProgressListener listener) {
            if (listener != null) player.progressListeners.add(listener);
            return this;
        }

        public Builder setDataSource(DataSourceListener listener) {
            player.setDataSourceListener(listener);
            return this;
        }

        public Builder setCustomCacheKey(String key) {
            player.setCustomCacheKey(key);
            return this;
        }

        public Builder setOnCoverMapImage(OnCoverMapImageListener listener) {
            if (listener != null && player.videoPlayerView != null) {
                player.videoPlayerView.showPreview(true);
                listener.onCoverMap(player.videoPlayerView.getPreviewImage());
            }
            return this;
        }

        public ExoUserPlayer create() {
            return player;
        }
    }
}
