/*
 * Parses LRC lines where one or more bracketed time tags come before the text, adding one
 * LyricLine per tag. All those lines share a single Section whose end is -1. prePostParseFinished
 * then sets each line's end to the next line's start.
 */
package com.pelmebex.lib.lyric;

import java.util.List;

/**
 * lrc歌词格式的前缀
 * [01:03.27]どこから回って来たか
 * [00:35.21][00:33.02][00:30.85]会离开？
 * [00:25.14][00:23.20]恋の気配！
 * [00:40.91][00:42.91]I want to miss SECRETGARDEN
 */
public class LrcParser extends Parser {

    private final static String TIME_PRE = "[";
    private final static String TIME_END = "]";

    @Override
    public boolean parseLyricFileLine(String line,
            List<LyricLine> lines) {
        //取得多个时间
        String[] times = line.split("\\["); 
        //所有时间共用的歌词块
        LyricLine.Section lastSection = null;
        //逆向取得时间
        for (int i = (null==times?0:times.length) - 1;i>=0;i--) {
            String ts = times[i];
            if (null == ts) {
                continue;
            }
            int paserIndex = ts.indexOf(TIME_END);
            if (paserIndex < 0) {
                continue;
            }
            //取出时间
            int startTime = parseTimeString(ts.substring(0, paserIndex));
            if(startTime<0){
                continue;
            }
            
            //最后一个时间后的文本为歌词
            if(null==lastSection && (paserIndex + 1) < ts.length()){
                // The end of -1 stays in the Section; setEndTime later rebuilds the line's section
                // with a real end.
                lastSection = new LyricLine.Section(startTime, -1, ts.substring(paserIndex + 1));
            }
            
            if (null != lastSection) {
                //单个时间歌词
                LyricLine l = new LyricLine(startTime, -1);
                l.enableIsSurrportKaraoke(false);
                l.setLineSection(startTime, lastSection);
                lines.add(l);
            }
        }

        return false;
    }

    @Override
    public boolean prePostParseFinished(Lyric lyric) {
        // Relies on the lines being sorted by start time, which Lyric does when lines are set or
        // added; the last line keeps its end of -1.
        int sum = null == lyric ? 0 : lyric.getLineCount();
        LyricLine pre = null;
        for (int i = 0; i < sum; i++) {
            LyricLine l = lyric.getLine(i);
            if (null != pre) {
                pre.setEndTime(l.getStartTime());
            }
            pre = l;
        }
        return true;
    }

    @Override
    public String getFormat() {
        return "lrc";
    }
}
