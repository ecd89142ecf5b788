package org.melvevex.android.glib.fragment.support.v4;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;

import org.melvevex.android.glib.inf.impl.ContextRelativeImpl;
import org.melvevex.android.glib.inf.ui.FragmentInf;
import org.melvevex.android.glib.utils.ArrayUtils;
import org.melvevex.android.glib.utils.GLog;
import org.melvevex.android.glib.utils.StringUtils;

/**
 * 一个Fragment的控制器，以为通常的Fragment都需要维护一个内容{@link View}，但是当前Fragment被切换到其他Fragment之后
 * 内容的{@link View}就又被destroy了，再次通过
 * {@link FragmentActivity#getSupportFragmentManager().beginTransaction().add(f,t)}切换回来的时候又要重新创建内容{@link View}，
 * 这样就导致用户输入的内容无法被保留，需要重新填写，带来了不好的体验。
 * <br/>
 * <span style='color:red;font-size:11pt;'>  
 * 因此我们可以在Controller中就加入内容{@link View}的control处理；
 * </span>
 * 
 * @see android.support.v4.app.Fragment
 * 
 */

@SuppressWarnings("deprecation")
public abstract class BaseFragmentController extends ContextRelativeImpl<Context, Fragment> implements FragmentInf {
	/**
	 * 保存状态的key
	 */
	public static final String SAVE_STATE_KEY = "BaseFragment_saveStateKey";

	/**
	 * Not final: reassigning it changes the tag for every later two-argument show call. Dialogs
	 * shown that way all share it.
	 */
	public static String DEFAULT_TAG = "BaseFragmentController_Tag";

	/**
	 * 用来缓存当前Fragment显示的内容
	 */
	private View content;

	/**
	 * 一个Fragment的控制器，以为通常的Fragment都需要维护一个内容{@link View}，但是当前Fragment被切换到其他Fragment之后
	 * 内容的{@link View}就又被destroy了，再次通过
	 * {@link FragmentActivity#getFragmentManager().beginTransaction().add(f,t)}切换回来的时候又要重新创建内容{@link View}，
	 * 这样就导致用户输入的内容无法被保留，需要重新填写，带来了不好的体验。<br/>
	 * return to is reserved by {@link #getContent()} <br/>
	 * <span style='color:red;font-size:11pt;'> 因此我们可以在Controller中就加入内容{@link View}的control处理；
	 * 通过{@link #getContent()}属性控制获取保留状态的内容{@link View}<br/>
	 * 该Fragment能自动做到对一些常用变量属性的保留；具体保留的属性请参考相关方法；<br/>
	 * 要在firstLuach时，请覆盖{@link #onFirstTimeLaunched()}。<br/>
	 * </span>
	 * 
	 * <code>
	 * interface {@link android.support.v4.app.Fragment } has been <code>implemented</code> as related</code></span>
	 * 
	 * @see android.support.v4.app.Fragment
	 * 
	 */
	public BaseFragmentController(Context context) {
		super(context);
	}

	public BaseFragmentController(Context context, Fragment fragment) {
		super(context, fragment);
	}

	public void onAttach(Context context) {
		// Overrides the constructor's context with the one the fragment is attached to.
		setContext(context);
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		// Restores from the arguments if they hold a bundle under SAVE_STATE_KEY.
		// onFirstTimeLaunched runs only when they don't, or when the arguments are null.
		if (!restoreStateFromArguments()) {
			// First Time Launch- we don't have sate
			onFirstTimeLaunched();
		}
	}

	/**
	 * 用fragment方式切换时的调用：<br/>
	 * 可以再这里添加一些fragment需要在创建时就需要自动进行的一些操作，例如:<br/>
	 * 
	 * <pre>
	 * <code>
	 * 1.fragment通过{@link Bundle}接收参数，并且对一些变量初始化处理
	 * 2.保存数据相关的操作
	 * 3.加载网络数据第一次刷新或缓存
	 * </code>
	 * </pre>
	 */
	public void onFirstTimeLaunched() {

	}

