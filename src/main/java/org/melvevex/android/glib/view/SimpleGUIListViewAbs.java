/*
 * Fixes GUIListViewAbs to a ListView container with GBaseData items, GBaseHolderAdapter.BaseHolder
 * holders and Object content, leaving the remaining abstract parts to subclasses. It reads its
 * layout from the Glib_BaseUI styleable, wraps each parameter map in a GBaseData and sets the
 * adapter on the ListView. Attribute parsing and tip validation do nothing.
 */
package org.melvevex.android.glib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ListView;

import java.util.Map;

import org.melvevex.android.glib.R;
import org.melvevex.android.glib.base.GBaseData;
import org.melvevex.android.glib.parse.adapters.GBaseHolderAdapter;

/**
 * 简单描述：基于ListView的简单列表视图<br>
 */
public abstract class SimpleGUIListViewAbs extends GUIListViewAbs<ListView, GBaseData, GBaseHolderAdapter.BaseHolder, Object> {

    public SimpleGUIListViewAbs(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SimpleGUIListViewAbs(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void prepareAttrs(TypedArray a) {

    }

    @Override
    protected void bindAdapterToContainer() {
        // With no container the adapter is left unbound instead of failing.
        if (getContainer() != null)
            getContainer().setAdapter(getAdapter());
    }

    @Override
    protected void validateTips() {

    }

    @Override
    protected GBaseData getParseData(Map<String, Object> params) {
        // Each parameter map becomes one GBaseData item.
        return new GBaseData(params);
    }

    @Override
    protected int[] getStyleableTypedArray() {
        return R.styleable.Glib_BaseUI;
    }

    @Override
    protected int getStyleableLayoutId() {
        return R.styleable.Glib_BaseUI_glib_layout;
    }
}
