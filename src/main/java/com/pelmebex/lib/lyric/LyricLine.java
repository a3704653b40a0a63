/*
 * Represents one lyric line as a start time, an end time and sections held in a SparseArray, each
 * section with its own start, end and text. Parsers build a line and fill its sections;
 * setLineSections and setLineSection also cache the joined text in lineLyric. indexDurationRate
 * maps a playback time to how many characters are fully sung, where the section being sung ends
 * and what fraction of it is sung. The result is written into one shared static Rate. Lines sort
 * by start time, and shiftTime moves a line and its sections together.
 */
package com.pelmebex.lib.lyric;

import android.util.SparseArray;

/**
 * 歌词的每一行可能包含完整信息，也可能只包含这句话开头时刻的时间戳，由解析器去选择适合的。 该类表示一行歌词，分三部分：首先是开始时间，然后是结束时间，最后是歌词的正文。
 */
public class LyricLine implements Comparable<LyricLine> {
    /**
     * Immutable timed piece of text; clone keeps the end and the words but takes a new start.
     */
    public static class Section {
        
        
        public Section(int startTime, int endTime, String words) {
            this.startTime = startTime;
            this.endTime = endTime;
            this.words = words;
        }

        /** 取得歌词块的长度 */
        public int length() {
            return null == words ? 0 : words.length();
        }
        
        @Override
        public String toString() {
            return "startTime="+startTime+" "+"endTime="+endTime +" {"+ words+"} ";
        }

        public final int startTime;
        public final int endTime;
        /** 歌词块的文本 */
        public final String words;
        
        public Section clone(int startTime){
            return new Section(startTime, endTime, words);
        }
    }

    private int startTime;
    private int endTime;
    /**歌词块*/
    private SparseArray<Section> sections;
    private String lineLyric;
    /** 是否启用卡拉OK效果 */
    private boolean mIsSurrportKaraoke = true;
    /**
     * One instance shared by every line; each indexDurationRate call overwrites and returns it, so
     * callers must read it before the next call.
     */
    private static Rate RATE = new Rate();

    /**
     * 歌词行的演唱进度
     */
    public static class Rate {
        /**
         * Number of characters in the sections before the one being sung; acrossingEndIndex adds
         * that section's length, and factor is the part of it already sung.
         */
        private int fullEndIndex;
        private int acrossingEndIndex;
        private float factor;
        
        /**获取已唱完部分的结束下标**/
        public int getFullEndIndex(){
            return fullEndIndex;
        }
        
        /**获取正在唱的歌词块的结束下标**/
        public int getAcrossingEndIndex(){
            return acrossingEndIndex;
        }
        
        /**获取当前歌词块已唱的比例**/
        public float getFactor(){
            return factor;
        }
        @Override
        public String toString() {
            return fullEndIndex+" "+factor;
        }
    }

    public LyricLine(int startTime, int endTime) {
        this(startTime, endTime, null);
    }

    public LyricLine(int startTime, int endTime, SparseArray<Section> sections) {
        this.startTime = startTime;
        this.endTime = endTime;
        setLineSections(sections);
    }

    /** 是否启用卡拉OK效果 */
    public void enableIsSurrportKaraoke(boolean isSurrportKaraoke) {
        this.mIsSurrportKaraoke = isSurrportKaraoke;
    }
    
    /**设置结束时间*/
    public boolean setEndTime(int endTime){
        // Only a line with exactly one section changes; that section is rebuilt under key 0 with
        // this line's start and the new end, and its old key is dropped.
        if(endTime>=startTime&&null!=sections&&sections.size()==1){
            this.endTime = endTime;
            Section section = sections.get(sections.keyAt(0));
            sections.clear();
            sections.append(0, new Section(startTime, endTime, section.words));
        }
        return false;
    }

