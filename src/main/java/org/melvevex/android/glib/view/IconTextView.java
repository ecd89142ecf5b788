/*
 * Combines a title TextView and an icon ImageView found in a layout, and shows either, both or
 * neither depending on what content has been set. XML attributes give an initial title string,
 * icon drawable and auto-gone flag; prepareAttrs stores them and parseDataToView passes them
 * through setContent. setContent sends each value to a TextViewParse or an ImageViewParse
 * according to its runtime type, then chooses a VisibleStatus from the value and the views'
 * current contents. setVisibleStatus applies that status to both views and records it. setTitle
 * and setIcon create the two parsers and reuse them afterwards, and setContent builds them from
 * the layout if either is still missing.
 */
package org.melvevex.android.glib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.melvevex.android.glib.R;
import org.melvevex.android.glib.base.GResourceData;
import org.melvevex.android.glib.parse.ui.ImageViewParse;
import org.melvevex.android.glib.parse.ui.TextViewParse;
import org.melvevex.android.glib.utils.NumberUtils;
import org.melvevex.android.glib.utils.ReflectionUtils;
import org.melvevex.android.glib.utils.ResourceUtils;
import org.melvevex.android.glib.utils.StringUtils;
import org.melvevex.android.glib.utils.ViewUtils;

/**
 * 简述：标题+图标显示。<br>
 * 使用：Title与Icon功能齐全，可以任意组合显示，和隐藏，<br>
 * 注意：里面的文字，图标支持泛型。<br>
 */
public class IconTextView extends GBaseView<Context> {

    private TextView title;
    private ImageView icon;
    private String titleTypedArrayValue;
    private Drawable iconTypedArrayValue;
    /**
     * Passed to ViewUtils.setVisibility with each visibility change made here; as an explicit
     * field initializer, this assignment runs only after the superclass constructor returns.
     */
    private boolean autoGoneNullValue = false;
    private TextViewParse textViewParse;
    private ImageViewParse imageViewParse;

    public boolean isAutoGoneNullValue() {
        return autoGoneNullValue;
    }

    public void setAutoGoneNullValue(boolean is) {
        this.autoGoneNullValue = is;
    }

    public IconTextView(Context context, int layoutId) {
        super(context, layoutId);
    }

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int[] getStyleableTypedArray() {
        return R.styleable.Glib_TextMixImage;
    }

    @Override
    protected int getStyleableLayoutId() {
        return R.styleable.Glib_TextMixImage_glib_layout;
    }

    @Override
    protected void prepareViews(View layout) {
        // The icon is bound before the title, and each setter creates its parser on first use.
        setIcon(ReflectionUtils.asImageView(layout.findViewById(R.id.glib_icon)));
        setTitle(ReflectionUtils.asTextView(layout.findViewById(R.id.glib_title)));
    }

    @Override
    protected void prepareAttrs(TypedArray typedArray) {
        // hasValue leaves the field null when the attribute is absent, so parseDataToView then
        // hands null to setContent, which falls back to inspecting what the views already hold.
        titleTypedArrayValue = typedArray.hasValue(R.styleable.Glib_TextMixImage_glib_title) ? typedArray.getString(R.styleable.Glib_TextMixImage_glib_title) : null;
        iconTypedArrayValue = typedArray.hasValue(R.styleable.Glib_TextMixImage_glib_icon) ? typedArray.getDrawable(R.styleable.Glib_TextMixImage_glib_icon) : null;
        setAutoGoneNullValue(typedArray.getBoolean(R.styleable.Glib_TextMixImage_glib_is_auto_gone_null_value, false));
    }

    @Override
    protected void beforePrepare(AttributeSet attrs, int defStyleAttr) {
        // The context is set before the superclass preparation runs.
        setRelative(getContext());
        super.beforePrepare(attrs, defStyleAttr);
    }

    @Override
    protected void parseDataToView() {
        // Title goes first, then icon, so the second call's status choice sees the text put in the
        // title by the first; e.g. title "Hi" with an icon drawable first gives Text, then
        // AllShow.
        setContent(titleTypedArrayValue);
        setContent(iconTypedArrayValue);
    }

