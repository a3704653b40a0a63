/*
 * Shows a bottom-anchored panel of text options, dismissed by touching outside it, and maps each
 * tapped option to one action: opening the barcode scanner, showing a toast, or handing off to the
 * attached ImageAiView for its feedback, direction or problem pages. The ImageAiView is optional
 * and is set after construction, so every action that needs it is skipped while it is null.
 */
package com.zalvotia.kidbook.discern;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity2.ScanbarcodeActivity;
import com.zalvotia.kidbook.utils.PostToast;

/**
 * 没找到识别的界面
 */

public final class DoubtGuide extends BaseGuide {

    private TextView tvCancel, tvScanCode, tvProblem, tvUnmatch, tvExplain;
    private TextView cannotSignIn,cannotIdentify;
    /**
     * Stays null until setImageAiView is called; onViewClick checks it before each use, so those
     * taps do nothing without it.
     */
    private ImageAiView imageAiView;

    public DoubtGuide(Context context) {
        super(context);
    }

    public void setImageAiView(ImageAiView imageAiView) {
        this.imageAiView = imageAiView;
    }

    @Override
    protected void initViews() {
        tvCancel = findViewById(R.id.tv_cancel);
        tvScanCode = findViewById(R.id.tv_scan_code);
        tvProblem = findViewById(R.id.tv_problem);
        tvUnmatch = findViewById(R.id.tv_unmatch);
        tvExplain = findViewById(R.id.tv_explain);
        cannotSignIn = findViewById(R.id.tv_cannot_sign);
        cannotIdentify = findViewById(R.id.tv_cannot_identify);
    }

    @Override
    protected void initListener() {
        // Dereferences the fields assigned in initViews, so this depends on initViews having
        // already run.
        tvScanCode.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvProblem.setOnClickListener(this);
        tvUnmatch.setOnClickListener(this);
        tvExplain.setOnClickListener(this);
        cannotSignIn.setOnClickListener(this);
        cannotIdentify.setOnClickListener(this);
    }

    @Override
    protected boolean onViewClick(View view) {
        switch (view.getId()) {
            // Cancel has no action of its own here; like every other branch, it ends by returning
            // true.
            case R.id.tv_cancel:
                break;
            case R.id.tv_scan_code:
                // Opens the scanner through the guide's own context.
                Intent intent1 = new Intent(context, ScanbarcodeActivity.class);
                context.startActivity(intent1);
                break;
            case R.id.tv_problem:
                if (imageAiView != null) {
                    imageAiView.jumpToFreeback();
                }
                break;
            case R.id.tv_unmatch:
                // Shows a toast only; nothing is passed to imageAiView for this option.
                PostToast.show(R.string.discern_freeback_success, R.drawable.happy_image);
                break;
            case R.id.tv_explain:
                if (imageAiView != null) {
                    imageAiView.jumpToDirection();
                }
                break;
            case R.id.tv_cannot_sign:
                if (imageAiView != null) {
                    // The two feedback options differ only in the code and label passed to
                    // doHandleFeedBack.
                    imageAiView.doHandleFeedBack(24, "can not sign in");
                }
                break;
            case R.id.tv_cannot_identify:
                if (imageAiView != null) {
                    imageAiView.doHandleFeedBack(23, "can not identify");
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected int getContentLayoutID() {
        return R.layout.guide_problem_layout;
    }

    @Override
    protected boolean isCancelOnTouchOutside() {
        return true;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getOffset() {
        return 0;
    }
}
