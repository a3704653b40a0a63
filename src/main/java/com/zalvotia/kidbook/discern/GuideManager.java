/*
 * Creates and shows the guide dialogs, drawers and a small hint popup for one Context. The unlock
 * and doubt guides are built once and reused. The others are rebuilt on each call but the latest
 * instance is kept, so hideDisplayGuide can dismiss whichever is open. The hint popup is built
 * lazily and dropped in onDismiss, so the next hint rebuilds it.
 */
package com.zalvotia.kidbook.discern;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.GameSurvey;
import com.zalvotia.kidbook.bean3.UserBadge;
import com.zalvotia.kidbook.view.ITab;

import java.util.List;

public final class GuideManager implements PopupWindow.OnDismissListener {

    private Context context;

    private UnlockGuide unlockGuide;
    private ExplainGuide explainGuide;
    private DoubtGuide doubtGuide;
    private PosterDrawer posterDrawer;
    private FooterDrawer footerDrawer;
    private GameGuide gameGuide;
    private PopupWindow popupWindow;
    private TextView textView;

    GuideManager(Context context) {
        this.context = context;
    }

    /**
     * The cached guide receives the new page index and intercept on every call before it is shown.
     */
    void showUnlockView(int pageIndex, ITab.IIntercept iIntercept) {
        if (unlockGuide == null) {
            unlockGuide = new UnlockGuide(context);
        }
        unlockGuide.injectParams(pageIndex, iIntercept);
        unlockGuide.showLockView();
    }

    void showExplainGuide(DialogInterface.OnDismissListener onDismissListener) {
        explainGuide = new ExplainGuide(context);
        explainGuide.setOnDismissListener(onDismissListener);
        explainGuide.show();
    }

    /**
     * The ImageAiView is bound only when the guide is first created, so a different view passed
     * later is ignored.
     */
    void showDoubtGuide(ImageAiView imageAiView) {
        if (doubtGuide == null) {
            doubtGuide = new DoubtGuide(context);
            doubtGuide.setImageAiView(imageAiView);
        }
        doubtGuide.show();
    }

    void showPosterDrawer(DialogInterface.OnDismissListener onDismissListener, GuideType type) {
        posterDrawer = new PosterDrawer(context, type);
        posterDrawer.setOnDismissListener(onDismissListener);
        posterDrawer.show();
    }

    /**
     * For GAME_BUY nothing is shown, and the dismiss listener is never called.
     */
    void showGameGuide(DialogInterface.OnDismissListener onDismissListener, GuideType type) {
        if (GuideType.GAME_BUY != type) {
            gameGuide = new GameGuide(context, type);
            gameGuide.setOnDismissListener(onDismissListener);
            gameGuide.show();
        }
    }

    void showGameGuide(DialogInterface.OnDismissListener onDismissListener, GuideType type, String taskId) {
        if (GuideType.GAME_BUY != type) {
            gameGuide = new GameGuide(context, type);
            gameGuide.setOnDismissListener(onDismissListener);
            gameGuide.updateDetails(taskId);
            gameGuide.show();
        }
    }

    void showFooterDrawer(ImageAiView imageAiView, List<UserBadge> badges) {
        footerDrawer = new FooterDrawer(context);
        footerDrawer.setReadNavi(imageAiView);
        footerDrawer.setUserBadges(badges);
        footerDrawer.show();
        // getDimension gives pixels, truncated to int here, and ImageAiView is laid out for that
        // height after the drawer shows.
        imageAiView.upLayout((int) context.getResources().getDimension(R.dimen.dp_250));
    }

    public void updateFooterDrawer(GameSurvey gameSurvey) {
        // Updates only a drawer that exists and is currently showing; otherwise the survey data is
        // dropped.
        if (footerDrawer != null && footerDrawer.isShowing()) {
            footerDrawer.updateData(gameSurvey);
        }
    }

    void showSimpleHint(View anchor, String msg) {
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.repeat_clock_remind, null, false);
            textView = contentView.findViewById(R.id.tv_hint);
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A background drawable together with outside-touchable lets a touch outside the popup
            // dismiss it.
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setOutsideTouchable(true);
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });
        }
        // The text is updated even when the popup is already visible, but it is positioned only
        // when not showing.
        textView.setText(msg);
        // UNSPECIFIED measurement yields the content's natural size for centring. Example: anchor
        // 200x50 and content 120x40 give x = (200-120)/2 = 40 and y = -(50+40) = -90. The
        // drop-down then sits centred with its bottom at the anchor's top.
        popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        if (!popupWindow.isShowing()) {
            popupWindow.setOnDismissListener(this);
            popupWindow.showAsDropDown(anchor, (anchor.getWidth() - popupWindow.getContentView().getMeasuredWidth()) / 2, -(anchor.getHeight() + popupWindow.getContentView().getMeasuredHeight()));
        }
    }

    void hideSimpleHint() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void hideGuide(BaseGuide baseGuide) {
        if (baseGuide != null && baseGuide.isShowing()) {
            baseGuide.dismiss();
        }
    }

    /**
     * The footer drawer and the hint popup are left untouched.
     */
    void hideDisplayGuide() {
        hideGuide(gameGuide);
        hideGuide(doubtGuide);
        hideGuide(unlockGuide);
        hideGuide(explainGuide);
        hideGuide(posterDrawer);
    }

    @Override
    public void onDismiss() {
        // Clearing the reference makes the next showSimpleHint inflate a fresh popup and TextView.
        if (popupWindow != null) {
            popupWindow = null;
        }
    }
}
