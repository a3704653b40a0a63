/*
 * Holds the lines of one lyric and keeps them sorted by start time, using LyricLine.compareTo,
 * whenever lines are set or added. indexDurationLine scans the lines in that order and returns the
 * progress of the first line whose time range contains the given time. setShiftTime moves every
 * line by an offset.
 */
package com.pelmebex.lib.lyric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Lyric {
    /** 该歌词对应的资源路径 */
    public final String lyricPath;
    /**
     * Public and may be null; the list given to setLyricLines is stored and sorted in place.
     */
    public List<LyricLine> lines;

    public Lyric(String lyricPath) {
        this(lyricPath, null);
    }

    public Lyric(String lyricPath, List<LyricLine> lines) {
        this.lyricPath = lyricPath;
        setLyricLines(lines);
    }

    /**
     * 添加一个歌词行 如果该行已存在，则不添加
     */
    public boolean addLine(LyricLine line) {
        if (null != line) {
            List<LyricLine> lines = this.lines;
            if (lines == null) {
                lines = new ArrayList<LyricLine>(1);
            }
            this.lines = lines;
            // contains relies on equals, which LyricLine does not override, so only the same
            // instance counts as a duplicate; each successful add sorts the whole list again.
            if (!lines.contains(line) && lines.add(line)) {
                sort();
                return true;
            }
        }
        return false;
    }

    /** 根据offset偏差值 偏移歌词行 */
    public void setShiftTime(int offset) {
        // Each line moves its start, its end and its section times.
        List<LyricLine> lines = this.lines;
        int start = 0;
        int sum = null == lines ? 0 : lines.size();
        for (; start < sum; start++) {
            lines.get(start).shiftTime(offset);
        }
    }

    public LyricLine.Rate indexDurationLine(int time) {
        List<LyricLine> lines = this.lines;
        int sum = null == lines ? 0 : lines.size();
        LyricLine.Rate rate = null;
        for (int i = 0; i < sum; i++) {
            // The Rate returned is one static object shared by all LyricLine instances, so its
            // values change on the next call.
            rate = lines.get(i).indexDurationRate(time);
            if (null != rate) {
                return rate;
            }
        }
        return null;
    }
    
    public LyricLine getLine(int index){
        if(index>=0&&null!=lines&&index<lines.size()){
            return lines.get(index);
        }
        return null;
    }
    
    /** 设置歌词行 */
    public boolean setLyricLines(List<LyricLine> lines) {
        this.lines = lines;
        sort();
        return true;
    }
    
    /**获取歌词行数*/
    public int getLineCount(){
        return null!=lines?lines.size():0;
    }

    private void sort() {
        if (null != lines) {
            Collections.sort(lines);
        }
    }

    @Override
    public String toString() {
        return "Lyric [lyricPath=" + lyricPath + ", lines="
                + (null != lines ? lines.size() : null) + "]";
    }
}
