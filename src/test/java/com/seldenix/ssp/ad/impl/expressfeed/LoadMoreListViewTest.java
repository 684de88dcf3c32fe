/*
 * Drives LoadMoreListView's scroll callbacks by hand on a list of three items, where the footer is
 * the fourth row. A load-more request fires only when scrolling goes idle while the footer is in
 * view. A second idle during that load does not ask again. The footer then shows the loading text.
 */
package com.seldenix.ssp.ad.impl.expressfeed;

import static org.junit.Assert.assertEquals;

import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LoadMoreListViewTest {

    @Test
    public void asksForMoreWhenScrollingStopsOnTheFooterOnlyOnceWhileLoading() {
        LoadMoreListView list = new LoadMoreListView(RuntimeEnvironment.getApplication());
        list.setAdapter(new ArrayAdapter<>(list.getContext(), android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
        int[] asked = {0};
        list.setLoadMoreListener(() -> asked[0]++);
        list.onScroll(list, 0, 3, 4); // footer (4th row) not in view
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(0, asked[0]);
        // firstVisible 1 plus 3 visible rows reaches the total of 4, so the last row, the footer,
        // is now in view.
        list.onScroll(list, 1, 3, 4);
        // Touch scrolling is not idle, so no request is made even with the footer shown.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        assertEquals(0, asked[0]);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // A repeated idle while the first request is still loading must not count again, so asked
        // stays at 1.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(1, asked[0]);
        assertEquals("加载中…", list.footerView.getText().toString());
    }
}
