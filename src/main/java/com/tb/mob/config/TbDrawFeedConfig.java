/*
 * Code id and container for a Draw feed slot, set through Builder; VideoFragmentActivity passes a
 * full-screen FrameLayout as the container.
 */
package com.tb.mob.config;

import android.view.ViewGroup;

/**
 * Draw信息流配置
 */
public class TbDrawFeedConfig {
    private String codeId;
    private ViewGroup container;

    public String getCodeId() {
        return codeId;
    }

    public ViewGroup getContainer() {
        return container;
    }

    /**
     * Setters write straight into the one instance that build returns, so a reused Builder alters
     * configs already handed out.
     */
    public static class Builder {
        private final TbDrawFeedConfig config = new TbDrawFeedConfig();

        public Builder codeId(String codeId) {
            config.codeId = codeId;
            return this;
        }

        public Builder container(ViewGroup container) {
            config.container = container;
            return this;
        }

        public TbDrawFeedConfig build() {
            return config;
        }
    }
}
