/*
 * Shows a pulsing image button that, when clicked, opens AnswerActivity with the egg count, book
 * id and read flag. While shown, the view scales down to 0.8 and back in a 2-second loop that
 * repeats without end. showStation and hideStation are synchronized and share the status flag, so
 * repeated shows never start a second animator.
 */
package com.zalvotia.kidbook.discern;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.zalvotia.kidbook.activity.AnswerActivity;

public final class NextStation extends AppCompatImageView implements
        View.OnClickListener {

    private static final String TAG = "NextStation";
    private int egg;
    /**
     * True from a successful showStation until a hideStation that actually hides the view; it
     * gates both methods.
     */
    private boolean status;
    private ObjectAnimator objectAnimator;
    private String bookId = "";
    private boolean isRead;

    /**
     * Holders shared by every animator this view creates. Each cycle goes 1.0, 0.8, 1.0 on both
     * axes.
     */
    private final PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.8f, 1.0f);
    private final PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.8f, 1.0f);

    public NextStation(Context context) {
        super(context);
    }

    public NextStation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NextStation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The book id and read flag are updated even when the view is already shown, so a later click
     * uses the newest values. A new animator is built only on the first show after a hide.
     */
    public synchronized void showStation(String bookId, boolean isRead) {
        this.bookId = bookId;
        this.isRead = isRead;
        if (status) {
            return;
        }
        objectAnimator = ObjectAnimator.ofPropertyValuesHolder(this, scaleX, scaleY);
        objectAnimator.setDuration(2000);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.setRepeatMode(ValueAnimator.RESTART);
        objectAnimator.start();

        setEnabled(true);
        this.setVisibility(VISIBLE);
        setOnClickListener(this);
        status = true;
    }

    public synchronized void hideStation(String bookId) {
        // Hides only when the view is shown and the given id differs from the stored one. For
        // example, with bookId "a" shown, hideStation("a") leaves it visible and hideStation("b")
        // hides it.
        if (!status || TextUtils.equals(this.bookId, bookId)) {
            return;
        }
        setEnabled(false);
        this.setVisibility(INVISIBLE);
        if (objectAnimator != null && objectAnimator.isRunning()) {
            objectAnimator.cancel();
        }
        setOnClickListener(null);
        status = false;
    }

    public void setEgg(int egg) {
        this.egg = egg;
    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getContext(), AnswerActivity.class);
        intent.putExtra("egg", this.egg);
        intent.putExtra("bookID", this.bookId);
        intent.putExtra("isRead", this.isRead);
        getContext().startActivity(intent);
    }
}
