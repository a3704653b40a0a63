/*
 * Supplies the current playback position that LyricView polls to highlight lines.
 */
package com.pelmebex.lib.lyric.views;

public interface DurationCallback {
	public int getCurrentDuration();
}
