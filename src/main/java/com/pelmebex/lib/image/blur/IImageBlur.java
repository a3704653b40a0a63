package com.pelmebex.lib.image.blur;

import android.graphics.Bitmap;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public interface IImageBlur {
    /**
     * One pool thread per available core, counted once when the interface is first initialised.
     */
    int EXECUTOR_THREADS = Runtime.getRuntime().availableProcessors();
    /**
     * A single pool shared by every implementation; its threads are not daemon and the pool is
     * never shut down here.
     */
    ExecutorService EXECUTOR = Executors.newFixedThreadPool(EXECUTOR_THREADS);

    /**
     * Blur the bitmap.
     *
     * @param bitmap The bitmap to blur.
     * @param radius The radius for blurring.
     * @return The blurred bitmap.
     */
    Bitmap blur(Bitmap bitmap, float radius);
}
