/*
 * A ListView page that lists stories, showing a title on each row. Its adapter is attached in the
 * constructor, and onPageShown only recolors the right-hand text of the Desktop's status bar.
 */
package com.zalvotia.kidbook.view.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmebex.lib.AbsListAdapter;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.category.Story;
import com.zalvotia.kidbook.view.statusbar.StatusbarAttrs;
import com.zalvotia.kidbook.workspace.AppStatusBar;
import com.zalvotia.kidbook.workspace.Desktop;

public class StoryCollectPage extends ListView implements Desktop.OnPageShownListener {


    private final StoryAdapter mAdapter = new StoryAdapter();
    public StoryCollectPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both shorter constructors delegate to this one, so every instance gets the adapter.
        setAdapter(mAdapter);
    }

    public StoryCollectPage(Context context) {
        this(context, null);
    }

    public StoryCollectPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onPageShown(Desktop desktop, int notfromPagePos, View fromPage, Object o, StatusbarAttrs attrs) {
        AppStatusBar statusBar = desktop.getAppStatusBar();
        TextView statusRight = (TextView) statusBar.findViewById(R.id.statusRight);
        TextView statusCenter = (TextView) statusBar.findViewById(R.id.statusCenter);
        ImageView statusLeft = (ImageView) statusBar.findViewById(R.id.statusLeft);
        // Of the status bar views looked up above, only statusRight is changed, to color_2F2F2F.
        statusRight.setTextColor(getContext().getResources().getColor(R.color.color_2F2F2F));
    }

    private class StoryAdapter extends AbsListAdapter<Story> {

        @Override
        protected View getView(int position, Story item, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call instead of reusing convertView.
            View view = View.inflate(StoryCollectPage.this.getContext(), R.layout.story_collect_listitem, null);
            TextView titleTV = view.findViewById(R.id.storyCollect_titleIV);
            TextView durationTV = view.findViewById(R.id.storyCollect_durationIV);
            String title = item != null ? item.getTitle() : null;
            // A null item or a null title shows an empty string instead of null.
            titleTV.setText(title == null ? "" : title);
            return view;
        }
    }
}
