/*
 * Holds a banner slot's code id, the ViewGroup to show it in, and a requested width and height,
 * all filled through Builder.
 */
package com.tb.mob.config;

import android.view.ViewGroup;

/**
 * 横幅配置
 */
public class TbBannerConfig {
    private String codeId;
    private ViewGroup container;
    /**
     * Width and height stay 0 unless set on the Builder.
     */
    private int viewWidth;
    private int viewHeight;

    public String getCodeId() {
        return codeId;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    /**
     * build returns the builder's own instance rather than a copy, so later setter calls on the
     * same Builder change a config already built.
     */
    public static class Builder {
        private final TbBannerConfig config = new TbBannerConfig();

        public Builder codeId(String codeId) {
            config.codeId = codeId;
            return this;
        }

        public Builder container(ViewGroup container) {
            config.container = container;
            return this;
        }

        public Builder viewWidth(int viewWidth) {
            config.viewWidth = viewWidth;
            return this;
        }

        public Builder viewHeight(int viewHeight) {
            config.viewHeight = viewHeight;
            return this;
        }

        public TbBannerConfig build() {
            return config;
        }
    }
}
