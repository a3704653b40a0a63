/*
 * Calls methods by reflection on a set of target objects. For each non-null target, a
 * ClassExtendsChecker picks a class from the target's type hierarchy, matched against the given
 * class. Every method declared on that picked class is then invoked on the target with the same
 * argument array. The map overloads walk a map's keys, its values, or both, and send each non-null
 * one through that same array path as a single target. Each overload returns true once there was
 * something to walk, not whether any call succeeded.
 */
package com.pelmebex.lib.invoker;

import com.pelmebex.lib.classes.ClassExtendsChecker;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Method Invoker<br>
 * <br>
 * Use for:<br>
 * <br>
 * invoke the declared methods of the matched class layer on objects by reflection.<br>
 */
public class MethodInvoker {

    public final <K, V> boolean invokeMethod(Class<?> methodClass, Map<K, V> map, boolean jsonMap, boolean jsonValues, Object... methodArgs) {
        return invokeMethod(methodClass, map, methodArgs, jsonMap, jsonValues);
    }

    /**
     * Needs a non-empty map and at least one of the two flags, otherwise false. With jsonMap set
     * each non-null key is a target, and with jsonValues set each non-null value is too, so with
     * both flags on a key and its value each get the call.
     */
    public final <K, V> boolean invokeMethod(Class<?> methodClass, Map<K, V> map, Object[] methodArgs, boolean jsonMap, boolean jsonValues) {
        if (methodClass != null && map != null && map.size() > 0 && (jsonMap || jsonValues)) {
            Set<K> nameSet = map.keySet();
            Iterator<K> nameIterator = nameSet != null ? nameSet.iterator() : null;
            if (nameIterator != null && nameIterator.hasNext()) {
                do {
                    K k = nameIterator.next();
                    if (k != null) {
                        if (jsonMap) {
                            invokeMethod(methodClass, methodArgs, k);
                        }

                        if (jsonValues) {
                            V v = map.get(k);
                            if (v != null) {
                                invokeMethod(methodClass, methodArgs, v);
                            }
                        }

                    }
                } while (nameIterator.hasNext());
            }
            return true;

        }
        return false;
    }

    public final boolean invokeMethod(Class<?> cls, Object[] methodArgs, Object... callback) {
        return invokeMethod(callback, methodArgs, cls);
    }

    public final boolean invokeMethod(Object[] callbacks, Class<?> cls, Object... methodArgs) {
        return invokeMethod(callbacks, methodArgs, cls);
    }

    public final boolean invokeMethod(Object[] callbacks, Object[] methodArgs, Class<?> cls) {
        int size = (callbacks != null && cls != null) ? callbacks.length : 0;
        if (size > 0) {
            ClassExtendsChecker classExtendsChecker = new ClassExtendsChecker();
            for (int i = 0; i < size; i++) {
                Object callback = callbacks[i];
                if(callback != null) {
                    // Targets for which no matching class layer is returned are skipped without
                    // error.
                    Class callbackClass = classExtendsChecker.getTopExtendsMatchedClassLayer(callback.getClass(), cls);

                    if (callbackClass != null) {
                        // Only methods declared directly on that class are used, not inherited
                        // ones. Each gets the same methodArgs, so a method whose parameters do not
                        // fit those arguments throws and is passed over.
                        Method[] methods = callbackClass.getDeclaredMethods();
                        int methodCount = methods != null ? methods.length : 0;
                        for (int methodIndex = 0; methodIndex < methodCount; methodIndex++) {
                            Method method = methods[methodIndex];
                            if (method != null) {
                                method.setAccessible(true);
                                // An exception from one method is caught here, so the remaining
                                // methods and targets still run.
                                try {
                                    method.invoke(callback, methodArgs);
                                } catch (Exception e) {
                                }
                            }

                        }
                    }
                }
            }
            return true;
        }
        return false;
    }

}
