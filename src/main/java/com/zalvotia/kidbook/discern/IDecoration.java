package com.zalvotia.kidbook.discern;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.HashMap;

/**
 * Item spacing read from the keys "left_decoration", "right_decoration", "top_decoration" and
 * "bottom_decoration" (values in pixels); a missing key means no spacing on that side.
 */
public class IDecoration extends RecyclerView.ItemDecoration {

    private final HashMap<String, Integer> decorations;

    public IDecoration(HashMap<String, Integer> decorations) {
        this.decorations = decorations;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = value("left_decoration");
        outRect.right = value("right_decoration");
        outRect.top = value("top_decoration");
        outRect.bottom = value("bottom_decoration");
    }

    private int value(String key) {
        Integer value = decorations == null ? null : decorations.get(key);
        return value == null ? 0 : value;
    }
}
