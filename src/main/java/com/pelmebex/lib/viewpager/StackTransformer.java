package com.pelmebex.lib.viewpager;

import android.view.View;

public class StackTransformer extends ABaseTransformer {
    @Override
    protected void onTransform(View view, float position) {
        // Right-hand pages shift left by width times position; 0.5 on a 400px page gives -200.
        view.setTranslationX(position < 0 ? 0f : -view.getWidth() * position);
    }
}
