/*
 * List row that displays one Kidbook's title and summary, plus an author line built from a string
 * resource. The child views are looked up in onFinishInflate, so the row must come from XML
 * inflation before applay runs; otherwise the cached fields are still null.
 */
package com.zalvotia.kidbook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmebex.lib.AbsListAdapter;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.category.Kidbook;

public class KidbookItemLayout extends RelativeLayout implements AbsListAdapter.AdapterDataApplayer<Kidbook> {

    private ImageView mIconIV;
    private TextView mAuthorTV;
    private TextView mSummaryTV;
    private TextView mTitleTV;

    public KidbookItemLayout(Context context) {
        this(context, null);
    }

    public KidbookItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KidbookItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mIconIV = (ImageView) findViewById(R.id.kidbookItem_iconIV);
        mTitleTV = (TextView) findViewById(R.id.kidbookItem_titleTV);
        mAuthorTV = (TextView) findViewById(R.id.kidbookItem_artistTV);
        mSummaryTV = (TextView) findViewById(R.id.kidbookItem_summaryTV);
    }

    @Override
    public void applay(Kidbook kidbook) {
        mTitleTV.setText(kidbook != null && kidbook.getTitle() != null ? kidbook.getTitle() : "");
        final String summary = kidbook != null ? kidbook.getSummary() : null;
        final String author = kidbook != null ? kidbook.getAuthor() : null;
        mSummaryTV.setText((summary == null ? "" : summary));
        // The format string receives the author, or empty text for null, and the lesson count, or
        // 0 for a null book. For example, an author of Ann with 12 lessons fills its two
        // placeholders with Ann and 12.
        mAuthorTV.setText(String.format(getResources().getString(R.string.kidbookItemAuthor), (author == null ? "" : author), (kidbook == null ? 0 : kidbook.lessonSize())));
    }
}
