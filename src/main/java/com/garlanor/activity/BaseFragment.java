/*
 * Gives main-screen pages one inflation path: inflateView stores the inflated root and then calls
 * initViews, where findView looks up children of that root.
 */
package com.garlanor.activity;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the main screen's pages: inflates the page's layout and lets it find its views.
 */
public abstract class BaseFragment extends Fragment {
	private View root;

	public abstract void initViews();

	/**
	 * Inflates the layout unattached, keeps it as the root and binds the views through initViews.
	 */
	public View inflateView(int layoutId, LayoutInflater inflater, ViewGroup container) {
		root = inflater.inflate(layoutId, container, false);
		// initViews runs only after root is set, so calls to findView inside it work.
		initViews();
		return root;
	}

	/**
	 * Searches only the stored root; called before inflateView it throws a NullPointerException
	 * because root is still null.
	 */
	public View findView(int id) {
		return root.findViewById(id);
	}
}
