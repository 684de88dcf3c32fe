/*
 * Carries the app id passed to TbManager.init; Builder.build returns its own single instance, so
 * later appId calls change it.
 */
package com.tb.mob.config;

/**
 * 初始化配置
 */
public class TbInitConfig {
    private String appId;

    public String getAppId() {
        return appId;
    }

    public static class Builder {
        private final TbInitConfig config = new TbInitConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public TbInitConfig build() {
            return config;
        }
    }
}
