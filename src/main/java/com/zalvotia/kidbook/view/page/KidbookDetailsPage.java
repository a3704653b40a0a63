/*
 * Shows a book's details. onFinishInflate looks up the text and image views. onPageShown, given a
 * Kidbook, reads the account token and requests the details with this page as the listener. A
 * press on the preview control opens PictureBookDetailsActivity for the same book.
 */
package com.zalvotia.kidbook.view.page;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmebex.lib.clickholder.ClickHoldAttacher;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity2.PictureBookDetailsActivity;
import com.zalvotia.kidbook.category.Kidbook;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.request.KidbookDetailsRequestor;
import com.zalvotia.kidbook.view.statusbar.StatusbarAttrs;
import com.zalvotia.kidbook.workspace.Desktop;

/**
 * @description 少儿图书信息详情界面
 */
public class KidbookDetailsPage extends LinearLayout implements KidbookDetailsRequestor.OnKidbookDetailsRefreshListener, Desktop.OnPageShownListener, ClickHoldAttacher.OnClickHoldedListener {
    private Desktop mDesktop;
    /**
     * Set only in onPageShown when the data is a Kidbook; the preview press reads its id, so it
     * relies on this being set.
     */
    private Kidbook mKidbook;
    private TextView mTitleTV;
    private TextView mSummaryTV;
    private TextView mShortSummaryTV;
    private TextView mAuthorTV;
    private ImageView mIconIV;
    private TextView mAuthorIntroduceTV;


    public KidbookDetailsPage(Context context) {
        this(context, null);
    }

    public KidbookDetailsPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KidbookDetailsPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mSummaryTV = (TextView) findViewById(R.id.kidbookDetails_summeryTV);
        mShortSummaryTV = (TextView) findViewById(R.id.kidbookDetails_shortSummeryTV);
        mAuthorTV = (TextView) findViewById(R.id.kidbookDetails_authorTV);
        mIconIV = (ImageView) findViewById(R.id.kidbookDetails_iconIV);
        mTitleTV = (TextView) findViewById(R.id.kidbookDetails_titleTV);
        mAuthorIntroduceTV = (TextView) findViewById(R.id.kidbookDetails_authorIntroduceTV);
    }

    @Override
    public void onKidbookDetailsRefreshed(Kidbook book) {
    }


    @Override
    public void onPageShown(final Desktop desktop, int pageId, View view, Object data, StatusbarAttrs statusbarAttrs) {
        this.mDesktop = desktop;

        if (data != null && data instanceof Kidbook) {
            this.mKidbook = (Kidbook) data;
            // The token is read on every showing through the context-taking overload.
            String token = MainApp.getInfo4Account(getContext(), "token");
            new KidbookDetailsRequestor().getKidbookDetails(token, mKidbook, this);
        }
    }

    @Override
    public boolean onClickHolded(View view, String funcationId) {
        // Only the preview control is handled, and the method returns false in every case.
        if (view.getId() == R.id.kidbookDetails_preViewCHTV) {
            Intent intent = new Intent(this.getContext(), PictureBookDetailsActivity.class);
            // Uses the same "bookId" extra key as the category page, so the activity receives the
            // book id the same way from both pages.
            intent.putExtra("bookId", this.mKidbook.getId());
            getContext().startActivity(intent);
        }

        return false;
    }
}
