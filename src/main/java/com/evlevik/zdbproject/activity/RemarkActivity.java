/*
 * Lets the user edit a free-text remark for an order and returns it to the calling screen. The
 * caller passes the starting text in "remarks" and a mode in "type". In mode 1 a grid of six
 * quick-remark buttons appends their labels to the text, and any other mode hides that grid.
 * Leaving by the back key or the back label both go through gotoPre, which returns the text as the
 * result.
 */
package com.evlevik.zdbproject.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;

import com.evlevik.zdbproject.R;

public class RemarkActivity extends BaseActivity { 
	private Button btnRemark1;
	private Button btnRemark2;
	private Button btnRemark3;
	private Button btnRemark4;
	private Button btnRemark5;
	private Button btnRemark6;
	private EditText edtRemark;
	private GridLayout remarkView;
	/**
	 * Display mode read from the intent. It defaults to 2 when the caller sends none, which hides
	 * the button grid.
	 */
	private int type = 2;
	
   @Override protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setupViews();
   }

   private void setupViews() {
      btnRemark1 = (Button)findViewById(R.id.button1);
      btnRemark2 = (Button)findViewById(R.id.button2);
      btnRemark3 = (Button)findViewById(R.id.button3);
      btnRemark4 = (Button)findViewById(R.id.button4);
      btnRemark5 = (Button)findViewById(R.id.button5);
      btnRemark6 = (Button)findViewById(R.id.button6);
      btnRemark1.setOnClickListener(this);
      btnRemark2.setOnClickListener(this);
      btnRemark3.setOnClickListener(this);
      btnRemark4.setOnClickListener(this);
      btnRemark5.setOnClickListener(this);
      btnRemark6.setOnClickListener(this);
      edtRemark = (EditText) findViewById(R.id.edtRemark);
      remarkView = (GridLayout) findViewById(R.id.remarkView);
      // This is null when the caller sent no prior remark, and then the field keeps what the
      // layout gives it.
      String remarks = getIntent().getStringExtra("remarks");
      type = getIntent().getIntExtra("type", 2);
      if (type == 1) {
	      edtRemark.setHint("");
      } else {
    	  remarkView.setVisibility(GridLayout.GONE);
      }
      if (remarks != null) {
    	  edtRemark.setText(remarks);
      }
      // This check runs after the type branch, so an "extra" of 58 hides the grid even in mode 1.
      if (getIntent().getIntExtra("extra", 0) == 58) {
    	  remarkView.setVisibility(GridLayout.GONE);
      }
      getBackTextView().setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			gotoPre();
		}
	});
   }

   /**
    * Each case appends the tapped button's own label, so changing a label in the layout changes
    * the inserted text.
    */
   @Override public void widgetClick(View v) {
      switch(v.getId()) {
         case R.id.button1:
        	 remark(btnRemark1.getText().toString());
            break;
         case R.id.button2:
        	 remark(btnRemark2.getText().toString());
        	break;
         case R.id.button3:
        	 remark(btnRemark3.getText().toString());
        	break;
         case R.id.button4:
        	 remark(btnRemark4.getText().toString());
        	break;
         case R.id.button5:
        	 remark(btnRemark5.getText().toString());
        	break;
         case R.id.button6:
        	 remark(btnRemark6.getText().toString());
        	break;
         default:
            break;
      }
   }
   
   @Override public int contentView() { return R.layout.activity_remark; }

   @Override public int setTitle() { return R.string.remark; }

   /**
    * The caller receives result code 100, with the current text under "extra". The Intent's class
    * only names the component; nothing is started here.
    */
   private void gotoPre() {
	   	Intent intent = new Intent(this,MyOrderActivity.class);
   		intent.putExtra("extra", edtRemark.getText().toString());
   		setResult(100,intent);
   		AppManager.getAppManager().finishActivity();
   }
   
   @Override public boolean onKeyDown(int keyCode, KeyEvent event) {

       // Consuming the back key-down and returning true keeps the default back handling from
       // closing the screen without setting a result.
       if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN ) {
    	   gotoPre();
		   return true;
	   } else {
		   return super.onKeyDown(keyCode, event);
	   }
	}
   
   /**
    * Joins with a semicolon. With "no onion" in the field, tapping "spicy" gives "no onion;spicy",
    * while an empty field gets the label alone.
    */
   private void remark(String text) {
	   String s = edtRemark.getText().toString();
	   if (!"".equals(s)) {
		   edtRemark.setText(edtRemark.getText().toString() + ";" + text);
	   } else {
		   edtRemark.setText(text);
	   }
	   // Moves the cursor to the end so that further typing continues after the appended label.
	   edtRemark.setSelection(edtRemark.getText().length());
   }
}
