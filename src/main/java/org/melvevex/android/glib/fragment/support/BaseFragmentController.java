package org.melvevex.android.glib.fragment.support;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.lidroid.xutils.ViewUtils;

import org.melvevex.android.glib.inf.impl.ContextRelativeImpl;
import org.melvevex.android.glib.inf.ui.FragmentInf;
import org.melvevex.android.glib.utils.ArrayUtils;
import org.melvevex.android.glib.utils.GLog;
import org.melvevex.android.glib.utils.StringUtils;

/**
 * 一个Fragment的控制器，以为通常的Fragment都需要维护一个内容{@link View}，但是当前Fragment被切换到其他Fragment之后
 * 内容的{@link View}就又被destroy了，再次通过
 * {@link Activity#getFragmentManager().beginTransaction().add(f,t)}切换回来的时候又要重新创建内容{@link View}，
 * 这样就导致用户输入的内容无法被保留，需要重新填写，带来了不好的体验。
 * 
 * <br/>return to is reserved by {@link #getContent()}<br/>
 * 
 * <span style='color:red;font-size:11pt;'>  
 * 因此我们可以在Controller中就加入内容{@link View}的control处理；<br/>
 * interface {@link android.app.Fragment }  has been used as related.
 * </span>
 * 
 * @see android.app.Fragment
 * 
 */

public abstract class BaseFragmentController extends ContextRelativeImpl<Context, Fragment> implements FragmentInf, ViewTreeObserver.OnPreDrawListener {
	/**
	 * 保存状态的key
	 */
	public static final String SAVE_STATE_KEY = "BaseFragment_saveStateKey";

	/**
	 * Not final, so reassigning it changes the tag used by every later two-argument show call. All
	 * dialogs shown that way share this one tag.
	 */
	public static String DEFAULT_TAG = "BaseFragmentController_Tag";

	/**
	 * 用来缓存当前Fragment显示的内容
	 */
	private View content;

	/**
	 * 一个Fragment的控制器，以为通常的Fragment都需要维护一个内容{@link View}，但是当前Fragment被切换到其他Fragment之后
	 * 内容的{@link View}就又被destroy了，再次通过
	 * {@link Activity#getFragmentManager().beginTransaction().add(f,t)}切换回来的时候又要重新创建内容{@link View}，
	 * 这样就导致用户输入的内容无法被保留，需要重新填写，带来了不好的体验。<br/>
	 * return to is reserved by {@link #getContent()} <br/>
	 * <span style='color:red;font-size:11pt;'> 因此我们可以在Controller中就加入内容{@link View}的control处理；
	 * 通过{@link #getContent()}和{@link #isKeepContentState()}属性控制获取、保留状态的内容{@link View}<br/>
	 * 该Fragment能自动做到对一些常用变量属性的保留；具体保留的属性请参考相关方法；<br/>
	 * 要在firstLuach时，请覆盖{@link #onFirstTimeLaunched()}。<br/>
	 * </span>
	 * 
	 * <code>
	 * interface {@link android.app.Fragment } has been <code>implemented</code> as related</code></span>
	 * 
	 * @see android.app.Fragment
	 * 
	 */
	public BaseFragmentController(Context context) {
		super(context);
	}

	public BaseFragmentController(Context context, Fragment fragment) {
		super(context, fragment);
	}

