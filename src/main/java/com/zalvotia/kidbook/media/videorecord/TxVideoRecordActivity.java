package com.zalvotia.kidbook.media.videorecord;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zalvotia.kidbook.R;

/**
 * Video recorder screen. Recording needs the Tencent UGC video SDK, which can't be had here, so
 * this screen only shows its layout and finishes with RESULT_CANCELED (nothing recorded).
 */
public class TxVideoRecordActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_record);
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
}
