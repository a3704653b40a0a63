/*
 * Hint audio keyed by an integer source id, which is also stored as its audioUrl in decimal text,
 * so 42 becomes "42". Equality and hashing use only srcID, so two hints with the same id but
 * different AudioType values count as equal, for example in sets or lookups.
 */
package com.zalvotia.kidbook.discern;

import java.util.Objects;

public final class HintAudio extends BaseAudio {

    public int srcID;

    public HintAudio(int srcID, AudioType type) {
        this.srcID = srcID;
        this.audioUrl = srcID + "";
        this.audioType = type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof HintAudio)) {
            return false;
        }
        HintAudio hintAudio = (HintAudio) o;
        return srcID == hintAudio.srcID;
    }

    @Override
    public int hashCode() {
        return Objects.hash(srcID);
    }
}
