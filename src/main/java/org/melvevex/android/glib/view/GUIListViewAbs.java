/*
 * Paged list base that keeps one adapter, fetches page data through getHttpRequest or
 * getCustomRequest, and pours the results into the adapter. moreData advances a pending page
 * number and requestData fetches that page. validateData and parseData route the items through
 * _parseData and _validateAdapter, which clear the adapter on the default page, commit the pending
 * page only when items arrive, add them and notify. Each such pass ends in
 * _validateAdapterComplete, which resets the notify flag and reports the adapter's list and
 * current page to the OnRefreshListener.
 */
package org.melvevex.android.glib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.melvevex.android.glib.base.GParcelableImpl;
import org.melvevex.android.glib.entities.http.Http;
import org.melvevex.android.glib.entities.list.GBaseListData;
import org.melvevex.android.glib.inf.ui.ListViewInf;
import org.melvevex.android.glib.parse.adapters.GBaseHolderAdapter;
import org.melvevex.android.glib.utils.AppUtils;
import org.melvevex.android.glib.utils.ListUtils;

@SuppressWarnings("unchecked")
public abstract class GUIListViewAbs<ListView extends View, Data extends GParcelableImpl, Holder extends GBaseHolderAdapter.BaseHolder, RelativeObject>
		extends GBaseView<RelativeObject> implements ListViewInf<Data> {

	public static final int DEFAULT_PAGE_SIZE = 14;

	public GUIListViewAbs(Context context, int styleId) {
		super(context, styleId);
	}

	public GUIListViewAbs(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GUIListViewAbs(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void beforePrepare(AttributeSet attrs, int defStyleAttr) {
		super.beforePrepare(attrs, defStyleAttr);
	}

	@Override
	protected void parseDataToView() {
		// Runs from beforePrepare inside the superclass constructor, so the adapter exists and is
		// bound before any subclass constructor body runs.
		setAdapter(prepareAdapter());
	}

	@SuppressWarnings("unchecked")
	@Override
	public ListView getContainer() {
		// Unchecked cast; under erasure a wrong container type surfaces as a ClassCastException
		// where the caller uses the result, not here.
		return (ListView) super.getContainer();
	}

	/**
	 * 准备 生成 adapter
	 * 
	 * @return
	 */
	protected abstract GBaseHolderAdapter<Data, Holder, Context> prepareAdapter();

	/**
	 * 把adapter绑定到View中，因为各view不同，绑定的函数有所区别
	 */
	protected abstract void bindAdapterToContainer();

	/**
	 * No initializer, so the adapter assigned during the superclass constructor survives field
	 * initialization.
	 */
	private GBaseHolderAdapter<Data, Holder, Context> mAdapter;

	/**
	 * 返回adapter
	 * 
	 * @return GBaseHolderAdapter
	 */
	public GBaseHolderAdapter<Data, Holder, Context> getAdapter() {
		return mAdapter;
	}

	/**
	 * 设置adapter，并直接绑定到容器中
	 * 
	 * @param adapter
	 */
	public void setAdapter(GBaseHolderAdapter<Data, Holder, Context> adapter) {
		mAdapter = adapter;
		bindAdapterToContainer();
	}

	protected void validateData(GBaseListData addDataList) {
		// An empty page goes through noneData, which still notifies the adapter and reports to the
		// listener; a non-empty page is appended.
		if (ListUtils.isEmpty(addDataList.getList()))
			noneData();
		else
			parseData(addDataList.getList(), true);
	}

	/**
	 * Map<String, Object>数据的处理，这里对map数据进行转换成data集合，然后调用_parseData
	 * 使用这个方法的前置条件，一定要重写 protected abstract Data getParseData(Map<String, Object>
	 * data);来进行map到data的转换
	 * 
	 * @param data
	 * @param isAddTo
	 */
	protected void parseDataByItemMap(List<Map<String, Object>> data, boolean isAddTo) {
		List<Data> dataList = new ArrayList<Data>();
		for (Map<String, Object> map : data) {
			Data d = getParseData(map);
			if (d != null) {
				// Set only when some map converts; if none does, the flag keeps its earlier value,
				// normally false, and _parseData then only clears (when not appending) without
				// notifying or reporting.
				notifyFlag = true;
				dataList.add(d);
			}
		}
		_parseData(dataList, isAddTo);
	}

	protected void parseData(List<Data> data, boolean isAddTo) {
		// This flag decides whether _parseData does anything beyond the optional clear.
		notifyFlag = !ListUtils.isEmpty(data);
		_parseData(data, isAddTo);
	}

	private void _parseData(List<Data> data, boolean isAddTo) {
		if (!isAddTo)// 如果不是追加
		{
			clear();
		}
		if (notifyFlag) {
			try {
				// Exceptions, including the one for a missing adapter, are only printed, and the
				// listener is still told the refresh completed.
				_validateAdapter(data);
			} catch (Exception e) {
				e.printStackTrace();
			}
			_validateAdapterComplete();
		}
	}

	protected void noneData()
	{
		try {
			// With an empty list the adapter is cleared only on the default page and the current
			// page is not advanced, but the listener is still called.
			_validateAdapter(new ArrayList<Data>());
		} catch (Exception e) {
			e.printStackTrace();
		}
		_validateAdapterComplete();
	}

	/**
	 * Adapter数据的处理，这里已经转换成data集合了。不管什么数据，只要是可以转换，那么由这里进行适配
	 * 
	 * @param data
	 *            生成的可用数据集
	 */
	private void _validateAdapter(List<Data> data) throws Exception {
		// prepareAdapter runs on every pass, but its result is installed only when no adapter is
		// set yet and is discarded otherwise.
		GBaseHolderAdapter<Data, Holder, Context> temp = prepareAdapter();
		if (getAdapter() == null)// 为动态生成时提供操作方案
			setAdapter(temp);
		if (getAdapter() == null)// 非动态生成或者重写后出现问题的，抛出异常
			throw new IllegalArgumentException(AppUtils.getErrorDescriptOverrideAndReturnNotNull("prepareAdapter",
					getContext()));
		// The default page replaces content: with default page 0, moreData sets tempCurrent to 1
		// while current is still 0, so the result clears the adapter and current becomes 1; the
		// next loadMore requests page 2 and, with current 1, appends.
		if (getCurrentPage() == getDefaultPage())
			getAdapter().clear();
		if (!ListUtils.isEmpty(data)) {
			// An empty result leaves current unchanged, so the next loadMore asks for the same
			// page again.
			setCurrentPage(tempCurrent);
			addAll(data);
		}
		// Items are added without immediate notification so the adapter is notified once for the
		// whole batch.
		notifyDataSetChanged();
	}

	protected abstract Data getParseData(Map<String, Object> data);

	@Override
	public boolean hasData() {
		return getAdapter() != null && getAdapter().getCount() > 0;
	}

	@Override
	public void add(Data data) {
		add(data, false);
	}

	@Override
	public void add(Data data, boolean immediately) {
		// With no adapter the item is silently dropped; with immediately false the caller must
		// call notifyDataSetChanged later.
		if (getAdapter() != null)
			getAdapter().add(data);
		if (immediately)
			notifyDataSetChanged();
	}

	@Override
	public void add(int position, Data data) {
		add(position, data, false);
	}

	@Override
	public void add(int position, Data data, boolean immediately) {
		if (getAdapter() != null)
			getAdapter().add(position, data);
		if (immediately)
			notifyDataSetChanged();
	}

	@Override
	public void addAll(Collection<? extends Data> data) {
		addAll(data, false);
	}

	@Override
	public void addAll(Collection<? extends Data> data, boolean immediately) {
		if (getAdapter() != null)
			getAdapter().addAll(data);
		if (immediately)
			notifyDataSetChanged();
	}

	@Override
	public void addAll(int position, Collection<? extends Data> data) {
		addAll(position, data, false);
	}

	@Override
	public void addAll(int position, Collection<? extends Data> data, boolean immediately) {
		if (getAdapter() != null)
			getAdapter().addAll(position, data);
		if (immediately)
			notifyDataSetChanged();
	}

	@Override
	public void clear() {
		if (getAdapter() != null)
			getAdapter().clear();
	}

	@Override
	public void notifyDataSetChanged() {
		if (getAdapter() != null) {
			getAdapter().notifyDataSetChanged();
			_notifyDataSetChangedComplete();
		} else {
			_notifyDataSetChangedFail();
		}
	}

	protected abstract void validateTips();

	private void _validateAdapterComplete() {
		// Reset here so the next parseDataByItemMap starts from false.
		notifyFlag = false;
		if (getOnRefreshListener() != null) {
			getOnRefreshListener().onRefreshComplete(GUIListViewAbs.this, getAdapter().getDataList(), getCurrentPage());
		}
	}

	private void _notifyDataSetChangedComplete() {

	}

	private void _notifyDataSetChangedFail() {

	}

	/**
	 * notifyFlag carries the parse decision into _parseData; tempCurrent is the page requested but
	 * not yet committed to current.
	 */
	private boolean notifyFlag = false;
	private int tempCurrent;
	private OnRefreshListener<Data, Holder> onRefreshListener;

	protected CharSequence getNoneDataTips() {
		return "没有更多数据了。";
	}

	public void restoreData() {
		// Resetting to the default page makes the next result the page after it, which replaces
		// the list.
		current = getDefaultPage();
		clear();
		moreData();
	}

	/**
	 * Last page whose data arrived, starting at 0; setDefaultPage does not change it until
	 * restoreData runs.
	 */
	private int current;

	protected void moreData() {
		moreData(-1, -1);
	}

	protected void moreData(int page) {
		moreData(page, -1);
	}

	protected void moreData(int page, int size) {
		if (page < 0)
			page = current;
		// Requests the page after the given one: moreData(3) asks for page 4 and moreData() for
		// the page after current. tempCurrent advances even when nothing comes back.
		tempCurrent = ++page;
		requestData(page, size <= 0 ? getPageSize() : size);
	}

	public void loadMore() {
		moreData();
	}

	/**
	 * 加载数据并处理和显示
	 * 
	 * @param currentPage
	 *            请求的页码
	 * @param pageSize
	 *            每页数量
	 * @return 是否处理了数据
	 */
	protected boolean requestData(int currentPage, int pageSize) {
		boolean flag = false;
		Http http = getHttpRequest(currentPage, pageSize);
		// A non-null Http only makes this return true; the response is not handled here and
		// getCustomRequest is not consulted.
		if (http != null) {
			flag = true;
		} else {
			GBaseListData<Data> list = getCustomRequest(currentPage, pageSize);
			// Custom data is handled synchronously; when both hooks return null nothing changes
			// and false is returned.
			if (list != null) {
				validateData(list);
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * 如果是网络请求，实现这个就可以，实现了这个不会走 {@link GUIListViewAbs#getCustomRequest(int, int)}方法
	 * 
	 * @param currentPage
	 * @param pageSize
	 * @return
	 */
	protected Http getHttpRequest(int currentPage, int pageSize) {
		return null;
	}

	/**
	 * 如果不是对服务请求，请直接返回数据即可，如果是请求的服务，返回null
	 * 
	 * @param currentPage
	 * @param pageSize
	 * @return
	 */
	protected GBaseListData<Data> getCustomRequest(int currentPage, int pageSize) {
		return null;
	}

	/**
	 * This initializer runs after the superclass constructor, so a value set during prepareViews
	 * or parseDataToView would be reset to 0.
	 */
	private int mDefaultPage = 0;

	public void setDefaultPage(int value) {
		mDefaultPage = value;
	}

	public int getDefaultPage() {
		return mDefaultPage;
	}

	public int getCurrentPage() {
		return current;
	}

	public void setCurrentPage(int value) {
		this.current = value;
	}

	// No initializer: subclasses set it from prepareViews, during the super constructor.
	private int pageSize;

	public int getPageSize() {
		// Non-positive values, including the unset 0, fall back to DEFAULT_PAGE_SIZE.
		return pageSize <= 0 ? DEFAULT_PAGE_SIZE : pageSize;
	}

	public void setPageSize(int value) {
		pageSize = value;
	}

	/**
	 * 设置刷新完毕监听
	 * 
	 * @param onRefreshListener
	 */
	public void setOnRefreshListener(OnRefreshListener<Data, Holder> onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public OnRefreshListener<Data, Holder> getOnRefreshListener() {
		return onRefreshListener;
	}

	public interface OnRefreshListener<Data, Holder extends GBaseHolderAdapter.BaseHolder> {
		/**
		 * page is the current page at completion, which after an empty result is still the
		 * previous page.
		 */
		void onRefreshComplete(ListViewInf listView, List<Data> dataList, int page);
	}

}
