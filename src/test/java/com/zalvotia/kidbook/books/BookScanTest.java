/*
 * Feeds QR pictures to ScanbarcodeActivity through its gallery path and checks where each decoded
 * text leads: the book's details, its web page, or a failure dialog. It also reports an unknown
 * book through UpLoadActivity. picture draws the text as a 300x300 PNG with ZXing, and scan clicks
 * the decode button and returns that file as the pick result. The upload helper loads one plain
 * picture and presses upload, after which the tests read the dialog title and the backend's
 * bookRegistrations and objects.
 */
package com.zalvotia.kidbook.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zalvotia.kidbook.Jobs;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity2.H5Activity;
import com.zalvotia.kidbook.activity2.PictureBookDetailsActivity;
import com.zalvotia.kidbook.activity2.ScanbarcodeActivity;
import com.zalvotia.kidbook.bookneeded.UpLoadActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import backend.Backend;

/** Jobs 22, 23: scan a book's code from a picked picture (its details or its web page), report an unknown book with photos. */
@RunWith(RobolectricTestRunner.class)
public class BookScanTest {
    /**
     * Reassigned with the book data reseeded and the failing paths cleared.
     */
    private Backend b;

    @Before
    public void setUp() throws Exception {
        b = Books.backend();
        // Both storage permissions are granted before each test, since the scanner reads the
        // picked file and the upload screen reads photo paths.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A PNG of a QR code holding the text (or a plain picture when text is null). */
    private static File picture(String text) throws Exception {
        // A white 300x300 canvas; with null text it stays blank, a picture holding no code.
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        if (text != null) {
            // The matrix is 300x300 like the bitmap, so each pixel copies one cell: set cells turn
            // black and the rest white.
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            for (int x = 0; x < 300; x++) {
                for (int y = 0; y < 300; y++) {
                    bitmap.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        }
        // The nanoTime name makes each picture a new file in the cache directory, so two scans in
        // one test never share a file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Opens the scanner, picks the picture from the gallery as the user does. */
    private ScanbarcodeActivity scan(String text) throws Exception {
        // Clicking iv_decode_image starts the gallery pick for a result.
        ScanbarcodeActivity a = Robolectric.buildActivity(ScanbarcodeActivity.class).setup().get();
        a.findViewById(R.id.iv_decode_image).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        // The pick is also drained from the plain started-activity queue, so a later
        // Jobs.nextStarted returns what the scan opens and not the picker.
        shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The result carries a file: Uri to the PNG, as a gallery would.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(text))));
        return a;
    }

    @Test
    public void aBooksCodeOpensItsDetails() throws Exception {
        // The decoded text goes to the register-info lookup; this code opens book 101's details
        // with haveOtherData set to 1.
        ScanbarcodeActivity a = scan("9787000000018");
        Intent next = Jobs.nextStarted(a);
        assertEquals(PictureBookDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(101, next.getIntExtra("bookId", -1));
        assertEquals(1, next.getIntExtra("haveOtherData", -1));
        assertTrue(Books.called(b, "GET /book/register/info/9787000000018"));
    }

    @Test
    public void aRegisteredBooksCodeShowsItsWebPage() throws Exception {
        // This code opens H5Activity; built from that intent, its web view loads the book's page
        // with a token query.
        Intent next = Jobs.nextStarted(scan("9787000000049"));
        assertEquals(H5Activity.class.getName(), next.getComponent().getClassName());
        H5Activity page = Robolectric.buildActivity(H5Activity.class, next).setup().get();
        String loaded = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue("loaded: " + loaded, loaded != null && loaded.startsWith("http://oss.example/h5/book/9787000000049?token="));
    }

    @Test
    public void anUnknownIsbnOrAnotherCodeSaysSo() throws Exception {
        // An unknown code is looked up, and the poll waits for a showing dialog that contains
        // bt_scanfail.
        scan("9787000000099");
        assertTrue(Jobs.idleUntil(() -> Books.called(b, "GET /book/register/info/9787000000099")
                && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.bt_scanfail) != null));
        Dialog unknown = ShadowDialog.getLatestDialog();

        // "hello" gets a different dialog, one holding the no-book hint, which must not be the
        // earlier dialog.
        scan("hello");
        assertTrue(Jobs.idleUntil(() -> ShadowDialog.getLatestDialog() != unknown && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_dialog_nobook) != null));
        assertEquals("这不是一本书", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_dialog_nobook)).getText().toString());
        // Only one register-info call across both scans, so "hello" was never looked up.
        assertEquals(1, b.calls.stream().filter(c -> c.startsWith("GET /book/register/info/")).count());
    }

    private UpLoadActivity upload() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        // One plain picture, passed in the "pathList" extra.
        paths.add(picture(null).getPath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpLoadActivity.class).putExtra("pathList", paths);
        UpLoadActivity a = Robolectric.buildActivity(UpLoadActivity.class, intent).setup().get();
        // Waits until the screen lists the one photo before upload is pressed.
        Jobs.idleUntil(() -> false == a.isFinishing() && ((android.support.v7.widget.RecyclerView) a.findViewById(R.id.rv_result)).getAdapter().getItemCount() == 1);
        a.findViewById(R.id.btn_upload).performClick();
        return a;
    }

    @Test
    public void photosOfAnUnknownBookAreUploadedAndRegistered() throws Exception {
        upload();
        // On success one registration is stored, and its first URL must map to an uploaded object.
        assertTrue(Jobs.idleUntil(() -> "上传成功".equals(dialogTitle())));
        assertEquals(1, b.data.getAsJsonArray("bookRegistrations").size());
        String url = b.data.getAsJsonArray("bookRegistrations").get(0).getAsJsonArray().get(0).getAsString();
        assertTrue(b.objects.containsKey(url.substring("http://oss.example".length())));
    }

    @Test
    public void aFailedUploadRegistersNothingAndOffersARetry() throws Exception {
        // The batch upload path fails from the start, before the screen opens.
        b.failing.add("/file/batch/upload");
        upload();
        assertTrue(Jobs.idleUntil(() -> "上传失败".equals(dialogTitle())));
        assertEquals(0, b.data.getAsJsonArray("bookRegistrations").size());
    }

    /**
     * Returns the title only while the latest dialog is showing, and null otherwise, so polling
     * ignores dismissed dialogs.
     */
    private static String dialogTitle() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView title = d == null || !d.isShowing() ? null : d.findViewById(R.id.dialog_tv_title);
        return title == null ? null : title.getText().toString();
    }
}
