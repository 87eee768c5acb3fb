/*
 * Binds a list of order records to rows that show the time, restaurant name, total price and a
 * status button. The button's label, colours and click action depend on the order's type and
 * status. getView builds one row per position and keeps it in viewMap, so each position reuses its
 * own row rather than the recycled convertView. An unpaid order's button calls doOrderDetails,
 * which fetches the order group and opens PayActivity. For an order with a type other than 4, in
 * status 1 and with calls allowed, an image opens hujiaoDialog, whose confirm runs doHujiao to
 * post a table call. Both requests need a logged-in user and pass failures to the activity's
 * checkStatus.
 */
package com.evlevik.zdbproject.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvotia.zdb.dialog.MyDialogNoTitle;
import com.valvotia.zdb.dialog.WaitingProgress;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.activity.BaseActivity;
import com.evlevik.zdbproject.activity.PayActivity;
import com.evlevik.zdbproject.response.LoginResponse;
import com.evlevik.zdbproject.response.MyOrderListResponse;
import com.evlevik.zdbproject.response.Response;
import com.evlevik.zdbproject.response.RestaurantResponse;

import java.util.HashMap;
import java.util.List;

public class MyOrderListAdapter extends BaseAdapter {

	private static final String TAG = "MyOrderListAdapter";
	/**
	 * Backing list that positions index straight into; getCount and getItem read it without a null
	 * check, so it must be non-null.
	 */
	private List<MyOrderListResponse.Data> datas;
	/**
	 * Held as BaseActivity rather than a plain Context because the row actions need its getApp,
	 * checkStatus and showToast.
	 */
	private BaseActivity context;
	/**
	 * Row cache keyed by list position and never cleared, so a row inflated for position 3 stays
	 * bound to position 3 for the adapter's life.
	 */
	private HashMap<Integer, View> viewMap = new HashMap<Integer, View>();

	public MyOrderListAdapter(BaseActivity context, List<MyOrderListResponse.Data> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public MyOrderListResponse.Data getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int locat, View converView, ViewGroup parent) {
		View view;
		final ViewHolder holder;
		// On a cache miss a fresh row is inflated and its child views are looked up once. On a hit
		// the holder comes back from the cached row's tag.
		if (viewMap.get(locat) == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.adapter_myorder_list, null);
			holder.txtTime = (TextView) view.findViewById(R.id.txtTime);
			holder.txtName = (TextView) view.findViewById(R.id.txtName);
			holder.txtMoney = (TextView) view.findViewById(R.id.txtMoney);
			holder.ivHujiao = (ImageView) view.findViewById(R.id.ivHujiao);
			holder.btnStatus = (Button) view.findViewById(R.id.btnStatus);
			viewMap.put(locat, view);
			view.setTag(holder);
		} else {
			view = viewMap.get(locat);
			holder = (ViewHolder) view.getTag();
		}

