/*
 * Static helpers that print arrays and collections as indexed text and join arrays end to end, in
 * generic and byte forms. The collection form of dumpArray turns the collection into an array and
 * hands it to the array form. Each join copies the first array into one sized for all inputs, then
 * appends the others with System.arraycopy.
 */
package com.pelmebex.lib.util;

import java.util.Arrays;
import java.util.Collection;

public class ArrayUtil {
    public static String dumpArray(Collection<?> c) {
        String result = null;
        // A null or empty collection returns null, not an empty string, as the array overload
        // does.
        if (c != null && c.size() > 0) {
            result = dumpArray(c.toArray(new Object[c.size()]));
        }
        return result;
    }

    public static <T> String dumpArray(T[] array) {
        String result = null;
        int size = array != null ? array.length : 0;
        if (size > 0) {
            StringBuilder builder = new StringBuilder(size * 4);
            for (int i = 0; i < size; i++) {
                // Each element is written as its index, a colon, its value and a space, so {"a",
                // null} gives "0:a 1:null " with a trailing space.
                builder.append(i).append(":").append(array[i] == null ? "null" : array[i]).append(" ");
            }
            result = builder.toString();
        }
        return result;
    }

    public static <T> T[] concat(T[] a, T[] b) {
        if (a == null || b == null) {
            return null;
        }

        // Arrays.copyOf keeps the runtime component type of a; with lengths 2 and 3 the result has
        // length 5 and b starts at index 2.
        T[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    @SafeVarargs
    public static <T> T[] concatAll(T[] first, T[]... rest) {
        T[] result = null;
        if (first != null && rest != null) {
            int totalLength = first.length;
            for (T[] array : rest) {
                // Every array in rest must be non-null, since its length is read here.
                totalLength += array.length;
            }
            result = Arrays.copyOf(first, totalLength);
            int offset = first.length;
            for (T[] array : rest) {
                System.arraycopy(array, 0, result, offset, array.length);
                offset += array.length;
            }
        }
        return result;
    }

    public static byte[] concat(byte[] a, byte[] b) {
        byte[] r = null;
        if (a != null && b != null) {
            r = Arrays.copyOf(a, a.length + b.length);
            System.arraycopy(b, 0, r, a.length, b.length);
        } else if (a == null) {
            if (b != null) {
                // When one side is null the other array is returned as is, not copied, so the
                // caller shares it; unlike the generic concat, null is returned only when both
                // inputs are null.
                r = b;
            }
        } else if (b == null) {
            if (a != null) {
                r = a;
            }
        }
        return r;
    }

    public static byte[] concatAll(byte[] first, byte[]... rest) {
        byte[] result = null;
        if (first != null && rest != null) {
            int totalLength = first.length;
            for (byte[] array : rest) {
                totalLength += array.length;
            }
            result = Arrays.copyOf(first, totalLength);
            int offset = first.length;
            for (byte[] array : rest) {
                System.arraycopy(array, 0, result, offset, array.length);
                offset += array.length;
            }
        }
        return result;
    }
}