	public FragmentActivity getActivity() {
		// Null until a fragment is related. getArguments and getView behave the same way.
		return getRelated() == null ? null : getRelated().getActivity();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void afterOnCreateView() {

	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (isKeepContentState()) {
			if (content != null) {
				// The kept content view is removed from its previous parent and shown again.
				ViewGroup parent = (ViewGroup) content.getParent();
				if (parent != null) {
					parent.removeView(content);
				}
			} else {
				content = _onCreateView(inflater, container, savedInstanceState);
			}
		} else {
			content = _onCreateView(inflater, container, savedInstanceState);
		}

		// Called after content is set, so getContent() is usable, even when it is null.
		afterOnCreateView();

		return content;
	}

	private View _onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View result;
		// A layout id of 0 returns a null view, with no inflation, injection or listener call.
		if (getLayoutId() == 0) {
			result = null;
		} else {
			// Not attached here, because the fragment manager places the returned view into the
			// container.
			result = inflater.inflate(getLayoutId(), container, false);

			// Injects into the related fragment from this view before prepareViews and the
			// listener run, so both see the injected fields.
			ViewUtils.inject(getRelated(), result);
			prepareViews(inflater, result);

			final OnCreateViewListener listener = getOnCreateViewListener();
			if (listener != null) {
				listener.onCreateView(this, result);
			}

		}

		return result;
	}

	public void onSaveInstanceState(Bundle outState) {
		saveStateToArguments();
	}

	public void onDestroy() {
		// Only here is content cleared. onDestroyView keeps it until the fragment is destroyed.
		content = null;
	}

	public void onDestroyView() {
		saveStateToArguments();
	}

	/**
	 * 请覆盖此方法
	 * 
	 * @see android.support.v4.app.Fragment#onCreate(Bundle savedInstanceState)
	 */
	public void onCreate(Bundle savedInstanceState) {
	}

	/**
	 * 请覆盖此方法
	 * 
	 * @see android.support.v4.app.Fragment#onDetach()
	 */
	public void onDetach() {
	}

	/**
	 * 请覆盖此方法
	 * 
	 * @param view
	 * @param savedInstanceState
	 */
	public void onViewCreate(View view, Bundle savedInstanceState) {
	}

	public Bundle getArguments() {
		return getRelated() == null ? null : getRelated().getArguments();
	}

	public View getView() {
		return getRelated() == null ? null : getRelated().getView();
	}

	private Bundle savedState;

	private void saveStateToArguments() {
		// With no view, onSaveState is skipped and the previously saved bundle is written again.
		if (getView() != null) {
			savedState = saveState();
		}

		if (savedState != null) {
			Bundle b = getArguments();
			// If the arguments are null the state is dropped, and the next launch counts as a
			// first launch.
			if (b != null) {
				b.putBundle(SAVE_STATE_KEY, savedState);
			}
		}
	}

	private boolean restoreStateFromArguments() {
		boolean restored = false;
		Bundle b = getArguments();
		if (b != null) {
			savedState = b.getBundle(SAVE_STATE_KEY);
			if (savedState != null) {
				restoreState();
				restored = true;
			}
		}

		return restored;
	}

	private void restoreState() {
		if (savedState != null) {
			onRestoreState(savedState);
		}
	}

	private Bundle saveState() {
		Bundle state = new Bundle();
		onSaveState(state);
		return state;
	}

	public Parcelable getData() {
		// Null when the arguments are missing or lack a Parcelable under "glib_key_data".
		return getArguments() == null ? null : getArguments().getParcelable("glib_key_data");
	}

	private OnCreateViewListener onCreateViewListener;

	public OnCreateViewListener getOnCreateViewListener() {
		return onCreateViewListener;
	}

	public void setOnCreateViewListener(OnCreateViewListener onCreateViewListener) {
		this.onCreateViewListener = onCreateViewListener;
	}

	public interface OnCreateViewListener {
		void onCreateView(BaseFragmentController controller, View content);
	}

	private boolean keepContentState = false;

	public boolean isKeepContentState() {
		return keepContentState;
	}

	public void setKeepContentState(boolean val) {
		this.keepContentState = val;
	}

	public View getContent() {
		return content;
	}

	/**
	 * Content -> Fragment
	 * 
	 * @param context
	 * @param toFragment
	 * @param containerViewId
	 * @param argument
	 * @return
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 */
	public static Fragment to(FragmentActivity context, Class<? extends Fragment> toFragment, int containerViewId, Bundle argument) throws IllegalAccessException, InstantiationException {
		return to(context, toFragment, containerViewId, null, argument);
	}

	/**
	 * Content -> Fragment
	 * 
	 * @param context
	 * @param toFragment
	 * @param argument
	 * @return
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 */
	public static Fragment to(FragmentActivity context, Class<? extends Fragment> toFragment, Bundle argument) throws IllegalAccessException, InstantiationException {
		// Integer.MIN_VALUE means no container was given. It becomes android.R.id.content in the
		// full overload.
		return to(context, toFragment, Integer.MIN_VALUE, null, argument);
	}

