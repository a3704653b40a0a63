/*
 * Integer constants for two image source modes, normal and mirrored.
 */
package cn.garretix;

public class ImageSourceMode
{
    static public final int Normal = 0;
    static public final int Mirror = 1;
}