    public boolean setLineSections(SparseArray<Section> sections) {
        // Keeps the given array itself; the text is built by looking up keys 0..size-1, matching
        // the index keys KscParser uses. An empty array leaves lineLyric as it was.
        if (null != sections) {
            this.sections = sections;
            int sum = sections.size();
            if (sum > 0) {
                StringBuffer buffer = new StringBuffer();
                Section sect = null;
                for (int i = 0; i< sum; i++) {
                    sect = sections.get(i);
                    buffer.append(null==sect.words?"":sect.words);
                }
                lineLyric = buffer.toString();
            }
            return true;
        }
        return false;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    /**
     * 用单个歌词块替换该行的全部歌词块
     */
    public boolean setLineSection(int startTime, Section section) {
        if (startTime >= 0 && null != section) {
            SparseArray<Section> sections = this.sections;
            if (sections == null) {
                sections = new SparseArray<Section>(1);
            }
            this.sections = sections;
            // Clears every existing section, then stores the new one with the given start time as
            // its key, which getSectionTime returns.
            sections.removeAtRange(0, sections.size());
            sections.append(startTime, section);
            lineLyric = section.words;
            return true;
        }
        return false;
    }

    public Rate indexDurationRate(int time) {
        // Returns null outside [startTime, endTime]; an LRC line's end stays -1 until setEndTime,
        // so such a line with a non-negative start never matches.
        if (time >= startTime && time <= endTime) {
            boolean isKaraoke = isSurrportKaraoke();
            if (!isKaraoke) {// 不支持卡拉OK
                // Without karaoke the whole line is reported as sung with factor 1.
                // acrossingEndIndex is set to the same text length.
                RATE.fullEndIndex = null==lineLyric?0:lineLyric.length();
                RATE.factor = 1;
                RATE.acrossingEndIndex = RATE.fullEndIndex;
                return RATE;
            }
            SparseArray<Section> sections = this.sections;
            int sum = null== sections?0:sections.size();
            // Example: sections ab 1000-1200 and cd 1200-1600 at time 1300: the first does not
            // contain 1300, so fullEndIndex becomes 2; the second gives acrossingEndIndex 4 and
            // factor 100/400=0.25.
            RATE.fullEndIndex = 0;
            for (int i = 0; i <sum; i++) {
                Section sact = sections.get(i);
                int len = sact.length();
                
                RATE.acrossingEndIndex = RATE.fullEndIndex + len;
                int duration = (sact.endTime-sact.startTime);
                // Zero-length sections are never chosen; a time on a boundary between two sections
                // goes to the earlier one.
                if(duration>0&& sact.startTime<= time
                        && sact.endTime>= time) {
                    RATE.factor = ((float)(time-sact.startTime)) / duration;
                    // Fractions above 0.9 snap to 1, so a section shows as complete just before it
                    // ends.
                    RATE.factor = RATE.factor>0.9?1:RATE.factor;
                    return RATE;
                }
                RATE.fullEndIndex +=len;
            }
        }
        // Also null when no section contains the time, such as in a gap inside the line.
        return null;
    }

    
    public int getSize(){
        return null==sections?0:sections.size();
    }

    public int getSectionTime(int index) {
        if (index >= 0 && index < getSize()) {
            // Returns the section's key: the section index for KSC lines, and the start time for
            // LRC lines until setEndTime rekeys it to 0; an out-of-range index gives 0.
            return sections.keyAt(index);
        }
        return 0;
    }

    public boolean isSurrportKaraoke() {
        return mIsSurrportKaraoke;
    }
    
    public String getLineWords(){
        return lineLyric;
    }

    

    @Override
    public int compareTo(LyricLine line) {
        // Orders by start time only; equal starts compare as 0.
        return startTime > line.startTime ? 1 : (startTime < line.startTime ? -1 : 0);
    }

    @Override
    public String toString() {
        return null==sections?super.toString():"startTime="+startTime+" "+"endTime="+endTime+" "+sections.toString();
    }

    public void shiftTime(int offset) {
        // Section times are shifted too; section keys are kept.
        startTime += offset;
        endTime += offset;
        if (null != sections) {
            for (int i = 0; i < sections.size(); i++) {
                Section s = sections.valueAt(i);
                // Each section is replaced by a shifted copy because Section fields are final; a
                // negative offset can make times negative.
                sections.setValueAt(i, new Section(s.startTime + offset, s.endTime + offset, s.words));
            }
        }
    }

}
