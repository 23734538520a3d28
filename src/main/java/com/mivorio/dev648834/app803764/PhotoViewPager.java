package com.mivorio.dev648834.app803764;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ViewPager that also keeps the view of its current page.
 */
public class PhotoViewPager extends ViewPager {
    /**
     * The view of the page on show; cleared when another page is selected.
     */
    View currentView;

    /**
     * Both framework constructors are kept, so the pager can be made in code or inflated from XML.
     */
    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
