/*
 * Opens the story page on the desktop when a Story list item is clicked, passing the clicked item
 * as the page parameter.
 */
package com.zalvotia.kidbook.workspace;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.category.Story;

/**
 * <p>description: 列表项点击后在桌面上显示故事页面</p>
 */
public class OnBookClickListener implements BaseQuickAdapter.OnItemClickListener {
    private final Desktop mDesktop;

    public OnBookClickListener(Desktop mDesktop) {
        this.mDesktop = mDesktop;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only com.zalvotia.kidbook.category.Story items open the story page; other items and
        // null positions are ignored.
        Object item = adapter != null ? adapter.getItem(position) : null;
        if (mDesktop != null && item != null && item instanceof Story) {
            // A non-null parameter replaces any saved one, so each click shows the page with the
            // newly clicked story.
            mDesktop.show(R.layout.page_story, item);
        }
    }
}
