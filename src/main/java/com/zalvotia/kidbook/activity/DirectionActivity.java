package com.zalvotia.kidbook.activity;

import android.os.Bundle;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.common.BaseActivity;

/**
 * Directions for AR reading, opened from the reading page's help dialog.
 */
public class DirectionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_direction);
    }
}
