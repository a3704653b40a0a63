package com.zalvotia.kidbook.discern;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Linear layout manager that the user cannot scroll: the answer pages move only when the code
 * scrolls to the next question.
 */
public class BlockScroll extends LinearLayoutManager {

    public BlockScroll(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
