package com.zalvotia.kidbook.activity2;

import android.os.Bundle;

import com.zalvotia.kidbook.common.BaseActivity;
import com.zalvotia.kidbook.fragment.ActivityFragment;

/**
 * Works of one finished activity (opened from the activities banner with "activityId"); the list
 * is {@link ActivityFragment} in its "已结束活动" mode.
 */
public class ActivitiesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            bundle.putString("from", "已结束活动");
            bundle.putInt("activityId", getIntent().getIntExtra("activityId", 0));
            ActivityFragment fragment = new ActivityFragment();
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
