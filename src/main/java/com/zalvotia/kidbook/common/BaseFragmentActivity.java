/*
 * Plain FragmentActivity subclass whose onCreate only calls the framework version and adds no
 * behaviour.
 */
package com.zalvotia.kidbook.common;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class BaseFragmentActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
