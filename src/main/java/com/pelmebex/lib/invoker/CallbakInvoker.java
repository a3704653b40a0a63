package com.pelmebex.lib.invoker;

import com.pelmebex.lib.data.ArrayObjectsUnpacker;

import java.util.ArrayList;
import java.util.List;

/**
 * Callback Invoker<br>
 * <br>
 * Use for:<br>
 * <br>
 * invoke callbacks list.<br>
 * <br>
 * How to Use:<br>
 * <br>
 * To use it，just extends it，and use invokeCallback(Class cls, callback...) to invoke callbcak.
 * <br>
 */
public class CallbakInvoker extends MethodInvoker {

    public static interface Callback {
    }

    public static interface CallbackResolver extends Callback {
        /**
         * Resolve more callbacks
         *
         * @return
         */
        public List<Callback> resolveCallbacks();
    }

    private final ArrayObjectsUnpacker unpacker = new ArrayObjectsUnpacker();

    /**
     * Invoke this callback's specific method.
     *
     * @param methodArgs
     * @param cls
     * @param callback
     * @return Return the invoked callbacks count. if return is -1, is means no callback is called.
     */
    public final <T extends Callback> int invokeCallback(Object[] methodArgs, Class<T> cls, Object... callback) {
        // The first array goes on as the callbacks and the trailing values as the method
        // arguments, so here "methodArgs" holds the callbacks and "callback" holds the arguments.
        return invokeCallback(cls, callback, methodArgs);
    }

    public final <T extends Callback> int invokeCallback(Class<T> cls, Object[] methodArgs, Object... callback) {
        if (cls != null) {
            List<Callback> callbacks = new ArrayList<Callback>();
            // Resolvers are flattened into plain callbacks before anything is invoked, so only
            // leaf callbacks are counted and called.
            parseCallbackResolver(unpacker.unpack(Callback.class, null, callback), callbacks);

            int callbackCount = callbacks.size();
            if (callbackCount > 0) {
                if (invokeMethod(callbacks.toArray(new Callback[callbackCount]), methodArgs, cls)) {
                    return callbackCount;
                }
            }
        }
        // -1 covers a null class, no callbacks left after resolving, and invokeMethod returning
        // false.
        return -1;
    }

    private void parseCallbackResolver(List<Callback> callbacks, List<Callback> resultCallbacks) {
        int parseCount = (resultCallbacks != null && callbacks != null) ? callbacks.size() : 0;
        if (parseCount > 0) {
            for (int i = 0; i < parseCount; i++) {
                Object callback = callbacks.get(i);
                if(callback != null) {
                    if (callback instanceof CallbackResolver) {
                        // Nesting is followed recursively with no depth limit, so a resolver's
                        // list must not lead back to itself.
                        parseCallbackResolver(((CallbackResolver) callback).resolveCallbacks(), resultCallbacks);
                    } else {
                        // The resolver itself is never added, only what it resolves to, in
                        // depth-first order.
                        resultCallbacks.add((Callback) callback);
                    }
                }

            }
        }
    }
}
