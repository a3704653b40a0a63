/*
 * Renders a HorizontalListView with its own SerialAdapter installed in the constructor. Every
 * getView call inflates a new serial_item row and finds its icon and title views. Its content
 * comes from whatever Serial items the adapter holds.
 */
package com.zalvotia.kidbook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmebex.lib.AbsListAdapter;
import com.pelmebex.lib.HorizontalListView;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.category.Serial;

public class SerialBooksGallary extends HorizontalListView {

    public SerialBooksGallary(Context context) {
        this(context, null);
    }

    public SerialBooksGallary(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SerialBooksGallary(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAdapter(new SerialAdapter());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * The list position and Serial item are passed to getView by AbsListAdapter.
     */
    public final class SerialAdapter extends AbsListAdapter<Serial> {

        @Override
        protected View getView(int position, Serial serial, View convertView, ViewGroup parent) {
            // A new row is inflated on each call and convertView is not reused.
            View view = View.inflate(SerialBooksGallary.this.getContext(), R.layout.serial_item, null);
            ImageView iconIV = (ImageView) view.findViewById(R.id.serialListItem_iconIV);
            TextView titleTV = (TextView) view.findViewById(R.id.serialListItem_titleTV);
            return view;
        }
    }
}
