/*
 * Drives the category, details, baby-shelf and search screens under Robolectric against the
 * Backend that Books.backend() reseeds before each test, then checks both what the screens show
 * and what reached the backend. Each test builds its activity, waits with Jobs.idleUntil for the
 * asynchronous loads to land, taps views, and then reads either the next started Intent or the
 * backend's data and call log. The details helper fixes the order every details check needs: the
 * detail request must be logged, and for a known book the title filled, before assertions run.
 * List rows are read through Books.row, which waits for a row count and then lays the list out.
 */
package com.zalvotia.kidbook.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalvotia.kidbook.Jobs;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity.CategoryActivity;
import com.zalvotia.kidbook.activity2.BabyShelfActivity;
import com.zalvotia.kidbook.activity2.PictureBookDetailsActivity;
import com.zalvotia.kidbook.activity2.SearchActivity;
import com.zalvotia.kidbook.activity2.StoryListActivity;
import com.zalvotia.kidbook.bean.Resource;
import com.zalvotia.kidbook.common.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** Jobs 15, 16, 20, 21: browse by category, a book's details, the baby's bookshelf, search. */
@RunWith(RobolectricTestRunner.class)
public class BookBrowseTest {
    /**
     * Reassigned in setUp, so each test starts from the seeded book data, an empty call log, no
     * failing paths and the seed user signed in.
     */
    private Backend b;

    @Before
    public void setUp() throws Exception {
        b = Books.backend();
    }

