/*
 * Tests the publish screen and the video picker. The first test types text, picks a picture, has
 * the publish fail, retries it and then checks the stored work and upload. The picture is a small
 * JPEG written to the cache directory and returned as the pick result. The video test fills a
 * MediaStore provider with two short clips and does not start the Backend. The last test taps
 * publish with no picture and checks that no publish request is sent.
 */
package com.zalvotia.kidbook.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.zalvotia.kidbook.Jobs;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity2.ReleaseActivity;
import com.zalvotia.kidbook.activity2.SelectVideoActivity;
import com.zalvotia.kidbook.tools.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import backend.Backend;

/** J35: a picture is picked, uploaded to the object storage, then the work is published. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseTest {
    @Test
    public void aPickedPictureIsUploadedAndPublished() throws Exception {
        Backend b = Community.start();
        ReleaseActivity a = Robolectric.buildActivity(ReleaseActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.content_edit)).setText("我们的手工");

        GridView grid = a.findViewById(R.id.send_notice_imgs);
        // Clicking grid cell 0 opens a source dialog; its xc_pic_tv entry asks the gallery for a
        // picture, which the test sees as a PICK Intent started for a result.
        grid.performItemClick(null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.xc_pic_tv).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picture = new File(a.getCacheDir(), "craft.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 64 by 48 bitmap compressed to JPEG at quality 90 gives the app a real image file
            // to read and upload.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result is handed back with the same pick Intent, so it reaches the request the
        // activity made.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // Only the publish path is made to fail, so the test sees whether a failure at that last
        // step leaves the button usable.
        b.failing.add("/cms/forum/publish");
        Community.tap(a.findViewById(R.id.fabu_btn));
        assertTrue(Jobs.idleUntil(() -> Community.called(b, "POST /cms/forum/publish")));
        assertTrue(Jobs.answered());
        assertTrue("a failed publish can be tried again", a.findViewById(R.id.fabu_btn).isEnabled());
        b.failing.clear();
        Community.tap(a.findViewById(R.id.fabu_btn));
        // the done sign, then back to the feed, which reloads (result 10001)
        assertTrue(Jobs.idleUntil(a::isFinishing));
        assertEquals(10001, shadowOf(a).getResultCode());
        // The four seeded works plus this one make 5; the new work is appended at index 4 with the
        // signed-in member's id 10001.
        assertEquals(5, b.data.getAsJsonArray("commWorks").size());
        JsonObject work = b.data.getAsJsonArray("commWorks").get(4).getAsJsonObject();
        assertEquals("我们的手工", work.get("content").getAsString());
        assertEquals(10001, work.get("memberId").getAsInt());
        // The image URL is the object store host followed by the object key; removing the host
        // leaves the key under which b.objects must hold the upload, inside the 10001 folder.
        String key = work.get("image").getAsString().substring("http://oss.example".length());
        assertTrue(key.startsWith("/images/10001/icon/"));
        assertNotNull(b.objects.get(key));
        assertTrue("the picked picture stays in the gallery", picture.exists());
    }

    @Test
    public void aVideoTooShortToPostCanBeTappedAgain() throws Exception {
        // Registers Phone.Media for the MediaStore authority, so the inserts below and the
        // picker's query both go to it.
        Robolectric.setupContentProvider(Phone.Media.class, MediaStore.AUTHORITY);
        for (int i = 0; i < 2; i++) {
            ContentValues clip = new ContentValues();
            clip.put(MediaStore.Video.Media.DATA, File.createTempFile("clip", ".mp4").getPath());
            // Each clip lasts 2000 ms, which the test name calls too short to post.
            clip.put(MediaStore.Video.Media.DURATION, 2000);
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, clip);
        }
        SelectVideoActivity a = Robolectric.buildActivity(SelectVideoActivity.class).setup().get();
        RecyclerView videos = a.findViewById(R.id.rv_choose_video);
        assertTrue(Jobs.idleUntil(() -> videos.getChildCount() == 2));
        View first = videos.getChildAt(0).findViewById(R.id.iv_thumb);
        first.performClick();
        // After the click on a clip that is too short, the thumbnail must still be enabled, so it
        // can be tapped again.
        assertTrue(first.isEnabled());
    }

    @Test
    public void nothingIsSentWithoutAPicture() throws Exception {
        Backend b = Community.start();
        ReleaseActivity a = Robolectric.buildActivity(ReleaseActivity.class).setup().get();
        // With no picture and no text, the tap must leave the button enabled and send no publish
        // request.
        Community.tap(a.findViewById(R.id.fabu_btn));
        assertTrue(a.findViewById(R.id.fabu_btn).isEnabled());
        assertFalse(Community.called(b, "POST /cms/forum/publish"));
    }
}
