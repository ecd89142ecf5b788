/*
 * A plain ViewPager subclass with only the layout-inflation constructor and no behaviour of its
 * own.
 */
package kuhe.com.kuhevr.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public  class AppViewPager extends ViewPager
{
    public AppViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
