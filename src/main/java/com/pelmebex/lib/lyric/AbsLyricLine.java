/*
 * Models a timed lyric line as an ordered list of blocks, each holding a word and a duration,
 * where the durations run back to back from startTime. indexCurrentOveredLength walks the blocks,
 * adding up durations, to turn a playback time into a pixel width measured with a Paint.
 * getBlockTime uses the same running sum to give a block's end offset. The joined text of all
 * blocks is cached in lineWords: addBlock and both removeBlock methods rebuild it after changing
 * the list, and getLineWords builds it when it is absent. Blocks passed to the constructor or
 * appendBlocks skip addBlock's checks and do not rebuild the cached text.
 */
package com.pelmebex.lib.lyric;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌词的每一行是由多个分块组成  分块可看成是一个汉字或字母
 */
public abstract class AbsLyricLine {
    /**
     * One unit of a line, such as a character or letter; duration is how long it is sung, in the
     * same time unit as startTime and endTime.
     */
    public static class LyricBlock {

        public LyricBlock() {
            this(0);
        }

        public LyricBlock(int duration) {
            this(duration, null);
        }

        public LyricBlock(int dur, String word) {
            this.duration = dur;
            this.word = word;
        }

        public int duration;// 单块时长
        public String word;

    }

    public final int startTime;
    public final int endTime;
    /**
     * Final and created here, so it is never null; list order is singing order, and each block
     * starts where the previous one ends.
     */
    private final List<LyricBlock> blocks = new ArrayList<AbsLyricLine.LyricBlock>();
    private boolean isSurrportKaraoke = false;
    /**
     * Cached concatenation of the block words; null means it has not been built yet or the blocks
     * have no text.
     */
    private String lineWords ;

    /**歌词行*/
    public AbsLyricLine(int startTime, int endTime) {
        this(startTime, endTime, null,false);
    }

    /**
     * A null blocks list leaves the line empty; given blocks are added into the internal list
     * without the duration, word and total-time checks of addBlock.
     */
    public AbsLyricLine(int startTime, int endTime, List<LyricBlock> blocks,boolean isSurrportKaraoke) {
        this.startTime = startTime;
        this.endTime = endTime;
        appendBlocks(blocks);
        enableKaraoke(isSurrportKaraoke);
    }

    /**启用卡拉OK 模式*/
    public void enableKaraoke(boolean isSurrportKaraoke) {
        this.isSurrportKaraoke = isSurrportKaraoke;
    }

    /**是否启用卡拉OK*/
    public boolean isSurrportKaraoke() {
        return isSurrportKaraoke;
    }

    /**
     * Appends the whole list at the end without validation; returns false for null or when addAll
     * reports no change.
     */
    public boolean appendBlocks(List<LyricBlock> blocks) {
        if (null != blocks) {
            return this.blocks.addAll(blocks);
        }
        return false;
    }

    /**
     * 获取已划过的歌词宽度
     * @return -1表示不在该行时间内，-2表示整句已唱完
     */
    public float indexCurrentOveredLength(Paint paint, int time) {
        // Outside [startTime, endTime], or with no blocks, sum stays 0 and -1 is returned.
        int sum = 0;
        if (time >= startTime && time <= endTime && blocks != null) {
            sum = blocks.size();
        }
        if (sum <= 0) {
            return -1;
        }

        int elapsed = time - startTime;
        int passed = 0;
        float overedWidth = 0;
        float remain = 0;
        float result = -1;

        // The running sum of durations is each block's end offset; the first block whose end is at
        // or past the elapsed time is the one being sung, and its measured width is scaled by how
        // far into it the elapsed time falls. Example: blocks of 100 and 200 with widths 10 and 20
        // at elapsed 150 give passed 300, fraction (150-100)/200=0.25, result 10+20*0.25=15.
        for (int i = 0; i < sum; i++) {
            LyricBlock block = blocks.get(i);
            int dur = block.duration;
            float currentBlock = block.word != null ? paint.measureText(block.word) : 0;

            passed += dur;
            remain = elapsed - passed;
            if (remain <= 0) {
                float currentBlockPart = (elapsed - (passed - dur)) / ((float) dur);// 当前块占的比例
                result = overedWidth + currentBlock * currentBlockPart;// 已划过的长度加上当前快播放的比例
                break;
            }
            overedWidth += currentBlock;// 已划过的长度
        }
        // Reached when the elapsed time exceeds the sum of all durations, which is possible when
        // the durations add up to less than endTime - startTime.
        if (-1 == result && remain > 0) {// 表示整句已唱完
            return -2;
        }
        return result;
    }

