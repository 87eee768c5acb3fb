/*
 * Base for the main tab fragments; getApp casts the host activity's application to App.
 */
package com.evlevik.zdbproject.activity;

import android.support.v4.app.Fragment;

/**
 * 主界面各标签页的基类
 */
public class BaseFragment extends Fragment {

	public App getApp() {
		return (App) getActivity().getApplication();
	}
}
