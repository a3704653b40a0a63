/*
 * Checks buying the reading package across three screens: a confirm screen with the price, a baby
 * profile form, and a pay screen with the saved delivery address and a coupon box. From the home
 * banner the buy row is hidden, and buying leads to the profile form, whose confirm saves the
 * profile to the backend and returns to the confirm screen. Opened directly, the confirm screen
 * leads to the pay screen, which posts one unpaid order at the couponed price. With no saved
 * address, the pay screen shows a prompt and posts nothing. start() seeds the address and clears
 * orders and the call log.
 */
package com.zalvotia.kidbook.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalvotia.kidbook.Jobs;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity2.ConfirmBuyingActivity;
import com.zalvotia.kidbook.activity2.CustomBuyingComboActivity;
import com.zalvotia.kidbook.activity2.PayActivity;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.home.ReadingSpaceTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import backend.Backend;

/** Job 27: buying the reading package (physical books), from its home banner, with the baby's profile and a delivery address. */
@RunWith(RobolectricTestRunner.class)
public class PackagePayTest {
    /**
     * Saved address under the account's phone key in payAddresses; the pay screen shows its
     * addressContext and userName.
     */
    private static final String ADDRESS = "{\"userName\":\"王丽\",\"userPhone\":\"13800138000\",\"addressContext\":\"北京市朝阳区示例路1号\"}";
    private Backend b;
    /**
     * Captured at construction so keepTheLocale restores it after the test that sets GERMANY,
     * since the default locale is shared by the whole JVM.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void start() throws Exception {
        b = Jobs.backend();
        Jobs.signIn(b);
        b.data.add("payOrders", new JsonArray());
        b.data.getAsJsonObject("payAddresses").add("13800138000", JsonParser.parseString(ADDRESS));
        synchronized (b.calls) {
            b.calls.clear();
        }
    }

    /**
     * Works for EditText fields too, as they are TextViews.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void bannerBuyAsksForTheBabysProfileFirst() throws Exception {
        ReadingSpaceTest.home(b);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent banner = ReadingSpaceTest.tapBanner(home, b, 2);
        assertEquals(ConfirmBuyingActivity.class.getName(), banner.getComponent().getClassName());
        ConfirmBuyingActivity confirm = Robolectric.buildActivity(ConfirmBuyingActivity.class, banner).setup().get();
        assertTrue(Jobs.idleUntil(() -> text(confirm, R.id.tv_price).equals("￥199.00")));
        // Opened from the banner, the buy row is gone, unlike the direct open in the pay test.
        assertEquals(View.GONE, confirm.findViewById(R.id.rl_buy).getVisibility());
        confirm.findViewById(R.id.bt_immediately_buy).performClick();
        Intent combo = Jobs.nextStarted(confirm);
        assertEquals(CustomBuyingComboActivity.class.getName(), combo.getComponent().getClassName());

        CustomBuyingComboActivity baby = Robolectric.buildActivity(CustomBuyingComboActivity.class, combo).setup().get();
        // The nickname comes from data loaded for the account; only the ability is typed in.
        assertTrue(Jobs.idleUntil(() -> text(baby, R.id.et_baby_nick_name).equals("豆豆")));
        ((EditText) baby.findViewById(R.id.et_baby_ability)).setText("会画画");
        baby.findViewById(R.id.bt_confirm).performClick();
        Intent next = Jobs.nextStarted(baby);
        assertEquals(ConfirmBuyingActivity.class.getName(), next.getComponent().getClassName());
        // Read back from babyInfo under the phone key: the typed ability and a babyQuestion text
        // ending in a comma.
        JsonObject saved = b.data.getAsJsonObject("babyInfo").getAsJsonObject("13800138000");
        assertEquals("会画画", saved.get("superAbility").getAsString());
        assertEquals("胆小,", saved.get("babyQuestion").getAsString());
    }

    @After
    public void keepTheLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void payOrdersThePackageWithTheCouponToTheSavedAddress() throws Exception {
        // a phone whose numbers take a decimal comma still shows the prices with a dot
        Locale.setDefault(Locale.GERMANY);
        ConfirmBuyingActivity confirm = Robolectric.buildActivity(ConfirmBuyingActivity.class).setup().get();
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.rl_buy).getVisibility());
        // 179.00 is the couponed price and 199.00 the price without it; a formatter following the
        // German default locale would print 179,00.
        assertTrue(Jobs.idleUntil(() -> text(confirm, R.id.tv_pay_money_bottom).equals("实付：￥179.00")));
        confirm.findViewById(R.id.bt_immediately_buy).performClick();
        Intent next = Jobs.nextStarted(confirm);
        assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());

        // Built from the intent the confirm screen started, so it receives what that screen passed
        // on.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, next).setup().get();
        assertTrue(Jobs.idleUntil(() -> text(pay, R.id.tv_address).equals("北京市朝阳区示例路1号")
                && text(pay, R.id.tv_pay_money).equals("￥179.00")));
        assertEquals("王丽", text(pay, R.id.tv_name));
        pay.findViewById(R.id.bt_immediately_buy).performClick();
        // Awaited because the order is posted after the click; it carries goodsId 1, the couponed
        // 179.0 and userDisId 501.
        assertTrue(Jobs.idleUntil(() -> b.data.getAsJsonArray("payOrders").size() == 1));
        JsonObject order = VipPayTest.lastOrder(b);
        assertEquals(1, order.get("goodsId").getAsInt());
        assertEquals(179.0, order.get("amount").getAsDouble(), 0.001);
        assertEquals("501", order.get("userDisId").getAsString());
        assertEquals("unpaid", order.get("status").getAsString());
    }

    @Test
    public void withoutAnAddressNothingIsOrderedAndDroppingTheCouponShowsTheFullPrice() throws Exception {
        b.data.getAsJsonObject("payAddresses").remove("13800138000");
        PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
        assertTrue(Jobs.idleUntil(() -> text(pay, R.id.tv_address).equals("请填写收货地址")
                && text(pay, R.id.tv_pay_money).equals("￥179.00")));
        ((CheckBox) pay.findViewById(R.id.checkbox_coupon)).setChecked(false);
        assertEquals("￥199.00", text(pay, R.id.tv_pay_money));

        pay.findViewById(R.id.bt_immediately_buy).performClick();
        assertEquals("请填写收货地址", ShadowToast.getTextOfLatestToast());
        // The click is refused on the device: neither the order endpoint nor the order list sees
        // anything.
        assertFalse(b.calls.contains("POST /pay/wx/order"));
        assertEquals(0, b.data.getAsJsonArray("payOrders").size());
    }
}
