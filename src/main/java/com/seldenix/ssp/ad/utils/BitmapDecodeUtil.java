/*
 * Turns a stream or a drawable resource into a bitmap; the resource path draws any drawable,
 * including shapes, onto an ARGB_8888 canvas.
 */
package com.seldenix.ssp.ad.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * Decodes a stream, or draws a drawable resource (a bitmap or a shape) into a bitmap.
 */
public class BitmapDecodeUtil {
    public static Bitmap decodeBitmap(Context context, InputStream in) {
        // Returns null when the stream cannot be decoded.
        return BitmapFactory.decodeStream(in);
    }

    public static Bitmap decodeBitmap(Context context, int resId) {
        Drawable drawable = context.getResources().getDrawable(resId, null);
        // Shapes without an intrinsic size report -1; clamping to 1 gives a 1×1 bitmap, whereas
        // createBitmap throws for a size below 1.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
