/*
 * Tip screen showing a title, a body text, and OK and Cancel buttons. onCreate inflates the layout
 * and asks the subclass for title() and content() right away, so both must be ready when
 * super.onCreate runs. Both buttons close the screen by default; a subclass changes this by
 * overriding okClickListener or cancelClickListener, and each is read only once, during onCreate.
 */
package com.evlevik.zdbproject.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evlevik.zdbproject.R;

public abstract class BaseTip extends Activity
{
	private TextView txtTitle;	//标题
	private TextView txtContent; //主体内容

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tip_base_textview);
		setupViews();
	}
	
	private void setupViews()
	{
		txtTitle = (TextView) findViewById(R.id.title);
		txtContent = (TextView) findViewById(R.id.content);
		txtTitle.setText(title());
		txtContent.setText(content());
		findViewById(R.id.ok).setOnClickListener(okClickListener());
		findViewById(R.id.cancel).setOnClickListener(cancelClickListener());
	}
	
	public View.OnClickListener okClickListener()
	{
		return new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		};
	}

	public View.OnClickListener cancelClickListener()
	{
		return new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		};
	}
	
	/**
	 * 自定义标题
	 */
	public abstract String title();
	/**
	 * 自定义内容
	 */
	public abstract String content();
}