	public void onAttach(Context context) {
		// Replaces the context passed to the constructor with the one the fragment is now attached
		// to.
		setContext(context);
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		// onFirstTimeLaunched runs only when the arguments are null or hold no bundle under
		// SAVE_STATE_KEY. A view recreated after onDestroyView restores its state instead.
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

	public Activity getActivity() {
		// Null while no fragment is related. getArguments and getView follow the same rule.
		return getRelated() == null ? null : getRelated().getActivity();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void afterOnCreateView() {

	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (isKeepContentState()) {
			if (content != null) {
				// The kept content view is detached from its old container and shown again.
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

		// Runs after content is assigned, so overrides can read getContent(). This happens even
		// when content is null.
		afterOnCreateView();

		return content;
	}

	private View _onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View result = null;
		// A layout id of 0 yields a null view: nothing is inflated or injected, and the listener
		// is not called.
		if (getLayoutId() == 0) {
			result = null;
		} else {
			// attachToRoot is false because the fragment manager adds the returned view to the
			// container itself.
			result = inflater.inflate(getLayoutId(), container, false);
			// Injects into the related fragment from the inflated view. This runs before
			// prepareViews and the listener, so both see the injected fields.
			ViewUtils.inject(getRelated(), result);// 这里必须的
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
		// content is cleared only here, not in onDestroyView, so it outlives a destroyed view
		// until the fragment itself is destroyed.
		content = null;
	}

	public void onDestroyView() {
		saveStateToArguments();
	}

	/**
	 * 请覆盖此方法
	 * 
	 * @see android.app.Fragment#onCreate(Bundle savedInstanceState)
	 */
	public void onCreate(Bundle savedInstanceState) {
	}

	/**
	 * 请覆盖此方法
	 * 
	 * @see android.app.Fragment#onDetach()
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
		// With no view, for example when onSaveInstanceState follows onDestroyView, onSaveState is
		// not called again and the last saved bundle is reused.
		if (getView() != null)
			savedState = saveState();
		if (savedState != null) {
			Bundle b = getArguments();
			// With null arguments nothing is stored, and the next onActivityCreated treats the
			// fragment as first launched.
			if (b != null)
				b.putBundle(SAVE_STATE_KEY, savedState);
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
		// Null when there are no arguments or no Parcelable under "glib_key_data".
		return getArguments() == null ? null : getArguments().getParcelable("glib_key_data");
	}

	private OnCreateViewListener onCreateViewListener;

	public OnCreateViewListener getOnCreateViewListener() {
		return onCreateViewListener;
	}

	public void setOnCreateViewListener(OnCreateViewListener onCreateViewListener) {
		this.onCreateViewListener = onCreateViewListener;
	}

	/**
	 * 当View树将要进行一次新的绘制时执行的回调；移除content上的此监听并继续绘制
	 * 
	 * @see ViewTreeObserver.OnPreDrawListener#onPreDraw()
	 */
	public boolean onPreDraw() {
		// One-shot listener: after the first pre-draw it unregisters itself from the content's
		// observer. Returning true lets that frame draw.
		if (getContent() != null) {
			ViewTreeObserver observer = getContent().getViewTreeObserver();
			observer.removeOnPreDrawListener(this);
		}

		return true;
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
	public static Fragment to(Activity context, Class<? extends Fragment> toFragment, int containerViewId, Bundle argument) throws IllegalAccessException, InstantiationException {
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
	public static Fragment to(Activity context, Class<? extends Fragment> toFragment, Bundle argument) throws IllegalAccessException, InstantiationException {
		// Integer.MIN_VALUE marks "no container given". The full overload maps it to
		// android.R.id.content.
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
	public static Fragment to(Activity context, Class<? extends Fragment> toFragment, String tag, Bundle argument) throws IllegalAccessException, InstantiationException {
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
	public static Fragment to(Activity context, Class<? extends Fragment> toFragment, int containerViewId, String tag, Bundle argument, Integer[] animIds)
			throws IllegalAccessException, InstantiationException {
		FragmentManager fragmentManager = context.getFragmentManager();// 获取元素管理器
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();// 开始元素处理事务

		// Requires a public no-argument constructor. Otherwise the reflective exceptions propagate
		// and nothing is committed.
		Fragment toFragmentIns = toFragment.newInstance();// 实例化你的元素对象
		toFragmentIns.setArguments(argument);// 初始化参数

		if (containerViewId == Integer.MIN_VALUE) {
			containerViewId = android.R.id.content;
		}

		// A null or empty array means no animation. Two ids set enter and exit, four also set
		// popEnter and popExit. Any other length throws before anything is added.
		if (ArrayUtils.isEmpty(animIds)) {
			GLog.command().d("animIds置空，不做任何切换动画处理");
		} else if (animIds.length == 2) {
			fragmentTransaction.setCustomAnimations(animIds[0], animIds[1]);
		} else if (animIds.length == 4) {
			fragmentTransaction.setCustomAnimations(animIds[0], animIds[1], animIds[2], animIds[3]);
		} else {
			throw new IllegalArgumentException("animIds参数的长度限制为2或者4,如果不希望使用可以置空animIds参数");
		}

		// A blank tag adds the fragment untagged, so findFragmentByTag cannot locate it.
		if (StringUtils.isBlank(tag)) {
			fragmentTransaction.add(containerViewId, toFragmentIns);
		} else {
			fragmentTransaction.add(containerViewId, toFragmentIns, tag);
		}

		// The add goes on the back stack, so Back pops this fragment.
		fragmentTransaction.addToBackStack(null);// 添加返回栈
		// commit only schedules the transaction, so the returned fragment is not yet attached.
		// Calling it after the activity has saved its state throws IllegalStateException.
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
	public static Fragment to(Activity context, Class<? extends Fragment> toFragment, int containerViewId, String tag, Bundle argument) throws IllegalAccessException, InstantiationException {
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
	public static Fragment show(Activity context, Class<? extends DialogFragment> toFragment, String tag, Bundle argument) throws IllegalAccessException, InstantiationException {
		FragmentManager fragmentManager = context.getFragmentManager();// 获取元素管理器
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();// 开始元素处理事务

		DialogFragment toFragmentIns = toFragment.newInstance();// 实例化你的元素对象
		toFragmentIns.setArguments(argument);// 初始化参数

		// 给fragmentTransition设置打开元素时的动画效果
		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

		// No back stack entry is added here.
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
	public static Fragment show(Activity context, Class<? extends DialogFragment> toFragment, Bundle argument) throws IllegalAccessException, InstantiationException {
		return show(context, toFragment, DEFAULT_TAG, argument);
	}
}
