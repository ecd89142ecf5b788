/*
 * Base for composite views that inflate their own layout and wire it up during construction. Every
 * constructor calls beforePrepare, which reads styled attributes, inflates the layout resource
 * into this view and then runs prepareAttrs, prepareViews and parseDataToView in that order. This
 * happens inside the superclass constructor, so subclass field initializers run afterwards and
 * overwrite any initialized field those hooks assigned. getContainer finds the view that
 * subclasses treat as their main container. An optional related object is held through a
 * GRelatedImpl wrapper.
 */
package org.melvevex.android.glib.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import org.melvevex.android.glib.R;
import org.melvevex.android.glib.inf.base.HandlerInf;
import org.melvevex.android.glib.inf.base.RelatedInf;
import org.melvevex.android.glib.inf.impl.GRelatedImpl;
import org.melvevex.android.glib.utils.GLog;
import org.melvevex.android.glib.utils.ObjectUtils;

/**
 * 整个框架引导性View，对结构进行定义。
 * 请查看是否对当前进行了关联，如果没有关联新的类，请先通过{@link GBaseView#setRelative(Object)} 进行关联
 *
 * @param <RelativeObject> 关联对象的类型
 */
public abstract class GBaseView<RelativeObject> extends RelativeLayout implements HandlerInf
{

	/**
	 * 当前页面查询layout的id
	 */
	private int layoutId = Integer.MIN_VALUE;
	/**
	 * 当前页面主要layout
	 */
	private View layout;
	/**
	 * 当前页面主要container的id，存在时默认使用它作为主要的容器
	 */
	private int containerId = R.id.glib_ui_container;

	/**
	 * 当前View关联的对象，通过{@link GBaseView#setRelative(Object)}设置
	 */
	private RelatedInf<RelativeObject> mContext;

	/**
	 * Assigned in beforePrepare; getAppHandler creates a new one if it was later set to null.
	 */
	private Handler handler;

	@Override
	public Handler getAppHandler()
	{
		if (this.handler == null)
			setAppHandler(new Handler());
		return this.handler;
	}

	@Override
	public boolean setAppHandler(Handler handler)
	{
		// Returns true only when ObjectUtils.isEquals reports the old and new handler as not
		// equal; the new handler is stored either way.
		boolean flag = !ObjectUtils.isEquals(this.handler, handler);
		this.handler = handler;
		return flag;
	}

	public GBaseView(Context context, int layoutId)
	{
		super(context);
		this.layoutId = layoutId;
		beforePrepare(null, Integer.MIN_VALUE);
	}
	
