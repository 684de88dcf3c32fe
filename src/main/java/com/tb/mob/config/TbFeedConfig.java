/*
 * Code id and target container for a feed ad, written through Builder and read through the
 * getters.
 */
package com.tb.mob.config;

import android.view.ViewGroup;

/**
 * 信息流配置
 */
public class TbFeedConfig {
    private String codeId;
    private ViewGroup container;

    public String getCodeId() {
        return codeId;
    }

    public ViewGroup getContainer() {
        return container;
    }

    /**
     * Each Builder owns one config; build returns it as is, without copying.
     */
    public static class Builder {
        private final TbFeedConfig config = new TbFeedConfig();

        public Builder codeId(String codeId) {
            config.codeId = codeId;
            return this;
        }

        public Builder container(ViewGroup container) {
            config.container = container;
            return this;
        }

        public TbFeedConfig build() {
            return config;
        }
    }
}
