/*
 * Declares callback signatures that extend CallbakInvoker.Callback: one supplies a callback array,
 * and three take the data with a count before iteration, each element with its index, and the end
 * state with start and end indexes plus a complete-or-break flag.
 */
package com.pelmebex.lib.data;

import com.pelmebex.lib.invoker.CallbakInvoker;

public interface DataIterator {

    public static interface CallbackGetter extends CallbakInvoker.Callback {
        CallbakInvoker.Callback[] getCallbacks();
    }

    public static interface IteratePreCallback extends CallbakInvoker.Callback {
        boolean onPreIterate(final Object data, final int count);
    }

    public static interface IterateCallback extends CallbakInvoker.Callback {
        Object onIterating(final Object data, final int index, final Object obj, final int count);
    }

    public static interface IterateEndCallback extends CallbakInvoker.Callback {
        void onIterateEnd(Object data, int startIndex, int index, boolean completeOrBreak, Object data2);
    }
}
