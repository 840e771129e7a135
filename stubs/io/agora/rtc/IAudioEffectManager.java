// Stands in for Agora RTC SDK's audio effect manager: effects are accepted and not played.
package io.agora.rtc;

public interface IAudioEffectManager {
    int preloadEffect(int soundId, String filePath);

    int playEffect(int soundId, String filePath, int loopCount, double pitch, double pan, double gain, boolean publish, int startPos);

    int stopAllEffects();
}
