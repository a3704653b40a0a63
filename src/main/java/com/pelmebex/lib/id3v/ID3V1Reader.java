/*
 * Holds a charset for ID3v1 reading, falling back to the platform's "Unicode" charset when none is
 * given; its doRead returns null without touching the stream, so reads through this class yield
 * null.
 */
package com.pelmebex.lib.id3v;

import java.io.InputStream;
import java.nio.charset.Charset;

public class ID3V1Reader extends ID3Reader {

    protected Charset charset;

    public ID3V1Reader() {
        this(null);
    }

    public ID3V1Reader(Charset charset) {
        this.charset = charset = charset != null ? charset : Charset.forName("Unicode");
    }

    /**
     * Null is rejected, keeping the current charset.
     */
    public boolean setCharset(Charset charset) {
        if (charset != null) {
            this.charset = charset;
            return true;
        }
        return false;
    }

    @Override
    protected ID3 doRead(InputStream inputStream) throws Exception {
        return null;
    }


    public static class ID3V1 extends ID3 {
        public ID3V1(String title, String artist, String album) {
            super(title, artist, album);
        }
    }
}
