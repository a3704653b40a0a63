/*
 * Checks the home reading-space tab against the backend's seeded JSON: the study title and lists,
 * the notice dialog and whether it comes back once read, a banner tap, and a picked city surviving
 * a pull-to-refresh. home() and tapBanner() are public and static so other tests can reuse them.
 * Each test waits with Jobs.idleUntil until the UI matches, then compares it with b.data and the
 * request lines logged in b.calls.
 */
package com.zalvotia.kidbook.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.zalvotia.kidbook.Jobs;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity.CalendarActivity;
import com.zalvotia.kidbook.activity2.PictureBookDetailsActivity;
import com.zalvotia.kidbook.activity2.WebViewActivity;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.common.WebBaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;

import backend.Backend;

/** Job 14: the home "book" tab (reading space) filled from the server. */
@RunWith(RobolectricTestRunner.class)
public class ReadingSpaceTest {
    private Backend b;

    @Before
    public void signIn() throws Exception {
        b = Jobs.backend();
        home(b);
    }

    /** The seed user signed in, with a baby profile and an unread notice, as the home page expects. */
    public static void home(Backend b) {
        Jobs.signIn(b);
        // hasBabyInfo true keeps the baby-info hint out of these tests, and an empty readBy makes
        // the notice unread for every user.
        b.data.getAsJsonObject("user").addProperty("hasBabyInfo", true);
        b.data.getAsJsonObject("homeNotice").add("readBy", new JsonArray());
    }

