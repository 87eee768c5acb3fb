/*
 * Screen with two tabs chosen through a RadioGroup, each showing a fragment in the
 * details_order_fragment container and an underline view under the active tab. initUi starts on
 * OrderDetailsFragment with its underline visible. Each checked change builds a new fragment
 * instance and replaces the current one, so a tab's fragment state is not kept when switching away
 * and back. The back image closes the activity.
 */
package com.evlevik.zdbproject.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.evlevik.zdbproject.R;

public class DetailsOrderActivity extends FragmentActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private ImageView details_order_back;
	private RadioGroup rg;
	private View details_order_line;
	private View withdrawals_record_line;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_details_order);
		initUi();
	}

	private void initUi() {
		details_order_back = (ImageView) findViewById(R.id.details_order_back);
		details_order_back.setOnClickListener(this);
		rg = (RadioGroup) findViewById(R.id.details_order_rg);
		rg.setOnCheckedChangeListener(this);
		details_order_line = findViewById(R.id.details_order_line);
		withdrawals_record_line = findViewById(R.id.withdrawals_record_line);
		// The first tab's fragment is added here directly, because building the RadioGroup does
		// not call onCheckedChanged.
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		details_order_line.setVisibility(View.VISIBLE);
		withdrawals_record_line.setVisibility(View.INVISIBLE);
		Fragment fragment = new OrderDetailsFragment();
		ft.replace(R.id.details_order_fragment, fragment);
		ft.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.details_order_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// An id not listed below leaves the transaction uncommitted, so nothing changes on screen.
		switch (checkedId) {
		case R.id.details_order:
			details_order_line.setVisibility(View.VISIBLE);
			withdrawals_record_line.setVisibility(View.INVISIBLE);
			// A new OrderDetailsFragment replaces whatever the container holds, even when this tab
			// was already showing.
			Fragment fragment = new OrderDetailsFragment();
			ft.replace(R.id.details_order_fragment, fragment);
			ft.commit();
			break;
		case R.id.withdrawals_record:
			details_order_line.setVisibility(View.INVISIBLE);
			withdrawals_record_line.setVisibility(View.VISIBLE);
			Fragment fragments = new WithdrawalsRecordFragment();
			ft.replace(R.id.details_order_fragment, fragments);
			ft.commit();
			break;
		}

	}
}
