// Stands in for Agora RTC SDK's io.agora.rtc.RtcEngine (native engine): joins and leaves channels
// locally and reports the join to the event handler on the main thread; no audio flows and no
// remote user ever joins.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RtcEngine {
    private static RtcEngine instance;

    private final IRtcEngineEventHandler handler;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String channel;
    private final IAudioEffectManager effects = new IAudioEffectManager() {
        public int preloadEffect(int soundId, String filePath) { return 0; }

        public int playEffect(int soundId, String filePath, int loopCount, double pitch, double pan, double gain, boolean publish, int startPos) { return 0; }

        public int stopAllEffects() { return 0; }
    };

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        if (instance == null) instance = new RtcEngine(handler);
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.channel = null;
            instance.main.removeCallbacksAndMessages(null);
        }
        instance = null;
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (channel != null) return -17; // ERR_JOIN_CHANNEL_REJECTED: already in a channel
        channel = channelName;
        main.post(() -> {
            // Passes optionalUid through unchanged, so 0 is reported as uid 0 with an elapsed time
            // of 0, whereas the Agora SDK assigns a uid when given 0 and reports that one.
            if (channelName.equals(channel) && handler != null) handler.onJoinChannelSuccess(channelName, optionalUid, 0);
        });
        return 0;
    }

    public int leaveChannel() {
        channel = null;
        return 0;
    }

    public int setClientRole(int role) {
        return 0;
    }

    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        return 0;
    }

    public IAudioEffectManager getAudioEffectManager() {
        return effects;
    }
}
