/*
 * Builds its views empty: the badge list starts with no items and the market with no survey.
 * setReadNavi() must be called before any badge tap or dismissal, since both use readNavi; it also
 * fills the market from the navigator's survey. Later surveys and badge lists come in through
 * updateData() and setUserBadges(). Every dismissal, including a tap outside, resets the
 * navigator's layout and badge.
 */
package com.zalvotia.kidbook.discern;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.GameSurvey;
import com.zalvotia.kidbook.bean3.UserBadge;
import com.zalvotia.kidbook.glide.GlideFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom drawer of the reading page: the exchange market for the eggs and the child's badges. A gained
 * badge tapped is tried on; closed, the drawer lowers the reading view again and the worn badge is back.
 */
public class FooterDrawer extends BaseGuide implements DialogInterface.OnDismissListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Reading view that badges are tried on and that is lowered again on dismissal; set only
     * through setReadNavi().
     */
    private ImageAiView readNavi;
    private CashMarket cashMarket;
    private RecyclerView badgeList;
    private BadgeAdapter badgeAdapter;

    public FooterDrawer(Context context) {
        super(context);
    }

    @Override
    protected int getContentLayoutID() {
        return R.layout.footer_drawer_layout;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getOffset() {
        return 0;
    }

    @Override
    protected boolean isCancelOnTouchOutside() {
        return true;
    }

    @Override
    protected void initViews() {
        cashMarket = (CashMarket) view.findViewById(R.id.cash_market);
        badgeList = (RecyclerView) view.findViewById(R.id.recycler_view);
        badgeList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // Four badges per row; the adapter starts with an empty list until setUserBadges() is
        // called.
        badgeList.setAdapter(badgeAdapter = new BadgeAdapter(new ArrayList<UserBadge>()));
        cashMarket.updateData(null);
    }

    @Override
    protected void initListener() {
        view.findViewById(R.id.iv_guide_close).setOnClickListener(this);
        badgeAdapter.setOnItemClickListener(this);
        setOnDismissListener(this);
    }

    @Override
    protected boolean onViewClick(View v) {
        return true;
    }

    public void setReadNavi(ImageAiView readNavi) {
        this.readNavi = readNavi;
        cashMarket.setReadNavi(readNavi);
        cashMarket.updateData(readNavi.getGameSurvey());
    }

    public void setUserBadges(List<UserBadge> badges) {
        // Copies the list so later changes to the caller's list do not reach the adapter; null
        // shows no badges.
        badgeAdapter.setNewData(badges == null ? new ArrayList<UserBadge>() : new ArrayList<>(badges));
    }

    public void updateData(GameSurvey gameSurvey) {
        cashMarket.updateData(gameSurvey);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View v, int position) {
        UserBadge badge = badgeAdapter.getItem(position);
        // Only badges whose gain flag is "1" can be tried on; taps on other badges are ignored.
        if ("1".equals(badge.getGain())) {
            readNavi.tryOnBadge(badge);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, whatever closed the drawer.
        readNavi.upLayout(0);
        readNavi.resetBadge();
    }

    private class BadgeAdapter extends BaseQuickAdapter<UserBadge, BaseViewHolder> {

        BadgeAdapter(List<UserBadge> data) {
            super(R.layout.footer_badge_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, UserBadge item) {
            helper.setText(R.id.tv_title, item.getBadgeName());
            // Gained badges show their gained picture, all others the not-gained one.
            String url = "1".equals(item.getGain()) ? item.getBadgeGainUrl() : item.getBadgeNotGainUrl();
            GlideFactory.setImageView(getContext(), url, (ImageView) helper.getView(R.id.iv_image));
        }
    }
}
