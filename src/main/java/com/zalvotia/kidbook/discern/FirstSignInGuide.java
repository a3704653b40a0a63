package com.zalvotia.kidbook.discern;

import android.content.Context;

/**
 * The sign-in reward shown the first time the child signs in.
 */
public class FirstSignInGuide extends SignInGuide {

    public FirstSignInGuide(Context context, GuideType type) {
        super(context, type);
    }
}
