/*
 * Handles the result of the init network request. On success it decrypts the payload, stores it
 * and the fetch time in CacheStore, then initializes through AdLoader.initFromCache. On failure it
 * falls back to earlier cached init data when the code is -1, and otherwise reports the error to
 * the listener. The listener is null-checked before each onFail call, and the four fields are set
 * once in the constructor and read by both callbacks.
 */
package com.tb.tb_lib;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tb.mob.TbManager;
import com.tb.mob.bean.TbTag;
import com.tb.mob.config.TbInitConfig;
import com.tb.mob.utils.TToast;
import com.tb.mob.utils.ValueUtils;
import com.tb.tb_lib.network.NetworkCallback;
import com.tb.tb_lib.util.CacheStore;
import com.tb.tb_lib.util.DataDecryptor;

import java.util.Date;
import java.util.Map;

/**
 * 初始化网络请求回调
 */
class InitNetworkCallback implements NetworkCallback {
    private final Context context;
    private final String cacheKey;
    private final TbInitConfig config;
    private final TbManager.IsInitListener listener;

    InitNetworkCallback(Context context, String cacheKey, TbInitConfig config, TbManager.IsInitListener listener) {
        this.context = context;
        this.cacheKey = cacheKey;
        this.config = config;
        this.listener = listener;
    }

    @Override
    public void onFailure(int code, String msg) {
        Log.d(TbTag.Network, "___" + android.os.Process.myPid() + "___QbManagerHolder_init_Network.get_onFailure___" + code + "," + msg);
        // Only code -1 tries the cache, and that path shows no toast. Any other code shows the
        // message as a toast and then fails at once.
        if (code == -1) {
            String data = CacheStore.getInitData(context.getApplicationContext());
            if (!TextUtils.isEmpty(data)) {
                Log.d(TbTag.Network, "___" + android.os.Process.myPid() + "___QbManagerHolder_init___初始化get接口请求失败,继续使用本地缓存");
                AdLoader.initFromCache(data, config, context, listener);
            } else {
                if (listener != null) {
                    listener.onFail(msg);
                }
            }
        } else {
            TToast.show(msg);
            if (listener != null) {
                listener.onFail(msg);
            }
        }
    }

    @Override
    public void onResponse(Map<String, Object> map) {
        // Success means the map's "code" value converts to 1 through ValueUtils.getInt. Any other
        // value, including a missing one, goes to the failure branch.
        if (1 == ValueUtils.getInt(map.get("code"))) {
            String result = ValueUtils.getString(map.get("data"));
            Log.d(TbTag.Network, "___" + android.os.Process.myPid() + "___QbManagerHolder_init_Network.get_onResponse___map.data=" + result);
            String decryptData = DataDecryptor.decrypt(result);
            Log.d(TbTag.Network, "___" + android.os.Process.myPid() + "___QbManagerHolder_init_Network.get_onResponse___decryptData=" + decryptData);
            // The data is saved before initFromCache runs, so a later -1 failure can reuse this
            // payload through the cache branch of onFailure.
            CacheStore.saveInitData(context.getApplicationContext(), decryptData);
            // The timestamp, the current time in milliseconds, is stored under cacheKey, while the
            // data itself is saved without a key.
            CacheStore.saveInitTime(context, new Date().getTime(), cacheKey);
            AdLoader.initFromCache(decryptData, config, context, listener);
        } else {
            Log.d(TbTag.Network, "___" + android.os.Process.myPid() + "___QbManagerHolder_init_Network.get_onResponse___code==1,msg=" + ValueUtils.getString(map.get("msg")));
            TToast.show(ValueUtils.getString(map.get("msg")));
            if (listener != null) {
                listener.onFail(ValueUtils.getString(map.get("msg")));
            }
        }
    }
}
