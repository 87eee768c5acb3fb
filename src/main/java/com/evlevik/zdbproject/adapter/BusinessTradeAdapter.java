/*
 * Renders trade records as rows showing payer account, total money, base money, add time and a
 * payment-type label chosen from a numeric type code. Rows recycle through a ViewHolder kept in
 * the row tag. setData swaps in a new list without notifying the list view, so the caller must
 * call notifyDataSetChanged afterwards. A null list shows no rows.
 */
package com.evlevik.zdbproject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.response.TradeResponse;

import java.util.List;

/**
 * 描述商圈交易的adapter
 */

public class BusinessTradeAdapter extends BaseAdapter {
	/** 上下文 **/
	private Context mContext;

	private int userId;
	/** 存储交易列表 **/
	private List<TradeResponse.Data> tradeResponseDatas;
	private String type0 = "赚得宝账户";
	private String type2 = "支付宝";
	private String type3 = "微信支付";
	private String type4 = "银联";
	private String type8 = "现金券兑换 ";
	private String type9 = "现金券抵扣";
	private String type10 = "现金券商品扫付";

	public BusinessTradeAdapter(Context context, int userId,
			List<TradeResponse.Data> tradeResponseDatas) {

		this.mContext = context;
		this.tradeResponseDatas = tradeResponseDatas;

		this.userId = userId;
	}

	/**
	 * 设置data数据源
	 * 
	 * @param tradeResponseDatas
	 */
	public void setData(List<TradeResponse.Data> tradeResponseDatas) {
		// Only the reference is replaced. Rows already on screen keep their old content until
		// notifyDataSetChanged is called.
		this.tradeResponseDatas = tradeResponseDatas;
	}

	@Override
	public int getCount() {
		// A null list counts as empty instead of throwing.
		return tradeResponseDatas == null ? 0 : tradeResponseDatas.size();
	}

	@Override
	public TradeResponse.Data getItem(int position) {
		// Null comes back only for a null list; with a list present, a position out of range makes
		// List.get throw.
		return tradeResponseDatas == null ? null : tradeResponseDatas
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means a new row, which is inflated without attaching to the parent
		// and has its views cached in a ViewHolder.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_trade_list, parent, false);
			// 付款账户昵称
			holder.pay_account = (TextView) convertView
					.findViewById(R.id.pay_account);
			// 总金额
			holder.money_text = (TextView) convertView
					.findViewById(R.id.money_text);
			// 基本金额
			holder.base_money_text = (TextView) convertView
					.findViewById(R.id.base_money_text);
			// 付款方式
			holder.pay_type = (TextView) convertView.findViewById(R.id.pay_type);

			// 付款时间
			holder.trade_time = (TextView) convertView
					.findViewById(R.id.trade_time);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 交易记录的显示
		TradeResponse.Data data = getItem(position);
		if (data != null) {
			holder.pay_account.setText(data.getAccount());
			// Appending an empty string makes the value a String, so setText takes the text
			// overload. A bare int would be taken as a string resource id.
			holder.money_text.setText(data.getMoney() + "");
			holder.base_money_text.setText(data.getBaseMoney() + "");

			holder.trade_time.setText(data.getAddtime() + "");
			// Type codes: 0 account balance, -2 Alipay, -3 WeChat Pay, -4 UnionPay, and -8, -9 and
			// -10 for the three cash coupon kinds. Any other code clears the text.
			if (data.getType() == 0) {
				holder.pay_type.setText(type0);
			} else if (data.getType() == -2) {
				holder.pay_type.setText(type2);
			} else if (data.getType() == -3) {
				holder.pay_type.setText(type3);
			} else if (data.getType() == -4) {
				holder.pay_type.setText(type4);
			} else if (data.getType() == -8) {
				holder.pay_type.setText(type8);
			} else if (data.getType() == -9) {
				holder.pay_type.setText(type9);
			} else if (data.getType() == -10) {
				holder.pay_type.setText(type10);
			} else {
				// Clearing the label matters because a recycled row would otherwise keep the
				// previous record's payment type.
				holder.pay_type.setText("");
			}
		}

		return convertView;
	}

	class ViewHolder {
		/**
		 * 付款账户昵称
		 */
		TextView pay_account;
		/**
		 * 总金额
		 */
		TextView money_text;
		/**
		 * 基本金额
		 */
		TextView base_money_text;
		/**
		 * 付款方式
		 */
		TextView pay_type;
		/**
		 * 付款时间
		 */
		TextView trade_time;
	}

}
