/*
 * Base for centered guide dialogs whose content comes from a subclass layout. The two-argument
 * constructor inflates that layout, sizes the window and wires any views with ids cancle and
 * confirm to onClick. onClick runs the subclass hook and then dismisses the dialog.
 */
package com.zalvotia.kidbook.skyeye;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.utils.UIUtils;

/**
 *<p>杉bot引导提示对话框</p>
 */
public abstract class BaseGuide extends Dialog implements View.OnClickListener{

    protected View contentView;
    
    protected View cancle;
    
    protected View confirm;
    
    public BaseGuide(Context context) {
        this(context,R.style.common_dialog);
        
    }
    
    public BaseGuide(Context context, int themeResId) {
        super(context, themeResId);
        // getContentLayoutID runs here, during construction and before any subclass field
        // initializers. Implementations must therefore return a value that does not depend on
        // their own fields.
        inflateContent();
    }

    /**
     * This constructor does not call inflateContent, so contentView, cancle and confirm stay null
     * unless the subclass sets them.
     */
    protected BaseGuide(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void onClick(View view) {
        // The hook runs before dismiss, so a subclass acts on the click while the dialog is still
        // showing.
        onViewClick(view);
        dismiss();
    }
    
    protected abstract int getContentLayoutID();
    protected abstract void onViewClick(View view);
    
    protected void inflateContent() {
        final int layoutID = getContentLayoutID();
        contentView = LayoutInflater.from(getContext()).inflate(layoutID, null);
        setContentView(contentView);
        setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        // width is the screen width minus a 64dp margin, but at most NATIVE_MAX_WIDTH dp
        int screenMaxValue = getContext().getResources().getDisplayMetrics().widthPixels - UIUtils.dip2px(getContext(), 64);
        final int maxValue = UIUtils.dip2px(getContext(), NATIVE_MAX_WIDTH);
        // Example: if the screen width minus the margin is 900 px and 420 dp comes to 1260 px, the
        // width is 900; the smaller value wins.
        params.width = screenMaxValue > maxValue ? maxValue : screenMaxValue;
        getWindow().setAttributes(params);

        initiews();
        initListener();

    }

    protected void initiews() {
        if (contentView != null) {
            cancle = contentView.findViewById(R.id.cancle);
            confirm = contentView.findViewById(R.id.confirm);
        }
    }
    
    protected void initListener() {
        if (cancle != null) {
            cancle.setOnClickListener(this);
        }
        if (confirm != null) {
            confirm.setOnClickListener(this);
        }
    }
    
    protected static final int NATIVE_MAX_WIDTH = 420;
}
