/*
 * Tests eggs, badges, the pet and the egg exchange on the AR tab against the Backend's player
 * record for the seed phone number. setUp signs in a member and sets the player to 5 happy eggs, 1
 * bear egg, no coins, one feed in the bag, none eaten, no badges seen and a check-in dated
 * yesterday. The market test removes that check-in so no badge dialog covers the drawer. Each test
 * opens the tab through ArTab.open and polls with Jobs.idleUntil until the Backend's record or a
 * view reaches the expected state.
 */
package com.zalvotia.kidbook.ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalvotia.kidbook.Jobs;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.common.Common;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.dialog.HintGetBadgeDialog;
import com.zalvotia.kidbook.discern.FooterDrawer;
import com.zalvotia.kidbook.discern.ImageAiView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import backend.Backend;

/** Job 31: eggs, badges and the pet on the AR tab. */
@RunWith(RobolectricTestRunner.class)
public class RewardsTest {
    private Backend b;
    private JsonObject player;

    @Before
    public void setUp() throws Exception {
        b = Jobs.backend();
        ArTab.memberSignedIn(b);
        player = b.data.getAsJsonObject("arPlayers").getAsJsonObject("13800138000");
        player.addProperty("egg", 5);
        player.addProperty("bkEgg", 1);
        player.addProperty("coin", 0);
        player.addProperty("bag", 1);
        player.addProperty("feeds", 0);
        player.add("seenBadges", new JsonArray());
        JsonObject yesterday = new JsonObject();
        yesterday.addProperty("bookId", 20001);
        yesterday.addProperty("clockDate", java.time.LocalDate.now().minusDays(1).toString());
        yesterday.addProperty("clockMode", 1);
        JsonArray clockIns = new JsonArray();
        clockIns.add(yesterday);
        player.add("clockIns", clockIns);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    /**
     * Counts badge-eject requests under the call log's lock, so the second visit can be shown to
     * have asked the server again.
     */
    private int ejectCalls() {
        synchronized (b.calls) {
            return Collections.frequency(b.calls, "GET /borrow/user/badge/eject");
        }
    }

    @Test
    public void aGainedBadgeIsAnnouncedOnce() throws Exception {
        MainActivity activity = ArTab.open();
        assertTrue(Jobs.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof HintGetBadgeDialog));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("获得\"阅读新星\"徽章", ((TextView) dialog.findViewById(R.id.dialog_getbadge_tv_hint_2)).getText().toString());
        // Announcing the badge records it as seen on the server: seenBadges grows from 0 to 1.
        assertEquals(1, player.getAsJsonArray("seenBadges").size());

        // 去看看 opens the drawer and raises the view above it; closed, the view goes down again
        dialog.findViewById(R.id.dialog_getbadge_btn_confirm).performClick();
        View reading = activity.findViewById(R.id.reading_rl_layout);
        // Raised means a positive bottom margin on the reading layout; closing the guide must
        // bring it back to exactly 0.
        assertTrue(Jobs.idleUntil(() -> ((ViewGroup.MarginLayoutParams) reading.getLayoutParams()).bottomMargin > 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_guide_close).performClick();
        assertTrue(Jobs.idleUntil(() -> ((ViewGroup.MarginLayoutParams) reading.getLayoutParams()).bottomMargin == 0));
        // 魔法 opens it again: the gained badge tapped there is tried on, and taken off when the drawer closes
        activity.findViewById(R.id.magic_action_item).performClick();
        RecyclerView badges = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        // The drawer's badge list is expected to hold two items.
        assertTrue(Jobs.idleUntil(() -> badges.getChildCount() == 2));
        badges.getChildAt(0).performClick();
        ImageView worn = activity.findViewById(R.id.discern_badge);
        // The worn image is checked by colour: its top-left pixel, alpha masked off, must equal
        // the low 24 bits of the on-image path's hash, so this proves which image loaded, not only
        // that one did.
        assertTrue(Jobs.idleUntil(() -> worn.getDrawable() instanceof BitmapDrawable
                && (((BitmapDrawable) worn.getDrawable()).getBitmap().getPixel(0, 0) & 0xffffff) == ("/badge/1-on.png".hashCode() & 0xffffff)));
        // Cancelling the drawer must take the tried-on badge off again.
        ShadowDialog.getLatestDialog().cancel();
        assertTrue(Jobs.idleUntil(() -> worn.getDrawable() == null));

        // the next visit asks again and has nothing new to announce
        int asked = ejectCalls();
        ArTab.open();
        assertTrue(Jobs.answered());
        assertTrue(ejectCalls() > asked);
        Dialog latest = ShadowDialog.getLatestDialog();
        assertFalse(latest instanceof HintGetBadgeDialog && latest.isShowing());
    }

    @Test
    public void feedingThePetAndExchangingEggsForCoins() throws Exception {
        MainActivity activity = ArTab.open();
        // Waits for the badge view and for Common.game_status to differ from 2 before any tap.
        assertTrue(Jobs.idleUntil(() -> activity.findViewById(R.id.discern_badgeview) != null && Common.game_status != 2));

        // the pet eats one feed from the bag
        activity.findViewById(R.id.fodder_action_item).performClick();
        // Feeding moves the single bag item to feeds: bag 1 -> 0, feeds 0 -> 1.
        assertTrue(Jobs.idleUntil(() -> player.get("feeds").getAsInt() == 1));
        assertEquals(0, player.get("bag").getAsInt());

        // the egg window: the first happy-egg rule (5 eggs -> 1 coin)
        activity.findViewById(R.id.prize_view).performClick();
        PopupWindow window = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = window.getContentView();
        RecyclerView rules = content.findViewById(R.id.egg_exchange_recyclerview);
        assertTrue(Jobs.idleUntil(() -> rules.getChildCount() > 0));
        // The shown egg count matches the 5 eggs set in setUp.
        assertEquals("5", ((TextView) content.findViewById(R.id.egg_exchange_tv_egg_number)).getText().toString());
        // its "?" gives the rules of both kinds of egg
        content.findViewById(R.id.egg_exchange_help).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) help.findViewById(R.id.dialog_exchange_rule_tv_hint1)).getText().toString().startsWith("乐享蛋"));
        assertTrue(((TextView) help.findViewById(R.id.dialog_exchange_rule_tv_hint2)).getText().toString().startsWith("熊熊蛋"));
        help.dismiss();
        // Rule 0 picked and confirmed spends all 5 eggs for 1 coin: egg 5 -> 0, coin 0 -> 1, and
        // the window's coin label follows.
        rules.getChildAt(0).findViewById(R.id.item_exchange_layout).performClick();
        content.findViewById(R.id.egg_exchange_btn_confirm).performClick();

        assertTrue(Jobs.idleUntil(() -> player.get("coin").getAsInt() == 1));
        assertEquals(0, player.get("egg").getAsInt());
        assertTrue(Jobs.idleUntil(() -> "1".equals(((TextView) content.findViewById(R.id.egg_exchange_tv_coin_number)).getText().toString())));

        // too few eggs left: refused, nothing changes
        content.findViewById(R.id.egg_exchange_btn_confirm).performClick();
        // With 0 eggs left, the same confirm is refused with a toast and coin stays at 1.
        assertTrue(Jobs.idleUntil(() -> "蛋的数量不足".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, player.get("coin").getAsInt());
    }

    @Test
    public void aRulePickedOnTheLongerEggListIsNotExchangedOnTheShorterOne() throws Exception {
        MainActivity activity = ArTab.open();
        assertTrue(Jobs.idleUntil(() -> activity.findViewById(R.id.discern_badgeview) != null));
        activity.findViewById(R.id.prize_view).performClick();
        View content = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView rules = content.findViewById(R.id.egg_exchange_recyclerview);
        // The happy-egg tab lists two rules.
        assertTrue(Jobs.idleUntil(() -> rules.getChildCount() == 2));
        // the second happy-egg rule, then the bear-egg tab, which has one rule
        rules.getChildAt(1).findViewById(R.id.item_exchange_layout).performClick();
        ((TabLayout) content.findViewById(R.id.egg_exchange_tablayout)).getTabAt(1).select();
        // Index 1 was picked on the two-rule list, then the tab changed to a one-rule list;
        // confirming must not exchange, so bkEgg stays at 1.
        assertTrue(Jobs.idleUntil(() -> rules.getChildCount() == 1));
        content.findViewById(R.id.egg_exchange_btn_confirm).performClick();
        Jobs.answered();
        assertEquals(1, player.get("bkEgg").getAsInt());
    }

    @Test
    public void theDrawersMarketExchangesFiveEggsForFeed() throws Exception {
        player.add("clockIns", new JsonArray()); // no badge announced over the drawer
        MainActivity activity = ArTab.open();
        ImageAiView reader = activity.findViewById(R.id.home_fl_tab_read);
        // The drawer is opened only after the reader has loaded its game survey.
        assertTrue(Jobs.idleUntil(() -> reader.getGameSurvey() != null));
        activity.findViewById(R.id.magic_action_item).performClick();
        assertTrue(Jobs.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof FooterDrawer));
        Dialog drawer = ShadowDialog.getLatestDialog();
        RecyclerView market = drawer.findViewById(R.id.cash_market);
        assertTrue(Jobs.idleUntil(() -> market.getChildCount() > 0));
        // The market starts at 6 and one convert brings it to 1, a cost of five; the survey then
        // shows egg 1 and bag 2, one more than setUp's bag of 1.
        assertEquals("当前熊熊蛋：6颗", ((TextView) market.getChildAt(0).findViewById(R.id.tv_chip)).getText().toString());
        market.getChildAt(0).findViewById(R.id.tv_convert_action).performClick();
        assertTrue(Jobs.idleUntil(() -> "当前熊熊蛋：1颗".equals(((TextView) market.getChildAt(0).findViewById(R.id.tv_chip)).getText().toString())));
        assertEquals(1, reader.getGameSurvey().getEgg());
        assertEquals(2, reader.getGameSurvey().getBag());
    }
}
