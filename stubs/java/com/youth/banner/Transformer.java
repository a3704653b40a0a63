/* Stand-in for Banner 1.4 (com.youth.banner, not served by any registry here): only the members this app calls. */
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page animations for {@link Banner#setBannerAnimation}.
 */
public class Transformer {
    /** The plain horizontal slide. */
    public static Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
        }
    }
}
