// Stand-in for the audio controller yjPlay pairs with VideoPlayerManager.Builder(Activity, view): ExoPlayer's
// PlayerControlView (its controller_layout_id attribute picks the layout), always shown, reporting progress.
package chuangyuan.ycj.videolibrary.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.exoplayer2.ui.PlayerControlView;

import java.util.ArrayList;
import java.util.List;

import chuangyuan.ycj.videolibrary.video.ExoUserPlayer;

/**
 * The controller never hides, and each progress update goes to the added listeners. The duration
 * passed is 0 when no player is set, and a negative duration is clamped to 0.
 */
public class AudioControlView extends PlayerControlView {
    private final List<ExoUserPlayer.UpdateProgressListener> listeners = new ArrayList<>();

    public AudioControlView(Context context) {
        this(context, null);
    }

    public AudioControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setShowTimeoutMs(0);
        setProgressUpdateListener((position, bufferedPosition) -> {
            long duration = getPlayer() == null ? 0 : Math.max(0, getPlayer().getDuration());
            for (ExoUserPlayer.UpdateProgressListener l : listeners) l.updateProgress(position, bufferedPosition, duration);
        });
    }

    public void addUpdateProgressListener(ExoUserPlayer.UpdateProgressListener listener) {
        if (listener != null) listeners.add(listener);
    }
}