	public GBaseView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		beforePrepare(attrs, Integer.MIN_VALUE);
	}

	public GBaseView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		beforePrepare(attrs, defStyleAttr);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public GBaseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		beforePrepare(attrs, defStyleAttr);
	}

	protected int[] prepareStyleableTypedArray(int[] styleableTypedArray)
	{
		int[] temp = null;
		// With no subclass attributes the base array is used; otherwise the subclass array is
		// copied and glib_container appended, so 3 entries become 4 with the container attribute
		// at index 3, the index beforePrepare reads.
		if (styleableTypedArray == null || styleableTypedArray.length == 0)
		{
			temp = R.styleable.Glib_BaseUI;
		}
		else
		{
			temp = new int[styleableTypedArray.length + 1];
			for (int i = 0; i < styleableTypedArray.length; i++)
			{
				temp[i] = styleableTypedArray[i];
			}
			temp[styleableTypedArray.length] = R.attr.glib_container;
		}
		return temp;
	}

	/**
	 * 读取属性并加载布局，然后依次进行 1.属性处理 2.View初始化 3.数据解析
	 * 
	 * @param attrs 属性集
	 * @param defStyleAttr 默认样式属性
	 */
	protected void beforePrepare(AttributeSet attrs, int defStyleAttr)
	{
		// The no-argument Handler binds to the Looper of the thread constructing the view.
		setAppHandler(new Handler());
		TypedArray ta = getContext().obtainStyledAttributes(attrs, prepareStyleableTypedArray(getStyleableTypedArray()));
		// The layout attribute is consulted only when no layoutId came through the constructor,
		// and it leaves the id invalid when absent.
		if (layoutId == Integer.MIN_VALUE)
			layoutId = ta.getResourceId(getStyleableLayoutId(), Integer.MIN_VALUE);
		// The container attribute is the last one of a subclass's array, see
		// prepareStyleableTypedArray.
		int[] styleable = getStyleableTypedArray();
		int containerIndex = styleable == null || styleable.length == 0 ? R.styleable.Glib_BaseUI_glib_container : styleable.length;
		try
		{
			// An unreadable value falls back to the default container id instead of failing
			// construction.
			containerId = ta.getInt(containerIndex, R.id.glib_ui_container);
		}
		catch (Exception e)
		{
			containerId = R.id.glib_ui_container;
		}
		if (layoutId == Integer.MIN_VALUE)
		{
			GLog.command().e("layout id不合法，请检查是否有正确layoutid传入,该id可以从xml布局中直接以xmlns::css_layout来传入，也可继承直接重写getLayoutId方法传入");
		}
		else
		{
			// With attachToRoot true the inflater returns the root, so layout refers to this view
			// and getLayout is non-null whenever a valid id was found.
			layout = LayoutInflater.from(getContext()).inflate(layoutId, this, true);
			// The hooks run only after inflation succeeds and before the TypedArray is recycled,
			// so prepareAttrs must read everything it needs during this call.
			prepareAttrs(ta);
			prepareViews(layout);
			parseDataToView();
		}
		if (ta != null)
			ta.recycle();
		// 编辑模式下手动触发onFinishInflate
		if(this.isInEditMode())
		{
			onFinishInflate();
		}
	}

	/**
	 * 下面是利用typedarray必要操作，如果是子类，按照要求拼过来即可
	 * @return
	 */
	protected abstract int getStyleableLayoutId();

	protected abstract int[] getStyleableTypedArray();

	/**
	 * 解析自定义属性
	 * 
	 * @param typedArray TypedArray
	 */
	protected abstract void prepareAttrs(TypedArray typedArray);

	/**
	 * 准备 View的页面初始化
	 */
	protected abstract void prepareViews(View layout);
	
	/**
	 * 在当前构造过程中解析数据到View
	 */
	protected abstract void parseDataToView();

	public View getContainer()
	{
		View temp = null;
		// Without an inflated layout, this view itself is used when the container id is not found
		// in it.
		if (getLayout() == null)
		{
			if (findViewById(containerId) != null)
			{
				temp = findViewById(containerId);
			}
			else
			{
				temp = this;
			}
		}
		if (temp != this)
		{
			// With a layout the id is searched in it, then in this view, and the layout itself is
			// the fallback; the final check returns this view if the result is still null.
			if (getLayout().findViewById(containerId) != null)
			{
				temp = getLayout().findViewById(containerId);
			}
			else
			{
				if (findViewById(containerId) != null)
				{
					temp = findViewById(containerId);
				}
				else
				{
					temp = getLayout();
				}
			}
		}
		return temp != null ? temp : this;
	}

	/**
	 * 当前页面主要的布局
	 * 
	 * @return
	 */
	public View getLayout()
	{
		return layout;
	}

	public void destroy()
	{
		if (mContext != null)
		{
			// Clears the related value before dropping the wrapper, so getRelative returns null
			// afterwards and setRelative builds a new wrapper.
			mContext.setRelated(null);
			mContext = null;
		}
	}

	/**
	 * 预留的布局准备方法，默认不做处理
	 * 
	 * @param layout
	 */
	protected void prepareLayout(View layout)
	{

	}

	public RelativeObject getRelative()
	{
		return mContext == null ? null : mContext.getRelated();
	}

	public void setRelative(RelativeObject relativeObject)
	{
		// The wrapper is created on first use, so getRelative returns null until this has been
		// called.
		if (mContext == null)
			mContext = new GRelatedImpl<RelativeObject>();
		mContext.setRelated(relativeObject);
	}

}
