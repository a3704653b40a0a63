/*
 * Shows a BookCategory's title as list-item text. The adapter calls applay with a category; the
 * view keeps that category for getCategory and displays its title. A null category, or a category
 * whose title is null, shows an empty string.
 */
package com.zalvotia.kidbook.view;

import android.content.Context;
import android.util.AttributeSet;

import com.pelmebex.lib.AbsListAdapter;
import com.zalvotia.kidbook.category.BookCategory;

public class ClassificationItemTextView extends KidbookTextView implements AbsListAdapter.AdapterDataApplayer<BookCategory>
{

    /**
     * Last value passed to applay; null until applay is first called and again after applay(null).
     */
    private BookCategory mCategory;

    public ClassificationItemTextView(Context context)
    {
        this(context, null);
    }

    public ClassificationItemTextView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ClassificationItemTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public BookCategory getCategory()
    {
        return mCategory;
    }

    @Override
    public void applay(BookCategory data)
    {
        this.mCategory = data;
        String title = null;
        if(data != null)
        {
            title = data.getTitle();
        }
        setText(title == null ? "" : title);
    }
}
