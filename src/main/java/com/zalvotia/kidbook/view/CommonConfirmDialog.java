/*
 * Confirm dialog with a message and two buttons, shared through getInstance so one dialog exists
 * per context. Callers chain setMessage and the button-text setters, attach a listener, then call
 * show. onCreate runs inside the first show: it inflates the layout, looks up the views, fills
 * them and wires the buttons. Each later show re-applies the stored text. Either button dismisses
 * the dialog and then tells the listener which side was pressed; closeDialog dismisses the shared
 * dialog and clears it.
 */
package com.zalvotia.kidbook.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalvotia.kidbook.R;

public class CommonConfirmDialog extends Dialog
{

    /**
     * A call to getInstance with a different context replaces this dialog. For example, context A
     * then B builds two dialogs, and a second call with B reuses the second one.
     */
    public static volatile CommonConfirmDialog mInstance;

    private Context context;
    private TextView mTvContent;
    private Button mBtnleft;
    private Button mBtnRight;

    private String message;
    private String title;

    private String leftTextBtn;
    private String rightTextBtn;

    public OnClickListener onClicCloseListener;

    public interface OnClickListener
    {
        void onLeftButtonClick(CommonConfirmDialog dialog);

        void onRightButtonClick(CommonConfirmDialog dialog);
    }

    public static CommonConfirmDialog getInstance(Context context)
    {
        if (mInstance == null || mInstance.context != context)
        {
            // Double-checked creation: the outer test skips the lock when the instance already
            // matches. The inner test stops two threads that both passed the outer test from each
            // building a dialog.
            synchronized (CommonConfirmDialog.class)
            {
                if (mInstance == null || mInstance.context != context)
                {
                    mInstance = new CommonConfirmDialog(context);
                }
            }
        }
        return mInstance;
    }

    private CommonConfirmDialog(Context context)
    {
        super(context, R.style.CustomDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_confirm);
        getWindow().setGravity(Gravity.CENTER);
        // Taps outside the dialog are ignored, so it closes through its buttons.
        setCanceledOnTouchOutside(false);
        initView();
        // Must run after initView, because it writes into the views that initView has just looked
        // up.
        refreshView();
        initEvent();
    }

    private void initView()
    {
        mTvContent = (TextView) findViewById(R.id.dialog_common_confirm_tv_content);
        mBtnleft = (Button) findViewById(R.id.dialog_common_confirm_btn_left);
        mBtnRight = (Button) findViewById(R.id.dialog_common_confirm_btn_right);
    }

    private void refreshView()
    {
        mTvContent.setText(message);
        mBtnleft.setText(leftTextBtn);
        mBtnRight.setText(rightTextBtn);
    }

    private void initEvent()
    {
        mBtnleft.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The listener runs after dismissal and receives the shared mInstance, not this,
                // as its argument.
                dismiss();
                if (onClicCloseListener != null)
                {
                    onClicCloseListener.onLeftButtonClick(mInstance);
                }
            }
        });

        mBtnRight.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
                if (onClicCloseListener != null)
                {
                    onClicCloseListener.onRightButtonClick(mInstance);
                }
            }
        });

    }

    @Override
    public void show()
    {
        // super.show triggers onCreate the first time, so refreshing afterwards guarantees the
        // views exist. Text set between two shows appears on the second one.
        super.show();
        refreshView();
    }

    public String getMessage()
    {
        return message;
    }

    /**
     * The setters only store values; the text on screen changes at the next show.
     */
    public CommonConfirmDialog setMessage(String message)
    {
        this.message = message;
        return this;
    }

    public String getTitle()
    {
        return title;
    }

    public CommonConfirmDialog setTitle(String title)
    {
        this.title = title;
        return this;
    }

    public String getLeftTextBtn()
    {
        return leftTextBtn;
    }

    public CommonConfirmDialog setLeftTextBtn(String leftTextBtn)
    {
        this.leftTextBtn = leftTextBtn;
        return this;
    }

    public String getRightTextBtn()
    {
        return rightTextBtn;
    }

    public CommonConfirmDialog setRightTextBtn(String rightTextBtn)
    {
        this.rightTextBtn = rightTextBtn;
        return this;
    }

    public void closeDialog()
    {
        if (mInstance != null)
        {
            mInstance.dismiss();
        }
        // Cleared even when nothing was showing, so the next getInstance always builds a fresh
        // dialog.
        mInstance = null;
    }

    public CommonConfirmDialog setOnClickBottomListener(OnClickListener onClickListener)
    {
        // A null argument is ignored, so the earlier listener stays attached.
        if (onClickListener != null)
        {
            this.onClicCloseListener = onClickListener;
        }
        return this;
    }
}
