package com.evlevik.zdbproject.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evlevik.zdbproject.AppTest;
import com.evlevik.zdbproject.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.shadows.ShadowDialog;

/** Steps of the merchant and agent tests: their lists' rows and the pickers' dialog lists. */
abstract class ListScreens extends AppTest {

	/** Data rows: the list less the pull-to-refresh header row */
	static int rows(ListView list) {
		return list.getCount() - list.getHeaderViewsCount();
	}

	static ListView list(Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	static String row(ListView list, int i) {
		return texts(list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list));
	}

	/** Picks the text in the latest dialog's list */
	static void pick(String text) {
		ListView lv = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_listview);
		for (int i = 0; i < lv.getCount(); i++) {
			if (text.equals(lv.getItemAtPosition(i))) {
				lv.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no " + text);
	}

	static String texts(View v) {
		String s = v instanceof TextView ? ((TextView) v).getText() + " " : "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			s += texts(((ViewGroup) v).getChildAt(i));
		}
		return s;
	}
}
