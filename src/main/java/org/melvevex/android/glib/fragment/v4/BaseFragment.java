/*
 * Support-library fragment that forwards each lifecycle callback to a BaseFragmentController built
 * by the subclass's prepareController, calling the Fragment super method first and the controller
 * second. The controller is created lazily, so the first lifecycle call to touch it, normally
 * onAttach, which also sets its context, triggers prepareController. Views come only from the
 * controller, and the host activity can be read back as a BaseFragmentActivity.
 */
package org.melvevex.android.glib.fragment.v4;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.melvevex.android.glib.activity.BaseFragmentActivity;
import org.melvevex.android.glib.fragment.support.v4.BaseFragmentController;
import org.melvevex.android.glib.utils.ReflectionUtils;

public abstract class BaseFragment extends Fragment {

	private boolean isKeepContentState = false;

	private BaseFragmentController controller;

	public Parcelable getData() {
		return getController().getData();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getController().onCreate(savedInstanceState);
	}

	public void onDetach() {
		super.onDetach();
		getController().onDetach();
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getController().onViewCreate(view, savedInstanceState);
	}

	public void onAttach(Context activity) {
		super.onAttach(activity);
		getController().setContext(activity);
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getController().onActivityCreated(savedInstanceState);
	}

	public void onDestroyView() {
		super.onDestroyView();
		getController().onDestroyView();
	}

	public void onDestroy() {
		super.onDestroy();
		getController().onDestroy();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getController().onActivityResult(requestCode, resultCode, data);
	}

	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		getController().onSaveInstanceState(outState);
	}

	/**
	 * The layout is produced entirely by the controller; Fragment's own onCreateView is not
	 * called.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return getController().onCreateView(inflater, container, savedInstanceState);
	}

	public void setActivity(Activity activity) {
		getController().setContext(activity);
	}

	/**
	 * Converts getActivity() to BaseFragmentActivity through ReflectionUtils.asType.
	 */
	public BaseFragmentActivity getAppFragmentAcitivity() {
		return ReflectionUtils.asType(getActivity(), BaseFragmentActivity.class);
	}

	/**
	 * Returns one controller per fragment: prepareController runs on the first call only, unless
	 * setController has already filled or cleared the field.
	 */
	public BaseFragmentController getController() {
		if (controller == null) {
			controller = prepareController();
		}
		return controller;
	}

	/**
	 * A controller set before first access stops prepareController from ever running.
	 */
	public void setController(BaseFragmentController controller) {
		this.controller = controller;
	}

	protected abstract BaseFragmentController prepareController();
}
