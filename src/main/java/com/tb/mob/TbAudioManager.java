/*
 * Passes voice ad loading and showing straight to SpeechVoiceSdk with the same arguments; the two
 * listener interfaces only extend the SDK's own and add no methods.
 */
package com.tb.mob;

import android.app.Activity;

import com.xlx.speech.voicereadsdk.SpeechVoiceSdk;

/**
 * 语音广告: 由语音广告 SDK 加载并展示
 */
public class TbAudioManager {

    public interface VoiceAdLoadListener extends SpeechVoiceSdk.VoiceAdLoadListener {
    }

    public interface VoiceAdListener extends SpeechVoiceSdk.VoiceAdListener {
    }

    public static void loadVoiceAd(Activity activity, String codeId, String userId, VoiceAdLoadListener listener) {
        SpeechVoiceSdk.loadVoiceAd(activity, codeId, userId, listener);
    }

    public static void showVoiceAd(Activity activity, String userId, VoiceAdListener listener) {
        SpeechVoiceSdk.showVoiceAd(activity, userId, listener);
    }
}
