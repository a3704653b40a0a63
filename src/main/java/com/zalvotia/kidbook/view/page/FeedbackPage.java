/*
 * A feedback form: the user ticks problem categories from six checkboxes and types text, which is
 * capped by a live counter. On submit, the checked category labels and the text are sent with the
 * account token. Success clears the input and returns to the previous Desktop page, and either
 * outcome is reported with a toast.
 */
package com.zalvotia.kidbook.view.page;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.pelmebex.lib.clickholder.ClickHoldAttacher;
import com.pelmebex.lib.util.StringUtil;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.request.BaseHttpRequestor;
import com.zalvotia.kidbook.request.KidbookHttpRequestor;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.view.statusbar.StatusbarAttrs;
import com.zalvotia.kidbook.workspace.Desktop;

public class FeedbackPage extends LinearLayout implements ClickHoldAttacher.OnClickHoldedListener, Desktop.OnPageShownListener {

    private TextView mWordCountTV;
    private EditText mInputET;
    /**
     * Character cap shown in the counter and enforced by truncation.
     */
    private int mMaxInputCount = 500;
    /**
     * Labels are matched to checkboxes by index, so this resource array's order must follow cdRes.
     */
    private String[] feedback = getResources().getStringArray(R.array.feedback);
    private int[] cdRes = new int[]{
            R.id.cb_0,
            R.id.cb_1,
            R.id.cb_2,
            R.id.cb_3,
            R.id.cb_4,
            R.id.cb_5
    };
    private CheckBox cb_0;
    private CheckBox cb_1;
    private CheckBox cb_2;
    private CheckBox cb_3;
    private CheckBox cb_4;
    private CheckBox cb_5;
    /**
     * The slots start null, because these initializers copy cb_0..cb_5 before any view exists.
     * onFinishInflate fills the array slots, not the cb_ fields.
     */
    private CheckBox[] cb = new CheckBox[]{
            cb_0,cb_1,cb_2,cb_3,cb_4,cb_5
    };
    private Desktop mDesktop;

    public FeedbackPage(Context context) {
        this(context, null);
    }

    public FeedbackPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedbackPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Must run before any submit, which calls isChecked on every slot.
        for (int i = 0; i < cb.length; i++) {
            cb[i] = findViewById(cdRes[i]);
        }
        mWordCountTV = findViewById(R.id.feedback_wordCountTV);
        mInputET = findViewById(R.id.feedback_inputET);
        // Shows "0/500" before the first keystroke.
        refreshInputCount();
        mInputET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshInputCount();
            }
        });
    }

    @Override
    public void onPageShown(Desktop desktop, int pageId, View pageView, Object data, StatusbarAttrs sba) {
        Context context = getContext();
        // Recolours the status bar white with dark icons only when hosted by MainActivity.
        if (context != null && context instanceof MainActivity) {
            StatusBarUtil.setColor((Activity)context, getResources().getColor(R.color.color_FFFFFF), 0);
            StatusBarUtil.setLightMode((Activity)getContext());
        }

        mDesktop = desktop;
    }

    /**
     * Writes "count/max" and keeps the text within max. A non-positive cap falls back to 500.
     */
    private void refreshInputCount() {
        if (mWordCountTV != null && mInputET != null) {
            int maxCount = mMaxInputCount;
            if (maxCount <= 0) maxCount = 500;
            Editable content = mInputET.getText();
            int count = content != null ? content.length() : 0;
            mWordCountTV.setText(count + "/" + maxCount);
            // Over the cap, e.g. 503 characters, the text is cut to its first 500 and the cursor
            // placed at the end. That setText fires afterTextChanged again, which now counts 500
            // and restores the normal colour.
            if (count >= maxCount + 1) {
                mWordCountTV.setTextColor(Color.RED);
                final int max = maxCount;
                // Posted so truncation runs after the current text-change callback has returned,
                // not inside it.
                post(new Runnable() {
                    @Override
                    public void run() {
                        mInputET.setText(content.subSequence(0, max));
                        mInputET.setSelection(max);
                    }
                });
            } else {
                mWordCountTV.setTextColor(getResources().getColor(R.color.titleThird));
            }
        }
    }

    @Override
    public boolean onClickHolded(View v, String extras) {
        switch (v.getId()) {
            case R.id.feedback_submitCHTV:
                //选中CheckBox
                StringBuilder checkbos = new StringBuilder();
                // Joins checked labels in checkbox order, e.g. boxes 0 and 2 give "label0,label2,"
                // before the trailing comma is removed.
                for (int i = 0; i < cb.length; i++) {
                    if (cb[i].isChecked()) {
                        checkbos.append(feedback[i] + ",");
                    }
                }
                // Category selection is checked first, so an empty text is only reported once a
                // category is ticked.
                if (checkbos.length() == 0) {
                    PostToast.show("请选择问题类型");
                    return false;
                }
                checkbos = checkbos.deleteCharAt(checkbos.length() - 1);
                //获得token
                String token = MainApp.getInfo4Account("token");
                Editable inputet= mInputET != null ? mInputET.getText() : null;
                // This local shadows the label array field for the rest of the case.
                String feedback = inputet != null ? inputet.toString() : null;

                if(feedback == null || feedback.isEmpty()) {
                    PostToast.show(R.string.inputNotBeEmpty);
                    return false;
                }

                // Without a token, no request is made and only a failure toast is shown.
                if (StringUtil.isEmpty(token)) {
                    PostToast.show(R.string.failed, R.drawable.sad_image);
                } else {
                    //执行反馈
                    KidbookHttpRequestor requestor = new KidbookHttpRequestor();
                    requestor.feedback(token, checkbos.toString(), feedback, new BaseHttpRequestor.KidbookHttpTextResponse() {
                        @Override
                        public void onKidbookHttpTextResponsed(int responseCode, BaseHttpRequestor.Response response) {
                            // A null response counts as failure.
                            boolean ok = response != null ? response.isSuccess() : false;
                            PostToast.show(
                                    ok ? R.string.discern_freeback_success : R.string.failed,
                                    ok ? R.drawable.happy_image : R.drawable.sad_image
                                    );

                            if (ok) {
                                if (mInputET != null) mInputET.getText().clear();
                            }

                            if (ok) {
                                // Leaves the page only on success, using the Desktop saved in
                                // onPageShown.
                                mDesktop.pre(null);
                            }
                        }
                    });
                }
                return false;
        }
        return false;
    }

}
