// Stand-in: the Mintegral SDK's banner size (a size type, then height and width in pixels; 0 fills).
package com.mbridge.msdk.out;

public class BannerSize {
    final int type;
    final int height;
    final int width;

    public BannerSize(int type, int height, int width) {
        this.type = type;
        this.height = height;
        this.width = width;
    }
}
