/*
 * Base for format parsers that supplies do-nothing hooks, so a subclass needs only getFormat and
 * parseLyricFileLine; it also turns "minutes:seconds" text into milliseconds.
 */
package com.pelmebex.lib.lyric;

import java.io.File;
import java.util.List;

public abstract class Parser implements LyricReader.ILyricParser {

    @Override
    public boolean prePostParseFinished(Lyric lyric) {
        return false;
    }

    @Override
    public Lyric preParseLyricFile(File lyricFile) {
        // Returning null makes LyricReader read the file line by line.
        return null;
    }

    @Override
    public boolean parseLyricFileLine(String lineString, List<LyricLine> lines) {
        return false;
    }

    /**
     * Returns -1 unless the text splits into exactly two numbers, with minutes at least 0 and
     * seconds from 0 to 60. E.g. "02:30.5" gives 120000+30500=150500.
     */
    protected int parseTimeString(String timeString) {
        int rs = -1;
        if (timeString != null) {
            String[] timestrs = timeString.split(":");
            if (timestrs != null && 2 == timestrs.length) {
                try {
                    int min = Integer.parseInt(timestrs[0]);
                    float seco = Float.parseFloat(timestrs[1]);
                    if (min >= 0 && seco >= 0 && seco <= 60) {
                        rs = (int) (min * 60 * 1000 + seco * 1000);
                    }
                } catch (Exception e) {
                    // not a number: result stays -1
                }
            }
        }
        return rs;
    }
}
