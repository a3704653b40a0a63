/*
 * Shows a bar of three PrizeView buttons (game, magic, fodder) and routes their clicks.
 * onFinishInflate finds the buttons, then attaches listeners, then icons, then badges. A game
 * click records history on ImageAiView and opens CalendarActivity on a page whose URL carries the
 * account token. A magic click opens ImageAiView's footer drawer. A fodder click posts a feed
 * request and, on a successful reply, asks ImageAiView to feed the pet. setImageAiView must be
 * called before any click arrives, because these paths call it directly.
 */
package com.zalvotia.kidbook.discern;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lzy.okgo.model.Response;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity.CalendarActivity;
import com.zalvotia.kidbook.bean.FeedStatus;
import com.zalvotia.kidbook.bean.MassBean;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.okgo.NewStringCallback;
import com.zalvotia.kidbook.utils.ClickEffect;
import com.zalvotia.kidbook.utils.PostToast;

import q.rorbin.badgeview.QBadgeView;

public class MenuBar extends LinearLayout implements View.OnClickListener {

    private PrizeView ivGameView;

    private PrizeView ivMagicView;

    private PrizeView ivFodderView;

    /**
     * Supplied by the host. The game, magic and fodder paths call it without a null check; only
     * handFeedResponse checks it.
     */
    private ImageAiView imageAiView;

    public void setImageAiView(ImageAiView imageAiView) {
        this.imageAiView = imageAiView;
    }

    /**
     * Before inflation ivFodderView is null and the call is dropped. After inflation PrizeView
     * stores the number even while no badge is bound yet.
     */
    public void updateFeedFood(int feedFood) {
        if (ivFodderView != null) {
            ivFodderView.updateBadgeNumber(feedFood);
        }
    }

    public MenuBar(Context context) {
        super(context);
    }

    public MenuBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
        initListener();
        initImageIcon();
        initBind();
    }

    private void initViews() {
        ivGameView = (PrizeView) findViewById(R.id.game_action_item);
        ivMagicView = (PrizeView) findViewById(R.id.magic_action_item);
        ivFodderView = (PrizeView) findViewById(R.id.fodder_action_item);

        // This runs before initBind, so it only records 0 inside PrizeView; bindBadgeView shows
        // that stored 0 once the badge is attached.
        updateFeedFood(0);
    }

    private void initImageIcon() {
        ivGameView.updatePrizeIcon(R.drawable.game_icon);
        ivMagicView.updatePrizeIcon(R.drawable.magic_icon);
        ivFodderView.updatePrizeIcon(R.drawable.fodder_icon);
    }

    /**
     * The magic button gets no badge, so its getBindView stays null.
     */
    private void initBind() {
        bindQBadgeView(ivGameView);
        bindQBadgeView(ivFodderView);
    }

    private void bindQBadgeView(PrizeView prizeView) {
        if (prizeView == null) {
            return;
        }
        prizeView.bindBadgeView(new QBadgeView(getContext()));
    }

    private void initListener() {
        ivGameView.setOnClickListener(this);
        ivMagicView.setOnClickListener(this);
        ivFodderView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The badge bound to a PrizeView gets the click effect together with the button itself.
        // For the magic button the bound view passed here is null.
        if (v instanceof PrizeView) {
            ClickEffect.viewClicked(((PrizeView) v).getBindView());
        }
        ClickEffect.viewClicked(v);
        switch (v.getId()) {
            case R.id.game_action_item: {
                doStartGameSelect();
                break;
            }
            case R.id.magic_action_item: {
                imageAiView.showFooterDrawer();
                break;
            }
            case R.id.fodder_action_item: {
                doFeedPet();
                break;
            }
            default:
        }
    }

    /**
     * Two guards run in order: ImageAiView must report enough feed, and a stored account token
     * must exist. If either fails, the click only plays its effect.
     */
    private void doFeedPet() {
        if (!imageAiView.hasAmpleFeed()) {
            return;
        }
        String token = MainApp.getInfo4Account("token");
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // The request body is empty. The reply is handled after the base callback's own onSuccess
        // work has run.
        NetUtil.postToServer("http://203.0.113.1/borrow/feed", token, "", new NewStringCallback(getContext()) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                handFeedResponse(response);
            }
        });
    }

    /**
     * There are four outcomes. An empty body returns silently. A failed MassBean shows the
     * server's message with the sad image. A success whose FeedStatus is true makes ImageAiView
     * feed the pet. A success with missing data or a false status shows a fixed failure toast.
     */
    private void handFeedResponse(Response<String> response) {
        if (response == null || TextUtils.isEmpty(response.body())) {
            return;
        }
        MassBean<FeedStatus> feedStatusMassBean = JSON.parseObject(response.body(), new TypeReference<MassBean<FeedStatus>>() {
        });
        if (feedStatusMassBean == null) {
            return;
        }
        if (!feedStatusMassBean.isSuccess()) {
            PostToast.show(feedStatusMassBean.getMsg(), R.drawable.sad_image);
            return;
        }
        FeedStatus feedStatus = feedStatusMassBean.getData();
        if (feedStatus != null && feedStatus.isStatus()) {
            if (imageAiView != null) {
                imageAiView.feedPet();
            }
        } else {
            PostToast.show("喂养失败", R.drawable.sad_image);
        }
    }

    /**
     * Unlike doFeedPet, the token is not checked for emptiness here before it is appended to the
     * page URL.
     */
    private void doStartGameSelect() {
        imageAiView.handleHistory();
        String token = MainApp.getInfo4Account("token");
        Intent intent = new Intent(getContext(), CalendarActivity.class);
        Bundle data = new Bundle();
        data.putString("url", "http://203.0.113.1/template/html/bandu/index.html#/CalendarPage?token=" + token);
        intent.putExtras(data);
        getContext().startActivity(intent);
    }

}
