/*
 * Covers the mine tab and the mall tab inside MainActivity, and the web pages they open. setUp
 * clears review mode and signs in, keeping the token, and clears the backend's recorded calls.
 * Tests switch tabs through the tab bar, wait for the tab's server data, and check the URL each
 * WebView loaded, which should carry the token. The pages' JavaScript bridge is driven by calling
 * its JsAction method through reflection with JSON messages. One test drops the token from the
 * backend to check sign-out, and another sets review mode to check what it hides.
 */
package com.zalvotia.kidbook.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalvotia.kidbook.Jobs;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity2.BabyInfoActivity;
import com.zalvotia.kidbook.activity2.LoginActivity;
import com.zalvotia.kidbook.activity2.PictureBookDetailsActivity;
import com.zalvotia.kidbook.activity2.WebViewActivity;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.statistics.ReportWebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

import backend.Backend;

/** Jobs 39 and 40: the mine tab (its native data and the H5 pages it opens) and the mall tab. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    private Backend b;
    private String token;

    @Before
    public void signIn() throws Exception {
        // isReview is a static flag. It is reset both before and after each test, so the
        // review-mode test cannot leak into the others.
        MainApp.isReview = false;
        b = Jobs.backend();
        token = Jobs.signIn(b);
        synchronized (b.calls) {
            b.calls.clear();
        }
    }

    @After
    public void reset() {
        MainApp.isReview = false;
    }

    private MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private boolean called(String call) {
        synchronized (b.calls) {
            return b.calls.contains(call);
        }
    }

    /** Starts the activity the intent names and returns the URL its WebView loaded. */
    private static String loadedUrl(Intent intent, Class<? extends Activity> cls) {
        // The intent is replayed into a newly built activity, because the started intent alone
        // does not show what the page loads.
        Activity page = Robolectric.buildActivity(cls, intent).setup().get();
        WebView web = page.findViewById(R.id.webview);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void mineTabShowsTheServersDataAndOpensItsPagesWithTheToken() throws Exception {
        // the user has an unread system message
        b.data.getAsJsonArray("commMsgs").get(0).getAsJsonObject().addProperty("state", "1");
        MainActivity main = home();
        main.findViewById(R.id.main_tab_bar).findViewById(R.id.home_fl_tab_mine).performClick();
        // The tab button and the tab's page share one id. Searching inside homePage_layoutFL finds
        // the page, not the button in the tab bar.
        View mine = main.findViewById(R.id.homePage_layoutFL).findViewById(R.id.home_fl_tab_mine);
        TextView babyName = mine.findViewById(R.id.my_iv_add_baby_name);
        TextView unread = mine.findViewById(R.id.my_tv_point);
        // Both the baby's name and the unread badge come from separate requests, so the test waits
        // for both.
        assertTrue(Jobs.idleUntil(() -> "小米".equals(babyName.getText().toString()) && unread.getVisibility() == View.VISIBLE));
        // The expected badge is counted from the backend's own data: messages of member 10001
        // whose state is "1", including the one just marked.
        long unreadMessages = java.util.stream.StreamSupport.stream(b.data.getAsJsonArray("commMsgs").spliterator(), false)
                .filter(m -> m.getAsJsonObject().get("memberId").getAsInt() == 10001 && "1".equals(m.getAsJsonObject().get("state").getAsString())).count();
        assertEquals(String.valueOf(unreadMessages), unread.getText().toString());
        assertTrue(called("GET /cms/member/choice/hear/info"));
        // The phone number is shown with its middle four digits masked.
        assertEquals("138****8000", ((TextView) mine.findViewById(R.id.my_iv_user_phone)).getText().toString());

        mine.findViewById(R.id.my_rl_order).performClick();
        Intent order = Jobs.nextStarted(main);
        assertEquals(WebViewActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("http://203.0.113.10/template/html/myOrdersPage/myOrdersPage.html?token=" + token,
                loadedUrl(order, WebViewActivity.class));

        // pages opened without a token get the signed-in user's token appended
        mine.findViewById(R.id.my_rl_wallet).performClick();
        assertEquals("http://203.0.113.10/template/html/yyh5/purse/index.html?token=" + token,
                loadedUrl(Jobs.nextStarted(main), WebViewActivity.class));
        mine.findViewById(R.id.my_rl_address).performClick();
        assertEquals("http://203.0.113.10/template/html/settlementAndAddress/#/addressListPage?token=" + token,
                loadedUrl(Jobs.nextStarted(main), WebViewActivity.class));

        // the reading report: the token and the report's own parameters; a book link opens the book's details
        mine.findViewById(R.id.my_rl_book_report).performClick();
        Intent report = Jobs.nextStarted(main);
        // The report page is built as its own activity, so its WebView and JavaScript bridge can
        // be inspected.
        ReportWebActivity page = Robolectric.buildActivity(ReportWebActivity.class, report).setup().get();
        WebView web = page.findViewById(R.id.webview);
        assertEquals("http://203.0.113.10/template/html/readReport/readReport.html?token=" + token + "&notShare=true&weekTab=2",
                shadowOf(web).getLastLoadedUrl());
        // The data field is itself a JSON string. Message 1012 with bookID 12 leads to the book
        // details screen with bookId 12.
        jsAction(shadowOf(web).getJavascriptInterface("AndroidJs"), "{\"ID\":\"1012\",\"data\":\"{\\\"bookID\\\":12}\"}");
        Intent book = shadowOf(page).getNextStartedActivity();
        assertEquals(PictureBookDetailsActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(12, book.getIntExtra("bookId", 0));
    }

    @Test
    public void aStaleTokenOnTheMineTabSignsTheUserOut() throws Exception {
        // Without the token in b.tokens, the backend rejects the mine tab's requests.
        b.tokens.remove(token);
        MainActivity main = home();
        main.findViewById(R.id.main_tab_bar).findViewById(R.id.home_fl_tab_mine).performClick();
        View mine = main.findViewById(R.id.homePage_layoutFL).findViewById(R.id.home_fl_tab_mine);
        Intent next = Jobs.nextStarted(main);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // On the rejected token the home screen finishes and opens login.
        assertTrue(main.isFinishing());
        assertTrue(Jobs.answered());
        // Both requests were still made, and the rejection came from their answers.
        assertTrue(called("GET /cms/forum/unread/msg/num") && called("GET /user/member/baby/detail"));
        // The baby's name from the server must not appear once the token has been refused.
        assertFalse("小米".equals(((TextView) mine.findViewById(R.id.my_iv_add_baby_name)).getText().toString()));
    }

    @Test
    public void mallTabLoadsTheMallWithTheTokenAndFollowsItsLinks() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.main_tab_bar).findViewById(R.id.home_fl_tab_hear).performClick();
        WebView mall = main.findViewById(R.id.store_webview);
        View store = main.findViewById(R.id.homePage_layoutFL).findViewById(R.id.home_fl_tab_hear);
        // The mall page becomes visible only after the tab switch is processed, so the test waits
        // for it before reading the loaded URL.
        assertTrue(Jobs.idleUntil(() -> store.getVisibility() == View.VISIBLE));
        assertEquals("http://203.0.113.10/template/html/bkMallIndex/bkMallIndex.html?token=" + token, shadowOf(mall).getLastLoadedUrl());

        Object js = shadowOf(mall).getJavascriptInterface("AndroidJs");
        jsAction(js, "{\"ID\":\"toOrderD\",\"data\":\"template/html/bkMall/index.html#/orderD?id=5\"}");
        Intent order = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), order.getComponent().getClassName());
        // The relative path in the message's data is put after the server address to form the page
        // URL.
        assertEquals("http://203.0.113.10/template/html/bkMall/index.html#/orderD?id=5", order.getStringExtra("url"));
        // An empty data field is enough for this message, which opens the baby info screen.
        jsAction(js, "{\"ID\":\"toCompleteBabyInfo\",\"data\":\"\"}");
        assertEquals(BabyInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reviewModeHidesTheMallAndThePaidServices() {
        MainApp.isReview = true;
        MainActivity main = home();
        // In review mode the mall and team tab buttons are gone from the tab bar.
        assertEquals(View.GONE, main.findViewById(R.id.main_tab_bar).findViewById(R.id.home_fl_tab_hear).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.main_tab_bar).findViewById(R.id.home_fl_tab_team).getVisibility());
        View mine = main.findViewById(R.id.homePage_layoutFL).findViewById(R.id.home_fl_tab_mine);
        for (int id : new int[]{R.id.my_rl_wallet, R.id.my_rl_course, R.id.my_rl_pay, R.id.my_rl_order}) {
            assertEquals(View.GONE, mine.findViewById(id).getVisibility());
        }
    }

    private static void jsAction(Object js, String json) throws Exception {
        assertNotNull(js);
        // The bridge's class is not visible to this test, so JsAction is found by name.
        // assertNotNull first fails plainly if no AndroidJs bridge was registered.
        Method m = js.getClass().getMethod("JsAction", String.class);
        m.invoke(js, json);
    }

}
