package com.zalvotia.kidbook.ar;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.common.Constants;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.discern.GlSurface;
import com.zalvotia.kidbook.utils.PathUtils;
import com.zalvotia.kidbook.Jobs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.Backend;
import cn.garretix.CameraDevice;
import cn.garretix.Target;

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

    /** Opens the AR tab and stands in for the GL thread creating the surface. */
    private GlSurface openArTab() throws Exception {
        MainActivity activity = ArTab.open();
        ViewGroup preview = activity.findViewById(R.id.preview_layout);
        assertTrue(Jobs.idleUntil(() -> preview.getChildCount() > 0 && preview.getChildAt(preview.getChildCount() - 1) instanceof GlSurface));
        GlSurface surface = (GlSurface) preview.getChildAt(preview.getChildCount() - 1);
        surface.onSurfaceCreated(null, null);
        surface.onSurfaceChanged(null, 720, 1280);
        return surface;
    }

    /** The cloud recogniser stands in without its service: the result it would deliver goes to EasyManager as GarreTix passes it. */
    private static void cloudFinds(GlSurface surface, String uid, String meta) throws Exception {
        Object easyManager = field(field(field(surface, "arEmcee"), "garreTix"), "easyManager");
        Constructor<Target> target = Target.class.getDeclaredConstructor(String.class, String.class, String.class);
        target.setAccessible(true);
        Method invoke = easyManager.getClass().getDeclaredMethod("invoke", int.class, Target.class);
        invoke.setAccessible(true);
        invoke.invoke(easyManager, 1, target.newInstance(uid, meta, meta));
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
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
        cloudFinds(surface, "cover-20001", "20001,0,9001");

        // the book's resources are looked up and both packages fetched
        assertTrue(Jobs.idleUntil(() -> called("GET /ar/mata20001.zip") && called("GET /ar/cn_20001.zip")));
        assertTrue(called("GET /book/v2/ar/phone64/cover-20001"));
        // then unzipped and loaded, and the cover's audio plays
        assertTrue(Jobs.idleUntil(() -> played.contains(page(20001, 0))));

        // the camera turned to page 1, frames drawn: the tracker finds its loaded target and that page is read
        CameraDevice.point("20001,1");
        assertTrue(Jobs.idleUntil(() -> {
            surface.onDrawFrame(null);
            return played.contains(page(20001, 1));
        }));
        // a page listened to for its whole second (the app times it by the wall clock, from when the player
        // starts it, which the main looper may not have run yet) counts on the reading ring
        assertTrue(Jobs.idleUntil(() -> MainApp.instances.getBookPlayer().isPlaying()));
        Thread.sleep(1000);
        TextView ring = surface.getRootView().findViewById(R.id.img_progress_bar_text);
        assertTrue(Jobs.idleUntil(() -> !"0%".contentEquals(ring.getText())));
    }

    @Test
    public void unknownCoverFetchesNothing() throws Exception {
        GlSurface surface = openArTab();
        cloudFinds(surface, "cover-99999", "99999,0,1");

        assertTrue(Jobs.idleUntil(() -> called("GET /book/v2/ar/phone64/cover-99999")));
        int[] rounds = {0};
        Jobs.idleUntil(() -> ++rounds[0] > 20);
        assertFalse(called("GET /ar/mata99999.zip"));
        assertFalse(played.contains(page(99999, 0)));
    }
}
