/*
 * List dialog that shows the table types passed in the "datas" extra. Tapping one returns it to
 * the calling activity under the "data" key with result code 103 and closes the dialog. The caller
 * must start it for a result and must supply a non-null "datas" list.
 */
package com.evlevik.zdbproject.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valvotia.zdb.dialog.BaseDialog;
import com.evlevik.zdbproject.adapter.DiningTableTypeAdapter;
import com.evlevik.zdbproject.response.DiningTableTypeResponse;
import com.evlevik.zdbproject.serializable.ListSerialzable;

import java.util.List;

public class DiningTableTypeDialog extends BaseDialog {

	@Override
	public String setTitle() {
		return "类型（等待人数）";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		@SuppressWarnings("unchecked")
		ListSerialzable<DiningTableTypeResponse.Data> s = (ListSerialzable<DiningTableTypeResponse.Data>) getIntent()
				.getSerializableExtra("datas");
		// If the "datas" extra is missing, s is null and this call throws before the list is
		// shown.
		List<DiningTableTypeResponse.Data> datas = s.getList();

		ListView list = getListView();
		DiningTableTypeAdapter adapter = new DiningTableTypeAdapter(datas, this);
		list.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		list.setOnItemClickListener(itemClick);

	}

	private AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Reads the tapped row's object from the adapter, so it matches the item shown at that
			// position.
			DiningTableTypeResponse.Data data = (DiningTableTypeResponse.Data) parent
					.getItemAtPosition(position);

			Intent i = new Intent(DiningTableTypeDialog.this,
					MyOrderActivity.class);
			i.putExtra("data", data);
			// 103 differs from DiningTableDialog's 101 and 102, so one caller can tell a type pick
			// from a table pick.
			DiningTableTypeDialog.this.setResult(103, i);
			finish();
		}
	};
}
