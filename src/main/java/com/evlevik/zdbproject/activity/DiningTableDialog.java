/*
 * List dialog that lets the user pick a table from the list passed in the "datas" extra and
 * returns the chosen item to the caller. The item goes back under the "data" key with result code
 * 102 when the "isFromPrize" extra is true, and 101 otherwise; the caller tells the two cases
 * apart by that code.
 */
package com.evlevik.zdbproject.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valvotia.zdb.dialog.BaseDialog;
import com.evlevik.zdbproject.adapter.DiningTableAdapter;
import com.evlevik.zdbproject.response.DiningTableResponse;
import com.evlevik.zdbproject.serializable.ListSerialzable;

import java.util.List;

public class DiningTableDialog extends BaseDialog {
	
	/**
	 * Set once in onCreate from the "isFromPrize" extra; it selects the result code.
	 */
	private boolean isFromPrize = false;

	@Override
	public String setTitle() {
		return "请选择座位号";
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		isFromPrize =getIntent().getBooleanExtra("isFromPrize", false);
		
		@SuppressWarnings("unchecked")
		ListSerialzable<DiningTableResponse.Data> s = (ListSerialzable<DiningTableResponse.Data>) getIntent().getSerializableExtra("datas");
		// The "datas" extra must be present; without it s is null and getList throws.
		List<DiningTableResponse.Data> datas = s.getList();
		
		ListView list = getListView();
		DiningTableAdapter adapter = new DiningTableAdapter(datas, this);
		list.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
		list.setOnItemClickListener(itemClick);
		
	}
	
	private AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The row's object comes from the adapter built over datas.
			DiningTableResponse.Data data = (DiningTableResponse.Data) parent.getItemAtPosition(position);
			
			// Only setResult reads this intent, so it reaches whichever activity started the
			// dialog for a result, not necessarily the class named here.
			Intent i = new Intent(DiningTableDialog.this, MyOrderActivity.class);
			i.putExtra("data", data);
			if (isFromPrize) {
				DiningTableDialog.this.setResult(102,i);
			} else{
			DiningTableDialog.this.setResult(101,i);
			}
			finish();
		}
	};
}