    public LyricBlock getBlock(int index) {
        if (index >= 0 && null != blocks && blocks.size() > index) {
            return blocks.get(index);
        }
        return null;
    }
    
    public int getBlockCount(){
        return null==blocks?0:blocks.size();
    }
    
    /**
     * Sum of all block durations; addBlock keeps it at most endTime - startTime.
     */
    public int getAllBlockDurationCount(){
        int sum = getBlockCount();
        int count = 0;
        for (int i = 0;i<sum;i++){
            count += blocks.get(i).duration;
        }
        return count;
    }

    /**
     * 获取歌词块的时长
     * @return  0表示获取失败
     */
    public int getBlockDuration(int index) {
        LyricBlock block = getBlock(index);
        if (block != null) {
            return block.duration;
        }
        return 0;
    }

    public String getLineWords() {
        if (lineWords == null) {
            return refreshLineString();
        }
        return lineWords;
    }

    /**
     * Concatenates the block words in order, with null words counted as empty, and stores the
     * result in lineWords.
     */
    public String refreshLineString() {
        // refresh lyric line
        if (blocks != null) {
            StringBuffer buffer = new StringBuffer();
            for (LyricBlock b : blocks) {
                buffer.append(null==b.word?"":b.word);
            }
            String tmp = buffer.toString();
            // An empty concatenation resets lineWords to null.
            lineWords = tmp.length() > 0 ? tmp : null;
        }
        return lineWords;
    }

    /**获取歌词块结束时的相对时间，找不到返回-1*/
    public int getBlockTime(int index) {
        return getBlockTime(getBlock(index));
    }

    /**获取歌词块结束时的相对时间，找不到返回-1*/
    public int getBlockTime(LyricBlock block) {
        // Blocks are matched by identity, and negative durations count as 0. Example: durations
        // 100, 200, 300 give 300 for the second block, an offset from startTime.
        if (null == blocks || null == block) {
            return -1;
        }
        int count = 0;
        int duration = 0;
        for (LyricBlock b : blocks) {
            duration = (b.duration >= 0 ? b.duration : 0);
            count += duration;
            if (b == block) {
                return count;
            }
        }
        return -1;
    }

    /**添加一个歌词块*/
    public boolean appendBlock(int blockDuration, String blockWords) {
        // Inserts at the end, so the same checks as in addBlock apply.
        return addBlock(getBlockCount(), blockDuration, blockWords);
    }

    /**移除一个歌词块*/
    public boolean removeBlock(int index) {
        boolean success = false;
        // The block at the index is fetched and then removed as an object; the cached text is
        // rebuilt only when the removal succeeds.
        if (index >= 0 && null != blocks && index < blocks.size()) {
            LyricBlock block = blocks.get(index);
            if (blocks.remove(block)) {
                success = true;
                refreshLineString();
            }
        }
        return success;
    }

    /**移除一个歌词块*/
    public boolean removeBlock(LyricBlock block) {
        boolean success = false;
        if (null != block && null != blocks && blocks.remove(block)) {
            success = true;
            refreshLineString();
        }
        return success;
    }

    /**
     * 插入一个歌词块
     * @param index 歌词块的索引位置
     * @param duration 歌词块的时间
     * @param word 歌词文本
     */
    public boolean addBlock(int index, int duration,
            String word) {
        return addBlock(index, new LyricBlock(duration, word));
    }

    /**
     * 插入一个歌词块
     * @param index 歌词块的索引位置
     * @param block 歌词块
     */
    public boolean addBlock(int index, LyricBlock block) {
        // Rejects a null block or word, an index outside [0, size], and a duration <= 0. It also
        // rejects the block when the durations already in the line plus duration exceed
        // endTime - startTime.
        if (null == block || null == blocks || index < 0 || index > blocks.size() || block.duration <= 0
                || block.word == null || (getAllBlockDurationCount() + block.duration > endTime - startTime)) {
            return false;
        }
        // Inserting shifts the start offsets of all later blocks by the new duration; the cached
        // text is rebuilt right after.
        blocks.add(index, block);
        refreshLineString();
        return true;
    }
}
