/*
 * A base activity for list-style dialogs. It loads a fixed layout, takes the title text from the
 * subclass's setTitle, exposes the list so subclasses can fill it, and finishes when the root
 * layout is tapped.
 */
package com.valvotia.zdb.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evlevik.zdbproject.R;

public abstract class BaseDialog extends Activity {

	/**
	 * 标题文本
	 */
	private TextView txtTitle;
	private ListView listView;
	private LinearLayout rootLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dialog_dining_list);
		
		// The view fields are set only here, after setContentView, so getListView returns null
		// until onCreate has run.
		setupViews();

	}
	
	private void setupViews(){
		txtTitle = (TextView) this.findViewById(R.id.txtTitle);
		listView = (ListView) this.findViewById(R.id.listView);
		txtTitle.setText(setTitle());
		rootLayout = (LinearLayout) findViewById(R.id.rootLayout);
		rootLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BaseDialog.this.finish();
			}
		});
	}
	
	public ListView getListView(){
		return listView;
	}
	
	/**
	 * Called once during setupViews. Unlike Activity's setTitle overloads, it takes no argument
	 * and returns the title text.
	 */
	public abstract String setTitle();

}
