/*
 * Code id and container for a native ad slot, built through Builder.
 */
package com.tb.mob.config;

import android.view.ViewGroup;

/**
 * 原生配置
 */
public class TbNativeConfig {
    private String codeId;
    private ViewGroup container;

    public String getCodeId() {
        return codeId;
    }

    public ViewGroup getContainer() {
        return container;
    }

    /**
     * build gives back the instance the setters wrote into, so further setter calls still change
     * it.
     */
    public static class Builder {
        private final TbNativeConfig config = new TbNativeConfig();

        public Builder codeId(String codeId) {
            config.codeId = codeId;
            return this;
        }

        public Builder container(ViewGroup container) {
            config.container = container;
            return this;
        }

        public TbNativeConfig build() {
            return config;
        }
    }
}
