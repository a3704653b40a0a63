/*
 * Parses KSC karaoke lines of the form karaoke.add('a', 'b', 'c', 'd'); into LyricLine objects
 * with timed sections, one per character or bracketed group. parseLyricFileLine picks a handler
 * from the line prefix. parseLine strips the prefix and suffix and splits the four quoted fields.
 * parseSections then pairs each comma-separated duration with the next character or [..] group of
 * the words. Times go through the inherited parseTimeString, and each section starts where the
 * previous one ended.
 */
package com.pelmebex.lib.lyric;

import android.util.SparseArray;

import java.util.List;

/**
 * ksc歌词格式的前缀
 *  karaoke.add(73200,76710,'生命里你','4194,4517,4555')
 *  
 *  karaoke.tag('singer', '<Singer>')
 */
public class KscParser extends Parser {

    /**
     * The prefix and suffix are removed with replace, and the divider splits what remains into
     * fields.
     */
    private final static String LINE_PREFIXED = "karaoke.add('";
    private final static String LINE_SUFFIX = "');";
    private final static String VALUE_DIVIDER = "', '";
    private final static String TAG_PREFIXED = "karaoke.tag('";
    
    @Override
    public boolean parseLyricFileLine(String line,
            List<LyricLine> lines) {
        LyricLine l = null;
        // Tag lines are checked first; a line with neither prefix adds nothing and returns false.
        if (line.startsWith(TAG_PREFIXED)) {
            l = parseTagLine(line);
        } else if (line.startsWith(LINE_PREFIXED)) {
            l = parseLine(line);
        }
        if (null != l) {
            lines.add(l);
            return true;
        }
        return false;
    }

    private LyricLine parseLine(String line) {
        if (null != line){
            // replace removes every occurrence of the text, not only the one at the start.
            line = line.replace(LINE_PREFIXED, "");
            if (null != line) {
                line = line.replace(LINE_SUFFIX, "");
                if (null != line) {
                    String[] va = line.split(VALUE_DIVIDER);
                    // Exactly four fields are needed; a quote-comma-space sequence inside the
                    // words changes the count, and the line is then dropped.
                    if (null != va && va.length==4) {// 歌词行时间
                        int startTime = parseTimeString(va[0]);
                        int endTime = parseTimeString(va[1]);
                        // Lines with a negative start, or an end that is not after the start, are
                        // dropped.
                        if (startTime>=0&&endTime>startTime) {
                            // 歌词
                            String words = va[2];
                            // 歌词块
                            String durationSteps = va[3];
                            LyricLine l = new LyricLine(startTime, endTime);
                            parseSections(startTime, words, durationSteps, l);
                            return l;
                        }
                    }
                }
            }
        }
        return null;
    }

    private void parseSections(int lineStartTime, String words,
            String durationSteps, LyricLine l) {

        // 遍历歌词 ，sum为歌词长度
        int sum = null == words ? 0 : words.length();
        // 分块数量, durationStep 分块速度
        String[] durationStep = null;

        int count = 0;
        // Nothing is split when the words are empty or the durations or target line are null; the
        // line then keeps no sections and its karaoke flag is unchanged.
        if (sum > 0 && null != durationSteps && null != l) {
            durationStep = durationSteps.split(",");
            count = null != durationStep ? durationStep.length : 0;
        }
        if (count > 0) {
            SparseArray<LyricLine.Section> sections = new SparseArray<LyricLine.Section>(count);
            int i = 0;
            // i walks the durations and j walks the characters of words; each duration uses up one
            // character or one [..] group.
            for (int j = 0; i < count; i++) {
                try {
                    int d;
                    try {
                        // An unparseable duration counts as 0, which gives a zero-length section.
                        d = Integer.parseInt(durationStep[i].trim());
                    } catch (NumberFormatException nfe) {
                        d = 0;
                    }
                    // 分块文本
                    String block;

                    // When there are more durations than characters, charAt throws; the exception
                    // is printed and that duration adds no section.
                    block = Character.toString(words.charAt(j));
                    // Example: words a[bc]d with durations 100,200,300 and start 1000 give
                    // sections a 1000-1100, bc 1100-1300 and d 1300-1600.
                    if ("[".equals(block)) {// 处理[XYZ]的情况
                        int pos = words.indexOf("]", j);
                        // 1<=pos<sum
                        if ((pos >= 1 && pos < sum)) {
                            block = words.substring(j + 1, pos);
                            if (null != block) {
                                // 当单位是英文时需要还原，KSC文件格式对英文分块进行了处理。使用 单引号为分块单位
                                block = block.replace("''","'");
                            }
                            j = pos + 1;
                        } else {
                            // A [ with no later ] is kept as a one-character block.
                            j += 1;
                        }
                    } else {
                        j += 1;
                    }

                    int time = lineStartTime + d;
                    // Sections are keyed by duration index 0..count-1, the keys that
                    // LyricLine.setLineSections and indexDurationRate look up with get(i).
                    sections.append(i, new LyricLine.Section(lineStartTime, time, block));
                    lineStartTime = time;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            l.enableIsSurrportKaraoke(true);
            l.setLineSections(sections);
        }

    }

    private LyricLine parseTagLine(String line) {
        if (null != line){
            line = line.replace(TAG_PREFIXED, "");
            if (null != line) {
                line = line.replace(LINE_SUFFIX, "");
                if (null != line) {
                    String[] values = line.split(VALUE_DIVIDER);
                    if (null != values) {
                        int len = values.length;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public String getFormat() {
        return "ksc";
    }
}
