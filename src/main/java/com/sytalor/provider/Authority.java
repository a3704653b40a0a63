/*
 * Builds content URIs for the provider. toUri adds the content scheme to the authority unless it
 * is already there, then appends the table and any extra segments, each joined by DIVIDER.
 */
package com.sytalor.provider;

import android.net.Uri;
import android.text.TextUtils;

import com.pelmebex.lib.debug.Debug;

public class Authority {

    public static final String DEFAULT_AUTHORITY = "sytalor.sdk.provider";

    public static final String DIVIDER = "/";

    private static final String PREFIX = "content://";

    public static final Uri toUri(final String authorityName, final String tableName, final String... paths) {
        String path = null;
        Uri    uri  = null;

        if (!TextUtils.isEmpty(authorityName)) {
            path = authorityName.startsWith(PREFIX) ? authorityName : (PREFIX + authorityName);

            if (!TextUtils.isEmpty(path)) {
                if (!TextUtils.isEmpty(tableName)) {
                    path += (DIVIDER + tableName);
                }

                // A null varargs array counts as no extra segments.
                int l = paths == null ? 0 : paths.length;

                for (int i = 0; i < l; i++) {
                    String p = paths[i];
                    if (!TextUtils.isEmpty(p)) {
                        path += (DIVIDER + p);
                    }
                }

                uri = Uri.parse(path);
            } else {
                StringBuilder b = new StringBuilder("Can't format authority URI.");
                b.append("path=");
                b.append(path);
                b.append(" authorityName=");
                b.append(authorityName);
                Debug.W(Authority.class, b.toString());
            }
        } else {
            StringBuilder b = new StringBuilder("Can't format authority URI.");
            b.append("authorityName=");
            b.append(authorityName);
            Debug.W(Authority.class, b.toString());
        }

        return uri;
    }

}