    /**
     * Opens the details screen with the "bookId" extra and returns once the detail request is
     * logged. For 999 it does not wait on the title, because that id loads no book and the title
     * stays empty, so the wait could only time out.
     */
    private PictureBookDetailsActivity details(int bookId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureBookDetailsActivity.class).putExtra("bookId", bookId);
        PictureBookDetailsActivity a = Robolectric.buildActivity(PictureBookDetailsActivity.class, intent).setup().get();
        // The logged call carries the id in its path: bookId 101 is logged as "GET
        // /book/theme/detail/101".
        assertTrue(Jobs.idleUntil(() -> Books.called(b, "GET /book/theme/detail/" + bookId)));
        if (bookId != 999) {
            assertTrue(Jobs.idleUntil(() -> ((TextView) a.findViewById(R.id.tv_pbook_name)).length() > 0));
        }
        return a;
    }

    @Test
    public void categoriesListTheirBooksAndABookOpensItsDetails() throws Exception {
        // The screen opens on its first tab, and Books.row waits until that tab's list holds at
        // least 2 rows before row 0 is read.
        CategoryActivity a = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        RadioGroup tabs = a.findViewById(R.id.rg_category);
        RecyclerView list = a.findViewById(R.id.recycler_view);
        View first = Books.row(list, 2, 0);
        assertEquals(2, tabs.getChildCount());
        assertEquals("情绪管理", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("小熊不生气", Books.text(first, R.id.gridItem_titleTV));
        assertEquals("李明", Books.text(first, R.id.gridItem_subTV));

        // The tab click reloads the list asynchronously, so the count is polled rather than read
        // right after the click.
        tabs.getChildAt(1).performClick();
        // the list shows the second category's one book in place of the first's two
        assertTrue(Jobs.idleUntil(() -> list.getAdapter().getItemCount() == 1));
        // rowNow is enough here because the count of 1 was just awaited.
        View science = Books.rowNow(list, 0);
        assertEquals("星星为什么会眨眼", Books.text(science, R.id.gridItem_titleTV));

        science.performClick();
        // The row click starts the details screen, and the book id travels in the "bookId" extra:
        // 103 for this book.
        Intent next = Jobs.nextStarted(a);
        assertEquals(PictureBookDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(103, next.getIntExtra("bookId", -1));
    }

    @Test
    public void detailsShowTheBookAndOpenReadingRecordingAndTheShop() throws Exception {
        // Book 101 loads with its name wrapped in book-title brackets and its age and theme tags
        // filled.
        PictureBookDetailsActivity a = details(101);
        assertEquals("《小熊不生气》", ((TextView) a.findViewById(R.id.tv_pbook_name)).getText().toString());
        assertEquals("3-6岁", ((TextView) a.findViewById(R.id.tv_age_tag)).getText().toString());
        assertEquals("情绪", ((TextView) a.findViewById(R.id.tv_theme_tag)).getText().toString());
        // no guide: one page and the plain introduction instead of the tabs
        assertEquals(View.GONE, a.findViewById(R.id.rg_pbookdetails).getVisibility());
        assertEquals(1, ((ViewPager) a.findViewById(R.id.vp_pbook)).getAdapter().getCount());

        // Reading and recording both start MainActivity and differ only in the "layout" extra,
        // page_kidbook to read and page_kidbook_record_new to record, while "id" carries the book
        // in both.
        a.findViewById(R.id.fl_ebookdetail).performClick();
        Intent read = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(R.layout.page_kidbook, read.getIntExtra("layout", -1));
        assertEquals(101, read.getIntExtra("id", -1));

        // Storage and microphone permissions are granted before the record row is clicked, since
        // recording needs both.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        a.findViewById(R.id.rl_kid_book).performClick();
        Intent record = shadowOf(a).getNextStartedActivity();
        assertEquals(R.layout.page_kidbook_record_new, record.getIntExtra("layout", -1));
        assertEquals(101, record.getIntExtra("id", -1));

        // The shop opens as an ACTION_VIEW Intent whose data is the buy address ending in the book
        // id, 101.
        a.findViewById(R.id.rl_buy).performClick();
        Intent shop = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        assertEquals("http://oss.example/buy/101", shop.getData().toString());
    }

    @Test
    public void aGuidedBookHasTwoTabsAndNoShopLinkAndAnUnknownBookStaysEmpty() throws Exception {
        // Book 102 has a guide, so the pager holds two pages, and its theme tag is hidden.
        PictureBookDetailsActivity a = details(102);
        assertEquals(2, ((ViewPager) a.findViewById(R.id.vp_pbook)).getAdapter().getCount());
        assertEquals(View.GONE, a.findViewById(R.id.tv_theme_tag).getVisibility());
        // For this book a click on the buy row starts nothing, so the next started activity is
        // null.
        a.findViewById(R.id.rl_buy).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());

        // Id 999 loads no book; the details helper only waits for its request.
        PictureBookDetailsActivity unknown = details(999);
        // The loading dialog must close first, so the empty-title check runs after the response is
        // handled and not before it arrives.
        assertTrue(Jobs.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
        assertEquals("", ((TextView) unknown.findViewById(R.id.tv_pbook_name)).getText().toString());
        // With no book loaded, the read button starts no activity.
        unknown.findViewById(R.id.fl_ebookdetail).performClick();
        assertNull(shadowOf(unknown).getNextStartedActivity());
    }

    @Test
    public void theShelfListsBooksOpensOneAndRemovesTheSelected() throws Exception {
        // The shelf is read once it has 3 rows; row 0 is book 101 and opens its details.
        BabyShelfActivity a = Robolectric.buildActivity(BabyShelfActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.baby_shelf_rv_list);
        View first = Books.row(list, 3, 0);
        assertEquals("小熊不生气", Books.text(first, R.id.tv_name));
        first.performClick();
        Intent next = Jobs.nextStarted(a);
        assertEquals(PictureBookDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(101, next.getIntExtra("bookId", -1));

        // The right-hand icon toggles selection: the first click enters it, row 1 is picked, a
        // second click asks to remove, and the dialog's confirm sends the removal.
        assertEquals(View.VISIBLE, a.findViewById(R.id.baby_shelf_iv_right).getVisibility());
        a.findViewById(R.id.baby_shelf_iv_right).performClick();
        Books.row(list, 3, 1).performClick();
        a.findViewById(R.id.baby_shelf_iv_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // Both conditions are polled together because the adapter updates asynchronously; after
        // the removal, row 1 shows the book that was row 2.
        assertTrue(Jobs.idleUntil(() -> list.getAdapter().getItemCount() >= 2
                && "我的情绪小怪兽".equals(Books.text(Books.rowNow(list, 1), R.id.tv_name))));
        // The shelf on the backend shrinks from 3 to 2, and the removal path names 103, the book
        // that was row 1.
        assertEquals(2, b.data.getAsJsonArray("bookShelf").size());
        assertTrue(Books.called(b, "POST /book/shelf/remove/103"));
    }

    @Test
    public void searchSuggestsBooksAndAudioAndRecordsThePick() throws Exception {
        // Typing the keyword starts the suggestion lookup; Books.row waits for two suggestions, a
        // book and an audio title.
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_search_keyword)).setText("小熊");
        RecyclerView list = a.findViewById(R.id.rv_search);
        View first = Books.row(list, 2, 0);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("小熊不生气", Books.text(first, R.id.tv_item));
        assertEquals("小熊晚安故事", Books.text(Books.rowNow(list, 1), R.id.tv_item));

        // Tapping rl_item saves the pick: searchRecords gets one entry, with the picked title as
        // matchingText and the typed keyword as searchText, and the suggestion list hides.
        first.findViewById(R.id.rl_item).performClick();
        assertTrue(Jobs.idleUntil(() -> b.data.getAsJsonArray("searchRecords").size() == 1));
        assertEquals("小熊不生气", b.data.getAsJsonArray("searchRecords").get(0).getAsJsonObject().get("matchingText").getAsString());
        assertEquals("小熊", b.data.getAsJsonArray("searchRecords").get(0).getAsJsonObject().get("searchText").getAsString());
        assertEquals(View.GONE, list.getVisibility());

    }

    @Test
    public void aHistoryWordTappedOnThePageIsSearched() throws Exception {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // AndroidJs is built as an inner instance bound to this activity, so the test can call the
        // bridge exactly as the page's script would.
        WebView page = a.findViewById(R.id.search_wv);
        SearchActivity.AndroidJs js = a.new AndroidJs(a);
        // the page's script calls the bridge on the web view's own thread, not the main one
        Thread bridge = new Thread(() -> js.JsAction("{\"ID\":\"1001\",\"data\":{\"keyword\":\"小熊\"}}"), "JavaBridge");
        bridge.start();
        bridge.join();
        // The app answers by loading a javascript: URL that passes the keyword to
        // getSearchKeyword, and it also fills the search box with it.
        assertTrue(Jobs.idleUntil(() -> "javascript:getSearchKeyword({\"content\": \"小熊\"})".equals(shadowOf(page).getLastLoadedUrl())));
        assertEquals("小熊", ((EditText) a.findViewById(R.id.et_search_keyword)).getText().toString());
    }

    @Test
    public void anAlbumFoundWithOrWithoutAStoryCountOpensItsStories() throws Exception {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Message ID 1003 carries an album; with storyNumber null it still opens
        // StoryListActivity, and the Resource's categoryId is 409, parsed from the string "409".
        a.new AndroidJs(a).JsAction("{\"ID\":\"1003\",\"data\":{\"id\":\"409\",\"title\":\"Katy Duck\",\"storyTime\":null,\"storyNumber\":null,\"playTimes\":28404,\"categoryId\":\"409\"}}");
        Intent next = Jobs.nextStarted(a);
        assertEquals(StoryListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(409, ((Resource) next.getSerializableExtra("Resource")).getCategoryId());
        // the page gives a count as a JSON number
        a.new AndroidJs(a).JsAction("{\"ID\":\"1003\",\"data\":{\"id\":\"409\",\"title\":\"Katy Duck\",\"storyTime\":null,\"storyNumber\":12,\"playTimes\":28404,\"categoryId\":\"409\"}}");
        // With storyNumber 12, the Resource sent to the story list has a story count of 12.
        assertEquals(12, ((Resource) Jobs.nextStarted(a).getSerializableExtra("Resource")).getStoryCount());
    }
}
