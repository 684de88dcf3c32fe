/*
 * Settings for a reward video request: code id, user id, extra callback data, whether to play at
 * once, and the video orientation. TbManager.loadRewardVideo passes the whole object to AdLoader.
 */
package com.tb.mob.config;

import com.tb.mob.TbManager;

/**
 * 激励视频配置
 */
public class TbRewardVideoConfig {
    private String codeId;
    private String userId;
    private String callExtraData;
    /**
     * Stays false unless playNow(true) is called; user id and extra data stay null when not set.
     */
    private boolean playNow;
    /**
     * VIDEO_VERTICAL unless the Builder sets another value; Builder.orientation(null) stores null.
     */
    private TbManager.Orientation orientation = TbManager.Orientation.VIDEO_VERTICAL;

    public String getCodeId() {
        return codeId;
    }

    public String getUserId() {
        return userId;
    }

    public String getCallExtraData() {
        return callExtraData;
    }

    public boolean isPlayNow() {
        return playNow;
    }

    public TbManager.Orientation getOrientation() {
        return orientation;
    }

    /**
     * Setters write into the one config that build returns, so reusing the Builder changes configs
     * already built.
     */
    public static class Builder {
        private final TbRewardVideoConfig config = new TbRewardVideoConfig();

        public Builder codeId(String codeId) {
            config.codeId = codeId;
            return this;
        }

        public Builder userId(String userId) {
            config.userId = userId;
            return this;
        }

        public Builder callExtraData(String callExtraData) {
            config.callExtraData = callExtraData;
            return this;
        }

        public Builder playNow(boolean playNow) {
            config.playNow = playNow;
            return this;
        }

        public Builder orientation(TbManager.Orientation orientation) {
            config.orientation = orientation;
            return this;
        }

        public TbRewardVideoConfig build() {
            return config;
        }
    }
}
