/*
 * Collects, from a mixed bag of arguments, each non-null element whose class passes
 * mExtendChecker.isExtendsCls against a target class, using the inherited CollectionIterator walk.
 * Arrays are flattened at any depth, while other containers expand only one level. Results go into
 * a list, or into an array built by a caller's GenericArrayCreator.
 */
package com.pelmebex.lib.data;

import com.pelmebex.lib.classes.ClassExtendsChecker;

import java.util.ArrayList;
import java.util.List;

public class ArrayObjectsUnpacker extends CollectionIterator {

    private final ClassExtendsChecker mExtendChecker = new ClassExtendsChecker();

    public <T> List<T> unpack(final Class<T> cls, Object... objs) {
        return unpack(cls, null, objs);
    }

    /**
     * Returns null only when objs is null; a caller-supplied resArray is appended to and returned
     * as is.
     */
    public <T> List<T> unpack(final Class<T> cls, List<T> resArray, Object... objs) {
        if (objs != null) {
            if (resArray == null) {
                resArray = new ArrayList<>();
            }
            unpack(resArray, cls, null, objs);
            return resArray;
        }
        return null;
    }

    /**
     * Yields null for a null creator, no objs, no matching element, or a created array of the
     * wrong length.
     */
    public <T> T[] unpack(final GenericArrayCreator<T> arrayCreator, final Class<T> cls, Object... objs) {
        return arrayCreator != null && objs != null && objs.length > 0 ? unpack(new ArrayList<T>(), cls, arrayCreator, objs) : null;
    }

    private <T> T[] unpack(final List<T> resArray, final Class<T> cls, final GenericArrayCreator<T> arrayCreator, final Object... objs) {
        String clsStr = cls != null && resArray != null && objs != null ? cls.getName() : null;
        if (clsStr != null) {
            iterate(objs, new OnIterateCallback() {
                @Override
                public Object onIterate(final Object data, final Object obj) {
                    if (obj != null && mExtendChecker.isExtendsCls(obj.getClass(), cls, true)) {
                        resArray.add((T) obj);
                    }
                    // Returning null keeps the walk going, so every element is examined.
                    return null;
                }
            });
            int size;
            // The list-only overloads pass a null creator, so size stays 0 and null is returned
            // here after resArray has already been filled.
            if (resArray != null && arrayCreator != null)
                size = resArray.size();
            else
                size = 0;
            if (size > 0) {
                final T[] outArray = arrayCreator.createGenericArray(size);
                // Matching the length makes toArray fill the creator's array instead of allocating
                // a new one.
                if (outArray != null && outArray.length == size) {
                    return resArray.toArray(outArray);
                }
            }
        }
        return null;
    }

    public static interface GenericArrayCreator<T> {
        T[] createGenericArray(int size);
    }
}
