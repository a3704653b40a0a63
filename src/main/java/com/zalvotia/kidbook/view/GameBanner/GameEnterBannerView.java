/*
 * Builds a vertical game-entry card for a ThemeGame. initView inflates main_include_game, loads
 * the promotional image and sets the sign button and hint text. Those come from the game code
 * getGame() (0 or 1 in progress, 2 not yet opened, 3 ended) and from getGameType(); gameType 0
 * overrides them afterwards. Clicks on the button, hint and calendar icon go through onClick.
 * Depending on the codes, onClick posts a CBundle on the EventBus, opens a web page through
 * MainApp.instances.toMemberEquities, or starts CalendarActivity. While MainApp.isReview is set,
 * the sign button is hidden and every click handler returns at once. initView must run before any
 * click, because onClick reads the stored themeGame.
 */
package com.zalvotia.kidbook.view.GameBanner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity.CalendarActivity;
import com.zalvotia.kidbook.bean.Bridge;
import com.zalvotia.kidbook.bean.CBundle;
import com.zalvotia.kidbook.bean.ThemeGame;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.glide.GlideFactory;
import com.zalvotia.kidbook.utils.ClickEffect;
import com.zalvotia.kidbook.view.page.HomePage;

import org.greenrobot.eventbus.EventBus;

public class GameEnterBannerView extends LinearLayout implements View.OnClickListener {
    private Context mContext = null;
    private ThemeGame themeGame;

