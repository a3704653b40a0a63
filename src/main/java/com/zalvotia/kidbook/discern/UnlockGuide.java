/*
 * Shows a guide dialog that asks a random one-digit arithmetic question and, when the typed answer
 * matches, reports the stored layout ID to the injected interceptor. A caller supplies the layout
 * ID and interceptor through injectParams, then calls showLockView, which builds the question,
 * stores its answer and shows the dialog. The confirm and close buttons route through onViewClick.
 * Every confirm, right or wrong, clears the input and dismisses the dialog.
 */
package com.zalvotia.kidbook.discern;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmebex.lib.util.StringUtil;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.view.ITab;

import java.util.Random;

/**
 * 解锁指导类
 */
public final class UnlockGuide extends BaseGuide {
    private String[] operators = { "+", "−", "×", "÷" };
    /**
     * Result of the question last built by showLockView; each call replaces it, so confirm always
     * checks against the question currently shown.
     */
    private int answer;
    private EditText lockAnswer;
    private TextView lockQuestion;
    private View cancelUnlock, confirmUnlock;
    private int layoutID;
    private ITab.IIntercept iBanIntercept;

    UnlockGuide(Context context) {
        super(context);
    }

    @Override
    protected int getContentLayoutID() {
        return R.layout.guide_unlock_layout;
    }

    /**
     * Must run before the user confirms, otherwise the interceptor is null and a correct answer
     * only closes the dialog.
     */
    void injectParams(int layoutID, ITab.IIntercept iBanIntercept) {
        this.layoutID = layoutID;
        this.iBanIntercept = iBanIntercept;
    }

    @Override
    protected int getOffset() {
        return 0;
    }

    @Override
    protected void initViews() {
        lockAnswer = view.findViewById(R.id.lock_answer);
        lockQuestion = view.findViewById(R.id.lock_question);
        cancelUnlock = view.findViewById(R.id.iv_guide_close);
        confirmUnlock = view.findViewById(R.id.confirm_lock_answer);
    }

    @Override
    protected void initListener() {
        confirmUnlock.setOnClickListener(this);
        cancelUnlock.setOnClickListener(this);
        lockAnswer.setFocusable(true);
        lockAnswer.setFocusableInTouchMode(true);
        lockAnswer.requestFocus();
    }


    public void showLockView() {
        Random random = new Random();
        int num1 = random.nextInt(9) + 1;
        int num2 = random.nextInt(9) + 1;
        int pos = random.nextInt(4);     // 0表示+，1表示-，2表示*，3表示/
        switch (pos) {
            case 0:
                answer = num1 + num2;
                break;
            case 1:
                // Subtraction stores the absolute difference so the answer is never negative; the
                // text below is swapped to match, e.g. 3 and 8 show as 8−3=? with answer 5.
                answer = num1 > num2 ? num1 - num2 : num2 - num1;
                break;
            case 2:
                answer = num1 * num2;
                break;
            case 3:
                // Division is made exact: when num2 does not divide num1, num1 becomes a multiple
                // of num2, e.g. 7 and 3 with tmp 4 give 12÷3=? and answer 4, so num1 may reach 81.
                if (num1 % num2 != 0) {
                    int tmp = random.nextInt(9) + 1;
                    num1 = tmp * num2;
                }
                answer = num1 / num2;
                break;
            case 4:
                answer = num1 % num2;
                break;
            default:
                break;
        }

        // pos is 0 to 3 here and picks the symbol from operators in the same order as the cases
        // above.
        String formula = operators[pos];
        StringBuilder builder = new StringBuilder();
        if (1 == pos) {
            int tmp = Math.max(num1, num2);
            int min = Math.min(num1, num2);
            num1 = tmp; num2 = min;
        }
        String showText = builder.append(num1).append(formula).append(num2).append("=?").toString();
        lockQuestion.setText(showText);
        show();
    }

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    protected boolean onViewClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.confirm_lock_answer:
                handleAnswerConfim();
                break;
            case R.id.iv_guide_close:
                dismiss();
                break;
            default:
                break;
        }
        return true;
    }

    private void handleAnswerConfim() {
        String answerStr = String.valueOf(answer);
        if (lockAnswer != null) {
            String currStr = lockAnswer.getText().toString();
            // The typed text is compared with the answer's decimal string; a wrong answer clears
            // the field, shows a toast and still closes the dialog.
            if (StringUtil.equals(currStr, answerStr)) {
                if (iBanIntercept != null) {
                    iBanIntercept.onBanIntercept(layoutID);
                }
                lockAnswer.setText("");
                dismiss();
            } else {
                lockAnswer.setText("");
                PostToast.show(R.string.discern_answer_notmatch, R.drawable.sad_image);
                dismiss();
            }
        }
    }
}
