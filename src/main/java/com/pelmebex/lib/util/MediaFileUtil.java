/*
 * Declares a utility class that has no fields or methods.
 */
package com.pelmebex.lib.util;

public class MediaFileUtil {
}
