package com.seldenix.ssp.ad.utils;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.seldenix.ssp.ad.api.SAAllianceAdParams;

/**
 * Records where a tap on an ad went down and up, for the click macros.
 */
public class myGestureListener extends GestureDetector.SimpleOnGestureListener {
    @Override
    public boolean onDown(MotionEvent e) {
        // Coordinates are view-relative and cut to whole pixels, e.g. 12.7 becomes "12".
        SAAllianceAdParams.__LEMON__DOWN__X__VALUE = "" + (int) e.getX();
        SAAllianceAdParams.__LEMON__DOWN__Y__VALUE = "" + (int) e.getY();
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Only a single tap sets the up position, so a scroll leaves the previous values.
        SAAllianceAdParams.__LEMON__UP__X__VALUE = "" + (int) e.getX();
        SAAllianceAdParams.__LEMON__UP__Y__VALUE = "" + (int) e.getY();
        return false;
    }
}
