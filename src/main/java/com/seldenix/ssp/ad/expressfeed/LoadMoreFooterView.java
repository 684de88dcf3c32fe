package com.seldenix.ssp.ad.expressfeed;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.seldenix.ssp.ad.R;

/**
 * The list's footer row: shows the loading text while more rows are asked for.
 */
public class LoadMoreFooterView extends TextView {
    public LoadMoreFooterView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // The value is in pixels, not dp, so the row looks shorter on dense screens.
        setMinHeight(48);
    }

    public void showLoading() {
        setText(R.string.nm_loading);
    }
}
