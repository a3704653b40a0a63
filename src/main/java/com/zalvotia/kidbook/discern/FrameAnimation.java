/*
 * Holds only a listener interface for start, end and repeat callbacks.
 */
package com.zalvotia.kidbook.discern;

/**
 * Frame-by-frame animation events.
 */
public class FrameAnimation {

    public interface AnimationListener {

        void onAnimationStarted();

        void onAnimationEnded();

        void onAnimationRepeat();
    }
}
