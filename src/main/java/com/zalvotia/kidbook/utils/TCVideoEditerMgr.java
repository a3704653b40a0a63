/*
 * Queries MediaStore for the file path and duration of each external video, ordered by date added
 * with the newest first. Only paths that still exist on disk become TCVideoFileInfo entries. A
 * single shared instance is created from the first caller's context.
 */
package com.zalvotia.kidbook.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.zalvotia.kidbook.adapter.TCVideoFileInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the videos on the device from MediaStore, newest first.
 */
public class TCVideoEditerMgr {

    private static TCVideoEditerMgr instance;

    private final Context context;

    private TCVideoEditerMgr(Context context) {
        // The application context is kept, so the shared instance does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * A context passed on any later call is ignored.
     */
    public static synchronized TCVideoEditerMgr getInstance(Context context) {
        if (instance == null) {
            instance = new TCVideoEditerMgr(context);
        }
        return instance;
    }

    /**
     * @return the existing video files, fileType 0 (video)
     */
    public ArrayList<TCVideoFileInfo> getAllVideo() {
        ArrayList<TCVideoFileInfo> videos = new ArrayList<>();
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION};
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        // A null cursor from the query gives an empty list.
        if (cursor == null) {
            return videos;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // MediaStore can still list files that were deleted, so rows without a path or
                // without a file are skipped.
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                TCVideoFileInfo info = new TCVideoFileInfo();
                info.setFilePath(path);
                // Column 1 is DURATION from the projection, stored as MediaStore reports it.
                info.setDuration(cursor.getLong(1));
                videos.add(info);
            }
        } finally {
            // Closed in finally, so the cursor is released even if building an entry throws.
            cursor.close();
        }
        return videos;
    }
}
