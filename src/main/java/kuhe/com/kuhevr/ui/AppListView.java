/*
 * Abstract base for list screens built on a pull-to-refresh list view. It binds the adapter to the
 * container. The pull-up gesture calls the base class's moreData, and the pull-down gesture calls
 * restoreData. Once the base class reports a completed refresh, it resets the refresh indicator.
 * It also listens to its own HTTP requests: onSuccess toasts and logs a failed response and logs a
 * successful one, so subclasses call it first and then parse the body themselves.
 */
package kuhe.com.kuhevr.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;

import java.util.List;
import java.util.Map;

import kuhe.com.kuhevr.R;

import org.melvevex.android.glib.base.GBaseData;
import org.melvevex.android.glib.base.GParcelableImpl;
import org.melvevex.android.glib.entities.http.Request;
import org.melvevex.android.glib.inf.command.HttpListenerInf;
import org.melvevex.android.glib.inf.ui.ListViewInf;
import org.melvevex.android.glib.parse.adapters.GBaseHolderAdapter;
import org.melvevex.android.glib.utils.GLog;
import org.melvevex.android.glib.utils.ToastUtils;
import org.melvevex.android.glib.view.GUIListViewAbs;

public abstract class AppListView<Data extends GParcelableImpl, RelativeObject> extends
		GUIListViewAbs<PullToRefreshListView, Data, GBaseHolderAdapter.BaseHolder, RelativeObject>
		implements PullToRefreshBase.OnRefreshListener2, GUIListViewAbs.OnRefreshListener, HttpListenerInf<String> {

	public AppListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AppListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void bindAdapterToContainer() {
		// Skipped while getContainer returns null, so binding before the views exist does nothing
		// instead of throwing.
		if (getContainer() != null) {
			getContainer().setAdapter(getAdapter());
		}
	}

	@Override
	protected Data getParseData(Map<String, Object> datas) {
		// The cast to the type parameter is unchecked, so a subclass whose Data is not a GBaseData
		// only fails later, where the value is used as its concrete type.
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

	@Override
	protected void prepareViews(View view) {
		if (getContainer() != null) {
			// PULL_FROM_END enables only the pull-up gesture, so onPullUpToRefresh is the handler
			// normally reached.
			getContainer().setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			getContainer().setOnRefreshListener(this);
		}
		// Registers for the base class's completion callback, which drives onRefreshComplete
		// below.
		setOnRefreshListener(this);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		moreData();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		if (getContainer() != null) {
			restoreData();
		}
	}

	@Override
	public void onRefreshComplete(ListViewInf parent,
								  List result, final int lastPage) {
		// The container is reset through the app handler rather than on the caller's thread; the
		// result list and lastPage are not used.
		getAppHandler().post(new Runnable() {

			@Override
			public void run() {
				getContainer().onRefreshComplete();
			}
		});
	}

	@Override
	public void onStart(Request<String> channel) {

	}

	@Override
	public void onSuccess(Request<String> channel) {
		if (!channel.getDataSuccess()) {
			ToastUtils.show(getContext(), channel.getDataMessage());
			GLog.command().e(channel.getDataMessage());
		} else {
			GLog.command().i(channel.getContent());
		}
	}

	@Override
	public void onFailure(Request<String> channel, HttpException error,
						  String msg) {

	}

	@Override
	public void onLoading(Request<String> channel, long total, long current,
						  boolean isUploading) {

	}

}
