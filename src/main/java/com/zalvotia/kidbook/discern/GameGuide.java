/*
 * Shows a guide dialog whose title, body text, button labels and header and footer images are
 * chosen by the GuideType passed in at construction. The constructor fills per-type defaults in
 * initDatas. updateData can later overwrite the texts and images from a JsBean. Clicks on the
 * cancel button, confirm button, close control and cancel text all go to onViewClick. It sets the
 * inherited execute flag and, for JS-driven and notice dialogs, also runs the callback or stores a
 * preference.
 */
package com.zalvotia.kidbook.discern;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.JsBean;
import com.zalvotia.kidbook.common.Config;
import com.zalvotia.kidbook.common.MainApp;

public final class GameGuide extends BaseGuide {

    /**
     * All three are bound in initViews and registered as click targets; ivClose holds the close
     * control.
     */
    private Button cancel, confirm, ivClose;
    private TextView tvCancel, tvDetails;
    private TextView tvTitle;
    /**
     * Callback used only by JSCALL dialogs, fired at most once with the confirm button's tag,
     * which is the last JsBean passed to updateData.
     */
    private IClick iClick;
    private ImageView ivHeader, ivFooter;

    public GameGuide(Context context, GuideType mold) {
        super(context, mold);
        // initDatas dereferences the view fields, so initViews must already have bound them by
        // this point.
        initDatas();
    }

    public void setiClick(IClick iClick) {
        this.iClick = iClick;
    }

    /**
     * Accepts any object but only acts on a JsBean; null or other types leave the dialog
     * unchanged.
     */
    public void updateData(Object object) {
        if (object != null) {
            if (object instanceof JsBean) {
                JsBean jsBean = (JsBean) object;
                confirm.setText(jsBean.getBtnText());//确认
                tvTitle.setText(jsBean.getTitle());
                tvCancel.setText(jsBean.getCancelText());
                // An empty cancel text hides the view; nothing here sets it back to visible.
                if (TextUtils.isEmpty(jsBean.getCancelText())) {
                    tvCancel.setVisibility(View.GONE);
                }
                tvDetails.setText(jsBean.getContent());
                // Stored on the button so onViewClick can hand the bean to iClick.
                confirm.setTag(object);

                // Both stay null for unrecognised types, so the header and footer keep the images
                // set by initDatas or an earlier call. For example, dialog-get-retroactive picks
                // the same wink pair as dialog-use-retroactive.
                Integer headImg = null;
                Integer footImg = null;
                if ("dialog-withdrawal".equals(jsBean.getType())) {
                    headImg = R.mipmap.guide_cash_back_head;
                    footImg = R.mipmap.guide_cash_back_foot;
                } else if ("dialog-use-retroactive".equals(jsBean.getType())) {
                    headImg = R.mipmap.guide_wink_head;
                    footImg = R.mipmap.guide_wink_foot;
                } else if ("dialog-get-retroactive".equals(jsBean.getType())) {
                    headImg = R.mipmap.guide_wink_head;
                    footImg = R.mipmap.guide_wink_foot;
                }
                if (headImg != null)
                    ivHeader.setImageResource(headImg);
                if (footImg != null)
                    ivFooter.setImageResource(footImg);
            }
        }
    }

    /**
     * Null or empty content is ignored, keeping the current body text.
     */
    public void updateDetails(String content) {
        if (tvDetails != null && !TextUtils.isEmpty(content)) {
            tvDetails.setText(content);
        }
    }

