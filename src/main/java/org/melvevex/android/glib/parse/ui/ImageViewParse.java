/*
 * Specializes the base parser for ImageView. setValue first applies the shared Params attributes,
 * then tries to show the argument as an image, dispatching on its runtime type to the matching
 * ImageView setter. When the argument is a Params, the image comes from its content value instead.
 * Maximum width and height are forwarded to the ImageView rather than logged.
 */
package org.melvevex.android.glib.parse.ui;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.widget.ImageView;

import java.util.Map;

import org.melvevex.android.glib.inf.ui.ImageViewInf;
import org.melvevex.android.glib.utils.ArrayUtils;
import org.melvevex.android.glib.utils.GLog;
import org.melvevex.android.glib.utils.NumberUtils;
import org.melvevex.android.glib.utils.ReflectionUtils;
import org.melvevex.android.glib.utils.SystemUtils;

public class ImageViewParse extends BaseViewParse implements ImageViewInf
{

    public ImageViewParse(ImageView view, Object object)
    {
        super(view, object);
    }

    public ImageViewParse(ImageView imageView)
    {
        super(imageView, null);
    }

    public ImageViewParse()
    {
        this(null);
    }

    /**
     * Casts the stored view to ImageView on every call, so the image setters below all act on the
     * view given at construction.
     */
    @Override
    public ImageView getView()
    {
        return ReflectionUtils.asType(super.getView(), ImageView.class);
    }

    @Override
    public void setMaxHeight(Integer val)
    {
        this.getView().setMaxHeight(val);
    }

    /**
     * Returns 0 whenever SystemUtils.containOfKitkat() is false, without asking the view.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public Integer getMaxHeight()
    {
        return SystemUtils.containOfKitkat() ? this.getView().getMaxHeight() : 0;
    }

    @Override
    public void setMaxWidth(Integer val)
    {
        this.getView().setMaxWidth(val);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public Integer getMaxWidth()
    {
        return SystemUtils.containOfKitkat() ? this.getView().getMaxWidth() : 0;
    }

    @Override
    public <Content> boolean setValue(Content... content)
    {
        boolean f = false;

        // Null content, or a single null element, returns false without touching the view.
        if (content == null || (content.length == 1 && content[0] == null))
        {
            return f;
        }

        // The base call's result is discarded. The return value reflects only whether an image was
        // set, so a Params that changes only alpha or padding still makes this method return
        // false.
        super.setValue(content);
        f = this._setValue(content);

        // 直接内容未能设置时，尝试使用Params中的content
        if (!f && content.length == 1)
        {
            Class<?> c = content[0].getClass();
            // Fallback for when the argument is a Params rather than a direct image source. A
            // Params, this class's or the base one, with a non-null content value has that value
            // applied as the image.
            if (ReflectionUtils.isType(content[0], BaseViewParse.Params.class))
            {
                BaseViewParse.Params p = ReflectionUtils.asType(content[0], BaseViewParse.Params.class);
                if (ReflectionUtils.isType(content[0], Params.class))
                {
                    Params params = ReflectionUtils.asType(content[0], Params.class);
                }
                if (p.getContent() != null)
                {
                    // The content value goes through the same type dispatch as a direct argument,
                    // so it may itself be a Bitmap, Drawable, Uri, number or string.
                    f = this._setValue(p.getContent());
                }
            }
        }

        return f;
    }

    /**
     * Order matters. Bitmap, Drawable and Uri are matched by class. Next, anything whose text
     * NumberUtils.isInteger accepts is treated as a resource id, and only the remaining strings
     * fall through to setImageURL. For example, the string "42", if accepted as an integer,
     * reaches setImageResource(42) and never the URL path. Empty or multi-element input returns
     * false.
     */
    private <Content> boolean _setValue(Content... content)
    {
        boolean f = false;

        if (!ArrayUtils.isEmpty(content))
        {
            if (content.length == 1)
            {
                Class<?> c = content[0].getClass();
                if (Bitmap.class.isAssignableFrom(c))
                {
                    f = true;
                    this.setImageBitmap(ReflectionUtils.asType(content[0], Bitmap.class));
                }
                else if (Drawable.class.isAssignableFrom(c))
                {
                    f = true;
                    this.setImageDrawable(ReflectionUtils.asType(content[0], Drawable.class));
                }
                else if (Uri.class.isAssignableFrom(c))
                {
                    f = true;
                    this.setImageURI(ReflectionUtils.asType(content[0], Uri.class));
                }
                else if (Integer.class.isAssignableFrom(c) || NumberUtils.isInteger(content[0].toString()))
                {
                    f = true;
                    this.setImageResource(Integer.parseInt(content[0].toString()));
                }
                else if (String.class.isAssignableFrom(c))
                {
                    f = true;
                    this.setImageURL(content[0].toString());
                }
            }
        }

        return f;
    }

    @Override
    public void setImageBitmap(Bitmap bm)
    {
        this.getView().setImageBitmap(bm);
    }

    @Override
    public void setImageDrawable(Drawable drawable)
    {
        this.getView().setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(int resId)
    {
        this.getView().setImageResource(resId);
    }

    @Override
    public void setImageURI(Uri uri)
    {
        this.getView().setImageURI(uri);
    }

    /**
     * On this class this only logs an error. A non-numeric string therefore counts as set in
     * _setValue but shows no image unless a subclass overrides this method.
     */
    @Override
    public void setImageURL(String url)
    {
        GLog.command().e("请重写实现加载，默认暂时没有实现");
    }

    /**
     * Adds no keys of its own. setValue reads it through the base Params accessors, so it carries
     * exactly the same attributes.
     */
    public static class Params extends BaseViewParse.Params
    {

        public Params(Map<String, Object> vals)
        {
            super(vals);
        }

        public Params()
        {
            super();
        }

        // 以BaseViewParse.Params为基础

    }

}
