/*
 * Binds a list of TradeResponse.Data orders to list rows, one row per entry, showing restaurant
 * name, total price with a 元 suffix, add time, group UUID, item name and a status label. Rows are
 * recycled through a ViewHolder kept in each row's tag, so child views are looked up only when a
 * row is first inflated. Each row's detail area carries its order as a tag, and tapping it opens
 * MyOrderDetailsActivity with that order's group UUID, restaurant name and status plus a fixed
 * type of 1. A null list shows no rows.
 */
package com.evlevik.zdbproject.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.activity.MyOrderDetailsActivity;
import com.evlevik.zdbproject.response.TradeResponse;

import java.util.List;

/**
 * 描述 商圈订单的adapter
 */

public class BusinessOrderAdapter extends BaseAdapter {
	/** 上下文 **/
	private Context mContext;
	/*用户ID*/
	private int userId;
	/** 存储交易列表**/
	private List<TradeResponse.Data> tradeResponseDatas;
	private String type0 = "赚得宝账户";
	private String type2 = "支付宝";
	private String type3 = "微信支付";
	private String type4 = "银联";
	private String type8 = "现金券兑换 ";
	private String type9 = "现金券抵扣";
	private String type10 = "现金券商品扫付";

	/**
	 * 初始化 管理上下文和集合信息
	 *
	 * @param context 上下文管理
	 * @param userId 用户ID
	 * @param tradeResponseDatas 集合信息
	 */
	public BusinessOrderAdapter(Context context, int userId,List<TradeResponse.Data> tradeResponseDatas) {
		this.mContext = context;
		// The field keeps the caller's list reference, so later changes to that list show up once
		// the list view is told to refresh.
		this.tradeResponseDatas = tradeResponseDatas;
		this.userId = userId;
	}

	/**
	 * 返回tradeResponseDatas集合的长度
	 * @return 如果tradeResponseDatas存在,则返回tradeResponseDatas的长度，否则返回0
	 */
	@Override
	public int getCount() {
		// A null list counts as empty, so the list view draws nothing instead of throwing.
		return tradeResponseDatas == null ? 0 : tradeResponseDatas.size();
	}

	/**
	 * 取出tradeResponseDatas集合中的一条数据
	 * @param position 所取数据在tradeResponseDatas集合中的角标
	 * @return 如果tradeResponseDatas存在,则取出tradeResponseDatas在当前position中的数据，否则返回null
	 */
	@Override
	public TradeResponse.Data getItem(int position) {
		// Null comes back only when the whole list is null; with a list present, a position
		// outside 0..size-1 makes List.get throw.
		return tradeResponseDatas == null ? null : tradeResponseDatas
				.get(position);
	}

	/**
	 * 取出tradeResponseDatas中取出的数据的位置
	 */
	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever entries are inserted or removed.
		return position;
	}

	/**
	 * 数据的填充
	 * @param position 当前数据的位置
	 * @param convertView 布局视图
	 * @return convertView
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no recycled row to reuse. Passing parent with
		// attachToRoot false applies the parent's layout params, but leaves adding the view to the
		// list view.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_business_order, parent, false);
			//订单单号
			holder.order = (TextView) convertView.findViewById(R.id.order);
			//订单时间
			holder.time = (TextView) convertView.findViewById(R.id.time);
			//订单状态
			holder.statu = (TextView) convertView.findViewById(R.id.statu);
			//订单名称
			holder.account = (TextView) convertView.findViewById(R.id.account);
			//订单价格
			holder.money = (TextView) convertView.findViewById(R.id.money);
			//商品名称
			holder.product_name = (TextView) convertView.findViewById(R.id.product_name);
			//进入查看详情
			holder.relative_order_detail = (RelativeLayout) convertView.findViewById(R.id.relative_order_detail);
			// Keeping the holder in the tag lets a recycled row skip the findViewById calls above.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TradeResponse.Data data = getItem(position);
		if (data != null) {
			holder.account.setText(data.getRestaurantName());
			holder.money.setText(data.getTotalPrice() + "元");
			holder.time.setText(data.getAddtime());
			holder.order.setText(data.getGroupUUId());
			holder.product_name.setText(data.getGreensName());
			// Status 0 is unpaid, 1 paid, 2 expired and 3 shipped. Any other value writes nothing,
			// so the label keeps whatever text the recycled row last held.
			if (data.getStatus() == 0) {
				holder.statu.setText("未支付");
			} else if (data.getStatus() == 1) {
				holder.statu.setText("已支付");
			} else if (data.getStatus() == 2) {
				holder.statu.setText("已失效");
			} else if (data.getStatus() == 3) {
				holder.statu.setText("已发货");
			}
			// The order is read back from the tag when the row is clicked, so the listener always
			// opens the order this row is currently showing.
			holder.relative_order_detail.setTag(data);
			holder.relative_order_detail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TradeResponse.Data data = (TradeResponse.Data) v.getTag();
					Intent intent = new Intent(mContext, MyOrderDetailsActivity.class);
					intent.putExtra("groupUUid", data.getGroupUUId());
					intent.putExtra("restaurantName", data.getRestaurantName());
					intent.putExtra("status", data.getStatus());
					// Besides the order's own fields, the intent carries a constant type of 1.
					intent.putExtra("type", 1);
					mContext.startActivity(intent);
				}
			});
		}
		return convertView;
	}
	/**
	 * 用于ListView缓存
	 */
	class ViewHolder {
		/**
		 * 订单单号
		 */
		TextView order;
		/***
		 * 订单名称
		 */
		TextView account;
		/**
		 * 订单时间
		 */
		TextView time;
		/**
		 * 订单状态
		 */
		TextView statu;
		/**
		 * 总金额
		 */
		TextView money;
		/**
		 * 商品名称
		 */
		TextView product_name;
		
		RelativeLayout relative_order_detail;
	}

}
