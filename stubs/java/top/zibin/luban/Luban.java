/* Stand-in for Luban (not served by any registry here): only the members this app calls; compression is done with android Bitmap. */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Compresses one image file: decoded with a power-of-two sample size so its longer side is at most
 * {@value #MAX_SIDE} pixels, then written as a JPEG (quality {@value #QUALITY}) into the target
 * directory. Files not larger than ignoreBy KB are handed back unchanged. The work runs on a
 * background thread; the listener is called on the main thread.
 */
public class Luban {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 75;

    private final Context context;
    private String path;
    private int ignoreByKb = 100;
    private String targetDir;
    private OnCompressListener listener;

    private Luban(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(String path) {
        this.path = path;
        return this;
    }

    public Luban ignoreBy(int kb) {
        ignoreByKb = kb;
        return this;
    }

    public Luban setTargetDir(String targetDir) {
        this.targetDir = targetDir;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        final String source = path;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart();
                }
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                File result = null;
                Throwable error = null;
                try {
                    result = compress(source);
                } catch (Exception | OutOfMemoryError e) {
                    error = e;
                }
                final File file = result;
                final Throwable failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (failure != null) {
                            listener.onError(failure);
                        } else {
                            listener.onSuccess(file);
                        }
                    }
                });
            }
        }).start();
    }

    private File compress(String source) throws IOException {
        if (source == null) {
            throw new FileNotFoundException("no image path");
        }
        File input = new File(source);
        if (!input.isFile()) {
            throw new FileNotFoundException(source);
        }
        if (input.length() <= ignoreByKb * 1024L) {
            return input;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // The bitmap is saved without regard to the file's EXIF orientation, so a photo stored
        // rotated comes out unrotated. Luban reads the orientation and turns the bitmap before
        // writing it.
        Bitmap bitmap = BitmapFactory.decodeFile(source, options);
        if (bitmap == null) {
            throw new IOException("not an image: " + source);
        }
        File dir = targetDir != null ? new File(targetDir) : context.getCacheDir();
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File output = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
        try (FileOutputStream out = new FileOutputStream(output)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } finally {
            bitmap.recycle();
        }
        return output;
    }
}
