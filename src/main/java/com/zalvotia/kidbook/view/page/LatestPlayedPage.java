/*
 * Lists recently played stories: the page is itself the ListView and installs its inner adapter at
 * construction, and when the desktop shows it, it recolors the right-hand text of the desktop's
 * status bar.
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

public class LatestPlayedPage extends ListView implements Desktop.OnPageShownListener{
    /**
     * One adapter per page, created with the field and set in the constructor, so every
     * constructor path ends with it attached.
     */
    private final LastPlayedAdapter mAdapter = new LastPlayedAdapter();

    public LatestPlayedPage(Context context) {
        this(context, null);
    }

    public LatestPlayedPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LatestPlayedPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAdapter(mAdapter);
    }

    @Override
    public void onPageShown(Desktop desktop, int page, View view, Object obtain, StatusbarAttrs args) {
        // The status bar comes from the desktop rather than from this page, so the page sets its
        // look when shown; here only the right text color changes.
        final AppStatusBar statusBar = desktop.getAppStatusBar();
        final TextView statusRightTV = (TextView) statusBar.findViewById(R.id.statusRight);
        final TextView statusCenterTV = (TextView) statusBar.findViewById(R.id.statusCenter);
        final ImageView statusLeftIV = (ImageView) statusBar.findViewById(R.id.statusLeft);

        statusRightTV.setTextColor(getContext().getResources().getColor(R.color.color_2F2F2F));
    }

    private class LastPlayedAdapter extends AbsListAdapter<Story>{

        /**
         * Returns the view for the given position.
         *
         * @param position 0-based index of the item.
         * @param item     item object. Can be null.
         * @param convertView convertView if any.
         * @param parent parent view.
         *
         * @return the view appropriate for this position.
         */
        @Override
        protected View getView(int position, Story item, View convertView, ViewGroup parent) {
            final Context context = LatestPlayedPage.this.getContext();
            // Each row is inflated from the list item layout and only its title text is set.
            final View v = View.inflate(context, R.layout.latest_played_listitem, null);
            final TextView titleTV = (TextView) v.findViewById(R.id.latestPlayed_titleIV);
            final TextView durationTV = (TextView) v.findViewById(R.id.latestPlayed_durationIV);
            // A null item and a null title both show an empty string.
            final String title = (item != null)? item.getTitle() : null;
            titleTV.setText(title != null? title : "");
            return v;
        }
    }
}
