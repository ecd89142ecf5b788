/*
 * Applies a bundle of optional view attributes to a wrapped Android view. Callers fill a Params
 * object, a key-value store built on GParcelableImpl whose chaining setters record values under
 * string keys, and pass it as the single argument to setValue. setValue reads each attribute back
 * and forwards every non-null one to the matching setter inherited from ViewParseAbs. It reports
 * whether anything was applied. Maximum width and height are left to subclasses: on this class
 * they only log an error, and their getters report 0.
 */
package org.melvevex.android.glib.parse.ui;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import java.util.List;
import java.util.Map;

import org.melvevex.android.glib.base.GParcelableImpl;
import org.melvevex.android.glib.base.GResourceData;
import org.melvevex.android.glib.utils.GLog;
import org.melvevex.android.glib.utils.NumberUtils;
import org.melvevex.android.glib.utils.ObjectUtils;
import org.melvevex.android.glib.utils.ReflectionUtils;
import org.melvevex.android.glib.utils.ResourceUtils;

/**
 * Concrete base for view parsers; ImageViewParse calls this setValue first to apply the shared
 * attributes before handling its own image content.
 */
public class BaseViewParse extends ViewParseAbs
{
    public BaseViewParse(View view, Object object)
    {
        super(view, object);
    }

    /**
     * The no-argument constructor chains through this one, so it reaches the two-argument form
     * with both the view and the object null.
     */
    public BaseViewParse(View v)
    {
        this(v, null);
    }

    public BaseViewParse()
    {
        this(null);
    }

