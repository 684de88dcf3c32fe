/*
 * Receives either an error code and message, or the parsed response as a map.
 */
package com.tb.tb_lib.network;

import java.util.Map;

/**
 * 网络请求回调
 */
public interface NetworkCallback {
    void onFailure(int code, String msg);

    void onResponse(Map<String, Object> map);
}
