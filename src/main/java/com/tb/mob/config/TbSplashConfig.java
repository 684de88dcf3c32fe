/*
 * Code id and container that a splash ad is shown in; TbManager.loadSplash passes both on to
 * AdLoader.
 */
package com.tb.mob.config;

import android.view.ViewGroup;

/**
 * 开屏配置
 */
public class TbSplashConfig {
    private String codeId;
    private ViewGroup container;

    public String getCodeId() {
        return codeId;
    }

    public ViewGroup getContainer() {
        return container;
    }

    /**
     * build returns the instance the setters filled, not a copy.
     */
    public static class Builder {
        private final TbSplashConfig config = new TbSplashConfig();

        public Builder codeId(String codeId) {
            config.codeId = codeId;
            return this;
        }

        public Builder container(ViewGroup container) {
            config.container = container;
            return this;
        }

        public TbSplashConfig build() {
            return config;
        }
    }
}
