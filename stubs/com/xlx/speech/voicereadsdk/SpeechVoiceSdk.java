// Stand-in: the voice-ad SDK (the user reads an ad aloud for a reward). A plain network: it loads the ad
// for the slot id from the "voice" part of the TB section of stubs/standin/data.json (an unknown or
// empty id fails) and shows it as a plain dialog naming the reward the app's rules set; "完成" rewards.
package com.xlx.speech.voicereadsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.xlx.speech.voicereadsdk.bean.AdReward;

import standin.LoopbackServer;

public class SpeechVoiceSdk {
    public interface VoiceAdLoadListener {
        void onAdLoadSuccess(float iCPM, int stepSecond, int stepNum);

        void onAdLoadError(int code, String msg);
    }

    public interface VoiceAdListener {
        void onAdShow();

        void onAdError(int code);

        void onRewardVerify(String tagId, float iCPM, int stepNum);

        void onAdClose();

        AdReward getRewardInfo(float stepSecond, AdReward adReward, int action);
    }

    private static final Handler main = new Handler(Looper.getMainLooper());
    private static JSONObject loaded;
    private static String loadedTagId;

    public static void loadVoiceAd(Context context, String slotId, String userId, VoiceAdLoadListener listener) {
        JSONObject ad = null;
        try {
            ad = TextUtils.isEmpty(slotId) ? null : LoopbackServer.data("tb").getJSONObject("voice").getJSONObject(slotId);
        } catch (Exception ignored) {
        }
        final JSONObject found = ad;
        main.post(() -> {
            loaded = found;
            loadedTagId = slotId;
            if (found == null) {
                listener.onAdLoadError(1001, "暂无语音广告: " + slotId);
            } else {
                listener.onAdLoadSuccess(found.getFloatValue("iCPM"), found.getIntValue("stepSecond"), found.getIntValue("stepNum"));
            }
        });
    }

    public static void showVoiceAd(Activity activity, String userId, VoiceAdListener listener) {
        final JSONObject ad = loaded;
        final String tagId = loadedTagId;
        loaded = null;
        if (ad == null) {
            listener.onAdError(1002);
            return;
        }
        AdReward reward = listener.getRewardInfo(ad.getIntValue("stepSecond"), new AdReward(), 1);
        new AlertDialog.Builder(activity)
                .setTitle(ad.getString("title"))
                .setMessage("读出广告语, 得 " + reward.getRewardCount() + " " + reward.getRewardName())
                .setPositiveButton("完成", (d, w) -> listener.onRewardVerify(tagId, ad.getFloatValue("iCPM"), ad.getIntValue("stepNum")))
                .setOnDismissListener(d -> listener.onAdClose())
                .show();
        listener.onAdShow();
    }
}
