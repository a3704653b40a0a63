/*
 * A display is shown with a play listener and an AR cache, and later quit. IUpdateView carries
 * engine updates that GlSurface relays to its ImageAiView.
 */
package com.zalvotia.kidbook.discern;

import com.zalvotia.kidbook.bean.ArBook;

public interface IDisplay {

    void onViewShow(IPlay.IPlayListener playListener, ICache.IArCache iArCache);

    void onViewQuit();

    interface IUpdateView {

        void onUpdateProgress(float progress);

        void onUpdateAnimation(int resId);

        boolean doGuideFilter(ArBook last, ArBook ongoing);

        void doHandleLoadBook(ArBook book);
    }
}
