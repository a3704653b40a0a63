/*
 * Compresses an image with the Luban library into an app image folder and passes start, success
 * and error to an optional callback. compressImage configures Luban with the source path and the
 * target folder from getPath, then launches it. Each stage is logged. Results come only through
 * the listener. Exceptions thrown while setting up are shown as a toast and passed to onError.
 */
package com.zalvotia.kidbook.utils;

import android.content.Context;
import android.os.Environment;

import com.czt.mp3recorder.util.JudgeFileUtils;

import java.io.File;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ImageLubanUtil {
    /**
     * Returns the external-storage folder when JudgeFileUtils.judgeFilePath accepts it, otherwise
     * the same sub-path under the app's files directory.
     */
    public static String getPath(Context context) {
        String path = Environment.getExternalStorageDirectory() + "/xiaobuke/image/";
        String reservePath = context.getFilesDir() + "/xiaobuke/image/";
        if (JudgeFileUtils.judgeFilePath(path)) return path;
        return reservePath;
    }

    /**
     * Every call on the callback is guarded by a null check, so callers may pass null.
     */
    public interface ImageLubanCallBack {
        void onStart();

        void onSuccess(File file);

        void onError(Throwable e);
    }

    public static void compressImage(Context context, String path, final ImageLubanCallBack callBack) {
        try {
            // ignoreBy(100) makes Luban leave files under 100 KB uncompressed. Output goes to
            // getPath(context).
            Luban.with(context)
                    .load(path)
                    .ignoreBy(100)
                    .setTargetDir(getPath(context))
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                            // Inside the anonymous listener, getClass() is the listener class, not
                            // ImageLubanUtil.
                            LogManager.d(getClass().getSimpleName(), "图片开始压缩:" + path);
                            if (callBack != null) callBack.onStart();
                        }

                        @Override
                        public void onSuccess(File file) {
                            LogManager.d(getClass().getSimpleName(), "图片压缩成功:" + file.getPath());
                            if (callBack != null) callBack.onSuccess(file);
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogManager.d(getClass().getSimpleName(), "图片压缩失败:" + e.getMessage());
                            if (callBack != null) callBack.onError(e);
                        }
                    }).launch();
        } catch (Exception e) {
            // This catch covers only exceptions thrown while configuring and launching. Failures
            // during compression arrive in the listener's onError.
            PostToast.show("图片压缩出了点小问题");
            if (callBack != null) callBack.onError(e);
        }
    }
}
