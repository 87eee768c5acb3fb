/*
 * Lists the logged-in user's members of one level, fetched page by page from the member search
 * service into a pull-to-refresh list. onCreate maps the label in the "oneMember" extra to a level
 * and loads page 1. getmemberSearch sends the request, merges the rows into listData and hands
 * that list to the adapter. Pull-to-refresh resets to page 1 and bumps refreshCount so older
 * responses are dropped, while scrolling to rest at the bottom loads the next page. Failed
 * requests and error statuses go through checkStatus, which can log the user out.
 */
package com.evlevik.zdbproject.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvotia.utils.ResponseStatus;
import com.valvotia.utils.SharedPreferencesSave;
import com.valvotia.zdb.dialog.MyDialogOneButton;
import com.valvotia.zdb.dialog.WaitingProgress;
import com.mining.app.zxing.view.XListView;
import com.mining.app.zxing.view.XListView.IXListViewListener;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.adapter.MembersListInfoAdapter;
import com.evlevik.zdbproject.response.LoginResponse;
import com.evlevik.zdbproject.response.PersonalCenterMemberResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MembersListActivity extends Activity implements IXListViewListener, OnClickListener, OnScrollListener {
	private ImageView backBtn;
	private List<Map<String, String>> listData;
	private XListView information_changes_lv;
	private MembersListInfoAdapter adapter;
	/**
	 * Level sent with every request. It stays fixed after onCreate, so refreshes and further pages
	 * query the same level.
	 */
	private int currMemberLevel = 1;
	/**
	 * Page to request next. Page 1 replaces the list and higher pages append to it.
	 */
	private int page = 1;
	/**
	 * Counts pull-to-refresh gestures. A response is accepted only if this count has not changed
	 * since its request was sent.
	 */
	private int refreshCount;
	/**
	 * Set by onScroll when the last row is visible, and read when scrolling stops.
	 */
	private boolean isBottom;
	private TextView grade;
	private App app;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_members_list);
		app = (App) getApplication();
		intent = this.getIntent();
		backBtn = (ImageView) findViewById(R.id.information_changes_back);
		backBtn.setOnClickListener(this);
		information_changes_lv = (XListView) findViewById(R.id.information_changes_lv);
		information_changes_lv.setXListViewListener(this);
		adapter = new MembersListInfoAdapter();
		information_changes_lv.setAdapter(adapter);
		information_changes_lv.setOnScrollListener(this);
		String one_member = intent.getStringExtra("oneMember");
		grade = (TextView) findViewById(R.id.grade);
		listData = new ArrayList<Map<String, String>>();
		// Each known label sets the heading and the level; 成功推广 also uses level 1. Any other label
		// sends no request and leaves the list empty.
		if (one_member.equals("一级普通会员")) {
			grade.setText(one_member);
			currMemberLevel = 1;
			getmemberSearch(currMemberLevel);
		} else if (one_member.equals("二级普通会员")) {
			grade.setText("二级普通会员");
			currMemberLevel = 2;
			getmemberSearch(currMemberLevel);
		} else if (one_member.equals("三级普通会员")) {
			grade.setText("三级普通会员");
			currMemberLevel = 3;
			getmemberSearch(currMemberLevel);
		}else if(one_member.equals("推广点击")){
			grade.setText("名单");
			currMemberLevel=4;
			getmemberSearch(currMemberLevel);
		}else if(one_member.equals("成功推广")){
			grade.setText("名单");
			currMemberLevel=1;
			getmemberSearch(currMemberLevel);
		}

		
	}

	private void getmemberSearch(int level) {
		LoginResponse.User user = app.getUser_2();
		if (user != null) {
			HashMap<String, String> parameter = new HashMap<String, String>();
			parameter.put("user", user.getPhone());
			parameter.put("token", user.getToken());
			parameter.put("level", level + "");
			parameter.put("vo.customerPhone", user.getPhone());
			parameter.put("page", page + "");
			parameter.put("pageSize", "20");
			final String ACTION = "https://www.appserver.example/zdbWS/json/zdb/member_search.ws";
			// Snapshot of refreshCount for the callback. If a refresh starts while this request is
			// pending, for example sent at 0 and refreshed to 1, the late result is ignored so it
			// cannot mix with the new page 1.
			final int requestRefresh = refreshCount;
			WaitingProgress.getWaitProgree(MembersListActivity.this)
					.getAdvertisemenImage(ACTION, parameter, PersonalCenterMemberResponse.class,
							new WaitingProgress.requestCallback() {

								@Override
								public void onSuccess(Object object) {
									if (requestRefresh != refreshCount) {
										return;
									}
									PersonalCenterMemberResponse pcRes = (PersonalCenterMemberResponse) object;
									// Both indicators are stopped whichever gesture started the
									// request, and the header shows the time this data arrived.
									information_changes_lv.stopRefresh();
									information_changes_lv.stopLoadMore();
									information_changes_lv.setRefreshTime("" + new Date().toLocaleString());
									List<PersonalCenterMemberResponse.Data> data = pcRes.getData();
									// later pages are appended to the rows already shown
									if (page == 1) {
										listData.clear();
									}
									// Each result becomes a map keyed icon, addtime, niceName,
									// levels and referrerName. With pageSize 20, a full page 2
									// grows a 20-row list to 40.
									for (int i = 0; i < data.size(); i++) {
										Map<String, String> map = new HashMap<String, String>();
										String icon = data.get(i).getIcon();
										String addtime = data.get(i).getAddtime();
										String niceName = data.get(i).getNiceName();
										String referrerName=data.get(i).getReferrerName();
										map.put("icon", icon);
										map.put("addtime", addtime);
										map.put("niceName", niceName);
										map.put("levels", data.get(i).getLevels());
										map.put("referrerName", referrerName);
										listData.add(map);

									}
									adapter.setData(listData);
								}

								@Override
								public void onFailure(int status) {
									checkStatus(status, null);
									information_changes_lv.stopRefresh();
									information_changes_lv.stopLoadMore();
								}
							});
		}

	}

	@Override
	public void onRefresh() {
		// Bumping the counter invalidates any request still in flight before page 1 is reloaded.
		refreshCount++;
		page = 1;
		getmemberSearch(currMemberLevel);
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.information_changes_back:
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Status 5 shows a one-button dialog whose action removes the saved phone, token and password,
	 * opens LoginActivity and finishes this screen. ResponseStatus turns any other status into a
	 * message, which is toasted unless it is empty.
	 */
	public void checkStatus(int status, String msg) {
		// status 5: the account has been logged in elsewhere
		if (status == 5) {
			MyDialogOneButton dialog = new MyDialogOneButton(MembersListActivity.this, R.style.CustomDialogTheme,
					"温馨提示", "您的账号已经在别处登录，如果不是本人所为，请前去修改密码") {

				@Override
				public void op() {
					SharedPreferencesSave.getInstance(MembersListActivity.this).removeValue("phone");
					SharedPreferencesSave.getInstance(MembersListActivity.this).removeValue("token");
					SharedPreferencesSave.getInstance(MembersListActivity.this).removeValue("password");
					Intent intent = new Intent(MembersListActivity.this, LoginActivity.class);
					startActivity(intent);
					finish();
				}
			};
			dialog.show();
		} else {
			String mes = ResponseStatus.getInstance().getStatus(status, msg);
			if (!"".equals(mes)) {
				Toast.makeText(MembersListActivity.this, mes, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onScroll(AbsListView arg0, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// True when the last row is on screen; for example, first visible 15 plus 5 visible equals
		// a total of 20.
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			isBottom = true;
		} else {
			isBottom = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_FLING:

			break;
		case OnScrollListener.SCROLL_STATE_IDLE:

			// A new page is requested only once scrolling comes to rest at the bottom. Flings and
			// touch scrolls alone never load.
			if (isBottom) {
				page = page + 1;
				getmemberSearch(currMemberLevel);
			}
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

			break;
		}

	}

}