    /** Swipes the home banner to the seed banner with this sortNum, taps it, and returns what it opens. */
    public static Intent tapBanner(MainActivity a, Backend b, int sortNum) throws Exception {
        ViewPager pager = a.findViewById(R.id.vp_banner);
        assertTrue(Jobs.idleUntil(() -> pager.getAdapter() != null));
        JsonArray banners = b.data.getAsJsonArray("homeBanners");
        // The pager page of a seed banner is its 1-based position, because page 0 holds the copy
        // of the last banner; the second seed banner gives page 2. If no sortNum matches, page
        // ends at banners.size().
        int page = 0;
        for (JsonElement e : banners) {
            page++; // the pager starts with a copy of the last banner
            if (e.getAsJsonObject().get("sortNum").getAsInt() == sortNum) {
                break;
            }
        }
        pager.setCurrentItem(page, false);
        // A short idle lets the pager finish moving and laying out before the children are
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int i = 0; i < pager.getChildCount(); i++) {
            View shown = pager.getChildAt(i);
            // Only the child whose left edge equals the pager's scroll offset is the page on
            // screen, and only that one is clicked.
            if (shown.getLeft() == pager.getScrollX()) {
                shown.performClick();
            }
        }
        return Jobs.nextStarted(a);
    }

    private static int count(MainActivity a, int id) {
        RecyclerView view = a.findViewById(id);
        // Returns 0 while the view or its adapter is missing, so polling conditions can call it
        // before the tab has loaded.
        return view == null || view.getAdapter() == null ? 0 : view.getAdapter().getItemCount();
    }

    private static String text(MainActivity a, int id) {
        TextView view = a.findViewById(id);
        // Returns "" on a missing view for the same reason.
        return view == null ? "" : view.getText().toString();
    }

    @Test
    public void homeShowsTheReadingSpaceAndTheNoticeLeadsToTheCalendar() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        JsonArray study = b.data.getAsJsonArray("homeDayStudy");
        // The expected study item is at day-of-year modulo the list size; for example, day 45 with
        // 7 entries gives index 3.
        String today = study.get(LocalDate.now().getDayOfYear() % study.size()).getAsJsonObject().get("name").getAsString();

        // All sections are awaited in one condition; 3 stores, 2 introductions and the city name
        // match the seed data before any city is picked.
        assertTrue(Jobs.idleUntil(() -> today.equals(text(a, R.id.reading_space_tv_learn_title))
                && count(a, R.id.reading_space_rv_book) > 0 && count(a, R.id.reading_space_rv_listen) > 0
                && count(a, R.id.reading_space_rv_store) == 3 && count(a, R.id.reading_space_rv_introduce) == 2
                && "杭州".equals(text(a, R.id.picture_book_tv_city_picker))));
        // The free-book list shows at most 6 books, or fewer if the seed data has fewer.
        assertEquals(Math.min(6, b.data.getAsJsonArray("books").size()), count(a, R.id.reading_space_rv_book));
        assertTrue(b.calls.contains("GET /pub/fetchBannerPic/2"));
        assertTrue(b.calls.contains("GET /borrow/game/banner/"));
        // the first free book's cover shows the stand-in's picture, in place of the app's placeholder (also its error image)
        ImageView cover = ((RecyclerView) a.findViewById(R.id.reading_space_rv_book)).getChildAt(0).findViewById(R.id.item_rv_book_cover);
        // The placeholder bitmap is compared with sameAs, by pixels, so a new drawable that still
        // shows the placeholder counts as not loaded.
        Bitmap placeholder = ((BitmapDrawable) a.getResources().getDrawable(R.mipmap.kidbook_image_book)).getBitmap();
        assertTrue(Jobs.idleUntil(() -> cover.getDrawable() instanceof BitmapDrawable && !((BitmapDrawable) cover.getDrawable()).getBitmap().sameAs(placeholder)));

        // the server notice, until read
        Dialog notice = ShadowDialog.getLatestDialog();
        assertNotNull(notice);
        assertEquals("阅读打卡", ((TextView) notice.getWindow().getDecorView().findViewById(R.id.title_tv)).getText().toString());
        // The dialog's look button opens CalendarActivity and records this user in readBy, so it
        // grows from 0 to 1.
        notice.getWindow().getDecorView().findViewById(R.id.look_btn).performClick();
        Intent next = Jobs.nextStarted(a);
        assertEquals(CalendarActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(Jobs.idleUntil(() -> b.data.getAsJsonObject("homeNotice").getAsJsonArray("readBy").size() == 1));

        Intent book = tapBanner(a, b, 1);
        assertEquals(PictureBookDetailsActivity.class.getName(), book.getComponent().getClassName());
        // The seed banner with sortNum 1 opens book details with bookId 101.
        assertEquals(101, book.getIntExtra("bookId", 0));
    }

    @Test
    public void aReadNoticeIsNotShownAgain() throws Exception {
        // Marks the notice read by the signed-in user, then clears the call log and dialog history
        // so only this launch is checked.
        b.data.getAsJsonObject("homeNotice").getAsJsonArray("readBy").add(b.data.getAsJsonObject("user").get("userName"));
        synchronized (b.calls) {
            b.calls.clear();
        }
        ShadowDialog.reset();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Jobs.idleUntil(() -> count(a, R.id.reading_space_rv_store) > 0));
        assertTrue(b.calls.contains("GET /cms/popup/msg"));
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Any dialog that has a look button must not be showing.
            assertFalse(d.getWindow().getDecorView().findViewById(R.id.look_btn) != null && d.isShowing());
        }
    }

    @Test
    public void aPullToRefreshKeepsThePickedCity() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Three stores means the default city's data has loaded before the picker is opened.
        assertTrue(Jobs.idleUntil(() -> count(a, R.id.reading_space_rv_store) == 3));
        // the city picker page: its script hands the picked city to the app
        a.findViewById(R.id.picture_book_tv_city_picker).performClick();
        // Builds the picker from the intent home started and calls its "AndroidJs" interface
        // directly with the JSON message the page would send.
        WebViewActivity picker = Robolectric.buildActivity(WebViewActivity.class, Jobs.nextStarted(a)).setup().get();
        ((WebBaseActivity.AndroidJs) shadowOf((WebView) picker.findViewById(R.id.webview)).getJavascriptInterface("AndroidJs"))
                .JsAction("{\"ID\":\"userCityName\",\"data\":\"深圳\"}");
        // Picking the new city reloads the stores, leaving one row.
        assertTrue(Jobs.idleUntil(() -> "深圳".equals(text(a, R.id.picture_book_tv_city_picker)) && count(a, R.id.reading_space_rv_store) == 1)
                && Jobs.answered());

        // The log is cleared so the store request found below can only come from the refresh.
        synchronized (b.calls) {
            b.calls.clear();
        }
        // a finger pulls the page down and lets go
        View page = a.findViewById(R.id.reading_space_refreshLayout);
        // Sends 12 events 16 ms apart: DOWN, 10 MOVEs and UP; y starts at 10 px and grows by 8% of
        // the page height per step up to step 10, an 80% drag, and UP is sent at that same y.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            page.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, action, page.getWidth() / 2f, 10 + Math.min(i, 10) * page.getHeight() * 0.08f, 0));
        }
        assertTrue(Jobs.idleUntil(() -> b.calls.contains("GET /borrow/store/city")) && Jobs.answered());
        assertEquals(1, count(a, R.id.reading_space_rv_store)); // 深圳's one store, not all 3
    }
}
