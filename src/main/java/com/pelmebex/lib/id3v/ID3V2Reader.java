/*
 * Pulls ID3v2 title, artist, album and an embedded picture out of a stream by byte-pattern
 * searches over a single buffer. doRead fills one 100 KB buffer, requires the header marker within
 * its first 512 bytes, decodes any picture bytes into a Bitmap, then calls readTextLabel once per
 * text frame and wraps the results in ID3V2. The indexOf, lastIndexOf and cutBytes helpers report
 * misses as -1 or null instead of throwing, so each missing frame simply becomes a null field.
 */
package com.pelmebex.lib.id3v;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelmebex.lib.debug.Debug;

import java.io.File;
import java.io.InputStream;

/**
 * ID3V2读取器
 */
public class ID3V2Reader extends ID3Reader {

    private final byte[] ID3 = "".getBytes();
    private final byte[] APIC = "APIC".getBytes();
    private final byte[] TIT2 = "".getBytes();
    private final byte[] TPE1 = "".getBytes();
    private final byte[] TALB = "TALB".getBytes();

    @Override
    public ID3 read(File file) {
        return super.read(file);
    }

    @Override
    protected ID3 doRead(InputStream inputStream) throws Exception {
        Bitmap bitmap = null;
        // A stream reporting no available bytes yields null even if more data could still arrive.
        if (inputStream != null && inputStream.available() > 0) {
            byte[] buffer = new byte[102400];// 100KB
            // Only one read call is made; it may fill less than the buffer, and bytes past the
            // first 102400 are never examined.
            inputStream.read(buffer, 0, buffer.length);
            // 1024 >> 1 is 512, so the marker must start within the first 512 bytes.
            int indexOfID3 = indexOf(ID3, buffer, 1024 >> 1);
            if (indexOfID3 >= 0) {
                // Skips the 10-byte ID3v2 header and rejects a header that would end outside the
                // buffer.
                indexOfID3 += 10;
                if (indexOfID3 >= buffer.length) {
                    Debug.D(getClass(), "not valid ID3V2 head.");
                    return null;
                }

                if (indexOf(APIC, buffer, (1024 >> 1)) != -1) {
                    int finalPos = indexOf(new byte[]{}, buffer);
                    int startPos = indexOf(new byte[]{}, buffer);
                    int endPos = lastIndexOf(new byte[]{}, buffer, finalPos) + 2;

                    // cutBytes returns null for an inverted or out-of-range span, so a missing
                    // boundary leaves bitmap null; undecodable bytes also give null from
                    // decodeByteArray.
                    byte[] data = cutBytes(startPos, endPos, buffer);
                    if (data != null && data.length > 0) {
                        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    }
                }

                String title = readTextLabel(buffer, TIT2);
                String artist = readTextLabel(buffer, TPE1);
                String album = readTextLabel(buffer, TALB);
                return new ID3V2(title, artist, album, bitmap);
            }
        }
        return null;
    }

    private String readTextLabel(byte[] buffer, byte[] labelMark) {
        String text = null;
        if (indexOf(labelMark, buffer, (1024 >> 1)) >= 0) {
            int titleMarkIndexOf = indexOf(labelMark, buffer);
            // The four bytes after the 4-byte frame id are read as a plain big-endian size; e.g.
            // 00 00 00 0B gives 11, and subtracting 1 drops the encoding byte, leaving 10 text
            // bytes.
            int count = (buffer[titleMarkIndexOf + 4] & 0xFF) << 8;
            count += buffer[titleMarkIndexOf + 5] & 0xFF;
            count <<= 8;
            count += buffer[titleMarkIndexOf + 6] & 0xFF;
            count <<= 8;
            count += buffer[titleMarkIndexOf + 7] & 0xFF;
            count -= 1;
            // 11 skips the 10-byte frame header plus the encoding byte, so startPos - 1 below is
            // that encoding byte.
            int startPos = indexOf(labelMark, buffer) + 11;
            byte[] data = cutBytes(startPos, startPos + count, buffer);
            if (data != null) {
                int mark = buffer[startPos - 1];
                // Encoding bytes other than 0 to 3 leave text null, as does a frame size of 0,
                // which makes cutBytes return null.
                switch (mark) {
                    case 0:
                        text = new String(data, GBK_CHARSET);
                        break;
                    case 1:
                        text = new String(data, UTF_16_CHARSET);
                        break;
                    case 2:
                        text = new String(data, UTF_16BE_CHARSET);
                        break;
                    case 3:
                        text = new String(data, UTF_8_CHARSET);
                        break;
                }
            }
        }
        return text;
    }

    private byte[] cutBytes(int startPos, int endPos, byte[] source) {
        byte[] data = null;
        // Requires 0 <= startPos < endPos <= source.length; e.g. 5 and 15 copy source[5..14], ten
        // bytes.
        if (source != null && endPos > startPos && startPos >= 0 && endPos <= source.length) {
            int length = endPos - startPos;
            data = new byte[length];
            for (int i = 0; i < length; i++) {
                data[i] = source[startPos + i];
            }
        }
        return data;
    }

    /**
     * Scans backward from finalPos minus the mark length, returning the start of the last match
     * that ends at or before finalPos, or -1.
     */
    private int lastIndexOf(byte[] markBytes, byte[] source, int finalPos) {
        int position = -1;
        if (markBytes != null && source != null && finalPos <= source.length) {
            byte[] sample = new byte[markBytes.length];
            for (int i = finalPos - sample.length; i >= 0; i--) {
                int j = 0;
                for (; j < sample.length; j++) {
                    sample[j] = source[i + j];
                }
                for (j = 0; j < sample.length; j++) {
                    if (sample[j] != markBytes[j]) {
                        break;
                    } else if (j == sample.length - 1) {
                        return i;
                    }
                }
            }
        }
        return position;
    }

    private int indexOf(byte[] markBytes, byte[] source) {
        return indexOf(markBytes, source, source.length);
    }

    /**
     * @param markBytes     标签所需字节
     * @param sampleMaxSize 匹配的数据源最大长度
     */
    private int indexOf(byte[] markBytes, byte[] source, int sampleMaxSize) {
        // Only matches lying wholly inside the first sampleMaxSize bytes count, and a
        // sampleMaxSize beyond the source length returns -1 at once.
        int position = -1;
        if (markBytes != null && source != null && sampleMaxSize <= source.length) {
            byte[] sample = new byte[markBytes.length];
            for (int i = 0; i < sampleMaxSize - sample.length + 1; i++) {
                for (int j = 0; j < sample.length; j++) {
                    sample[j] = source[i + j];
                }
                for (int j = 0; j < sample.length; j++) {
                    if (sample[j] != markBytes[j]) {
                        break;
                    } else if (j == sample.length - 1) {
                        return i;
                    }
                }
            }
        }
        return position;
    }


    public static class ID3V2 extends ID3 {
        /**
         * Null when the tag has no picture frame or its bytes don't decode as an image.
         */
        public final Bitmap icon;

        public ID3V2(String title, String artist, String album, Bitmap icon) {
            super(title, artist, album);
            this.icon = icon;
        }

        @Override
        public String toString() {
            return "" + icon + ", title=" + title + ", artist=" + artist + ", album=" + album + "]";
        }
    }
}
