// Stand-in for yjPlay's chuangyuan.ycj.videolibrary.listener.ExoPlayerViewListener: the UI side the player drives
// (state views, controller, full screen); ExoUserPlayer calls the ones it has events for.
package chuangyuan.ycj.videolibrary.listener;

import android.text.SpannableString;

import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.List;

import chuangyuan.ycj.videolibrary.video.ExoUserPlayer;

public interface ExoPlayerViewListener {
    void showNetSpeed(String netSpeed);

    void onConfigurationChanged(boolean isLand);

    void showBtnContinueHintView(int visibility);

    void showLoadStateView(int visibility);

    void showReplayView(int visibility);

    void showErrorStateView(int visibility);

    void showGestureView(int visibility);

    void setTimePosition(SpannableString body);

    void setVolumePosition(int mMaxVolume, int currIndex);

    void setBrightnessPosition(int mMax, int currIndex);

    void setPlayerBtnOnTouch(boolean isTouch);

    void setSwitchName(List<String> name, int switchIndex);

    void setTag(Integer position);

    void setPlayer(SimpleExoPlayer player);

    void exitFull();

    void onPrepared();

    void reset();

    void onDestroy();

    void toggoleController(boolean isShowFull, boolean isShow);

    void setControllerHideOnTouch(boolean onTouch);

    void setUseController(boolean useController);

    void showPreview(int visibility, boolean isPlayer);

    void setOpenSeek(boolean openSeek);

    void setSeekBarOpenSeek(boolean isOpenSeek);

    void setShowWitch(boolean showVideoSwitch);

    void startPlayer(ExoUserPlayer exoUserPlayer);

    void onResumeStart();

    int getHeight();
}
