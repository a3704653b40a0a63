/*
 * Exercises reading a book page by page in MainActivity, choosing a recorded voice, recording
 * pages, and the list of recorded books in KidbookActivity, all under Robolectric against the
 * reseeded Backend. setUp gives MediaPlayer a media-info provider that logs each requested data
 * source, so a test proves a voice was played by finding its URL in played. Views the app handles
 * after a short delay are pressed through tap, which idles the main looper past that delay.
 * Recording follows a fixed order: start with iv_record, write bytes to the file the recorder
 * uses, stop with iv_record, then wait until the upload removes that file and one new object
 * appears on the backend.
 */
package com.zalvotia.kidbook.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalvotia.kidbook.Jobs;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.view.page.KidbookPage;
import com.zalvotia.kidbook.activity2.KidbookActivity;
import com.zalvotia.kidbook.bean.BookPageBean;
import com.zalvotia.kidbook.bean.KbookListBean;
import com.zalvotia.kidbook.common.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** Jobs 17, 18, 19: read a book page by page with its voice, record my own voice, my recorded books. */
@RunWith(RobolectricTestRunner.class)
public class BookReadRecordTest {
    /**
     * Reassigned in setUp with the book data reseeded and the call log emptied.
     */
    private Backend b;
    /** The audio the app asked the media player for (MediaPlayer decodes nothing under Robolectric). */
    private final List<DataSource> played = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        b = Books.backend();
        // Every data source the app gives a MediaPlayer passes through here; it is logged and
        // given a 1000 ms duration with no preparation delay, so playback can start at once.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            played.add(ds);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
    }

    /**
     * Starts MainActivity with the same "layout" and "id" extras the details screen sends, plus
     * isCallBack set to true.
     */
    private MainActivity open(int layout, int bookId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("isCallBack", true).putExtra("layout", layout).putExtra("id", bookId);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search, starting at v itself, for the first TextView whose text equals text; it
     * returns null when no view matches. It finds the picker's confirm button by its label.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        // The instanceof check sits in the loop condition, so a view that is not a ViewGroup ends
        // the loop before any cast.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A tap on a click-hold view: the app handles it 100 ms later. */
    private static void tap(View v) {
        v.performClick();
        // 200 ms covers the 100 ms delay with room to spare; performClick alone would leave the
        // handled click still queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void readingTurnsPagesAndPlaysEachPagesVoice() throws Exception {
        MainActivity a = open(R.layout.page_kidbook, 101);
        // iv_play becomes enabled once book 101 has loaded; the logged path ends in the page
        // index, 0.
        assertTrue(Jobs.idleUntil(() -> a.findViewById(R.id.iv_play).isEnabled()));
        assertTrue(Books.called(b, "GET /book/kbook/page/101/0/0"));
        assertEquals("《小熊不生气》", text(a, R.id.tv_title));
        assertEquals("李明", text(a, R.id.tv_author));
        assertEquals("一只小熊学会好好说话的故事。", text(a, R.id.tv_theme_content));
        tap(a.findViewById(R.id.iv_play));
        // The provider logged page 0's voice, so playback asked for p0.mp3.
        assertTrue(played.contains(DataSource.toDataSource("http://oss.example/book/101/p0.mp3")));

        // On page 1 the previous-page button shows and the title hides.
        tap(a.findViewById(R.id.iv_next));
        assertTrue(Jobs.idleUntil(() -> "小熊的积木倒了。".equals(text(a, R.id.tv_theme_content))));
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_last).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_title).getVisibility());
        tap(a.findViewById(R.id.iv_play));
        assertTrue(played.contains(DataSource.toDataSource("http://oss.example/book/101/p1.mp3")));

        // the last page has no voice: no play button, no next button
        tap(a.findViewById(R.id.iv_next));
        assertTrue(Jobs.idleUntil(() -> "小熊深深吸了一口气。".equals(text(a, R.id.tv_theme_content))));
        assertEquals(View.GONE, a.findViewById(R.id.iv_play).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.iv_next).getVisibility());
    }

    @Test
    public void choosingMyRecordingPlaysMyVoice() throws Exception {
        // Book 102 has a version recorded by the signed-in user, whose voice lives under
        // ugc/10001.
        MainActivity a = open(R.layout.page_kidbook, 102);
        // the picker opens only once the versions have arrived; the page's voice is the one it holds
        View page = a.findViewById(R.id.fl_switch);
        while (!(page instanceof KidbookPage)) {
            page = (View) page.getParent();
        }
        KidbookPage kidbookPage = (KidbookPage) page;
        // pick_list is read by reflection, and waiting until it is non-empty keeps the click on
        // fl_switch from landing before the versions arrive.
        assertTrue(Jobs.idleUntil(() -> a.findViewById(R.id.iv_play).isEnabled()
                && !ReflectionHelpers.<List<?>>getField(kidbookPage, "pick_list").isEmpty()));
        a.findViewById(R.id.fl_switch).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Confirm is found by the R.string.sure label within the picker's window.
        withText(picker.getWindow().getDecorView(), a.getString(R.string.sure)).performClick();
        // the page is reloaded with my voice
        String mine = "http://oss.example/ugc/10001/kbook-102/p0.mp3";
        // mBookPageBean is read by reflection; its voice URL switches to the user's own once the
        // reload lands.
        assertTrue(Jobs.idleUntil(() -> mine.equals(ReflectionHelpers.<BookPageBean>getField(kidbookPage, "mBookPageBean").getVoiceUrl())));
        // The choice is kept per book: voiceChoice maps book id "102" to version 501.
        assertEquals(501, b.data.getAsJsonObject("voiceChoice").get("102").getAsInt());
        tap(a.findViewById(R.id.iv_play));
        assertTrue(played.contains(DataSource.toDataSource(mine)));
    }

    /** Records the page now shown: the microphone's bytes land where the recorder writes, then stop uploads them. */
    private void recordPage(MainActivity a, int pageNum) throws Exception {
        // The first iv_record tap starts recording; stopRecording then writes the bytes and stops
        // it.
        tap(a.findViewById(R.id.iv_record));
        stopRecording(a, pageNum);
    }

    /**
     * Writes known bytes to kbook/<pageNum>.mp3 under the app's external files directory, then
     * stops recording. For pageNum 1 it writes "voice of page 1" to kbook/1.mp3, and the upload
     * count must then rise by exactly one.
     */
    private void stopRecording(MainActivity a, int pageNum) throws Exception {
        // Counted before stopping, so the check below sees exactly the one new upload.
        long before = uploads();
        File file = new File(new File(a.getExternalFilesDir(null), "kbook"), pageNum + ".mp3");
        Files.write(file.toPath(), ("voice of page " + pageNum).getBytes());
        tap(a.findViewById(R.id.iv_record));
        // once the voice is uploaded the app keeps its address and deletes its own copy
        assertTrue(Jobs.idleUntil(() -> !file.exists()));
        assertEquals(before + 1, uploads());
    }

    private long uploads() {
        // Uploaded voices are the backend objects whose key contains "/kbook-", such as
        // /ugc/10001/kbook-102/p0.mp3.
        return b.objects.keySet().stream().filter(k -> k.contains("/kbook-")).count();
    }

    @Test
    public void recordingEveryPageUploadsTheVoicesAndSavesMyVersion() throws Exception {
        // Book 103 has two pages; tv_count reads "2" once it has loaded.
        MainActivity a = open(R.layout.page_kidbook_record_new, 103);
        assertTrue(Jobs.idleUntil(() -> "2".equals(text(a, R.id.tv_count))));
        assertEquals("星星为什么会眨眼", text(a, R.id.tv_theme_content));
        recordPage(a, 1);
        // Moving to page 2, the last page, turns tv_next into the finish button, and the next tap
        // saves the book.
        tap(a.findViewById(R.id.tv_next));
        assertTrue(Jobs.idleUntil(() -> "2".equals(text(a, R.id.tv_current))));
        assertEquals("完成", text(a, R.id.tv_next));
        recordPage(a, 2);
        tap(a.findViewById(R.id.tv_next));
        // One kbook is already seeded, so the saved version is the second and is read from index
        // 1; statuses [1,1] marks both pages as recorded.
        assertTrue(Jobs.idleUntil(() -> b.data.getAsJsonArray("kbooks").size() == 2));
        JsonObject mine = b.data.getAsJsonArray("kbooks").get(1).getAsJsonObject();
        assertEquals(103, mine.get("id").getAsInt());
        assertEquals("[1,1]", mine.get("statuses").toString());
        for (JsonElement url : mine.getAsJsonArray("voices")) {
            assertTrue(b.objects.containsKey(url.getAsString().substring("http://oss.example".length())));
        }
    }

    @Test
    public void finishingWithAPageUnrecordedAsksFirstAndSavesThePart() throws Exception {
        MainActivity a = open(R.layout.page_kidbook_record_new, 103);
        assertTrue(Jobs.idleUntil(() -> "2".equals(text(a, R.id.tv_count))));
        recordPage(a, 1);
        tap(a.findViewById(R.id.tv_next));
        // The second tap comes on the last page while page 2 is unrecorded, so a dialog names page
        // 2 before anything is saved.
        tap(a.findViewById(R.id.tv_next));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("当前绘本还有第2页未录制", ((TextView) ask.findViewById(R.id.tv_theme_content)).getText().toString());
        ask.findViewById(R.id.btn_confirm).performClick();
        assertTrue(Jobs.idleUntil(() -> b.data.getAsJsonArray("kbooks").size() == 2));
        // Confirming saves the part, with statuses [1,0].
        assertEquals("[1,0]", b.data.getAsJsonArray("kbooks").get(1).getAsJsonObject().get("statuses").toString());
    }

    @Test
    public void reRecordingAPageOfASeededBookKeepsItComplete() throws Exception {
        MainActivity a = open(R.layout.page_kidbook_record_new, 102);
        assertTrue(Jobs.idleUntil(() -> "2".equals(text(a, R.id.tv_count))));
        // page 1 has my voice already: the app asks before recording it again
        tap(a.findViewById(R.id.iv_record));
        // Confirming lets recording start; stopRecording then supplies the bytes and stops.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        stopRecording(a, 1);
        // Next to page 2, then finish; the success toast confirms the save.
        tap(a.findViewById(R.id.tv_next));
        tap(a.findViewById(R.id.tv_next));
        assertTrue(Jobs.idleUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast())));
        // The recordings list still shows the book's title in its first row.
        KidbookActivity mine = Robolectric.buildActivity(KidbookActivity.class).setup().get();
        assertEquals("我的情绪小怪兽", Books.text(Books.row(mine.findViewById(R.id.kidbook_rv_list), 1, 0), R.id.tv_title));
    }

    @Test
    public void myBooksListRecordingsContinueOneAndDeleteIt() throws Exception {
        KidbookActivity a = Robolectric.buildActivity(KidbookActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.kidbook_rv_list);
        // One recording is seeded: book 102's.
        View row = Books.row(list, 1, 0);
        assertEquals("我的情绪小怪兽", Books.text(row, R.id.tv_title));

        // Tapping the cover asks first; confirming starts recording with the KbookListBean for
        // book 102.
        row.findViewById(R.id.iv_bg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        Intent next = Jobs.nextStarted(a);
        assertEquals(R.layout.page_kidbook_record_new, next.getIntExtra("layout", -1));
        assertEquals(102, ((KbookListBean) next.getSerializableExtra("KbookListBean")).getId());

        // The more menu offers re-recording and deleting.
        row.findViewById(R.id.iv_more).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals("重新录制", ((TextView) menu.findViewById(R.id.chtv_go_on_record)).getText().toString());
        menu.findViewById(R.id.chtv_delete).performClick();
        // Deleting empties kbooks and posts the delete for version 501.
        assertTrue(Jobs.idleUntil(() -> b.data.getAsJsonArray("kbooks").size() == 0));
        assertTrue(Books.called(b, "POST /book/kbook/voice/del/501"));
        // The list is then requested again, logged as POST /book/kbook/list/2/10, and shows at
        // most one row.
        assertTrue(Jobs.idleUntil(() -> list.getAdapter().getItemCount() <= 1 && Books.called(b, "POST /book/kbook/list/2/10")));
    }
}