	/**
	 * Content -> Fragment
	 * 
	 * @param context
	 * @param toFragment
	 * @param tag
	 * @param argument
	 * @return
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 */
	public static Fragment to(FragmentActivity context, Class<? extends Fragment> toFragment, String tag, Bundle argument) throws IllegalAccessException, InstantiationException {
		return to(context, toFragment, Integer.MIN_VALUE, tag, argument);
	}

	/**
	 * Content -> Fragment
	 * 
	 * @param context
	 * @param toFragment
	 * @param containerViewId
	 * @param tag
	 * @param argument
	 * @param animIds
	 * @return
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 */
	public static Fragment to(FragmentActivity context, Class<? extends Fragment> toFragment, int containerViewId, String tag, Bundle argument, Integer[] animIds)
			throws IllegalAccessException, InstantiationException {
		FragmentManager fragmentManager = context.getSupportFragmentManager();// 获取元素管理器
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();// 开始元素处理事务

		// Needs a public no-argument constructor. Otherwise the reflective exceptions propagate
		// before any commit.
		Fragment toFragmentIns = toFragment.newInstance();// 实例化你的元素对象
		toFragmentIns.setArguments(argument);// 初始化参数

		if (containerViewId == Integer.MIN_VALUE) {
			containerViewId = android.R.id.content;
		}

		// Null or empty means no animation. Two ids are enter and exit, four add popEnter and
		// popExit. Other lengths throw before the add.
		if (ArrayUtils.isEmpty(animIds)) {
			GLog.command().d("animIds置空，不做任何切换动画处理");
		} else if (animIds.length == 2) {
			fragmentTransaction.setCustomAnimations(animIds[0], animIds[1]);
		} else if (animIds.length == 4) {
			fragmentTransaction.setCustomAnimations(animIds[0], animIds[1], animIds[2], animIds[3]);
		} else {
			throw new IllegalArgumentException("animIds参数的长度限制为2或者4,如果不希望使用可以置空animIds参数");
		}

		// A blank tag adds the fragment untagged, so findFragmentByTag won't find it.
		if (StringUtils.isBlank(tag)) {
			fragmentTransaction.add(containerViewId, toFragmentIns);
		} else {
			fragmentTransaction.add(containerViewId, toFragmentIns, tag);
		}

		// The add is recorded on the back stack, so Back removes the fragment.
		fragmentTransaction.addToBackStack(null);// 添加返回栈
		// commit is asynchronous, so the fragment isn't attached on return. After the activity's
		// state is saved, commit throws IllegalStateException.
		fragmentTransaction.commit();// 提交修改

		return toFragmentIns;
	}

	/**
	 * Content -> Fragment
	 * 
	 * @param context
	 * @param toFragment
	 * @param containerViewId
	 * @param tag
	 * @param argument
	 * @return
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 */
	public static Fragment to(FragmentActivity context, Class<? extends Fragment> toFragment, int containerViewId, String tag, Bundle argument) throws IllegalAccessException, InstantiationException {
		return to(context, toFragment, containerViewId, tag, argument, null);
	}

	/**
	 * 启动一个DialogFragment
	 * 
	 * @param context
	 * @param toFragment
	 * @param tag
	 * @param argument
	 * @return
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 */
	public static Fragment show(FragmentActivity context, Class<? extends DialogFragment> toFragment, String tag, Bundle argument) throws IllegalAccessException, InstantiationException {
		FragmentManager fragmentManager = context.getSupportFragmentManager();// 获取元素管理器
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();// 开始元素处理事务

		DialogFragment toFragmentIns = toFragment.newInstance();// 实例化你的元素对象
		toFragmentIns.setArguments(argument);// 初始化参数

		// 给fragmentTransition设置打开元素时的动画效果
		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

		// show adds no back stack entry.
		toFragmentIns.show(fragmentTransaction, tag);

		return toFragmentIns;
	}

	/**
	 * 启动一个DialogFragment
	 * 
	 * @param context
	 * @param toFragment
	 * @param argument
	 * @return
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 */
	public static Fragment show(FragmentActivity context, Class<? extends DialogFragment> toFragment, Bundle argument) throws IllegalAccessException, InstantiationException {
		return show(context, toFragment, DEFAULT_TAG, argument);
	}
}
