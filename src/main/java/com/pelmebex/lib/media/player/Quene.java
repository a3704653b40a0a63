/*
 * An empty class that PlayerController takes and returns as its play queue.
 */
package com.pelmebex.lib.media.player;

public class Quene {
}
