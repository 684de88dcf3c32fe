/*
 * Serializable so a material can travel inside an Intent extra with its ad data, as the reward
 * video activity does. Getters return the public fields as stored.
 */
package com.seldenix.ssp.ad.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 广告素材：模板 id，图片（adm / imgurl）、视频地址，落地页及其类型，文案
 */
public class Material implements Serializable {
    public String tempid;
    public String adm;
    public List<String> imgurl;
    /**
     * The reward video activity parses this as-is into the player's URI, with no macro
     * replacement.
     */
    public String videourl;
    /** 0: a web page, 1: a download */
    public int ldptype;
    /** landing page url, may hold __LEMON__ macros */
    public String ldp;
    public String apkname;
    public String desc;

    public String getTempid() {
        return tempid;
    }

    public String getAdm() {
        return adm;
    }

    public List<String> getImgurl() {
        return imgurl;
    }

    public String getVideourl() {
        return videourl;
    }

    public int getLdptype() {
        return ldptype;
    }

    public String getLdp() {
        return ldp;
    }

    public String getApkname() {
        return apkname;
    }

    public String getDesc() {
        return desc;
    }
}
