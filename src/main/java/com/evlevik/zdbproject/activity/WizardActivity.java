/*
 * Onboarding pager built from a ViewFlipper, with one dot per page created in onCreate. A
 * horizontal swipe longer than 100 pixels moves to the previous or next page and stops at either
 * end. Each completed gesture updates the dots and shows the setup button only on the last page.
 * The setup button opens LoginActivity and closes the wizard.
 */
package com.evlevik.zdbproject.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.evlevik.zdbproject.R;

public class WizardActivity extends Activity implements View.OnTouchListener {

	private LinearLayout dotLayout;
	private ViewFlipper viewFlipper;
	private ImageView btnPreSelected;
	private Button btnSetup;
	/**
	 * Index of the page that the dots mark as current.
	 */
	private int currentDis = 0;
	private float touchDownX;
	private float touchUpX;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wizard);

		dotLayout = (LinearLayout) findViewById(R.id.layout_dot);
		viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);

		btnSetup = (Button) findViewById(R.id.btnSetup);
		btnSetup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mainIntent = new Intent(WizardActivity.this,
						LoginActivity.class);
				startActivity(mainIntent);
				finish();
			}
		});

		ImageView bt = null;
		for (int i = 0; i < viewFlipper.getChildCount(); i++) {
			bt = new ImageView(this);
			// Dot ids are 128 plus the page index, one per page.
			bt.setId(128 + i);
			bt.setPadding(5, 5, 5, 5);
			bt.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			// The current page's dot uses ic_dot_unselect and the others use ic_dot_selecter, so
			// page 0 starts marked.
			if (i == 0) {
				bt.setImageResource(R.drawable.ic_dot_unselect);
				btnPreSelected = bt;
			} else {
				bt.setImageResource(R.drawable.ic_dot_selecter);
			}
			dotLayout.addView(bt);
		}

		viewFlipper.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean flg = false;
		// Returning true for the down event lets the matching up event reach this listener.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touchDownX = event.getX();
			flg = true;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			int dis = viewFlipper.getDisplayedChild();
			touchUpX = event.getX();
			// A rightward move of more than 100 px goes back. On page 0, currentDis becomes -1, is
			// reset to 0, and the method returns false without any change.
			if (touchUpX - touchDownX > 100) {
				currentDis = dis - 1;
				if (currentDis < 0) {
					currentDis = 0;
					return false;
				} else if (currentDis == viewFlipper.getChildCount()) {
					currentDis = viewFlipper.getChildCount();
					return false;
				} else {
					viewFlipper.setInAnimation(AnimationUtils.loadAnimation(
							this, android.R.anim.slide_in_left));
					viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(
							this, android.R.anim.slide_out_right));
					viewFlipper.showPrevious();
				}
			} else if (touchDownX - touchUpX > 100) {
				currentDis = dis + 1;
				// With three pages, a left swipe on page 2 gives 3, which is clamped to 2, and the
				// method returns before the dots are redrawn.
				if (currentDis == viewFlipper.getChildCount()) {
					currentDis = viewFlipper.getChildCount() - 1;
					return false;
				} else {
					viewFlipper.setInAnimation(AnimationUtils.loadAnimation(
							this, R.anim.slide_in_right));
					viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(
							this, R.anim.slide_out_left));
					viewFlipper.showNext();
				}
			}

			// A tap or a shorter move keeps currentDis, so the same dot is marked again.
			if (btnPreSelected != null) {
				btnPreSelected.setImageResource(R.drawable.ic_dot_selecter);
			}
			ImageView iv = (ImageView) dotLayout.getChildAt(currentDis);
			iv.setImageResource(R.drawable.ic_dot_unselect);
			btnPreSelected = iv;
			if (currentDis == viewFlipper.getChildCount() - 1) {
				btnSetup.setVisibility(View.VISIBLE);
			} else {
				btnSetup.setVisibility(View.GONE);
			}
			flg = true;
		}

		return flg;
	}
}