    public GameEnterBannerView(Context context) {
        super(context);
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    public GameEnterBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    public GameEnterBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    /*
    * 处理 review 状态
    * */
    public void initView(final ThemeGame themeGame, HomePage homePage) {
        // Stored for onClick, which runs later and reads the game codes again at click time.
        this.themeGame = themeGame;
        View view = LayoutInflater.from(mContext).inflate(R.layout.main_include_game, this);
        //引导图, 显示会员购买信息
        ImageView mPublicity = view.findViewById(R.id.iv_publicity);
        // In review mode taps are ignored. gameType 0 opens the fixed member-centre page. Other
        // types open getToUrl through startActiveExplain, and only when it is non-empty.
        mPublicity.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainApp.isReview) {//返回
                    return;
                }
                //游戏类型判断
                if (themeGame.getGameType() == 0) {//千图会员
                    MainApp.instances.toMemberEquities(getContext(), "http://203.0.113.10/template/html/memberCenter/index.html#/vipPage?figureMore=1", "会员中心");
                } else {
                    String toUrl = themeGame.getToUrl();
                    if (!TextUtils.isEmpty(toUrl)) {
                        ClickEffect.viewAlphaEffect(v, 0.3f);
                        startActiveExplain(toUrl);
                    }
                }

            }
        });
        if (mContext != null && !TextUtils.isEmpty(themeGame.getImage())) {
            // A MainActivity context goes to its own GlideFactory overload, and any other context
            // to the generic one. Nothing is loaded when the image string is empty.
            if (mContext instanceof MainActivity) {
                GlideFactory.setImageView((MainActivity) mContext, themeGame.getImage(), mPublicity);
            } else {
                GlideFactory.setImageView(mContext, themeGame.getImage(), mPublicity);
            }
        }
        //游戏
        int gameTag = themeGame.getGame();
        int gameType = themeGame.getGameType();
        TextView mStartSign = view.findViewById(R.id.btn_game_sign);
        ImageView mCalendar = view.findViewById(R.id.game_iv_calendar);
        TextView mHint = view.findViewById(R.id.tv_game_hint);
        TextView mSignStatus = view.findViewById(R.id.tv_sign_status);
        // The sign-status text is always hidden by this method.
        mSignStatus.setVisibility(GONE);
        // The hint wording depends on gameType: type 1 gets the 120-day text, every other type the
        // plain one.
        if (gameTag == 2) {//開通游戏
            mStartSign.setVisibility(View.VISIBLE);
            mStartSign.setText("开通游戏");
            mStartSign.setTag(gameTag);
            String gameHint = gameType == 1 ? "120天阅读游戏之旅" : "阅读游戏之旅";
            mHint.setText(gameHint);
        } else if (gameTag == 0 || gameTag == 1) {
            // isClock picks the label: true gives the continue label, false the clock-in label.
            // The hint shows the day count from getDays.
            if (themeGame.isClock()) {// 继续学习
                mStartSign.setVisibility(View.VISIBLE);
                mStartSign.setText("继续学习");
                mStartSign.setTag(gameTag);

            } else {
                mStartSign.setVisibility(View.VISIBLE);
                mStartSign.setText("立即打卡");
                mStartSign.setTag(gameTag);
            }
            String gameHint = "阅读第 " + themeGame.getDays() + " 天";
            mHint.setText(gameHint);
        } else if (gameTag == 3) {// 打卡结束
            mStartSign.setVisibility(View.VISIBLE);
            mStartSign.setText("打卡结束");
            mStartSign.setTag(gameTag);
            // Only the ended state gets the disabled background. Game codes other than 0 to 3
            // leave the button and hint as inflated.
            mStartSign.setBackground(getResources().getDrawable(R.drawable.layer_bg_sign_btn_disable));
            String gameHint = gameType == 1 ? "120天阅读游戏之旅" : "阅读游戏之旅";
            mHint.setText(gameHint);
        }

        // 如果是千图会员默认是后台数据为0,显示立即打卡,千图会员的游戏之旅不可以点击
        if (gameType == 0) {
            mHint.setVisibility(VISIBLE);
            mHint.setText("千图马拉松");
            mHint.setEnabled(false);
            mCalendar.setVisibility(GONE);
            mStartSign.setText("立即打卡");

        }

        // In review mode the button is hidden and gets no listener. The hint and calendar still
        // get this as listener, but onClick returns early while isReview is set.
        if (MainApp.isReview) {
            mStartSign.setVisibility(GONE);
        } else {
            mStartSign.setOnClickListener(this);
        }
        mHint.setOnClickListener(this);
        mCalendar.setOnClickListener(this);

    }

    /***
     * 跳转日历
     */
    private void openCalendarView(int gameType) {
        //应该传Token值
        String token = MainApp.getInfo4Account("token");
        // The account token and game type are added to the calendar page's query string without
        // encoding, and the address is passed to CalendarActivity as the "url" extra.
        Intent intent = new Intent(getContext(), CalendarActivity.class);
        Bundle b = new Bundle();
        b.putString("url", "http://203.0.113.10/template/html/bandu/index.html#/CalendarPage?token=" + token + "&gameType=" + gameType);
        intent.putExtras(b);
        getContext().startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Checked at click time, so switching review mode after initView still takes effect.
        if (MainApp.isReview) {//返回
            return;
        }
        switch (v.getId()) {
            case R.id.btn_game_sign:
                // gameType 0, and game codes 0 and 1 of other types, post a new CBundle; handling
                // it is left to EventBus subscribers. Code 2 opens getToUrl when it is non-empty,
                // and code 3 opens the calendar. Any other code only plays the click effect.
                if (themeGame.getGameType() == 0) {//千图会员不进入游戏之旅
                    ClickEffect.viewClicked(v, 0.7f);
                    EventBus.getDefault().post(new CBundle());
                } else {
                    ClickEffect.viewClicked(v, 0.7f);
                    int gameTag = themeGame.getGame();
                    if (gameTag == 1 || gameTag == 0) {
                        EventBus.getDefault().post(new CBundle());
                    }

                    if (gameTag == 2) {
                        String toUrl = themeGame.getToUrl();
                        if (!TextUtils.isEmpty(toUrl)) {
                            ClickEffect.viewAlphaEffect(v, 0.3f);
                            startActiveExplain(toUrl);
                        }

                    }

                    if (gameTag == 3) {
                        openCalendarView(themeGame.getGameType());
                    }

                }
                break;
            case R.id.tv_game_hint:
                // The hint and the calendar icon both open the calendar for the game's type.
                openCalendarView(themeGame.getGameType());
                break;
            case R.id.game_iv_calendar:
                openCalendarView(themeGame.getGameType());
                break;

        }
    }

    private void startQianTuExplain() {
        // The page title comes from the R.string.member resource, not a literal.
        final String from = getResources().getString(R.string.member);
        MainApp.instances.toMemberEquities(getContext(), "http://203.0.113.10/template/html/memberCenter/index.html#/vipPage", from);
    }

    private void startActiveExplain(String link) {
        Log.d("ImageAiView", "startActiveExplain");
        // The Bridge flags are passed through to MainApp as given.
        Bridge bridge = new Bridge(false, true, true, true, false);
        final String title = "游戏会员";
        // link is appended to a fixed host prefix, so callers pass a path relative to that host.
        MainApp.instances.toMemberEquities(getContext(), "http://203.0.113.10/" + link, bridge, title);
        Log.e("TAG", "http://203.0.113.10/" + link);
    }

    private void startSecondActivityExplain() {
        Log.d("ImageAiView", "startSecondActivityExplain");
        // Opens a fixed reading-space page under the same title and Bridge flags as
        // startActiveExplain.
        final String url = "http://203.0.113.10/template/html/readingSpace/readingSpace.html?inApp=1";
        Bridge bridge = new Bridge(false, true, true, true, false);
        final String title = "游戏会员";
        MainApp.instances.toMemberEquities(getContext(), url, bridge, title);
    }

}
