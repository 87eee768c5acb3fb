/*
 * Popup list for picking one entry. The constructor inflates the list and attaches a
 * DropdownSpinnerAdapter. An item click passes the clicked key to the listener from
 * setItemListener and closes the popup. refreshData loads new entries and scrolls to a given row.
 */
package com.valvotia.zdb.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evlevik.zdbproject.R;

import java.util.TreeMap;

/**
 * 下拉选择弹窗：点击某一项回调 onItemClick(key) 后关闭。宽度由调用者 setWidth 设置
 */
public class DropdownSpinnerPopWindow extends PopupWindow {

	private ListView listView;
	private DropdownSpinnerAdapter adapter;
	private DropdownSpinnerAdapter.OnItemSelectListener itemListener;

	public DropdownSpinnerPopWindow(Context context) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.layout_dropdown_spinner, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable, so the popup receives touches and the back key.
		setFocusable(true);
		// 有背景才能点击外部关闭
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));

		listView = (ListView) view.findViewById(R.id.listView);
		adapter = new DropdownSpinnerAdapter(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The listener must be set before the first click.
				itemListener.onItemClick((String) adapter.getItem(position));
				dismiss();
			}
		});
	}

	public void setItemListener(DropdownSpinnerAdapter.OnItemSelectListener listener) {
		this.itemListener = listener;
	}

	/**
	 * 刷新数据，selIndex 为初始选中（滚动到）的位置
	 */
	public void refreshData(TreeMap<String, String> maps, int selIndex) {
		adapter.refreshData(maps);
		// The list redraws with the new rows before setSelection scrolls.
		adapter.notifyDataSetChanged();
		// selIndex is a row index in key order, not a key.
		listView.setSelection(selIndex);
	}
}
