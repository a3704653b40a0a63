package com.zalvotia.kidbook.ar;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.common.Constants;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.discern.GlSurface;
import com.zalvotia.kidbook.utils.PathUtils;
import com.zalvotia.kidbook.view.page.HomePage;
import com.zalvotia.kidbook.Jobs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import backend.Backend;
import cn.garretix.CameraDevice;

/** Job 29: the AR tab recognises a book's cover, fetches its AR package and reads its pages aloud. */
@RunWith(RobolectricTestRunner.class)
public class ArReadingTest {
    private final List<DataSource> played = new CopyOnWriteArrayList<>();
    private Backend b;

    @Before
    public void setUp() throws Exception {
        b = Jobs.backend();
        ArTab.memberSignedIn(b);
        // every sound "plays" for a second; the player's sources are noted
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            played.add(ds);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
    }

    /**
     * Opens the AR tab and stands in for the GL thread creating the surface; then the screen pauses and resumes, as
     * when the camera permission's dialog is answered on first use: the tab asks the cloud only while its host is resumed.
     */
    private GlSurface openArTab() throws Exception {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        ((HomePage) home.get().findViewById(R.id.homePage)).trySelectLayout(R.id.home_fl_tab_read, null);
        ViewGroup preview = home.get().findViewById(R.id.preview_layout);
        assertTrue(Jobs.idleUntil(() -> preview.getChildCount() > 0 && preview.getChildAt(preview.getChildCount() - 1) instanceof GlSurface));
        GlSurface surface = (GlSurface) preview.getChildAt(preview.getChildCount() - 1);
        surface.onSurfaceCreated(null, null);
        surface.onSurfaceChanged(null, 720, 1280);
        home.pause().resume();
        return surface;
    }

    /** Draws frames, as the GL thread does, until the condition holds. */
    private static boolean drawnUntil(GlSurface surface, BooleanSupplier done) throws InterruptedException {
        return Jobs.idleUntil(() -> {
            surface.onDrawFrame(null);
            return done.getAsBoolean();
        });
    }

    private boolean called(String call) {
        synchronized (b.calls) {
            return b.calls.contains(call);
        }
    }

    private static DataSource page(int bookId, int page) {
        String dir = PathUtils.getBaseDisectory().getAbsolutePath() + File.separator + Constants.AUDIO_PATH;
        return DataSource.toDataSource(dir + bookId + File.separator + "cn" + File.separator + "p" + page + ".mp3");
    }

    @Test
    public void coverRecognisedDownloadsTheBookAndEachPageIsRead() throws Exception {
        GlSurface surface = openArTab();
        // the camera turned to the cover, frames drawn: the cloud recogniser finds it, the book's resources are
        // looked up, both packages fetched, unzipped and loaded, and the cover's audio plays
        CameraDevice.point("cover-20001");
        assertTrue(drawnUntil(surface, () -> played.contains(page(20001, 0))));
        assertTrue(called("GET /book/v2/ar/phone64/cover-20001") && called("GET /ar/mata20001.zip") && called("GET /ar/cn_20001.zip"));

        // the camera turned to page 1: the tracker finds its loaded target and that page is read
        CameraDevice.point("20001,1");
        assertTrue(drawnUntil(surface, () -> played.contains(page(20001, 1))));
        // a page listened to for its whole second counts on the reading ring; the app times it by the wall clock,
        // so meanwhile the main looper's clock goes no faster than real time
        TextView ring = surface.getRootView().findViewById(R.id.img_progress_bar_text);
        for (int i = 0; i < 500 && "0%".contentEquals(ring.getText()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertFalse("0%".contentEquals(ring.getText()));
    }

    @Test
    public void unknownCoverFetchesNothing() throws Exception {
        GlSurface surface = openArTab();
        // a cover the cloud knows and the server has no book for: the app notes the failed look-up
        CameraDevice.point("cover-99999");
        assertTrue(drawnUntil(surface, () -> ShadowLog.getLogsForTag("EasyManager").stream().anyMatch(l -> l.msg.startsWith("doGetSrcByUid##fail"))));
        assertTrue(called("GET /book/v2/ar/phone64/cover-99999"));
        assertFalse(called("GET /ar/mata99999.zip"));
        assertFalse(played.contains(page(99999, 0)));
    }
}
