/*
 * A plain fragment that hands its lifecycle to a controller from prepareController, in the same
 * way as the dialog variant. The controller is built on first use by getController. Each callback
 * runs the platform method first and then the controller's method, except onCreateView, which
 * takes its view from the controller only. getAppFragmentAcitivity exposes the host activity as a
 * BaseFragmentActivity.
 */
package org.melvevex.android.glib.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.melvevex.android.glib.activity.BaseFragmentActivity;
import org.melvevex.android.glib.fragment.support.BaseFragmentController;
import org.melvevex.android.glib.utils.ReflectionUtils;

public abstract class BaseFragment extends Fragment {

	private BaseFragmentController	controller;




	/**
	 * The controller is created once, on demand; passing null to setController makes the next call
	 * create it again through prepareController.
	 */
	public BaseFragmentController getController() {
		if (controller == null) {
			controller = prepareController();
		}
		return controller;
	}


	public void setController(BaseFragmentController controller) {
		this.controller = controller;
	}


	protected abstract BaseFragmentController prepareController();


	public BaseFragment() {
		super();
	}


	public Parcelable getData() {
		return getController().getData();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getController().onCreate(savedInstanceState);
	}


	@Override
	public void onDetach() {
		super.onDetach();
		getController().onDetach();
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getController().onViewCreate(view, savedInstanceState);
	}


	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// super.onAttach runs first, so getActivity already returns the host when a first
		// getController call builds the controller here.
		getController().setContext(context);
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getController().onActivityCreated(savedInstanceState);
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getController().onDestroyView();
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		getController().onDestroy();
	}


	@Override
	public void onActivityResult(int requestCode , int resultCode , Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getController().onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		getController().onSaveInstanceState(outState);
	}


	@Override
	public View onCreateView(LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState) {
		// No super call: the controller alone inflates and returns the view.
		return getController().onCreateView(inflater, container, savedInstanceState);
	}


	public void setActivity(Activity activity) {
		getController().setContext(activity);
	}


	public BaseFragmentActivity getAppFragmentAcitivity() {
		// Looks up the host activity through ReflectionUtils.asType with BaseFragmentActivity as
		// the target type.
		return ReflectionUtils.asType(getActivity(), BaseFragmentActivity.class);
	}
}
