/*
 * Dialog fragment that hands its lifecycle to a BaseFragmentController supplied by the subclass
 * through prepareController. Each override calls the DialogFragment super method first and then
 * the matching controller method. The controller is built on first use, normally in onAttach,
 * where it also gets the host context before onCreate and onCreateView reach it.
 */
package org.melvevex.android.glib.fragment.v4;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.melvevex.android.glib.fragment.support.v4.BaseFragmentController;

public abstract class BaseDialogFragment extends DialogFragment {
	private BaseFragmentController controller;

	public Parcelable getData() {
		return getController().getData();
	}

	public void onDestroy() {
		super.onDestroy();
		getController().onDestroy();
	}

	public void onAttach(Context activity) {
		super.onAttach(activity);
		getController().setContext(activity);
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

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getController().onActivityCreated(savedInstanceState);
	}

	public void onDestroyView() {
		super.onDestroyView();
		getController().onDestroyView();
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
	 * No super call: the dialog's content view is whatever the controller builds.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return getController().onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * Sends the context through the same setContext call that onAttach uses.
	 */
	public void setActivity(Activity activity) {
		getController().setContext(activity);
	}

	/**
	 * Creates the controller on first call and reuses it, so prepareController runs once unless
	 * setController replaces the field; setting null makes the next call build a new one.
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
}
