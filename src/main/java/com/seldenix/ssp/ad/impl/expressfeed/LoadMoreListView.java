/*
 * A ListView that adds a LoadMoreFooterView as its last row and calls LoadMoreListener.onLoadMore
 * when the list stops scrolling with that footer in view. onScroll records the scroll position,
 * and onScrollStateChanged checks it once scrolling stops. The loading flag then blocks further
 * calls, and nothing in this class sets it back to false.
 */
package com.seldenix.ssp.ad.impl.expressfeed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.seldenix.ssp.ad.expressfeed.LoadMoreFooterView;

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener{

    public int lastVisibleIndex;
    public int totalItemCount;

    public boolean loading = false;

    // 加载更多监听
    public LoadMoreListener loadMoreListener;

    //底部view
    public LoadMoreFooterView footerView;


    public LoadMoreListView(Context context) {
        // Each constructor delegates down to the three-argument one, so initFooter runs, and the
        // footer is added, exactly once.
        this(context, null);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFooter();
    }

    public final void initFooter() {
        this.setOnScrollListener(this);
        footerView = new LoadMoreFooterView(getContext());
        this.addFooterView(footerView);
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 判断什么时候触发加载更多
        // lastVisibleIndex == item.size() + 1
        // 代表当前是属于最后一个item对应的布局  (加上一个底部的LoadMoreFooterView)
        if (lastVisibleIndex == totalItemCount && scrollState == SCROLL_STATE_IDLE) {
            // With no listener set, nothing happens and loading stays false, so the next idle stop
            // checks again.
            if (loadMoreListener != null && !loading) {
                loading = true;
                footerView.showLoading();
                loadMoreListener.onLoadMore();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 获取List最后一个item的索引
        lastVisibleIndex = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }
}
