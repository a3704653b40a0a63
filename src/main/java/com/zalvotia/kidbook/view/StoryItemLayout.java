/*
 * A list row for one story: the constructor inflates the row layout and finds its icon and three
 * text views, and applay fills them from a Story. A null story passes null for the icon and for
 * every text field.
 */
package com.zalvotia.kidbook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmebex.lib.TextViewFiller;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.category.Story;

public class StoryItemLayout extends LinearLayout {

    // 故事列表项
    private ImageView mIconIV;
    private TextView mTitleTV;
    private TextView mSubTitleTV;
    private TextView mSummaryTV;

    public StoryItemLayout(Context context) {
        this(context, null);
    }

    public StoryItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoryItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View.inflate(context, R.layout.story_category_listitem, this);

        // 故事列表项
        mIconIV = (ImageView) findViewById(R.id.storyListItem_iconIV);
        mTitleTV = (TextView) findViewById(R.id.storyListItem_titleTV);
        mSubTitleTV = (TextView) findViewById(R.id.storyListItem_subTitleTV);
        mSummaryTV = (TextView) findViewById(R.id.storyListItem_summaryTV);
    }

    /**
     * Every field is set on each call, so a reused row does not keep values from the story it
     * showed before.
     */
    public void applay(Story story) {
        // 故事列表项
        mIconIV.setImageDrawable((null != story) ? story.getIcon() : null);

        // One TextViewFiller is used for all three text fields, each with the third argument true.
        TextViewFiller textViewFiller = new TextViewFiller();
        textViewFiller.setText(mTitleTV, (null != story) ? story.getTitle() : null, true);
        textViewFiller.setText(mSubTitleTV, (null != story) ? story.getSubTitle() : null, true);
        textViewFiller.setText(mSummaryTV, (null != story) ? story.getSummary() : null, true);
    }
}