    /**
     * Accepts exactly one argument; none, or more than one, returns false without touching the
     * view. The result is true when at least one attribute was forwarded, so a Params with every
     * key unset, or whose only values are rejected below, yields false.
     */
    @Override
    public <Content> boolean setValue(Content... content)
    {
        boolean flag = false;

        if (content != null && content.length == 1)
        {
            // 基本的view params
            Class<?> c = content[0].getClass();
            // Any object that is not a Params, or a subclass of it, is ignored and the method
            // returns false.
            if (ReflectionUtils.isType(content[0], Params.class))
            {
                Params p = ReflectionUtils.asType(content[0], BaseViewParse.Params.class);
                // Alpha needs both a non-null value and text that NumberUtils.isValid accepts;
                // otherwise it is skipped silently and does not count toward the result.
                if (p.getAlpha() != null && NumberUtils.isValid(p.getAlpha().toString()))
                {
                    flag = true;
                    this.setAlpha(p.getAlpha());
                }

                // Each boolean state is applied only when its key was set, so an unset key leaves
                // the view's current state alone rather than resetting it.
                if (p.isActivated() != null)
                {
                    flag = true;
                    this.setActivated(ObjectUtils.getBoolean(p.isActivated(), true));
                }

                if (p.isEnabled() != null)
                {
                    flag = true;
                    this.setEnabled(ObjectUtils.getBoolean(p.isEnabled(), true));
                }

                if (p.isPressed() != null)
                {
                    flag = true;
                    this.setPressed(ObjectUtils.getBoolean(p.isPressed()));
                }

                if (p.isSelected() != null)
                {
                    flag = true;
                    this.setSelected(ObjectUtils.getBoolean(p.isSelected()));
                }

                // Padding is applied in one call when any of the four sides is set. The sides that
                // were not set are still passed, as whatever the Params getters return for a
                // missing key.
                if (p.getPaddingBottom() != null || p.getPaddingLeft() != null || p.getPaddingRight() != null || p.getPaddingTop() != null)
                {
                    flag = true;
                    this.setPadding(p.getPaddingLeft(), p.getPaddingTop(), p.getPaddingRight(), p.getPaddingBottom());
                }

                if (p.getLayoutParams() != null)
                {
                    flag = true;
                    this.setLayoutParams(p.getLayoutParams());
                }

                if (p.getTag() != null)
                {
                    flag = true;
                    this.setTag(p.getTag());
                }

                // Left, top, right and bottom are forwarded independently, so setting only one
                // edge changes only that edge.
                if (p.getLeft() != null)
                {
                    flag = true;
                    this.setLeft(p.getLeft());
                }

                if (p.getTop() != null)
                {
                    flag = true;
                    this.setTop(p.getTop());
                }

                if (p.getRight() != null)
                {
                    flag = true;
                    this.setRight(p.getRight());
                }

                if (p.getBottom() != null)
                {
                    flag = true;
                    this.setBottom(p.getBottom());
                }

                if (p.getVisibility() != null)
                {
                    flag = true;
                    this.setVisibility(p.getVisibility());
                }

                if (p.getMinimumWidth() != null)
                {
                    flag = true;
                    this.setMinimumWidth(p.getMinimumWidth());
                }

                if (p.getMinimumHeight() != null)
                {
                    flag = true;
                    this.setMinimumHeight(p.getMinimumHeight());
                }

                // On this class these two calls only log an error and take effect only in a
                // subclass that overrides setMaxWidth and setMaxHeight, yet the flag is set either
                // way.
                if (p.getMaxWidth() != null)
                {
                    flag = true;
                    this.setMaxWidth(p.getMaxWidth());
                }

                if (p.getMaxHeight() != null)
                {
                    flag = true;
                    this.setMaxHeight(p.getMaxHeight());
                }

                if (p.getAnimation() != null)
                {
                    flag = true;
                    this.setAnimation(p.getAnimation());
                }

                // The background value is untyped and resolved in order. A Drawable is used
                // directly. Otherwise its text is tried as an integer, which may be a resource id
                // or a raw color. A value that is neither, such as a non-numeric string, is
                // dropped without setting the flag.
                if (p.getBackground() != null)
                {
                    if (ReflectionUtils.isType(p.getBackground().getClass(), Drawable.class))
                    {
                        flag = true;
                        this.setBackground(ReflectionUtils.asType(p.getBackground(), Drawable.class));
                    }
                    else if (NumberUtils.isInteger(p.getBackground().toString()))
                    {
                        // 资源文件
                        Integer resourcesId = Integer.valueOf(p.getBackground().toString());
                        // An integer that ResourceUtils.isVaild accepts for the view's context is
                        // looked up as a resource; the context comes from the view, so a view must
                        // be present here.
                        if (ResourceUtils.isVaild(this.getView().getContext(), resourcesId))
                        {
                            // The resource's type picks the call: a drawable resource becomes the
                            // background directly, and a color resource is first resolved to its
                            // color value through the view's resources.
                            GResourceData.ResourceType type = ResourceUtils.getResourceType(this.getView().getContext(), resourcesId);
                            GLog.command().i(type);
                            if (type == GResourceData.ResourceType.DRAWABLE)
                            {
                                flag = true;
                                this.setBackgroundResource(resourcesId);
                            }
                            else if (type == GResourceData.ResourceType.COLOR)
                            {
                                flag = true;
                                this.setBackgroundColor(this.getView().getContext().getResources().getColor(resourcesId));
                            }
                            else
                            {
                                // A resource of any other type is logged as an error, and the flag
                                // is left unchanged for this attribute.
                                GLog.command().e("只接受ResouseType.DRAWABLE或ResouseType.COLOR两种类型。");
                            }
                        }
                        else
                        {
                            // 颜色值
                            GLog.command().i(resourcesId);
                            // An integer that is not a valid resource id is treated as a color
                            // value itself and passed straight to setBackgroundColor.
                            flag = true;
                            this.setBackgroundColor(resourcesId);
                        }
                    }
                }

                // Tint list and tint mode are separate keys; either one may be applied without the
                // other.
                if (p.getBackgroundTintList() != null)
                {
                    flag = true;
                    this.setBackgroundTintList(p.getBackgroundTintList());
                }

                if (p.getBackgroundTintMode() != null)
                {
                    flag = true;
                    this.setBackgroundTintMode(p.getBackgroundTintMode());
                }
            }
        }

        return flag;

    }

    /**
     * Placeholder for subclasses: logs an error asking to be overridden and changes nothing, which
     * is why ImageViewParse replaces it.
     */
    @Override
    public void setMaxWidth(Integer val)
    {
        GLog.command().e("请覆盖重写");
    }

    /**
     * Logs the same error and returns 0, not null, on this class.
     */
    @Override
    public Integer getMaxWidth()
    {
        GLog.command().e("请覆盖重写");
        return 0;
    }

    @Override
    public void setMaxHeight(Integer val)
    {
        GLog.command().e("请覆盖重写");
    }

    @Override
    public Integer getMaxHeight()
    {
        GLog.command().e("请覆盖重写");
        return 0;
    }

