/*
 * Full-screen Activity that makes a FrameLayout its whole content and asks AdLoader to load a Draw
 * feed ad for the intent's codeId into it. It closes itself with a toast when loading fails.
 */
package com.tb.mob.saas;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.tb.mob.TbManager;
import com.tb.mob.config.TbDrawFeedConfig;
import com.tb.mob.utils.TToast;
import com.tb.tb_lib.AdLoader;
import com.tb.tb_lib.util.CacheStore;

/**
 * 全屏视频: 把 intent 的 codeId 对应的 Draw 信息流视频放进整屏的容器
 */
public class VideoFragmentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        setContentView(container);
        // Null when the extra is absent; it is passed on unchecked.
        String codeId = getIntent().getStringExtra("codeId");
        TbDrawFeedConfig config = new TbDrawFeedConfig.Builder()
                .codeId(codeId)
                .container(container)
                .build();
        // onFail shows the message and finishes the Activity; a blank message, or a TToast that
        // was never initialized, shows nothing.
        AdLoader.loadDrawFeed(CacheStore.getAppId(this), codeId, config, this, new TbManager.DrawFeedLoadListener() {
            @Override
            public void onFail(String msg) {
                TToast.show(msg);
                finish();
            }

            @Override
            public void onExposure() {
            }
        });
    }
}
