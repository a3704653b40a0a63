/*
 * Splits a content URI's encoded path into table, package and token, the layout
 * Caller.getCursorUri builds. Any other shape resolves to null.
 */
package com.sytalor.provider;

import android.net.Uri;

public class UriResolver {

    public Request resolve(final Uri uri) {
        String path    = uri == null ? null : uri.getEncodedPath();
        String[] paths = path == null ? null : path.split(Authority.DIVIDER);
        // The leading slash yields an empty first part. For example, /events/com.example.app/abc
        // splits into four parts, with events at index 1. A path with more or fewer segments gives
        // null.
        int    l       = paths == null ? -1 : paths.length;
        Request out     = null;

        // Path layout: /table/package/token
        if (l == 4) {
            out = new Request(paths[1], paths[2], paths[3]);
        }

        return out;
    }

    public static class Request {

        private final String mToken;

        private final String mPackage;

        private final String mTable;

        private Request(final String table, final String pkg, final String token) {
            mTable = table;
            mPackage = pkg;
            mToken = token;
        }

        public String getPackage() {
            return mPackage;
        }

        public String getTable() {
            return mTable;
        }

        public String getToken() {
            return mToken;
        }
    }

}
