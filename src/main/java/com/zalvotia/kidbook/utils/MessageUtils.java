/*
 * Reads an audio file's duration from its metadata, from a local path or a remote address, and
 * releases the retriever whatever the outcome.
 */
package com.zalvotia.kidbook.utils;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import java.util.HashMap;

public class MessageUtils {

    /**
     * @param url address or path of an audio file
     * @return its length in milliseconds, 0 when it cannot be read
     */
    public static long getDuration(String url) {
        if (TextUtils.isEmpty(url)) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Strings starting with http, https included, use the overload with a header map,
            // which reads over the network; everything else is taken as a file path.
            if (url.startsWith("http")) {
                retriever.setDataSource(url, new HashMap<String, String>());
            } else {
                retriever.setDataSource(url);
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The metadata holds decimal milliseconds; a missing key gives 0, and non-numeric text
            // throws NumberFormatException, which the RuntimeException catch below turns into 0.
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
