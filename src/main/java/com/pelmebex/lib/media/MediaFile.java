/*
 * Maps file extensions to small integer type codes, in one table filled once when the class loads.
 * getFileType looks up the extension of a path. The audio and video checks test whether a code
 * falls in that kind's contiguous range.
 */
package com.pelmebex.lib.media;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Media type of a file from its extension.
 */
public class MediaFile {

    /**
     * Audio codes run contiguously from 1 to 11, so isAudioFileType can test a range.
     */
    private static final int FILE_TYPE_MP3 = 1;
    private static final int FILE_TYPE_M4A = 2;
    private static final int FILE_TYPE_WAV = 3;
    private static final int FILE_TYPE_AMR = 4;
    private static final int FILE_TYPE_AWB = 5;
    private static final int FILE_TYPE_WMA = 6;
    private static final int FILE_TYPE_OGG = 7;
    private static final int FILE_TYPE_AAC = 8;
    private static final int FILE_TYPE_MKA = 9;
    private static final int FILE_TYPE_FLAC = 10;
    private static final int FILE_TYPE_MID = 11;
    private static final int FIRST_AUDIO_FILE_TYPE = FILE_TYPE_MP3;
    private static final int LAST_AUDIO_FILE_TYPE = FILE_TYPE_MID;

    /**
     * Video codes run from 21 to 32. Codes 12 to 20 fall in neither range.
     */
    private static final int FILE_TYPE_MP4 = 21;
    private static final int FILE_TYPE_M4V = 22;
    private static final int FILE_TYPE_3GPP = 23;
    private static final int FILE_TYPE_3GPP2 = 24;
    private static final int FILE_TYPE_WMV = 25;
    private static final int FILE_TYPE_ASF = 26;
    private static final int FILE_TYPE_MKV = 27;
    private static final int FILE_TYPE_MP2TS = 28;
    private static final int FILE_TYPE_AVI = 29;
    private static final int FILE_TYPE_WEBM = 30;
    private static final int FILE_TYPE_FLV = 31;
    private static final int FILE_TYPE_MOV = 32;
    private static final int FIRST_VIDEO_FILE_TYPE = FILE_TYPE_MP4;
    private static final int LAST_VIDEO_FILE_TYPE = FILE_TYPE_MOV;

    /**
     * Wraps a type code; the table holds one instance per extension.
     */
    public static class MediaFileType {
        public final int fileType;

        MediaFileType(int fileType) {
            this.fileType = fileType;
        }
    }

    /**
     * Keys are upper-case extensions without the dot. Several extensions share one code, such as
     * OGG and OGA, or 3GP and 3GPP.
     */
    private static final Map<String, MediaFileType> TYPES = new HashMap<String, MediaFileType>();

    private static void add(String extension, int fileType) {
        TYPES.put(extension, new MediaFileType(fileType));
    }

    static {
        add("MP3", FILE_TYPE_MP3);
        add("M4A", FILE_TYPE_M4A);
        add("WAV", FILE_TYPE_WAV);
        add("AMR", FILE_TYPE_AMR);
        add("AWB", FILE_TYPE_AWB);
        add("WMA", FILE_TYPE_WMA);
        add("OGG", FILE_TYPE_OGG);
        add("OGA", FILE_TYPE_OGG);
        add("AAC", FILE_TYPE_AAC);
        add("MKA", FILE_TYPE_MKA);
        add("FLAC", FILE_TYPE_FLAC);
        add("MID", FILE_TYPE_MID);
        add("MIDI", FILE_TYPE_MID);

        add("MP4", FILE_TYPE_MP4);
        add("M4V", FILE_TYPE_M4V);
        add("3GP", FILE_TYPE_3GPP);
        add("3GPP", FILE_TYPE_3GPP);
        add("3G2", FILE_TYPE_3GPP2);
        add("3GPP2", FILE_TYPE_3GPP2);
        add("WMV", FILE_TYPE_WMV);
        add("ASF", FILE_TYPE_ASF);
        add("MKV", FILE_TYPE_MKV);
        add("TS", FILE_TYPE_MP2TS);
        add("AVI", FILE_TYPE_AVI);
        add("WEBM", FILE_TYPE_WEBM);
        add("FLV", FILE_TYPE_FLV);
        add("MOV", FILE_TYPE_MOV);
    }

    /**
     * Type by the extension after the last dot (any case); null for no or an unknown extension.
     */
    public static MediaFileType getFileType(String path) {
        if (path == null) {
            return null;
        }
        final int dot = path.lastIndexOf('.');
        // A dot before the last slash lies in a directory name, so "a.b/file" has no extension and
        // gives null.
        if (dot < 0 || dot < path.lastIndexOf('/')) {
            return null;
        }
        // Locale.ENGLISH keeps the upper-casing independent of the device locale: "song.Mp3" looks
        // up "MP3". A trailing dot gives the empty string, which is not in the table, so the
        // result is null.
        return TYPES.get(path.substring(dot + 1).toUpperCase(Locale.ENGLISH));
    }

    public static boolean isAudioFileType(int fileType) {
        return fileType >= FIRST_AUDIO_FILE_TYPE && fileType <= LAST_AUDIO_FILE_TYPE;
    }

    public static boolean isVideoFileType(int fileType) {
        return fileType >= FIRST_VIDEO_FILE_TYPE && fileType <= LAST_VIDEO_FILE_TYPE;
    }
}
