/*
 * Holds the data for one ad item: title, cover URL, clickability, position, bid price, size
 * limits, timing and show/click counters. Each accessor builds an Object array of the receiver,
 * the argument if there is one, a method index and a key, and passes it to Utils.rL. Getters cast
 * the returned Object to their declared type, and setters ignore it. No method here reads or
 * writes a field directly in Java.
 */
package com.tb.tb_lib.ad;

import com.netease.nis.sdkwrapper.Utils;
import com.tb.mob.enums.PositionEnum;

// Method bodies run inside the protection runtime; each call passes its method index and key.
public class AdItem {
    /**
     * The fields are private, so outside code reaches them only through the accessors below, which
     * hand `this` to the runtime as the first array element.
     */
    private String title;
    private String coverUrl;
    private Boolean clickable;
    private PositionEnum position;
    private Integer bidPrice;
    private int priority;
    private int width;
    private int height;
    private int maxWidth;
    private int minWidth;
    private int maxHeight;
    private int minHeight;
    private int duration;
    private int frameCount;
    private int refreshInterval;
    private int showCount;
    private int clickCount;

    public String getTitle(){
        // A getter passes a three-element array of receiver, index and key. The String cast lets a
        // null result through but throws ClassCastException if the runtime returns another type.
        return (String) Utils.rL(new Object[]{this, 355, 1686196047738L});
    }

    public void setPriority(int priority) {
        // The int argument is autoboxed to Integer as it goes into the Object array, between the
        // receiver and the index. Index and key rise together from method to method: 355 goes with
        // the key ending 738, 356 with 739.
        Utils.rL(new Object[]{this, priority, 356, 1686196047739L});
    }
     public void setPosition(PositionEnum position) {
        Utils.rL(new Object[]{this, position, 357, 1686196047740L});
    }
    public void setClickable(Boolean clickable) {
        Utils.rL(new Object[]{this, clickable, 358, 1686196047741L});
    }

    public void setBidPrice(Integer bidPrice) {
        Utils.rL(new Object[]{this, bidPrice, 359, 1686196047742L});
    }

    public void setTitle(String title) {
        Utils.rL(new Object[]{this, title, 360, 1686196047743L});
    }

    public int getWidth() {
        // The result is cast to Integer and then auto-unboxed to int, so a null from the runtime
        // throws NullPointerException here instead of yielding 0.
        return (Integer) Utils.rL(new Object[]{this, 361, 1686196047744L});
    }

    public void setWidthValue(int width) {
        Utils.rL(new Object[]{this, width, 362, 1686196047745L});
    }

    public void setCoverUrl(String url) {
        Utils.rL(new Object[]{this, url, 363, 1686196047746L});
    }

    public Boolean isClickable() {
        // This returns the Boolean wrapper without unboxing, so a null from the runtime reaches
        // the caller. Callers must check for null before using it as a condition.
        return (Boolean) Utils.rL(new Object[]{this, 364, 1686196047747L});
    }

    public void setHeight(int height) {
        Utils.rL(new Object[]{this, height, 365, 1686196047748L});
    }

    public int getMaxWidth() {
        return (Integer) Utils.rL(new Object[]{this, 366, 1686196047749L});
    }

    public void setMaxWidth(int maxWidth) {
        Utils.rL(new Object[]{this, maxWidth, 367, 1686196047750L});
    }

    public int getMinWidth() {
        return (Integer) Utils.rL(new Object[]{this, 368, 1686196047751L});
    }

    public void setMinWidth(int minWidth) {
        Utils.rL(new Object[]{this, minWidth, 369, 1686196047752L});
    }

    public int getMaxHeight() {
        return (Integer) Utils.rL(new Object[]{this, 370, 1686196047753L});
    }

    public void setMaxHeight(int maxHeight) {
        Utils.rL(new Object[]{this, maxHeight, 371, 1686196047754L});
    }

    public int getMinHeight() {
        return (Integer) Utils.rL(new Object[]{this, 372, 1686196047755L});
    }

    public void setMinHeight(int minHeight) {
        Utils.rL(new Object[]{this, minHeight, 373, 1686196047756L});
    }

    public int getDuration() {
        return (Integer) Utils.rL(new Object[]{this, 374, 1686196047757L});
    }

    public void setDuration(int duration) {
        Utils.rL(new Object[]{this, duration, 375, 1686196047758L});
    }

    public String getCoverUrl() {
        return (String) Utils.rL(new Object[]{this, 376, 1686196047759L});
    }

    public void setFrameCount(int frameCount) {
        Utils.rL(new Object[]{this, frameCount, 377, 1686196047760L});
    }

    public int getRefreshInterval() {
        return (Integer) Utils.rL(new Object[]{this, 378, 1686196047761L});
    }

    public void setRefreshInterval(int refreshInterval) {
        Utils.rL(new Object[]{this, refreshInterval, 379, 1686196047762L});
    }

    public int getShowCount() {
        return (Integer) Utils.rL(new Object[]{this, 380, 1686196047763L});
    }

    public void setShowCount(int showCount) {
        Utils.rL(new Object[]{this, showCount, 381, 1686196047764L});
    }

    public int getClickCount() {
        return (Integer) Utils.rL(new Object[]{this, 382, 1686196047765L});
    }

    public void setClickCount(int clickCount) {
        Utils.rL(new Object[]{this, clickCount, 383, 1686196047766L});
    }

    public int getDownloadCount() {
        // Like the other int getters, a null or non-Integer result fails at this line, with
        // NullPointerException or ClassCastException.
        return (Integer) Utils.rL(new Object[]{this, 384, 1686196047767L});
    }

    public Integer getBidPrice() {
        // Unlike the int getters, the bid price stays an Integer, so a null result passes through
        // unchanged.
        return (Integer) Utils.rL(new Object[]{this, 385, 1686196047768L});
    }

    public int getSortOrder() {
        return (Integer) Utils.rL(new Object[]{this, 386, 1686196047769L});
    }

    public int getRank() {
        return (Integer) Utils.rL(new Object[]{this, 387, 1686196047770L});
    }

    public PositionEnum getPosition() {
        // The enum cast accepts null. Any other non-PositionEnum result throws ClassCastException.
        return (PositionEnum) Utils.rL(new Object[]{this, 388, 1686196047771L});
    }
}