    /**
     * Keyed attribute bag read by setValue. Each setter stores its value under one of the string
     * constants below and returns this, so calls chain. The Map constructor lets the same keys be
     * filled from a map instead.
     */
    public static class Params extends GParcelableImpl
    {
        /**
         * These names are the map keys used both by the Map constructor and by the setters, so
         * renaming one changes what a map-built Params must contain.
         */
        public final static String ALPHA = "alpha";// 透明度
        public final static String ACTIVATED = "activated";// 是否激活状态
        public final static String BACKGROUND = "background";// 设置背景
        public final static String BACKGROUND_TINT_LIST = "backgroundTintList";// 背景色tint
        public final static String BACKGROUND_TINT_MODE = "backgroundTintMode";// 背景色模式，和背景色tint结合使用
        public final static String CLICKABLE = "clickable";// 是否可点击
        public final static String SELECTED = "selected";// 是否选中
        public final static String ENABLED = "enabled";// 设置视图是否有效
        public final static String PRESSED = "pressed";// 设置按下状态
        public final static String VISIBILITY = "visibility";// 显示状态，参考View的显示状态，如：View.VISIBLE
        public final static String TAG = "tag";
        public final static String LAYOUT_PARAM = "layoutParams";// 布局样式，如：margin，size等
        public final static String PADDING_TOP = "paddingTop";
        public final static String PADDING_LEFT = "paddingLeft";
        public final static String PADDING_RIGHT = "paddingRight";
        public final static String PADDING_BOTTOM = "paddingBottom";
        public final static String ANIMATION = "animation";// 动画
        public final static String TOP = "top";
        public final static String BOTTOM = "bottom";
        public final static String LEFT = "left";
        public final static String RIGHT = "right";
        public final static String MINIMUM_WIDTH = "minimumWidth";
        public final static String MINIMUM_HEIGHT = "minimumHeight";
        public final static String MAX_WIDTH = "maxWidth";
        public final static String MAX_HEIGHT = "maxHeight";

        public Params()
        {
            super();
        }

        public Params(Map<String, Object> vals)
        {
            super(vals);
        }

        /**
         * Runs the parent's init first, then registers all twenty-five keys declared above.
         */
        @Override
        protected void init(List<String> keys, Map<String, Object> vals)
        {
            super.init(keys, vals);
            this.initKeys(ACTIVATED,
                          ALPHA,
                          ANIMATION,
                          BACKGROUND,
                          BACKGROUND_TINT_LIST,
                          BACKGROUND_TINT_MODE,
                          CLICKABLE,
                          SELECTED,
                          ENABLED,
                          PRESSED,
                          VISIBILITY,
                          TAG,
                          LAYOUT_PARAM,
                          PADDING_TOP,
                          PADDING_LEFT,
                          PADDING_RIGHT,
                          PADDING_BOTTOM,
                          LEFT,
                          TOP,
                          RIGHT,
                          BOTTOM,
                          MINIMUM_WIDTH,
                          MINIMUM_HEIGHT,
                          MAX_HEIGHT,
                          MAX_WIDTH);
        }

        public Params setAlpha(Float val)
        {
            this.setValue(ALPHA, val);
            return this;
        }

        /**
         * The getter casts directly, so a map-built Params holding a non-Float alpha, for example
         * a Double, throws ClassCastException here. The same holds for the boolean, animation,
         * tint, visibility and layout getters.
         */
        public Float getAlpha()
        {
            return (Float) this.getValue(ALPHA);
        }

        public Params setActivated(Boolean val)
        {
            this.setValue(ACTIVATED, val);
            return this;
        }

        public Boolean isActivated()
        {
            return (Boolean) this.getValue(ACTIVATED);
        }

        public Params setAnimation(Animation val)
        {
            this.setValue(ANIMATION, val);
            return this;
        }

        public Animation getAnimation()
        {
            return (Animation) this.getValue(ANIMATION);
        }

        /**
         * Stored untyped because setValue accepts a Drawable, a resource id or a color integer for
         * this key.
         */
        public Params setBackground(Object val)
        {
            this.setValue(BACKGROUND, val);
            return this;
        }

        public Object getBackground()
        {
            return this.getValue(BACKGROUND);
        }

        @SuppressWarnings("deprecation")
        public Params setBackgroundTintList(ColorStateList val)
        {
            this.setValue(BACKGROUND_TINT_LIST, val);
            return this;
        }

        @SuppressWarnings("deprecation")
        public ColorStateList getBackgroundTintList()
        {
            return (ColorStateList) this.getValue(BACKGROUND_TINT_LIST);
        }

        public Params setBackgroundTintMode(PorterDuff.Mode val)
        {
            this.setValue(BACKGROUND_TINT_MODE, val);
            return this;
        }

        public PorterDuff.Mode getBackgroundTintMode()
        {
            return (PorterDuff.Mode) this.getValue(BACKGROUND_TINT_MODE);
        }

        public Params setClickable(Boolean val)
        {
            this.setValue(CLICKABLE, val);
            return this;
        }

        public Boolean isClickable()
        {
            return (Boolean) this.getValue(CLICKABLE);
        }

        public Params setPressed(Boolean val)
        {
            this.setValue(PRESSED, val);
            return this;
        }

        public Boolean isPressed()
        {
            return (Boolean) this.getValue(PRESSED);
        }

