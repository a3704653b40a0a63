/*
 * Declares an empty utility class with no members.
 */
package com.zalvotia.kidbook.download;

public class ZipUtils {

}
