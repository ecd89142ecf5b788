/*
 * Wraps one Android View and forwards the ViewInf and ViewInteractiveInf property, layout and
 * listener calls straight to it, while subclasses decide how incoming data becomes view content
 * through setValue. The view sits in a RelatedInf holder that is created in the constructors, or
 * lazily with a null view, and is replaced through setView. The two-argument constructor stores
 * the view first and then runs parse, so setValue can already reach getView(). Most forwarding
 * methods dereference getView() directly and so need a view to be attached. The tint and
 * minimum-size methods return a logged null or 0 when their SDK check fails.
 */
package org.melvevex.android.glib.parse.ui;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.widget.AdapterView;

import org.melvevex.android.glib.base.GParcelableImpl;
import org.melvevex.android.glib.inf.base.ParseInf;
import org.melvevex.android.glib.inf.base.RelatedInf;
import org.melvevex.android.glib.inf.impl.GRelatedImpl;
import org.melvevex.android.glib.inf.ui.ViewInf;
import org.melvevex.android.glib.inf.ui.ViewInteractiveInf;
import org.melvevex.android.glib.utils.GLog;
import org.melvevex.android.glib.utils.ReflectionUtils;
import org.melvevex.android.glib.utils.SystemUtils;
import org.melvevex.android.glib.utils.ViewUtils;

public abstract class ViewParseAbs implements ViewInteractiveInf, ViewInf, ParseInf<Object> {

    /**
     * Holder for the wrapped view; getRelatedTarget recreates it with a null view if it is ever
     * null.
     */
    private RelatedInf<View> relatedTarget = null;

    public ViewParseAbs(View related, Object data) {
        relatedTarget = new GRelatedImpl<View>(related);
        // parse runs only after the holder exists, so a subclass's setValue called from here can
        // already use getView().
        parse(data);
    }

    /**
     * Creates the wrapper without content; data is applied later through parse or setValue.
     */
    public ViewParseAbs(View related) {
        relatedTarget = new GRelatedImpl<View>(related);
    }

    @Override
    public boolean parse(Object data) {
        // Returns true when at least one setValue call succeeded; null data returns false without
        // calling setValue. A GParcelableImpl is unpacked and each of its values is passed to
        // setValue separately, in the order keys() yields them; any other object is passed as a
        // single value. Example: values returning false, true, false give true.
        boolean result = false;
        if (data != null) {
            if (ReflectionUtils.isType(data, GParcelableImpl.class)) {
                GParcelableImpl d = ReflectionUtils.asType(data, GParcelableImpl.class);
                boolean isSuccessParsed = false;
                for (String key : d.keys()) {
                    // The flag only latches from false to true; values after the first success are
                    // still applied, but their results no longer change the outcome.
                    if (!isSuccessParsed) {
                        isSuccessParsed = setValue(d.getValue(key));
                    } else {
                        setValue(d.getValue(key));
                    }
                }

                result = isSuccessParsed;
            } else {
                result = setValue(data);
            }
        }

        return result;
    }

    /**
     * Subclasses apply the given content values to the view and report whether they took effect;
     * parse calls it with one value at a time.
     */
    public abstract <Content> boolean setValue(Content... values);

    public RelatedInf<View> getRelatedTarget() {
        // Lazy creation means this never returns null, so setView can always store a view even if
        // the holder was cleared.
        if (relatedTarget == null) {
            relatedTarget = new GRelatedImpl<View>(null);
        }
        return relatedTarget;
    }

    public View getRelated() {
        // Yields the wrapped view, or null when none has been set.
        return getRelatedTarget() != null ? getRelatedTarget().getRelated() : null;
    }

    public View getView() {
        // Every forwarding method below goes through here, so with no view attached they throw
        // NullPointerException.
        return getRelated();
    }

    public void setView(View view) {
        getRelatedTarget().setRelated(view);
    }

    @Override
    public void setActivated(boolean val) {
        getView().setActivated(val);
    }

    @Override
    public boolean isActivated() {
        return getView().isActivated();
    }

    @Override
    public void setAlpha(float val) {
        getView().setAlpha(val);

    }

    @Override
    public float getAlpha() {
        return getView().getAlpha();
    }

    @Override
    public void setAnimation(Animation val) {
        getView().setAnimation(val);

    }

    @Override
    public Animation getAnimation() {
        return getView().getAnimation();
    }

    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void setBackground(Drawable val) {
        // When containOfJellyBean() is true the API 16 setBackground is used; otherwise the
        // deprecated setBackgroundDrawable, which the @SuppressWarnings annotation covers.
        if (SystemUtils.containOfJellyBean()) {
            getView().setBackground(val);
        } else {
            getView().setBackgroundDrawable(val);
        }
    }

    @Override
    public void setBackgroundResource(int resId) {
        getView().setBackgroundResource(resId);
    }

    @Override
    public Drawable getBackground() {
        return getView().getBackground();
    }

