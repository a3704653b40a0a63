/*
 * A Lyric that also keeps KSC tag name/value pairs in a map; addTag rejects a null name or value
 * and replaces any earlier value for the same name, and getTag returns null for an unknown or null
 * name.
 */
package com.pelmebex.lib.lyric;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ksc歌词
 */
public class KscLyric  extends Lyric {

    public KscLyric(String path, List<LyricLine> lines) {
        super(path, lines);
    }
    
    private final Map<String, String> tags = new HashMap<String, String>();

    public void putTagLines(int time) {
        
    }
    
    /**添加ksc的tag*/
    public boolean addTag(String tag,String value){
        if(null==tags||null==tag||null==value){
            return false;
        }
        tags.put(tag, value);
        return true;
    }
    
    /**通过歌词行Tag获取内容*/
    public String getTag(String tag){
        if(null!=tag&&null!=tags){
            return tags.get(tag);
        }
        return null;
    }

}
