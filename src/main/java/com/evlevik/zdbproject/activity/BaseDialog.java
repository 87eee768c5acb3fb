/*
 * Dialog-styled activity with a title and a single list: onCreate inflates the layout and sets the
 * title from the subclass's setTitle, and subclasses fill the list through getListView after
 * super.onCreate.
 */
package com.evlevik.zdbproject.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.evlevik.zdbproject.R;

public abstract class BaseDialog extends Activity
{
	private TextView txtTitle;
	private ListView listView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_dining_list);
		setupViews();
	}
	
	private void setupViews()
	{
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		listView = (ListView) findViewById(R.id.listView);
		txtTitle.setText(setTitle());
	}
	
	public ListView getListView()
	{
		return listView;
	}
	
	public abstract String setTitle();
}