		final MyOrderListResponse.Data data = getItem(locat);
		if (data != null) {
			// Cached rows are rebound on every call, so listeners are cleared and default
			// visibility is restored first. This keeps a pay click or a shown call icon from an
			// earlier binding from lingering.
			holder.btnStatus.setOnClickListener(null);
			holder.btnStatus.setVisibility(View.VISIBLE);
			holder.ivHujiao.setOnClickListener(null);
			holder.ivHujiao.setVisibility(View.GONE);
			holder.txtTime.setText(data.getAddtime());
			holder.txtName.setText(data.getRestaurantName());
			holder.txtMoney.setText(data.getTotalPrice());
			// Type 4 orders map status 0 to a pay button and statuses 1 to 3 to fixed labels, and
			// never show the call icon. Other types use status 1 for either the call icon or a
			// plain label. A status outside these cases keeps whatever text and colours the row
			// last had.
			if (data.getType() == 4) {
				if (data.getStatus() == 0) {
					holder.btnStatus.setText("去支付");
					holder.btnStatus.setBackgroundResource(R.drawable.btn_red_small);
					holder.btnStatus.setTextColor(context.getResources().getColor(R.color.white));
					holder.btnStatus.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// PayActivity takes a restaurant object, so one is built from the
							// order's name and id. Data is an inner class, so it needs an outer
							// RestaurantResponse instance to be constructed.
							RestaurantResponse restaurantResponse = new RestaurantResponse();
							RestaurantResponse.Data data2 = restaurantResponse.new Data();
							data2.setName(data.getRestaurantName());
							data2.setId(data.getRestaurantId());
							doOrderDetails(data.getGroupUUId(), data2);
						}
					});
				} else if (data.getStatus() == 1) {
					holder.btnStatus.setText("发货中");
					holder.btnStatus.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
					holder.btnStatus.setTextColor(context.getResources().getColor(R.color.text_color));
				} else if (data.getStatus() == 2) {
					holder.btnStatus.setText("已失效");
					holder.btnStatus.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
					holder.btnStatus.setTextColor(context.getResources().getColor(R.color.text_color));
				} else if (data.getStatus() == 3) {
					holder.btnStatus.setText("已完成");
					holder.btnStatus.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
					holder.btnStatus.setTextColor(context.getResources().getColor(R.color.text_color));
				}
			} else {
				if (data.getStatus() == 0) {
					holder.btnStatus.setText("去支付");
					holder.btnStatus.setBackgroundResource(R.drawable.btn_red_small);
					holder.btnStatus.setTextColor(context.getResources().getColor(R.color.white));
					holder.btnStatus.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							RestaurantResponse restaurantResponse = new RestaurantResponse();
							RestaurantResponse.Data data2 = restaurantResponse.new Data();
							data2.setName(data.getRestaurantName());
							data2.setId(data.getRestaurantId());
							doOrderDetails(data.getGroupUUId(), data2);
						}
					});
				} else if (data.getStatus() == 1) {
					// 是否允许呼叫
					if (data.getAllowCall() == 1) {
						holder.btnStatus.setVisibility(View.GONE);
						holder.btnStatus.setBackgroundResource(R.drawable.ic_hujiao);
						holder.ivHujiao.setVisibility(View.VISIBLE);
						holder.ivHujiao.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								hujiaoDialog(data);
							}
						});

					} else {
						holder.btnStatus.setText("已完成");
						holder.btnStatus.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
						holder.btnStatus.setTextColor(context.getResources().getColor(R.color.text_color));
					}
				} else if (data.getStatus() == 2) {
					holder.btnStatus.setText("已失效");
					holder.btnStatus.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
					holder.btnStatus.setTextColor(context.getResources().getColor(R.color.text_color));
				}
			}
		}
		return view;
	}

	class ViewHolder {
		TextView txtTime;
		TextView txtName;
		TextView txtMoney;
		ImageView ivHujiao;
		Button btnStatus;
	};

	/**
	 * 详细信息
	 */
	private void doOrderDetails(String groupUUid, final RestaurantResponse.Data restaurant) {
		// With no logged-in user this does nothing and shows no message. The request sends the
		// phone as user, the token and the group UUID.
		LoginResponse.User user = context.getApp().getUser_2();
		if (user != null) {
			HashMap<String, String> parameter = new HashMap<String, String>();
			parameter.put("user", user.getPhone());
			parameter.put("token", user.getToken());
			parameter.put("vo.groupUUId", groupUUid);

			WaitingProgress.getWaitProgree(this.context).waitDialog(
					"https://www.shop.example/zdbWS/json/zdb/orders_getByGroupUUId.ws", parameter, MyOrderListResponse.class,
					new WaitingProgress.requestCallback() {

						@Override
						public void onSuccess(Object result) {
							MyOrderListResponse response = (MyOrderListResponse) result;
							// A missing or empty data list is ignored. Otherwise only the first
							// order is used, and its total and discount prices go through
							// Double.valueOf so PayActivity receives doubles.
							if (response.getData() != null && response.getData().size() > 0) {
								MyOrderListResponse.Data orderBean = (MyOrderListResponse.Data) response.getData()
										.get(0);
								Intent intent = new Intent(context,
										PayActivity.class);
								intent.putExtra("totalPrice",
										Double.valueOf(orderBean.getTotalPrice()));
								intent.putExtra("discountPrice",
										Double.valueOf(orderBean.getDiscountPrice()));
								intent.putExtra("restaurant", restaurant);
								intent.putExtra("orderType", orderBean.getType());
								intent.putExtra("orderUUid", orderBean.getGroupUUId());
								context.startActivity(intent);
							}
						}

						@Override
						public void onFailure(int status) {
							// The numeric failure status is handed to the activity, which decides
							// how to react.
							context.checkStatus(status, null);
						}
					});
		}
	}

	/**
	 * 是否呼叫dialog
	 */
	private void hujiaoDialog(final MyOrderListResponse.Data data) {
		// The anonymous subclass supplies IOper as the dialog's confirm action, so doHujiao runs
		// only after the user confirms.
		MyDialogNoTitle dialogNoTitle1 = new MyDialogNoTitle(context,
				R.style.CustomDialogTheme, "确认要呼叫服务员吗？") {

			@Override
			public void IOper() {
				doHujiao(data);

			}
		};
		dialogNoTitle1.show();
	}

	/**
	 * 呼叫
	 */
	private void doHujiao(MyOrderListResponse.Data data) {
		// Sends the order's restaurant id, turned into a string by concatenation, and its table
		// number. Success only shows a toast, and nothing happens without a logged-in user.
		LoginResponse.User user = context.getApp().getUser_2();
		if (user != null) {
			HashMap<String, String> parameter = new HashMap<String, String>();
			parameter.put("user", user.getPhone());
			parameter.put("token", user.getToken());
			parameter.put("vo.restaurantId", data.getRestaurantId() + "");
			parameter.put("vo.tableNum", data.getTableNumber());

			WaitingProgress.getWaitProgree(this.context).nowaitDialog(
					"https://www.shop.example/zdbWS/json/zdb/diningtable_call.ws", parameter, Response.class,
					new WaitingProgress.requestCallback() {

						@Override
						public void onSuccess(Object result) {
							context.showToast("呼叫成功,服务员马上过来");
						}

						@Override
						public void onFailure(int status) {
							context.checkStatus(status, null);

						}
					});
		}
	}
}