    private void initDatas() {
        setCanceledOnTouchOutside(false);
        // These defaults remain for any mold without its own case, such as JSCALL: the title from
        // game_120_title, an empty body, cancel label NO and no images until updateData runs.
        String details = "";
        String cancelStr = "稍后再去";
        String confirmStr = "OK";
        String titleStr = getContext().getString(R.string.game_120_title);
        Integer headImg = null;
        Integer footImg = null;
        switch (guideMold) {
            case GAME_BUY:
                titleStr = "阅读游戏";
                details = getContext().getString(R.string.game_pay_details);
                confirmStr = "去看看";
                headImg = R.mipmap.guide_happy_head;
                break;
            case GAME_ON:
                cancelStr = "暂不开启";
                confirmStr = "立即开启";
                titleStr = "开启阅读游戏";
                details = getContext().getString(R.string.game_launch_details);
                headImg = R.mipmap.guide_wink_head;
                footImg = R.mipmap.guide_wink_foot;
                break;
            case SIGN_IN://签到
                confirmStr = "去打卡";
                titleStr = "阅读打卡";
                details = getContext().getString(R.string.game_sign_in_details);
                headImg = R.mipmap.guide_wink_head;
                footImg = R.mipmap.guide_wink_foot;
                break;
            case BOOK_CUT:
                cancelStr = "暂不更换";
                confirmStr = "确定更换";
                details = getContext().getString(R.string.game_book_change_details);
                titleStr = getContext().getString(R.string.book_change_title);
                headImg = R.mipmap.guide_wink_head;
                footImg = R.mipmap.guide_wink_foot;
                break;
            case BACK_HINT:
                cancelStr = "坚持退出";
                confirmStr = "继续完成";
                titleStr = "退出游戏";
                details = getContext().getString(R.string.game_leave_details);
                headImg = R.mipmap.guide_cry_head;
                footImg = R.mipmap.guide_close_eyes_foot;
                // Back-hint swaps the cancel text for the cancel Button, because onViewClick
                // treats that button as the exit action.
                cancel.setVisibility(View.VISIBLE);
                tvCancel.setVisibility(View.GONE);
                break;
            case NOTICE:
                headImg = R.mipmap.guide_wink_head;
                footImg = R.mipmap.guide_wink_foot;
                cancelStr = "NO";
                confirmStr = "知道啦";
                // Notice dialogs hide both cancel controls, leaving only confirm and close.
                tvCancel.setVisibility(View.GONE);
                cancel.setVisibility(View.GONE);
                titleStr = getContext().getString(R.string.vacation_notice_title);
                details = getContext().getString(R.string.vacation_notice_content);
                break;
            default:
                cancelStr = "NO";
                break;
        }
        cancel.setText(cancelStr);
        confirm.setText(confirmStr);
        tvCancel.setText(cancelStr);
        tvTitle.setText(titleStr);
        tvDetails.setText(details);
        // A null image keeps whatever the layout already shows.
        if (headImg != null)
            ivHeader.setImageResource(headImg);
        if (footImg != null)
            ivFooter.setImageResource(footImg);
    }

    @Override
    protected boolean onViewClick(View v) {
        // By default only the confirm button counts as the action; the cancel button, close
        // control and cancel text all give false.
        execute = v.getId() == R.id.confirm;
        switch (guideMold) {
            case GAME_ON:
            case GAME_BUY:
            case SIGN_IN:
            case BOOK_CUT:
                break;
            case BACK_HINT:
                // Here the cancel button, labelled as insisting on leaving, is the action, so
                // confirm, labelled as continuing, gives false.
                execute = v.getId() == R.id.cancel;
                break;
            case JSCALL:
                if (execute) {
                    if (null != iClick) {
                        iClick.onClicked(v.getTag());
                        // Cleared after one call, so repeated confirm clicks don't fire the
                        // callback again.
                        iClick = null;
                    }
                }
                break;
            case NOTICE:
                if (execute)
                    Config.getInstance().putBoolean("vacation_notice", true);
                break;
        }
        // Reports the click as handled for every mold.
        return true;
    }

    @Override
    protected void initViews() {
        cancel = (Button) view.findViewById(R.id.cancel);
        confirm = (Button) view.findViewById(R.id.confirm);
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        ivClose = (Button) view.findViewById(R.id.iv_guide_close);
        tvTitle = (TextView) view.findViewById(R.id.tv_guide_title);
        tvDetails = (TextView) view.findViewById(R.id.tv_guide_details);
        ivHeader = (ImageView) view.findViewById(R.id.iv_guide_header);
        ivFooter = (ImageView) view.findViewById(R.id.iv_guide_footer);

        // Lets long detail text scroll inside the dialog.
        tvDetails.setMovementMethod(ScrollingMovementMethod.getInstance());
        Typeface f = MainApp.instances.getTypeface();
        tvTitle.setTypeface(f);
    }

    @Override
    protected void initListener() {
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    protected int getContentLayoutID() {
        // This layout must contain every id looked up in initViews, otherwise findViewById returns
        // null and the later setText and listener calls fail.
        return R.layout.dialog_game_guide_layout;
    }

    @Override
    protected int getOffset() {
        return 0;
    }

    @Override
    protected boolean isCancelOnTouchOutside() {
        return true;
    }

}
