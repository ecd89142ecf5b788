/*
 * Same adapter binding, data wrapping and styleable setup as AppListView, but on a
 * ParallaxListView container. It has no refresh gestures or HTTP callbacks, so paging and request
 * handling are left to subclasses and the base class.
 */
package kuhe.com.kuhevr.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.nirhart.parallaxscroll.views.ParallaxListView;

import java.util.Map;

import kuhe.com.kuhevr.R;

import org.melvevex.android.glib.base.GBaseData;
import org.melvevex.android.glib.base.GParcelableImpl;
import org.melvevex.android.glib.parse.adapters.GBaseHolderAdapter;
import org.melvevex.android.glib.view.GUIListViewAbs;

public abstract class AppParallaxListView<Data extends GParcelableImpl, RelativeObject> extends
		GUIListViewAbs<ParallaxListView, Data, GBaseHolderAdapter.BaseHolder, RelativeObject> {

	public AppParallaxListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AppParallaxListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void bindAdapterToContainer() {
		if (getContainer() != null) {
			getContainer().setAdapter(getAdapter());
		}
	}

	@Override
	protected Data getParseData(Map<String, Object> datas) {
		// Unchecked cast: the raw map is always wrapped as GBaseData<String>, whatever Data a
		// subclass declares.
		return (Data) new GBaseData<String>(datas);
	}

	@Override
	protected void validateTips() {

	}

	@Override
	protected int[] getStyleableTypedArray() {
		return R.styleable.Glib_BaseUI;
	}

	@Override
	protected int getStyleableLayoutId() {
		return 1;
	}

	@Override
	protected void prepareAttrs(TypedArray a) {
	}

	/**
	 * Leaves the container unconfigured; subclasses that need listeners or modes set them here.
	 */
	@Override
	protected void prepareViews(View view) {
	}

}
