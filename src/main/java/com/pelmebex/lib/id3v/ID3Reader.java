/*
 * Reads title, artist and album tag text from a file path, a File or an InputStream by routing
 * every overload into one private read that calls the subclass's doRead. Streams this class opens
 * from a file are closed after reading, while caller-supplied streams are left open. Any exception
 * thrown by doRead is printed and turned into a null result, so null means either no usable input
 * or a failed parse.
 */
package com.pelmebex.lib.id3v;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * ID3读取器
 */
public abstract class ID3Reader {

    public final static Charset GBK_CHARSET = Charset.forName("");
    /**
     * Subclasses pick one of these per text frame from that frame's encoding byte.
     */
    public final static Charset UTF_16_CHARSET = Charset.forName("UTF-16");
    public final static Charset UTF_16BE_CHARSET = Charset.forName("UTF-16BE");
    public final static Charset UTF_8_CHARSET = Charset.forName("UTF-8");

    protected InputStream inputStream;

    public ID3 read(String filepath) {
        return filepath != null ? read(new File(filepath)) : null;
    }

    public ID3 read(File file) {
        ID3 id3 = null;
        if (file != null && file.exists() && file.isFile()) {
            try {
                // Passing true makes the finally block close this stream, since no caller can
                // reach it.
                id3 = read(new FileInputStream(file), true);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return id3;
    }

    public ID3 read(InputStream inputStream) {
        // The caller owns this stream and must close it.
        return read(inputStream, false);
    }

    private ID3 read(InputStream inputStream, boolean closeAfterRead) {
        if (inputStream != null) {
            try {
                return doRead(inputStream);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (closeAfterRead) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    protected abstract ID3 doRead(InputStream inputStream) throws Exception;

    /**
     * ID3内容实体
     */
    public static class ID3 {
        public final String title, artist, album;

        public ID3(String title, String artist, String album) {
            this.title = title;
            this.artist = artist;
            this.album = album;
        }

        @Override
        public String toString() {
            return "ID3 [title=" + title + ", artist=" + artist + ", album=" + album + "]";
        }
    }
}
