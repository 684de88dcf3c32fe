/*
 * Code id and requested view width for an interstitial, read by TbManager.loadInteraction.
 */
package com.tb.mob.config;

/**
 * 插屏配置
 */
public class TbInteractionConfig {
    private String codeId;
    /**
     * Stays 0 unless Builder.viewWidth is called.
     */
    private int viewWidth;

    public String getCodeId() {
        return codeId;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    /**
     * build returns the same object each time rather than a new one.
     */
    public static class Builder {
        private final TbInteractionConfig config = new TbInteractionConfig();

        public Builder codeId(String codeId) {
            config.codeId = codeId;
            return this;
        }

        public Builder viewWidth(int viewWidth) {
            config.viewWidth = viewWidth;
            return this;
        }

        public TbInteractionConfig build() {
            return config;
        }
    }
}
