// Stand-in for yjPlay's chuangyuan.ycj.videolibrary.widget.VideoPlayerView: ExoPlayer's PlayerView with a cover
// image, a top bar (back, title), a full-screen button and a play hint (start, replay after the end or an error).
package chuangyuan.ycj.videolibrary.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.PlayerView;

import chuangyuan.ycj.videolibrary.video.ExoUserPlayer;

/**
 * Every child is built in code over a black background: the PlayerView, a hidden cover image, a
 * top bar, a full-screen button and a centred play hint. Their ids are looked up by name through
 * getIdentifier, which gives 0 when the app defines no such id. The controller's visibility drives
 * the top bar and showLockState, and it is passed on to the attached player. The back button
 * leaves full screen before it falls back to onBackPressed. The play hint seeks to 0 first when
 * playback has ended.
 */
public class VideoPlayerView extends FrameLayout {
    protected View exoControlsBack;
    private final PlayerView playerView;
    private final ImageView previewImage, exoFullscreen;
    private final FrameLayout playHintLayout;
    private final LinearLayout topBar;
    private final TextView titleView;
    private ExoUserPlayer player;
    private boolean showBack = true, fullScreen, verticalFullScreen;

    public VideoPlayerView(Context context) {
        this(context, null);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        int dp = Math.round(getResources().getDisplayMetrics().density);
        playerView = new PlayerView(context);
        playerView.setShowBuffering(PlayerView.SHOW_BUFFERING_WHEN_PLAYING);
        addView(playerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        previewImage = new ImageView(context);
        previewImage.setId(id("exo_preview_image_bottom"));
        previewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        previewImage.setVisibility(GONE);
        addView(previewImage, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        topBar = new LinearLayout(context);
        topBar.setId(id("exo_controller_top"));
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        topBar.setBackgroundColor(0x66000000);
        TextView back = new TextView(context);
        back.setText("〈");
        back.setTextColor(Color.WHITE);
        back.setTextSize(20);
        back.setPadding(12 * dp, 8 * dp, 12 * dp, 8 * dp);
        back.setOnClickListener(v -> {
            Activity a = activity();
            if (fullScreen) setFullScreen(false);
            else if (a != null) a.onBackPressed();
        });
        exoControlsBack = back;
        titleView = new TextView(context);
        titleView.setId(id("exo_controls_title"));
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(16);
        titleView.setSingleLine();
        topBar.addView(back);
        topBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        addView(topBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        exoFullscreen = new ImageView(context);
        exoFullscreen.setId(id("exo_video_fullscreen"));
        exoFullscreen.setImageResource(android.R.drawable.ic_menu_zoom);
        exoFullscreen.setPadding(8 * dp, 8 * dp, 8 * dp, 8 * dp);
        exoFullscreen.setOnClickListener(v -> setFullScreen(!fullScreen));
        addView(exoFullscreen, new LayoutParams(40 * dp, 40 * dp, Gravity.BOTTOM | Gravity.END));
        playHintLayout = new FrameLayout(context);
        ImageView play = new ImageView(context);
        play.setImageResource(android.R.drawable.ic_media_play);
        playHintLayout.addView(play, new LayoutParams(56 * dp, 56 * dp, Gravity.CENTER));
        playHintLayout.setOnClickListener(v -> {
            if (player != null) {
                if (player.getPlayer() != null && player.getPlayer().getPlaybackState() == com.google.android.exoplayer2.Player.STATE_ENDED)
                    player.seekTo(0);
                player.startPlayer();
            }
        });
        addView(playHintLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        playerView.setControllerVisibilityListener(visibility -> {
            topBar.setVisibility(visibility);
            showLockState(visibility);
            if (player != null) player.notifyController(fullScreen, visibility == VISIBLE);
        });
    }

    private int id(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }

    private Activity activity() {
        Context c = getContext();
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    /** Called when the controls show or hide (VISIBLE / GONE); the lock button would follow them. */
    public void showLockState(int visibility) {
    }

    public void attach(ExoUserPlayer player) {
        this.player = player;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setShowBack(boolean showBack) {
        this.showBack = showBack;
        exoControlsBack.setVisibility(showBack || fullScreen ? VISIBLE : GONE);
    }

    public boolean getShowBack() {
        return showBack;
    }

    public void setVerticalFullScreen(boolean verticalFullScreen) {
        this.verticalFullScreen = verticalFullScreen;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /** Landscape full screen (or full screen in portrait with setVerticalFullScreen(true)). */
    public void setFullScreen(boolean full) {
        fullScreen = full;
        Activity a = activity();
        if (a != null) {
            if (!verticalFullScreen)
                a.setRequestedOrientation(full ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (full) a.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            else a.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setShowBack(showBack);
        if (verticalFullScreen && player != null) player.notifyFullScreen(full);
    }

    public void showHint(boolean show) {
        playHintLayout.setVisibility(show ? VISIBLE : GONE);
    }

    public void showPreview(boolean show) {
        previewImage.setVisibility(show ? VISIBLE : GONE);
    }

    public View getPlayHintLayout() {
        return playHintLayout;
    }

    public View getExoFullscreen() {
        return exoFullscreen;
    }

    public PlayerView getPlayerView() {
        return playerView;
    }

    public ImageView getPreviewImage() {
        return previewImage;
    }
}
