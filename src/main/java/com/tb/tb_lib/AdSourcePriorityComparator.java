/*
 * Orders AdItem entries by getClickCount from largest to smallest, by subtracting the left item's
 * count from the right item's.
 */
package com.tb.tb_lib;

import com.tb.tb_lib.ad.AdItem;

import java.util.Comparator;

/**
 * 广告源比较器，按 getClickCount 降序排列
 */
class AdSourcePriorityComparator implements Comparator<AdItem> {
    @Override
    public int compare(AdItem lhs, AdItem rhs) {
        // For example, a left count of 5 and a right count of 2 give 2 - 5 = -3, so the 5-click
        // item sorts first.
        return rhs.getClickCount() - lhs.getClickCount();
    }
}