    /**
     * 设置值
     *
     * @param val 文字，图标...
     */
    public <Content> void setContent(Content val) {
        boolean isImageValid = false, isTextValid = val != null;
        // Lets setContent work before the views were bound, by finding them in the layout returned
        // by getLayout.
        if (textViewParse == null || imageViewParse == null)
            prepareViews(getLayout());
        if (isTextValid) {
            // A value counts as an image if it is a Drawable, image params, or an integer that is
            // a valid drawable resource id; resource lookups are skipped while isInEditMode is
            // true.
            isImageValid = ReflectionUtils.isType(val, Drawable.class) || ReflectionUtils.isType(val, ImageViewParse.Params.class) || (!isInEditMode() && NumberUtils.isInteger(val) && ResourceUtils.isVaild(getContext(),NumberUtils.getInteger(val)) && ResourceUtils.getResourceType(getContext(), NumberUtils.getInteger(val)) == GResourceData.ResourceType.DRAWABLE);
            // Text is tested the same way with CharSequence, text params and string resource ids;
            // because the image test wins below, an integer naming a drawable never reaches the
            // text parser.
            isTextValid = ReflectionUtils.isType(val, CharSequence.class) || ReflectionUtils.isType(val, TextViewParse.Params.class) || (!isInEditMode() && NumberUtils.isInteger(val) && ResourceUtils.isVaild(getContext(),NumberUtils.getInteger(val)) && ResourceUtils.getResourceType(getContext(), NumberUtils.getInteger(val)) == GResourceData.ResourceType.STRING);
            if (isImageValid)
                imageViewParse.setValue(val);
            else if (isTextValid)
                textViewParse.setValue(val);
            else {
                // Any other non-null value, such as an integer that is not a valid resource id, is
                // handed to the text parser and treated as text.
                isTextValid = true;
                textViewParse.setValue(val);
            }
        } else {
            // With a null value nothing is set, and the status comes from the views' existing
            // contents; an EditText counts as text even when empty.
            isTextValid = ReflectionUtils.isType(textViewParse.getView(), EditText.class) || !StringUtils.isEmpty(textViewParse.getView().getText());
            // A missing icon view counts as having no image.
            isImageValid = imageViewParse.getView() == null ? false : imageViewParse.getView().getDrawable() != null;
        }
        if (isImageValid || isTextValid) {
            // When both flags are true, the text check below runs second and its status replaces
            // the one set here.
            if (isImageValid)
                if (StringUtils.isEmpty(textViewParse.getView().getText()) && textViewParse.getView().getVisibility() == View.VISIBLE)
                    setVisibleStatus(VisibleStatus.Image);
                else
                    setVisibleStatus(VisibleStatus.AllShow);
            // A visible icon with no drawable is hidden in favour of the text; otherwise both
            // views are shown, e.g. setting "Hi" while the icon has a drawable gives AllShow.
            if (isTextValid)
                if (imageViewParse.getView() != null &&  imageViewParse.getView().getDrawable() == null && imageViewParse.getView().getVisibility() == View.VISIBLE)
                    setVisibleStatus(VisibleStatus.Text);
                else
                    setVisibleStatus(VisibleStatus.AllShow);
        } else
            setVisibleStatus(VisibleStatus.AllGone);
    }

    /**
     * 设置标题值
     */
    public <Content> void setTitleValue(Content content) {
        setContent(content);
        // After the type-based routing in setContent, the title view's visibility is set again
        // from whether content is non-null, replacing what the chosen status gave that view.
        ViewUtils.setVisibility(textViewParse.getView(), content != null, isAutoGoneNullValue());
    }

    /**
     * 设置图标值
     */
    public <Content> void setIconValue(Content content) {
        setContent(content);
        // Same as setTitleValue, but the visibility is set again on the icon view.
        ViewUtils.setVisibility(imageViewParse.getView(), content != null, isAutoGoneNullValue());
    }

    /**
     * 设置显示的状态
     */
    public void setVisibleStatus(VisibleStatus status) {
        setVisibleStatus(status, isAutoGoneNullValue());
    }

    /**
     * 设置显示的状态
     *
     * @param isGone 如果标题，图标为空，是否要隐藏
     */
    public void setVisibleStatus(VisibleStatus status, boolean isGone) {
        // AllShow and AllGone apply one state to both views; Text or Image shows only that view
        // and passes false for the other.
        if (status == VisibleStatus.AllGone || status == VisibleStatus.AllShow) {
            ViewUtils.setVisibility(textViewParse.getView(), status == VisibleStatus.AllShow, isGone);
            ViewUtils.setVisibility(imageViewParse.getView(), status == VisibleStatus.AllShow, isGone);
        } else {
            ViewUtils.setVisibility(textViewParse.getView(), status == VisibleStatus.Text, isGone);
            ViewUtils.setVisibility(imageViewParse.getView(), status == VisibleStatus.Image, isGone);
        }
        currentStatus = status;
    }

    /**
     * Starts as AllGone and is updated by each setVisibleStatus call; being a field initializer,
     * it runs after the superclass constructor returns.
     */
    private VisibleStatus currentStatus = VisibleStatus.AllGone;

    public VisibleStatus getVisibleStatus() {
        return currentStatus;
    }

    public TextView getTitle() {
        return this.title;
    }

    public CharSequence getTitleValue() {
        return ViewUtils.getTextViewValue(title);
    }

    public CharSequence getTitleEditValue() {
        return ViewUtils.getEditTextValue(title);
    }

    public boolean hasTitleEdited() {
        return ViewUtils.hasEditTextEdited(getTitle());
    }

    public void setTitle(TextView title) {
        this.title = title;
        // The first call creates the parser, and later calls keep it and point it at the new view.
        if (this.textViewParse == null)
            this.textViewParse = new TextViewParse(title);
        else
            this.textViewParse.getRelatedTarget().setRelated(title);
    }

    public ImageView getIcon() {
        return this.icon;
    }

    public void setIcon(ImageView icon) {
        this.icon = icon;
        if (this.imageViewParse == null)
            this.imageViewParse = new ImageViewParse(icon);
        else
            this.imageViewParse.getRelatedTarget().setRelated(icon);
    }

    public enum VisibleStatus {
        AllShow, Text, Image, AllGone
    }
}
