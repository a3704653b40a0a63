/*
 * Receives guide view actions; InteractGuide returns this result from its click handling.
 */
package com.zalvotia.kidbook.discern;

import android.view.View;

public interface IGuildListener {

    boolean onGuildAction(BaseGuide baseGuide, View view);
}
