/*
 * Collects a feedback report made of categories chosen with six checkboxes and free text capped at
 * 500 characters, and submits it with the account token. ButterKnife fills the content, counter
 * and title fields and routes the submit tap to onViewClicked. initData fills the checkbox array
 * and keeps the counter in step with the text.
 */
package com.zalvotia.kidbook.activity2;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.pelmebex.lib.util.StringUtil;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.common.BaseActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.request.BaseHttpRequestor;
import com.zalvotia.kidbook.request.KidbookHttpRequestor;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.view.TitleActionBar;

public class FeedbackActivity extends BaseActivity {
    TitleActionBar titleActionBar;

    EditText mEtContent;
    TextView mTvWordcount;
    /**
     * The text limit; refreshInputCount falls back to 500 if this is not positive.
     */
    private int mMaxInputCount = 500;

    private CheckBox cb_0;
    private CheckBox cb_1;
    private CheckBox cb_2;
    private CheckBox cb_3;
    private CheckBox cb_4;
    private CheckBox cb_5;

    /**
     * Category labels, matched to the checkboxes by index; the array needs at least six entries.
     */
    private String[] feedback;
    private int[] cdRes = {R.id.cb_0, R.id.cb_1, R.id.cb_2, R.id.cb_3, R.id.cb_4, R.id.cb_5};
    /**
     * Holds nulls when the object is built; initData fills each slot from the id in cdRes at the
     * same index.
     */
    private CheckBox[] cb = {cb_0, cb_1, cb_2, cb_3, cb_4, cb_5};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        StatusBarUtil.setLightMode(this);
        // Binding must come before initData, which uses titleActionBar and mEtContent.
        ButterKnife.bind(this);
        initData();
    }

    protected void initData() {
        titleActionBar.setTitleText("意见反馈");
        titleActionBar.setDisplayMode(false);
        titleActionBar.displayRight(false);
        feedback = getResources().getStringArray(R.array.feedback);

        for (int i = 0; i < cb.length; i++) {
            cb[i] = (CheckBox) findViewById(cdRes[i]);
        }

        // Shows "0/500" at once, before the user types anything.
        refreshInputCount();
        mEtContent.addTextChangedListener(new TextWatcher() {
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

    private void refreshInputCount() {
        if (mTvWordcount == null || mEtContent == null) return;
        // Example: pasting 501 characters shows "501/500" in red, cuts the text to 500 characters
        // and puts the cursor at the end.
        int count = mMaxInputCount > 0 ? mMaxInputCount : 500;
        CharSequence inputString = mEtContent.getText();
        mTvWordcount.setText((inputString != null ? inputString.length() : 0) + "/" + count);
        if ((inputString != null ? inputString.length() : 0) >= count + 1) {
            mTvWordcount.setTextColor(Color.RED);
            // setText runs the watcher again, which calls this method again; that call counts 500
            // and shows "500/500".
            mEtContent.setText(inputString.subSequence(0, count));
            mEtContent.setSelection(count);
        } else {
            mTvWordcount.setTextColor(getResources().getColor(R.color.titleThird));
        }
    }

    public void onViewClicked() {
        StringBuilder sb = new StringBuilder();
        // Builds a comma-separated list of checked labels; for example, boxes 0 and 3 checked give
        // "label0,label3,", and the last comma is then removed.
        for (int i = 0; i < cb.length; i++) {
            if (cb[i].isChecked()) {
                sb.append(feedback[i] + ",");
            }
        }
        if (sb.length() == 0) {
            PostToast.show("请选择问题类型");
            return;
        } else {
            sb.deleteCharAt(sb.length() - 1);
        }

        String token = MainApp.getInfo4Account("token");
        String content = null;

        if (mEtContent != null) {
            content = mEtContent.getText().toString();
        }

        if (content == null || content.isEmpty()) {
            PostToast.show(R.string.inputNotBeEmpty);
            return;
        }

        // Checks run in order: category, then text, then token; the first one that fails shows its
        // toast and stops the submit.
        if (StringUtil.isEmpty(token)) {
            PostToast.show(R.string.failed, R.drawable.sad_image);
            return;
        }

        // Success shows a happy toast, clears the text and closes the screen; failure or a null
        // response shows the failure toast and leaves the input in place.
        new KidbookHttpRequestor().feedback(token, sb.toString(), content, new BaseHttpRequestor.KidbookHttpTextResponse() {
            @Override
            public void onKidbookHttpTextResponsed(int index, BaseHttpRequestor.Response response) {
                boolean success = response != null && response.isSuccess();
                PostToast.show(success ? R.string.discern_freeback_success : R.string.failed,
                        success ? R.drawable.happy_image : R.drawable.sad_image);
                if (success && mEtContent != null) {
                    mEtContent.getText().clear();
                }
                if (success) {
                    finish();
                }
            }
        });
    }
}
