/*
 * Holds the parameters of one ad request: context, app, slot and position ids, timeout, retry
 * count, version, user, nonce, user agent and sign. Each accessor forwards to Utils.rL with the
 * receiver, any argument, a method index and a key. Setters discard the runtime's return value,
 * and getters cast it to their declared type.
 */
package com.tb.tb_lib.ad;

import android.content.Context;

import com.netease.nis.sdkwrapper.Utils;

// Method bodies run inside the protection runtime; each call passes its method index and key.
public class AdRequest {
    /**
     * These fields have package access, so any class in com.tb.tb_lib.ad can read or assign them
     * directly without going through the runtime accessors.
     */
    Context context;
    String appId;
    /**
     * Timeout and retry count are Integer wrappers, so their getters may return null. Callers must
     * check before unboxing.
     */
    Integer timeout;
    String slotId;
    String posId;
    String version;
    String userId;
    String nonce;
    String userAgent;
    String sign;
    Integer retryCount;

    public String getAppId() {
        return (String) Utils.rL(new Object[]{this, 403, 1686196047786L});
    }

    public void setContext(Context context) {
        Utils.rL(new Object[]{this, context, 404, 1686196047787L});
    }

    public void setTimeout(Integer timeout) {
        // The Integer argument goes into the array as is, so null is passed on to the runtime
        // rather than rejected here.
        Utils.rL(new Object[]{this, timeout, 405, 1686196047788L});
    }

    public void setAppIdValue(String appId) {
        Utils.rL(new Object[]{this, appId, 406, 1686196047789L});
    }

    public String getSlotId() {
        return (String) Utils.rL(new Object[]{this, 407, 1686196047790L});
    }

    public void setRetryCount(Integer retryCount) {
        Utils.rL(new Object[]{this, retryCount, 408, 1686196047791L});
    }

    public void setSlotId(String slotId) {
        Utils.rL(new Object[]{this, slotId, 409, 1686196047792L});
    }

    public String getPosId() {
        return (String) Utils.rL(new Object[]{this, 410, 1686196047793L});
    }

    public void setPosId(String posId) {
        Utils.rL(new Object[]{this, posId, 411, 1686196047794L});
    }

    public Context getContext() {
        // The cast to Context accepts null. It throws ClassCastException only if the runtime
        // returns some other type.
        return (Context) Utils.rL(new Object[]{this, 412, 1686196047795L});
    }

    public void setAdType(String adType) {
        Utils.rL(new Object[]{this, adType, 413, 1686196047796L});
    }

    public Integer getTimeout() {
        return (Integer) Utils.rL(new Object[]{this, 414, 1686196047797L});
    }

    public void setVersion(String version) {
        Utils.rL(new Object[]{this, version, 415, 1686196047798L});
    }

    public String getVersion() {
        return (String) Utils.rL(new Object[]{this, 416, 1686196047799L});
    }

    public void setUserId(String userId) {
        Utils.rL(new Object[]{this, userId, 417, 1686196047800L});
    }

    public String getUserAgent() {
        return (String) Utils.rL(new Object[]{this, 418, 1686196047801L});
    }

    public void setUserAgent(String userAgent) {
        Utils.rL(new Object[]{this, userAgent, 419, 1686196047802L});
    }

    public String getSign() {
        return (String) Utils.rL(new Object[]{this, 420, 1686196047803L});
    }

    public void setSign(String sign) {
        Utils.rL(new Object[]{this, sign, 421, 1686196047804L});
    }

    public String getNonce() {
        return (String) Utils.rL(new Object[]{this, 422, 1686196047805L});
    }

    public Integer getRetryCount() {
        // The wrapper is returned without unboxing, unlike int-returning getters elsewhere in this
        // package.
        return (Integer) Utils.rL(new Object[]{this, 423, 1686196047806L});
    }

    public String getDeviceId() {
        // Like every getter in this class, the result is only cast, so a non-String value fails
        // here with ClassCastException.
        return (String) Utils.rL(new Object[]{this, 424, 1686196047807L});
    }
}
