/*
 * Walks an array depth-first and hands each leaf element to a list of callbacks, stopping the
 * whole walk as soon as any callback returns a non-null result. Null elements are skipped. Arrays
 * whose element type is an object type are descended into. Primitive arrays such as int[] count as
 * leaves and are passed to the callbacks whole.
 */
package com.pelmebex.lib.data.array;

import com.pelmebex.lib.data.DataIterator;

/**
 * 多维数组遍历
 */
public class ArrayIterator implements DataIterator {
    public ArrayIterator() {
        super();
    }


    public Object iterate( IterateCallback callback, Object... objects) {
        return iterate(objects,callback);
    }

    /**
     * The first non-null result from any depth is returned at once. Null or empty inputs, or
     * finishing the walk with no hit, give null.
     */
    public Object iterate(Object[] objects, IterateCallback... callbacks) {
        int length = 0;
        if (objects == null
                || callbacks == null
                ||callbacks.length<=0) {
            return null;
        }
        length = objects.length;
        Object result = null;
        for (int i = 0; i < length; i++) {
            Object object = objects[i];
            if (object == null) {
                continue;
            }
            Class<?> clazz = object.getClass();
            if (clazz.isArray() && !clazz.getComponentType().isPrimitive()) {
                // Recursion keeps the same callbacks, so a nested hit travels back up through the
                // check below and ends every outer loop too.
                result = iterate((Object[]) object,callbacks);
            } else {
                for (IterateCallback callback:callbacks){
                    if (callback == null){
                        continue;
                    }
                    // The callback receives the innermost array, the index within it, the element
                    // and that array's length, not the position in the outer array.
                    result = callback.onIterating(objects,i,object,length);
                    if (result != null) {
                        break;
                    }
                }


            }
            if (result != null) {
                return result;
            }
        }


        return null;
    }
}
