/*
 * Shows the signed-in user's push-message log as a paged list that is fetched from the
 * pushs_search service twenty entries at a time, and lets a long press delete one entry.
 * onCreateView rebuilds the list state, sends a pushs_update request, loads page 1 and shows any
 * notification passed in the arguments as a dialog. getListDate appends each page to two parallel
 * lists: infoData for display and infoIdList for server ids. It records the page in curPage only
 * on success. Pull-to-refresh and deletion clear both lists and reload page 1, while stopping a
 * scroll at the bottom requests curPage + 1.
 */
package com.evlevik.zdbproject.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvotia.utils.ResponseStatus;
import com.valvotia.utils.SharedPreferencesSave;
import com.valvotia.zdb.dialog.MyDialogNoTitle;
import com.valvotia.zdb.dialog.MyDialogOneButton;
import com.valvotia.zdb.dialog.WaitingProgress;
import com.mining.app.zxing.view.XListView;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.adapter.HomeInfoAdapter;
import com.evlevik.zdbproject.response.HomeInfoResponse;
import com.evlevik.zdbproject.response.LoginResponse;
import com.evlevik.zdbproject.response.Response;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息日志fragment
 *
 */
public class HomeInfoFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemLongClickListener,
		XListView.IXListViewListener, AbsListView.OnScrollListener {
    private TextView home_info_back,home_info_details;
	private XListView lv;
	private Context context;
	private App app;
	private HomeInfoAdapter adapter;
	/**
	 * Last page loaded successfully; the next load triggered by reaching the bottom asks for
	 * curPage + 1.
	 */
	private int curPage = 1;
	/**
	 * Display rows, one map with pushContent and addTime per message, kept index-aligned with
	 * infoIdList.
	 */
	private List<Map<String, String>> infoData;
	/**
	 * Server id of each row in infoData at the same index; deleteData reads it to name the message
	 * to delete.
	 */
	private List<String> infoIdList;
	/**
	 * Set by onScroll when the last row is visible and read when scrolling stops.
	 */
	private boolean isBottom;
	/**
	 * Inflated once and reused on later calls to onCreateView.
	 */
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.activity_home_info, container, false);
		}
		context = getActivity();
		// A reused view may still be attached to its previous container, and Android does not
		// allow adding a view that already has a parent, so it is detached first.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		// initUi replaces the adapter and both lists, so the fetch below starts from empty data.
		initUi();
		pushsUpdate();
		curPage = 1;
		getListDate(curPage, 20);
		jPushMessageDialog();
		return view;
	}

	/**
	 * Reads the JPush notification title and alert text from the fragment arguments and shows them
	 * in a dialog with one OK button; nothing is shown when the arguments or the alert text are
	 * missing or empty.
	 */
	private void jPushMessageDialog() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
			String content = bundle.getString("cn.jpush.android.ALERT");
			if (content != null && content.length() > 0) {
                new AlertDialog.Builder(context).setTitle(title).setMessage(content).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).show();
			}
		}
	}

	private void initUi() {
		home_info_back = (TextView) view.findViewById(R.id.home_info_back);
		home_info_back.setOnClickListener(this);
        home_info_details = (TextView) view.findViewById(R.id.home_info_details);
        home_info_details.setOnClickListener(this);

		lv = (XListView) view.findViewById(R.id.home_info_lv);
		lv.setXListViewListener(this);
		lv.setOnItemLongClickListener(this);
		adapter = new HomeInfoAdapter();
		infoData = new ArrayList<Map<String, String>>();
		infoIdList = new ArrayList<String>();
		lv.setAdapter(adapter);
		lv.setOnScrollListener(this);
	}

	/**
	 * Posts the user's phone and token to pushs_update, and is skipped when no user is stored.
	 */
	private void pushsUpdate() {
		LoginResponse.User user = getApp().getUser_2();
		if (user != null) {
			HashMap<String, String> parameter = new HashMap<String, String>();
			parameter.put("user", user.getPhone());
			parameter.put("token", user.getToken());
			parameter.put("vo.phone", user.getPhone());
			WaitingProgress.getWaitProgree(context).waitDialog("https://api.server.example/zdbWS/json/zdb/pushs_update.ws", parameter, Response.class,
					new WaitingProgress.requestCallback() {
						@Override
						public void onSuccess(Object object) {
							Response response = (Response) object;
						}

						@Override
						public void onFailure(int status) {
						}
					});
		}
	}

	/**
	 * Requests one 1-based page and appends its rows instead of replacing them, so callers that
	 * want a fresh list must clear infoData and infoIdList first, as onRefresh and deleteData do.
	 */
	@SuppressWarnings("static-access")
	private void getListDate(final int curPae, int pageSize) {
		LoginResponse.User user = getApp().getUser_2();
		if (user != null) {
			final HashMap<String, String> parameter = new HashMap<String, String>();
			parameter.put("user", user.getPhone());
			parameter.put("token", user.getToken());
			parameter.put("vo.phone", user.getPhone());
			parameter.put("page", curPae + "");
			parameter.put("pageSize", pageSize + "");

			WaitingProgress.getWaitProgree(context).getHomeInfoList("https://api.server.example/zdbWS/json/zdb/pushs_search.ws", parameter,
					HomeInfoResponse.class, new WaitingProgress.requestCallback() {
						@Override
						public void onSuccess(Object object) {
							HomeInfoResponse response = (HomeInfoResponse) object;

							List<HomeInfoResponse.Data> data = response.getData();
							// Both lists grow in the same loop so that index i in each refers to
							// the same message; e.g. after a 20-row page 1 and a 5-row page 2, the
							// 25th row's id is infoIdList.get(24).
							for (int i = 0; i < data.size(); i++) {
								Map<String, String> map = new HashMap<String, String>();
								String pushContent = data.get(i).getPushContent();
								String id = data.get(i).getId();
								String addTime = data.get(i).getAddtime();
								map.put("pushContent", pushContent);
								map.put("addTime", addTime);
								infoData.add(map);
								infoIdList.add(id);
							}
							adapter.setData(infoData);
							// curPage advances only here, so a failed request for page 3 leaves
							// curPage at 2 and the next stop at the bottom asks for page 3 again.
							curPage = curPae;
							lv.stopRefresh();
							lv.stopLoadMore();
							lv.setRefreshTime("" + new Date().toLocaleString());
						}

						@Override
						public void onFailure(int status) {
							checkStatus(status, null);
							// Status 99 also shows a no-more-messages toast, in addition to
							// whatever checkStatus reports.
							if (status == 99) {
								Toast.makeText(context, "没有更多消息了", Toast.LENGTH_SHORT).show();
							}
							// Indicators are stopped on the failure path too, so the header and
							// footer do not keep spinning.
							lv.stopRefresh();
							lv.stopLoadMore();
						}
					});
		}
	}

	/**
	 * Status 5 shows a dialog saying the account signed in elsewhere, and its button removes the
	 * stored phone, token and password and opens LoginActivity. Any other status is turned into
	 * text by ResponseStatus and shown as a toast unless that text is empty.
	 */
	public void checkStatus(int status, String msg) {
		if (status == 5) {
			MyDialogOneButton dialog = new MyDialogOneButton(context, R.style.CustomDialogTheme, "温馨提示",
					"您的账号已经在别处登录，如果不是本人所为，请前去修改密码") {

				@Override
				public void op() {
					// Without a stored phone and password, LoginActivity.onCreate does not attempt
					// an automatic login.
					SharedPreferencesSave.getInstance(HomeInfoFragment.this.context).removeValue("phone");
					SharedPreferencesSave.getInstance(HomeInfoFragment.this.context).removeValue("token");
					SharedPreferencesSave.getInstance(HomeInfoFragment.this.context).removeValue("password");

					Intent intent = new Intent(HomeInfoFragment.this.context, LoginActivity.class);
					HomeInfoFragment.this.startActivity(intent);
				}
			};

			dialog.show();
		} else {
			String statusMsg = ResponseStatus.getInstance().getStatus(status, msg);
			if (!"".equals(statusMsg)) {
				Toast.makeText(context, statusMsg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		// Asks for confirmation first; the delete request is sent only from the dialog's IOper
		// callback.
		MyDialogNoTitle dialog2 = new MyDialogNoTitle(context, R.style.CustomDialogTheme, "是否删除选中信息？") {
			@Override
			public void IOper() {
				deleteData(position);
			}
		};

		dialog2.show();
		return false;
	}

	private void deleteData(int position) {
		LoginResponse.User user = getApp().getUser_2();
		if (user != null) {
			// The list position is one ahead of the index in infoIdList, so position 1 deletes
			// infoIdList.get(0).
			String id = infoIdList.get(position - 1);

			final HashMap<String, String> parameter = new HashMap<String, String>();
			parameter.put("user", user.getPhone());
			parameter.put("token", user.getToken());
			parameter.put("vo.id", id);

			WaitingProgress.getWaitProgree(context).getHomeInfoList("https://api.server.example/zdbWS/json/zdb/pushs_delete.ws", parameter,
					Response.class, new WaitingProgress.requestCallback() {
						@Override
						public void onSuccess(Object object) {
							// After a successful delete the list is reloaded from page 1 instead
							// of dropping one row locally, which keeps both lists aligned with the
							// server.
							infoData.clear();
							infoIdList.clear();
							curPage = 1;
							getListDate(1, 20);
						}

						@Override
						public void onFailure(int status) {
							checkStatus(status, null);
						}
					});
		}
	}

	@Override
	public void onRefresh() {
		infoData.clear();
		infoIdList.clear();
		curPage = 1;
		getListDate(1, 20);
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// E.g. first visible row 10 plus 11 visible rows equals 21 total rows, which means the
		// last row is on screen.
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			isBottom = true;
		} else {
			isBottom = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case SCROLL_STATE_FLING:
		case SCROLL_STATE_TOUCH_SCROLL:
			break;
		// The next page is loaded here, once scrolling stops with the last row visible, rather
		// than in onLoadMore.
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			if (isBottom) {
				getListDate(curPage + 1, 20);
			}
			break;
		}
	}
}
