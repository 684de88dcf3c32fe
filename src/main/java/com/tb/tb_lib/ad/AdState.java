/*
 * Holds the outcome of an operation: a message, a status, a success flag, a token and a count.
 * Every accessor forwards to Utils.rL with the receiver, any argument, a method index and a key.
 * Only the constructor runs plain Java.
 */
package com.tb.tb_lib.ad;

import com.netease.nis.sdkwrapper.Utils;

import java.util.HashMap;

// Method bodies run inside the protection runtime; each call passes its method index and key.
public class AdState {

    private String message;
    private int status;
    /**
     * success starts false at construction and token starts with the empty-string initializer
     * shown.
     */
    private boolean success = false;
    private String token = "";

    private int count;

    /**
     * Constructing an AdState makes no runtime call. Only the accessors below do.
     */
    public AdState() {
        new HashMap<>();
        count = 0;
    }

    public String getMessage() {
        return (String) Utils.rL(new Object[]{this, 390, 1686196047773L});
    }

    /**
     * setCode takes an int, while setErrorCode takes an Integer, so only setErrorCode can pass
     * null to the runtime.
     */
    public void setCode(int code) {
        Utils.rL(new Object[]{this, code, 391, 1686196047774L});
    }

    public void setErrorCode(Integer errorCode) {
        Utils.rL(new Object[]{this, errorCode, 392, 1686196047775L});
    }

    public void setMessage(String msg) {
        Utils.rL(new Object[]{this, msg, 393, 1686196047776L});
    }

    public void setSuccess(boolean success) {
        Utils.rL(new Object[]{this, success, 394, 1686196047777L});
    }

    public String getToken() {
        return (String) Utils.rL(new Object[]{this, 395, 1686196047778L});
    }

    public void setRetryCount(int retry) {
        Utils.rL(new Object[]{this, retry, 396, 1686196047779L});
    }

    public void setToken(String token) {
        Utils.rL(new Object[]{this, token, 397, 1686196047780L});
    }

    public int getStatus() {
        // The result is unboxed from Integer, so a null from the runtime throws
        // NullPointerException.
        return (Integer) Utils.rL(new Object[]{this, 398, 1686196047781L});
    }

    public void setStatus(int status) {
        Utils.rL(new Object[]{this, status, 399, 1686196047782L});
    }

    public int getCount() {
        return (Integer) Utils.rL(new Object[]{this, 400, 1686196047783L});
    }

    public boolean isSuccess() {
        // The boolean return unboxes the runtime's Boolean, so a null result throws
        // NullPointerException rather than reading as false.
        return (Boolean) Utils.rL(new Object[]{this, 401, 1686196047784L});
    }
}
