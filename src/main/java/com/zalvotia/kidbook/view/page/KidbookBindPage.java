/*
 * Shows the binding steps as a numbered list. onFinishInflate fills a ListView adapter with three
 * string resources in order, and StepsAdapter numbers each row from its position.
 */
package com.zalvotia.kidbook.view.page;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmebex.lib.AbsListAdapter;
import com.pelmebex.lib.clickholder.ClickHoldAttacher;
import com.zalvotia.kidbook.R;

/**
 * @description 显示绑定操作步骤
 */
public class KidbookBindPage extends RelativeLayout implements ClickHoldAttacher.OnClickHoldedListener {

    private final AbsListView.LayoutParams mParms = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
    private ListView mStepsLV;


    public KidbookBindPage(Context context) {
        this(context, null);
    }

    public KidbookBindPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KidbookBindPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        StepsAdapter adapter = new StepsAdapter();
        mStepsLV = (ListView) findViewById(R.id.kidbookBind_stepsListLV);
        mStepsLV.setAdapter(adapter);

        Resources res = getResources();
        // The order of these adds sets the step numbers 1, 2 and 3.
        adapter.add(res.getString(R.string.openRobotSwitcher));
        adapter.add(res.getString(R.string.pressRobotEyesTogether));
        adapter.add(res.getString(R.string.waitForNofityVoice));
    }

    @Override
    public boolean onClickHolded(View v, String callbackId) {
        switch (v.getId()) {
        }
        return false;
    }

    private final class StepsAdapter extends AbsListAdapter<String> {

        /**
         * Inflates a new row on each call without reusing convertView. A null bean renders as
         * empty text with no number. For position 0 the expression adds 1 to position first and
         * then concatenates, giving "1." followed by the text.
         */
        @Override
        protected View getView(int position, String bean, View convertView, ViewGroup parent) {
            TextView tv = (TextView) View.inflate(parent.getContext(), R.layout.bind_steps_listitem, null);
            if (bean != null) {
                bean = position + 1 + "." + bean;
            }

            // The padding of 20 is in raw pixels, not dp.
            tv.setPadding(0, 20, 0, 20);
            tv.setText(bean != null ? bean : "");
            return tv;
        }
    }
}
