// Stand-in: the CSJ ad SDK's entry, only its init callback type.
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {
    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }
}
