/*
 * Base for ListView adapters that hold items in a List and build each row through a fixed sequence
 * of subclass hooks. getView inflates the item layout when no recycled view is given and tags it
 * with a new holder, or reads the holder back from a recycled view's tag. It then calls
 * updateHolderPosition, prepareUI, parseDataToUI and prepareOnClickListener in that order. The
 * context may be a View, an Android Context or another object, which decides where inflation gets
 * its Context. An app Handler and an InteractiveHandler are stored for subclasses to send row
 * events through.
 */
package org.melvevex.android.glib.parse.adapters;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.melvevex.android.glib.R;
import org.melvevex.android.glib.base.GBaseData;
import org.melvevex.android.glib.inf.base.ContextInf;
import org.melvevex.android.glib.inf.base.HandlerInf;
import org.melvevex.android.glib.os.InteractiveHandler;
import org.melvevex.android.glib.utils.AppUtils;
import org.melvevex.android.glib.utils.GLog;
import org.melvevex.android.glib.utils.ListUtils;
import org.melvevex.android.glib.utils.ObjectUtils;
import org.melvevex.android.glib.utils.ReflectionUtils;

public abstract class GAbsAdapter<Data, Holder, BaseContext>
	extends
	BaseAdapter implements ContextInf<BaseContext>, HandlerInf {

	/**
	 * Backing list, replaced by setDataList; the list passed in is stored as the same reference,
	 * and a null one is swapped for an empty ArrayList on first access.
	 */
	private List<Data> dataList;

	/** Context，传递主体可能是View或app的Context */
	private BaseContext context;

	/** 数据布局layout id */
	private int layoutId;

	/** 消息处理器，用于接收或发送消息，主要配合interactiveHandler使用 */
	private Handler appHandler;
	/** 交互处理器，用于处理列表中子元素相应事件触发后的业务逻辑 */
	private InteractiveHandler<View, GAbsAdapter> interactiveHandler;

	/** 是否在prepareConvertView时重置holder，默认false */
	private boolean isResetHolder = false;

	public GAbsAdapter(BaseContext context, List<Data> dataList) {
		this(context, dataList, R.layout.glib_list_item);
	}

	public GAbsAdapter(BaseContext context, List<Data> dataList, int layoutId) {
		super();
		// afterPrepare runs before the handler, context, list and layout id are assigned, and
		// beforePrepare runs after all of them, so only the latter can rely on these fields.
		afterPrepare();
		// new Handler() binds to the constructing thread's Looper, so the adapter must be built on
		// a thread that has one, normally the UI thread.
		setAppHandler(new Handler());
		setContext(context);
		setDataList(dataList);
		setLayoutId(layoutId);
		beforePrepare();
	}

	/**
	 * 在属性初始化后，默认方法初始化前回调
	 */
	protected void afterPrepare() {

	}

	/**
	 * 在默认方法初始化后回调
	 */
	protected abstract void beforePrepare();

	@Override
	public int getCount() {
		return ListUtils.isEmpty(getDataList()) ? 0 : getDataList().size();
	}

	@Override
	public Data getItem(int position) {
		// An out-of-range position is logged and yields null rather than throwing; with 3 items,
		// position 3 or -1 returns null.
		boolean result = getCount() > 0 && position >= 0
				&& position < getDataList().size();
		if (!result) {
			GLog.command().e(
					"未能正常从dataList中获取值，请检查。i=" + position + ",dataList size="
							+ getCount());
		}
		return result ? getDataList().get(position) : null;
	}

	public void clear() {
		// clear and the other list mutators below do not call notifyDataSetChanged, so callers
		// must do that after editing.
		if (getCount() > 0) {
			getDataList().clear();
		}
	}

	public boolean add(Data data) {
		return getDataList().add(data);
	}

	public void add(int index, Data data) {
		getDataList().add(index, data);
	}

	public boolean addAll(Collection<? extends Data> collection) {
		return getDataList().addAll(collection);
	}

	public boolean addAll(int index, Collection<? extends Data> collection) {
		return getDataList().addAll(index, collection);
	}

	public Data set(int index, Data data) {
		return getDataList().set(index, data);
	}

	public boolean remove(Data data) {
		// An item not in the list returns false; otherwise its first occurrence is removed.
		return getDataList().contains(data) ? getDataList().remove(data)
				: false;
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so an item's id changes when items before it are added or removed.
		return position;
	}

	/**
	 * 获取列表中单项数据的展现View。
	 * 
	 * @param i -
	 *            位置
	 * @param convertView -
	 *            视图对象
	 * @param parent -
	 *            父视图
	 * @return 展现View对象
	 */
	@Override
	public View getView(int i, View convertView, ViewGroup parent) {
		return prepareConvertView(i, convertView, parent);
	}

	/**
	 * 初始化标准ListView Item提供者
	 * 
	 * @param position -
	 *            位置
	 * @param convertView -
	 *            视图对象
	 * @param parent -
	 *            父视图
	 * @return 展现View对象
	 */
	protected View prepareConvertView(int position, View convertView,
			ViewGroup parent) {
		View container = convertView;
		Holder holder = null;
		if (container == null) {
			Context _context = getBaseContext();
			// Inflating with a null parent means the item layout's root layout parameters are not
			// resolved against the list.
			container = LayoutInflater.from(_context).inflate(getLayoutId(),
					null);
			holder = prepareHolder(position, container);
		} else {
			// Recycled views are expected to carry the holder set by prepareHolder; the cast is
			// unchecked, and a view with no tag gives a null holder.
			holder = (Holder) convertView.getTag();
			if (isResetHolder()) {
				resetHolder(holder);
			}
		}
		// Position is updated before prepareUI and data binding so both work on the current row
		// even with a recycled holder.
		updateHolderPosition(position, holder);
		// The holder returned by prepareUI is not used here; only changes made to the passed
		// holder take effect.
		prepareUI(holder, container);

		parseDataToUI(position, holder);
		prepareOnClickListener(position, holder);
		return container;
	}

	/**
	 * 在isResetHolder属性为true时被默认回调。
	 * <ul>
	 * <strong>Attentions：</strong>
	 * <li>注意需要重置的信息</li>
	 * </ul>
	 * 
	 * @param outHolder
	 *            -待重置的holder
	 */
	protected abstract void resetHolder(Holder outHolder);

	protected abstract void updateHolderPosition(int position, Holder outHolder);

	/**
	 * 确保容器的Android Context。
	 * <ul>
	 * <strong>Attentions：</strong>
	 * <li>上下文Context参数，可由外部Activity或View传入</li>
	 * </ul>
	 * 
	 * @return Android Context
	 */
	protected Context getBaseContext() {
		// Picks the Context by the runtime type of the stored context: a View supplies its own
		// Context, a Context is used as is, and anything else falls back to
		// AppUtils.getBaseContext().
		return ReflectionUtils.isType(getContext(), View.class) ? ReflectionUtils
				.asType(getContext(), View.class).getContext()
				: ReflectionUtils.isType(getContext(), Context.class) ? ReflectionUtils
						.asType(getContext(), Context.class) : AppUtils
						.getBaseContext();
	}

	/**
	 * 将position对应的数据解析至UI。
	 * 
	 * @param position
	 *            - 位置
	 * @param holder
	 *            - Holder
	 * @return 响应消息带出对象
	 */
	protected abstract GBaseData parseDataToUI(int position, Holder holder);

	/**
	 * 准备UI。
	 * <ul>
	 * <strong>Attentions:</strong>
	 * <li>这里需要被实际业务实现来处理UI相关设置，其中outHolder是由getHolder()方法定义并通知至本holder的。</li>
	 * </ul>
	 * 
	 * @param outHolder
	 *            -目标Holder
	 * @param convertView
	 *            -视图容器
	 * @return 生成OK的Holder
	 */
	protected abstract Holder prepareUI(Holder outHolder, View convertView);

	/**
	 * 准备监听器.
	 * <ul>
	 * <strong>Attentions:</strong>
	 * <li>如果需要分发多个事件类型，这里需要做好事件ID的识别策略。例如：Message.what分为不同的MODEL，1代表单击，2代表长单击</li>
	 * </ul>
	 * 
	 * @param position
	 *            - 位置
	 * @param holder
	 *            - Holder
	 */
	protected abstract void prepareOnClickListener(int position, Holder holder);

	/**
	 * 获取当前BaseAdapter使用的上下文BaseContext。
	 * 
	 * @return 上下文对象Context
	 */
	@Override
	public BaseContext getContext() {
		return context;
	}

	/**
	 * 配置于当前BaseAdapter绑定的BaseContext。
	 * 
	 * @param baseContext
	 *            -容器上下文对象
	 * @return 是否更改了数据
	 */
	public boolean setContext(BaseContext baseContext) {
		// Reports true only for a non-null context different from the old one, but assigns the
		// field in every case, null included.
		boolean returnValue = baseContext != null
				&& !ObjectUtils.isEquals(baseContext, context);
		context = baseContext;
		return returnValue;
	}

	public List<Data> getDataList() {
		// Because this goes through setDataList, the first access on a null list also fires
		// notifyDataSetChanged.
		if (dataList == null) {
			setDataList(new ArrayList<Data>());
		}
		return dataList;
	}

	public void setDataList(List<Data> dataList) {
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	/**
	 * 获取并创建Holder。
	 * <ul>
	 * <strong>Attentions:</strong>
	 * <li>这里将查找并创建容器中使用的Holder，例如它将查找所有Item的容器常用控件（如：Title，SubTitle，Icon，Background等）</li>
	 * </ul>
	 * 
	 * @return 创建OK的Holder对象
	 */
	protected abstract Holder getHolder();

	/**
	 * 获取Holder。
	 * <ul>
	 * <strong>Attentions:</strong>
	 * <li>这里将查找并创建容器中使用的Holder，</li>
	 * </ul>
	 * 
	 * @param position
	 *            -位置
	 * @param convertView
	 *            -用于装载数据的容器对象
	 * @return 创建OK的Holder对象
	 */
	protected Holder prepareHolder(int position, View convertView) {
		Holder holder = getHolder();
		if (holder == null) {
			throw new IllegalArgumentException(
					"getHolder()返回null，请确认重写并返回有效Holder");
		}
		if (convertView != null) {
			// Tagging the new view with its holder lets prepareConvertView read it back when the
			// view is recycled.
			convertView.setTag(holder);
		}
		return holder;
	}

	public int getLayoutId() {
		return layoutId;
	}

	public void setLayoutId(int layoutId) {
		this.layoutId = layoutId;
	}

	@Override
	public Handler getAppHandler() {
		return appHandler;
	}

	@Override
	public boolean setAppHandler(Handler handler) {
		// Returns whether the handler changed, as judged by ObjectUtils.isEquals; the new handler
		// is stored either way.
		boolean returnValue = !ObjectUtils.isEquals(appHandler, handler);
		appHandler = handler;
		return returnValue;
	}

	public InteractiveHandler<View, GAbsAdapter> getInteractiveHandler() {
		return interactiveHandler;
	}

	public void setInteractiveHandler(
			InteractiveHandler<View, GAbsAdapter> interactiveHandler) {
		this.interactiveHandler = interactiveHandler;
	}

	public boolean isResetHolder() {
		return isResetHolder;
	}

	/**
	 * 设定在prepareConvertView时是否重置holder，默认为false。
	 * 
	 * @param isResetHolder
	 *            -是否重置holder对象
	 */
	public void setIsResetHolder(boolean isResetHolder) {
		this.isResetHolder = isResetHolder;
	}
}
