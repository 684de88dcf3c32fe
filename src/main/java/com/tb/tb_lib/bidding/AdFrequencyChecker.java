/*
 * Keeps request and show timestamps per ad source in SharedPreferences, stored as comma-joined
 * milliseconds under keys built from the AdItem title. The request checkLimit records the request
 * itself when it passes. The show checkLimit only checks and stores its key in extras, leaving the
 * count to recordShow once the ad is shown. isAllowed is a separate random percentage gate.
 */
package com.tb.tb_lib.bidding;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tb.tb_lib.ad.AdItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 广告源的频次控制: 请求次数 (getMinWidth 秒内最多 getMaxWidth 次) 与展现次数 (getMinHeight 秒内最多
 * getMaxHeight 次); 次数上限为 0 时不限。
 */
public class AdFrequencyChecker {
    private static final String NAME = "tb_lib_frequency";
    private static final Random random = new Random();

    /**
     * 请求次数: 未超过时记下本次请求并返回 -1, 超过时返回还需等待的秒数
     */
    public static int checkLimit(Context context, AdItem config, Date now) {
        String key = "request_" + config.getTitle();
        int wait = waitSeconds(context, key, config.getMaxWidth(), config.getMinWidth(), now.getTime());
        if (wait == -1) {
            record(context, key, now.getTime());
        }
        return wait;
    }

    /**
     * 展现次数: 未超过时返回 -1 (extras 记下展现时用的键, 由 recordShow 记录), 超过时返回还需等待的秒数
     */
    public static int checkLimit(Context context, AdItem config, Date now, Map<String, Object> extras) {
        String key = "show_" + config.getTitle();
        extras.put("showKey", key);
        return waitSeconds(context, key, config.getMaxHeight(), config.getMinHeight(), now.getTime());
    }

    public static void recordShow(Map<String, Object> extras, Context context, AdItem config) {
        Object key = extras == null ? null : extras.get("showKey");
        record(context, key == null ? "show_" + config.getTitle() : key.toString(), System.currentTimeMillis());
    }

    /**
     * 按百分比放行 (100 及以上总是放行)
     */
    public static boolean isAllowed(int percent) {
        // nextInt(100) yields 0 to 99, so 30 passes about 30% of the time and 0 or less never
        // passes.
        return percent >= 100 || random.nextInt(100) < percent;
    }

    private static int waitSeconds(Context context, String key, int max, int seconds, long now) {
        // A non-positive limit or a non-positive window disables the check.
        if (max <= 0 || seconds <= 0) {
            return -1;
        }
        List<Long> times = times(context, key, now - seconds * 1000L);
        if (times.size() < max) {
            return -1;
        }
        // The oldest of the last max entries leaves the window first; e.g. max 3, window 60 s, now
        // 100000 and times 50000, 70000, 90000 give 50000 + 60000 - 100000 = 10000 ms.
        long wait = times.get(times.size() - max) + seconds * 1000L - now;
        // Rounds up to whole seconds with a floor of 1: 10000 ms gives 10, and 1 ms gives 1.
        return (int) Math.max(1, (wait + 999) / 1000);
    }

    private static List<Long> times(Context context, String key, long since) {
        List<Long> times = new ArrayList<>();
        for (String t : sp(context).getString(key, "").split(",")) {
            if (!TextUtils.isEmpty(t) && Long.parseLong(t) > since) {
                times.add(Long.parseLong(t));
            }
        }
        return times;
    }

    private static void record(Context context, String key, long time) {
        // Keeps only the last 24 hours before appending, which bounds the stored string.
        List<Long> times = times(context, key, time - 24 * 3600 * 1000L);
        times.add(time);
        sp(context).edit().putString(key, TextUtils.join(",", times)).apply();
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
