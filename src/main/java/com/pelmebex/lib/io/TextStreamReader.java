/*
 * Reads a whole InputStream into a StringBuffer and delivers the outcome through callbacks rather
 * than a return value. A charset and buffer size set beforehand control decoding and chunk size.
 * read then passes the text to each ReadResultCallback, or an exception to each
 * ReadExcceptionCallback, among those given, and returns true only when the text was read through.
 */
package com.pelmebex.lib.io;

import com.pelmebex.lib.debug.Debug;
import com.pelmebex.lib.invoker.CallbakInvoker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class TextStreamReader extends CallbakInvoker {

    private String mCharset;
    private int mBufferSize;

    public TextStreamReader(String charset) {
        this(charset, 0);
    }

    public TextStreamReader(int bufferSize) {
        this(null, bufferSize);
    }

    public TextStreamReader(String charset, int bufferSize) {
        setCharset(charset);
        setBufferSize(bufferSize);
    }

    public void setCharset(String charset) {
        mCharset = charset;
    }

    public void setBufferSize(int bufferSize) {
        this.mBufferSize = bufferSize;
    }

    public final boolean read(InputStream is, Callback... callbacks) {
        if (is != null) {
            // A size of zero or less, as the charset-only constructor sets, falls back to 1024
            // chars per read.
            final char[] inputBuffer = new char[mBufferSize > 0 ? mBufferSize : 1024];

            InputStreamReader reader = null;
            // With no charset the reader decodes with the platform default.
            if (mCharset == null) {
                reader = new InputStreamReader(is);
            } else {
                try {
                    reader = new InputStreamReader(is, mCharset);
                } catch (UnsupportedEncodingException e) {
                    Debug.E(getClass(), "Read stream with charset exception.mCharset=" + mCharset + " e=" + e, e);
                    // The callbacks array goes first here and the exception becomes the single
                    // method argument, so listeners hear of the bad charset even though reading
                    // then carries on.
                    invokeCallback(callbacks, ReadExcceptionCallback.class, e);
                    e.printStackTrace();

                    try {
                        // Retries with UTF-8; if that also fails the reader stays null and read
                        // returns false with no further callbacks.
                        reader = new InputStreamReader(is, "UTF-8");
                    } catch (UnsupportedEncodingException e1) {
                    }
                }
            }

                if (reader != null) {
                    BufferedReader bufferedReader = new BufferedReader(reader);
                    StringBuffer sb = new StringBuffer();
                    int len = 0;
                    try {
                        // read returns -1 at end of stream, which ends the loop; only the filled
                        // part of the buffer is appended.
                        while ((len = bufferedReader.read(inputBuffer)) > 0) {
                            sb.append(String.valueOf(inputBuffer, 0, len));
                        }
                        invokeCallback(callbacks, ReadResultCallback.class, sb);
                        return true;
                    } catch (IOException e) {
                        Debug.E(getClass(), "Read stream exception.mCharset=" + mCharset + " e=" + e, e);
                        invokeCallback(callbacks, ReadExcceptionCallback.class, e);
                        e.printStackTrace();
                    }
                }

            return false;
        }
        return false;
    }

    public String getCharset() {
        return mCharset;
    }

    public static interface ReadResultCallback extends Callback {

        public void onTextStreamResult(StringBuffer sb);

    }

    public static interface ReadExcceptionCallback extends Callback {

        public void onTextStreamReadException(Exception e);

    }



}
