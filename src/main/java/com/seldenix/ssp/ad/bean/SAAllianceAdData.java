/*
 * One ad from the server's answer; reports built from it carry its position id and its material's
 * template id.
 */
package com.seldenix.ssp.ad.bean;

import java.io.Serializable;

/**
 * 一条广告：标签类型（restype）、素材，以及它所属的广告位（事件上报用）
 */
public class SAAllianceAdData implements Serializable {
    public int restype;
    public String posid;
    public Material material;

    public int getRestype() {
        return restype;
    }

    public String getPosid() {
        return posid;
    }

    public Material getMaterial() {
        return material;
    }
}