        public Params setEnabled(Boolean val)
        {
            this.setValue(ENABLED, val);
            return this;
        }

        public Boolean isEnabled()
        {
            return (Boolean) this.getValue(ENABLED);
        }

        public Params setSelected(Boolean val)
        {
            this.setValue(SELECTED, val);
            return this;
        }

        public Boolean isSelected()
        {
            return (Boolean) this.getValue(SELECTED);
        }

        public Params setVisibility(Integer val)
        {
            this.setValue(VISIBILITY, val);
            return this;
        }

        public Integer getVisibility()
        {
            return (Integer) this.getValue(VISIBILITY);
        }

        public Params setTag(Object val)
        {
            this.setValue(TAG, val);
            return this;
        }

        public Object getTag()
        {
            return this.getValue(TAG);
        }

        public Params setLayoutParams(ViewGroup.LayoutParams lp)
        {
            this.setValue(LAYOUT_PARAM, lp);
            return this;
        }

        public ViewGroup.LayoutParams getLayoutParams()
        {
            return (ViewGroup.LayoutParams) this.getValue(LAYOUT_PARAM);
        }

        public Params setPaddingTop(Integer val)
        {
            this.setValue(PADDING_TOP, val);
            return this;
        }

        /**
         * Reads through NumberUtils.getInteger instead of a cast, as do the other padding, edge
         * and size getters below.
         */
        public Integer getPaddingTop()
        {
            return NumberUtils.getInteger(this.getValue(PADDING_TOP));
        }

        public Params setPaddingBottom(Integer val)
        {
            this.setValue(PADDING_BOTTOM, val);
            return this;
        }

        public Integer getPaddingBottom()
        {
            return NumberUtils.getInteger(this.getValue(PADDING_BOTTOM));
        }

        public Params setPaddingLeft(Integer val)
        {
            this.setValue(PADDING_LEFT, val);
            return this;
        }

        public Integer getPaddingLeft()
        {
            return NumberUtils.getInteger(this.getValue(PADDING_LEFT));
        }

        public Params setPaddingRight(Integer val)
        {
            this.setValue(PADDING_RIGHT, val);
            return this;
        }

        public Integer getPaddingRight()
        {
            return NumberUtils.getInteger(this.getValue(PADDING_RIGHT));
        }

        /**
         * Sets all four sides, so a null argument stores null for that side. setValue still
         * applies padding unless all four sides are null.
         */
        public Params setPadding(Integer left, Integer top, Integer right, Integer bottom)
        {
            this.setPaddingLeft(left).setPaddingTop(top).setPaddingRight(right).setPaddingBottom(bottom);
            return this;
        }

        public Params setTop(Integer val)
        {
            this.setValue(TOP, val);
            return this;
        }

        public Integer getTop()
        {
            return NumberUtils.getInteger(this.getValue(TOP));
        }

        public Params setBottom(Integer val)
        {
            this.setValue(BOTTOM, val);
            return this;
        }

        public Integer getBottom()
        {
            return NumberUtils.getInteger(this.getValue(BOTTOM));
        }

        public Params setLeft(Integer val)
        {
            this.setValue(LEFT, val);
            return this;
        }

        public Integer getLeft()
        {
            return NumberUtils.getInteger(this.getValue(LEFT));
        }

        public Params setRight(Integer val)
        {
            this.setValue(RIGHT, val);
            return this;
        }

        public Integer getRight()
        {
            return NumberUtils.getInteger(this.getValue(RIGHT));
        }

        public Params setMinimumWidth(Integer val)
        {
            this.setValue(MINIMUM_WIDTH, val);
            return this;
        }

        public Integer getMinimumWidth()
        {
            return NumberUtils.getInteger(this.getValue(MINIMUM_WIDTH));
        }

        public Params setMinimumHeight(Integer val)
        {
            this.setValue(MINIMUM_HEIGHT, val);
            return this;
        }

        public Integer getMinimumHeight()
        {
            return NumberUtils.getInteger(this.getValue(MINIMUM_HEIGHT));
        }

        /**
         * Stored and read like the other sizes, but setValue applies it only through the
         * overridable setMaxWidth and setMaxHeight, which do nothing on the base class.
         */
        public Params setMaxWidth(Integer val)
        {
            this.setValue(MAX_WIDTH, val);
            return this;
        }

        public Integer getMaxWidth()
        {
            return NumberUtils.getInteger(this.getValue(MAX_WIDTH));
        }

        public Params setMaxHeight(Integer val)
        {
            this.setValue(MAX_HEIGHT, val);
            return this;
        }

        public Integer getMaxHeight()
        {
            return NumberUtils.getInteger(this.getValue(MAX_HEIGHT));
        }

    }

}
