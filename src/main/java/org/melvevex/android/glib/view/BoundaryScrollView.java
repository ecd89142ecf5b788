/*
 * Wraps an inflated layout so that the first child of its ScrollView can be dragged past the top
 * or bottom edge and springs back on release. Touches on the ScrollView and on this view both go
 * to commandOnTouchEvent. The first move seen at an edge records the child's resting rectangle,
 * later moves shift the child by a scaled finger distance, and release animates it back and
 * forgets the rectangle. Whether normal is empty is the only state linking the move handling to
 * the release handling.
 */
package org.melvevex.android.glib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

import java.util.List;

import org.melvevex.android.glib.R;
import org.melvevex.android.glib.utils.ReflectionUtils;
import org.melvevex.android.glib.utils.ViewUtils;

/**
 * Glib滚动边框效果控件，内部的ScrollView滚动到顶部或底部时继续拖动，会产生弹动边框的效果，松开后以动画回到原位
 * 将会使用{@link View#getMeasuredHeight()}\{@link View#getHeight()}\{@link View#getScrollY()}来进行滚动条
 * 位置的判定
 */
@SuppressWarnings("deprecation")
public class BoundaryScrollView extends GBaseView<Context> {

	public static final int DEFAULT_BOUNDARY_SIZE = 4;
	public static final int DEFAULT_BOUNDARY_DURATION = 100;

	/**
	 * Last finger Y, updated on every down and move event so each move measures only its own step.
	 */
	private float y;
	/**
	 * Child's resting bounds; empty means no edge drag is in progress.
	 */
	private Rect normal;
	/**
	 * Divisor from glib_boundary_size: the child moves one pixel per size pixels of finger travel.
	 */
	private int size;
	private int cacheDelta;
	private int boundaryDuration;

	private View inner;

	public BoundaryScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public BoundaryScrollView(Context context, int layoutId)
	{
		super(context, layoutId);
	}

	public BoundaryScrollView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public BoundaryScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void beforePrepare(AttributeSet attrs, int defStyleAttr)
	{
		super.beforePrepare(attrs, defStyleAttr);
		// These fields have no initializers, so values assigned here, inside the superclass
		// constructor, are kept after construction finishes.
		normal = new Rect();
		cacheDelta=0;
	}

	@Override
	protected int[] getStyleableTypedArray()
	{
		return R.styleable.Glib_BoundaryScrollView;
	}

	@Override
	protected int getStyleableLayoutId()
	{
		return R.styleable.Glib_BoundaryScrollView_glib_layout;
	}

	@Override
	protected void prepareViews(View layout)
	{

	}

	@Override
	protected void prepareAttrs(TypedArray typedArray)
	{
		// prepareAttrs runs only after a successful inflation, so without a layout size and
		// boundaryDuration stay 0.
		this.size = typedArray.getInteger(R.styleable.Glib_BoundaryScrollView_glib_boundary_size, DEFAULT_BOUNDARY_SIZE);
		this.boundaryDuration = typedArray.getInteger(R.styleable.Glib_BoundaryScrollView_glib_boundary_duration,
				DEFAULT_BOUNDARY_DURATION);
	}

	@Override
	protected void parseDataToView()
	{

	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		// Without a ScrollView holding a child, inner stays null and neither touch path does any
		// edge handling.
		if (getContainer() == null || getContainer().getChildCount() <= 0)
			return;

		inner = getContainer().getChildAt(0);

		getContainer().setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (inner != null)
				{
					commandOnTouchEvent(event);
				}
				// Returning false leaves the event to the ScrollView, so normal scrolling
				// continues alongside the edge effect.
				return false;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean flag = false;
		if (inner == null)
		{
			flag = super.onTouchEvent(event);
		}
		else
		{
			commandOnTouchEvent(event);
			flag = super.onTouchEvent(event);
		}
		return flag;
	}

	private void commandOnTouchEvent(MotionEvent event)
	{
		// getAction is not masked, so multi-pointer actions match none of the cases and are
		// ignored.
		int action = event.getAction();
		switch (action)
		{
		case MotionEvent.ACTION_DOWN:
			y = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			if(isNeedActiveBoundary())
				animationTo();
			break;
		case MotionEvent.ACTION_MOVE:
			float preY = y;
			float nowY = event.getY();
			// The int cast truncates toward zero: with size 4, a 20 pixel drag downward gives
			// -20/4 = -5 and moves the child 5 pixels down; steps under 4 pixels give 0 while y
			// still advances.
			int deltaY = (int) ((preY - nowY) / size);
			y = nowY;
			if (isNeedBoundaryMove())
			{
				// The first move at an edge only records the resting bounds and shifting starts
				// with the next move; Rect.isEmpty is also true for a zero-height child, which is
				// then re-recorded and never shifted.
				if (normal.isEmpty())
				{
					normal.set(inner.getLeft(), inner.getTop(), inner.getRight(), inner.getBottom());
				}
				else
				{
					int yy = inner.getTop() - deltaY;
					cacheDelta = yy;
					inner.layout(inner.getLeft(), yy, inner.getRight(), inner.getBottom() - deltaY);
				}
			}
			
			break;
		}
	}

	private void animationTo()
	{
		// Runs from offset inner.getTop() to normal.top on top of the layout restored below: with
		// normal.top 0 and the child dragged to top 30, it draws the child 30 pixels down and
		// slides it to 0 over boundaryDuration ms.
		TranslateAnimation ta = new TranslateAnimation(0, 0,
				inner.getTop(), normal.top);
        ta.setDuration(boundaryDuration);
        inner.startAnimation(ta); 
		inner.layout(normal.left, normal.top, normal.right, normal.bottom);
		// Emptying the rectangle ends the drag, so later up events skip the animation until a new
		// edge drag records bounds.
		normal.setEmpty();
	}

	/**
	 * 判断当前是否需要激活弹动动画
	 * 原理是判断是否已经记录了inner的原始位置
	 * @return true,需要,false,不需要
	 */
	public boolean isNeedActiveBoundary()
	{
		return !normal.isEmpty();
	}

	/**
	 * 判断滚动条是否到达底部\顶部位置了，进而开启边框效果
	 * 使用{@link View#getMeasuredHeight()}\{@link View#getHeight()}\{@link View#getScrollY()}来判断
	 * @return 当前滚动条是否已经到达顶部或底部
	 */
	public boolean isNeedBoundaryMove()
	{
		// 获取容器高度
		int h = inner.getMeasuredHeight();
		// 获取当前视图高度
		int t = getHeight();
		// 计算需要滚动的高度
		int i = h - t;
		// 获取滚动条位移
		int scrollY = getContainer().getScrollY();
		// 根据滚动条位移 判断是否在顶部或已滚动到底部
		return scrollY == 0 || scrollY == i;
	}
	
	@Override
	public ScrollView getContainer()
	{
		ScrollView container = null;
		// When the inherited container is not a ScrollView, the first ScrollView returned by
		// ViewUtils.getDescendants for the layout is used, and null if there is none; this lookup
		// is repeated on every call, including each move event.
		if (ReflectionUtils.isType(super.getContainer(), ScrollView.class))
		{
			container = ReflectionUtils.asType(super.getContainer(), ScrollView.class);
		}
		if (container == null)
		{
			List<ScrollView> tempList = ViewUtils.getDescendants((ViewGroup) getLayout(), ScrollView.class, true);
			if (!tempList.isEmpty())
				container = tempList.get(0);
		}
		return container;
	}
}