    @Override
    public void setBackgroundColor(int color) {
        getView().setBackgroundColor(color);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void setBackgroundTintList(ColorStateList tint) {
        // When the Lollipop check fails, the tint calls only log an error: setters do nothing and
        // the getters below return null.
        if (SystemUtils.containOfLollipop()) {
            getView().setBackgroundTintList(tint);
        } else {
            GLog.command().e("sdk version must > Lollipop(21),current sdk version=" + SystemUtils.getSDKVersion());
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public ColorStateList getBackgroundTintList() {
        if (SystemUtils.containOfLollipop()) {
            return getView().getBackgroundTintList();
        }
        GLog.command().e("sdk version must > Lollipop(21),current sdk version=" + SystemUtils.getSDKVersion());
        return null;

    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setBackgroundTintMode(PorterDuff.Mode mode) {
        if (SystemUtils.containOfLollipop()) {
            getView().setBackgroundTintMode(mode);
        } else {
            GLog.command().e("sdk version must > Lollipop(21),current sdk version=" + SystemUtils.getSDKVersion());
        }

    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PorterDuff.Mode getBackgroundTintMode() {
        if (SystemUtils.containOfLollipop()) {
            return getView().getBackgroundTintMode();
        }
        GLog.command().e("sdk version must > Lollipop(21),current sdk version=" + SystemUtils.getSDKVersion());
        return null;
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        getView().setOnClickListener(onClickListener);

    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener onLongClickListener) {
        getView().setOnLongClickListener(onLongClickListener);

    }

    @Override
    public void setOnItemClickListner(AdapterView.OnItemClickListener onItemClickListner) {
        // The wrapped view is cast to AdapterView through ReflectionUtils.asType, so item
        // listeners apply only when the wrapped view is an AdapterView.
        ReflectionUtils.asType(getView(), AdapterView.class).setOnItemClickListener(onItemClickListner);
    }

    @Override
    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener onItemLongClickListener) {
        ReflectionUtils.asType(getView(), AdapterView.class).setOnItemLongClickListener(onItemLongClickListener);

    }

    @Override
    public void setOnHoverListener(View.OnHoverListener onHoverListener) {
        getView().setOnHoverListener(onHoverListener);

    }

    @Override
    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        getView().setOnTouchListener(onTouchListener);
    }


    @Override
    public void setClickable(boolean val) {
        getView().setClickable(val);
    }

    @Override
    public boolean getClickable() {
        return getView().isClickable();
    }

    @Override
    public void setSelected(boolean val) {
        getView().setSelected(val);
    }

    @Override
    public boolean getSelected() {
        return getView().isSelected();
    }

    @Override
    public void setEnabled(boolean val) {
        getView().setEnabled(val);
    }

    @Override
    public boolean isEnabled() {
        return getView().isEnabled();
    }

    @Override
    public void setPressed(boolean val) {
        getView().setPressed(val);
    }

    @Override
    public boolean isPressed() {
        return getView().isPressed();
    }

    @Override
    public void setVisibility(int val) {
        getView().setVisibility(val);

    }

    @Override
    public int getVisibility() {
        return getView().getVisibility();
    }

    @Override
    public void setTag(Object val) {
        getView().setTag(val);

    }

    @Override
    public Object getTag() {
        return getView().getTag();
    }

    @Override
    public void setLeft(int val) {
        getView().setLeft(val);
    }

    @Override
    public int getLeft() {
        return getView().getLeft();
    }

    @Override
    public void setRight(int val) {
        getView().setRight(val);
    }

    @Override
    public int getRight() {
        return getView().getRight();
    }

    @Override
    public void setTop(int val) {
        getView().setTop(val);
    }

    @Override
    public int getTop() {
        return getView().getTop();
    }

    @Override
    public void setBottom(int val) {
        getView().setBottom(val);
    }

    @Override
    public int getBottom() {
        return getView().getBottom();
    }


    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        getView().setLayoutParams(params);

    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return getView().getLayoutParams();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        getView().setPadding(left, top, right, bottom);
    }

    @Override
    public int getPaddingTop() {
        return getView().getPaddingTop();
    }

    @Override
    public int getPaddingBottom() {
        return getView().getPaddingBottom();
    }

    @Override
    public int getPaddingLeft() {
        return getView().getPaddingLeft();
    }

    @Override
    public int getPaddingRight() {
        return getView().getPaddingRight();
    }

    @Override
    public ViewParent getParent() {
        return getView().getParent();
    }

    @Override
    public void setMinimumHeight(Integer val) {
        // The Integer argument is unboxed here, so passing null throws NullPointerException; the
        // same holds for setMinimumWidth.
        getView().setMinimumHeight(val);

    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public Integer getMinimumHeight() {
        // Returns 0 instead of querying the view when containOfKitkat() is false; the same rule
        // applies to getMinimumWidth.
        return SystemUtils.containOfKitkat() ? getView().getMinimumHeight() : 0;
    }

    @Override
    public void setMinimumWidth(Integer val) {
        getView().setMinimumWidth(val);

    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public Integer getMinimumWidth() {
        return SystemUtils.containOfKitkat() ? getView().getMinimumWidth() : 0;
    }

	@Override
	public void setHeight(int val) {
        // Height is applied through ViewUtils on getRelated(), which may be null, rather than
        // through the view's own layout parameters.
        ViewUtils.setViewHeight(getRelated(), val, true);		
	}
	@Override
	public int getHeight() {
		return ViewUtils.getViewHeight(getRelated());
	}
}
