/*
 * Stores a key string and a media type and matches given values against them; a null key on either
 * side never matches, and isKeyAndTypeEquals needs both key and type to match.
 */
package com.pelmebex.lib.player;

public class ConditionalPause {

    private final String mConditionalKey;
    private final int mMediaType;

    public ConditionalPause(String conditionalKey, int mediaType) {
        mMediaType = mediaType;
        mConditionalKey = conditionalKey;
    }

    public boolean isConditionalKeyEquals(String conditionalKey) {
        return mConditionalKey != null && conditionalKey != null ? mConditionalKey.equals(conditionalKey) : false;
    }

    public boolean isMediaTypeEquals(int mediaType) {
        return mMediaType == mediaType;
    }

    public boolean isKeyAndTypeEquals(String conditionalKey, int mediaType) {
        return isConditionalKeyEquals(conditionalKey) && isMediaTypeEquals(mediaType);
    }
}
