/*
 * Renders a user's transaction records as list rows showing an operation label, time, signed
 * amount and status text. getView chooses the label and the sign and color of the amount from the
 * record's trade type. For transfers it compares the receiving user id with the userId given to
 * the constructor to tell incoming from outgoing. setType maps the record's account or channel
 * code to one of the label strings held in fields, and a null list shows as an empty list.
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

public class TradeAdapter extends BaseAdapter {

	private Context mContext;

	private List<TradeResponse.Data> tradeResponseDatas;

	/**
	 * Id of the viewing user; a transfer whose receiving user id equals it is shown as incoming.
	 */
	private int userId;
	private String type0 = "赚得宝账户";
	private String type1 = "推广收益";
	private String type2 = "支付宝";
	private String type3 = "微信支付";
	private String type4 = "银联";

	private String type6 = "现金券充值";
	private String type7 = "现金券赠送";
	private String type8 = "现金券兑换 ";
	private String type9 = "现金券抵扣";
	private String type10 = "现金券商品扫付";
	private String type11 = "注册赠送 ";
	private String type12 = "现金券提现";

	public TradeAdapter(Context mContext, int userId,
			List<TradeResponse.Data> tradeResponseDatas) {
		super();
		this.mContext = mContext;
		this.tradeResponseDatas = tradeResponseDatas;
		this.userId = userId;
	}

	@Override
	public int getCount() {
		return tradeResponseDatas == null ? 0 : tradeResponseDatas.size();
	}

	@Override
	public TradeResponse.Data getItem(int position) {
		return tradeResponseDatas == null ? null : tradeResponseDatas
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHoder = null;
		if (convertView == null) {
			viewHoder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_trade, parent, false);
			viewHoder.txtOp = (TextView) convertView.findViewById(R.id.txtOp);
			viewHoder.txtTime = (TextView) convertView
					.findViewById(R.id.txtTime);
			viewHoder.txtMoney = (TextView) convertView
					.findViewById(R.id.txtMoney);
			viewHoder.txtStatus = (TextView) convertView
					.findViewById(R.id.txtStatus);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder) convertView.getTag();
		}

		TradeResponse.Data data = this.getItem(position);
		if (data != null) {
			String op = "";

			// Amounts spent or sent away get a minus sign in red, and amounts received get a plus
			// sign in the normal text color. Each label is setType's text, a separator and the
			// trade kind; for example, tradeType 0 with type -2 gives the label for code -2, then
			// " - ", then the spending suffix.
			switch (data.getTradeType()) {
			case 0:// 消费
				op = setType(data.getType()) + " - " + "消费";
				viewHoder.txtMoney.setText("-" + data.getMoney());
				viewHoder.txtMoney.setTextColor(mContext.getResources()
						.getColor(R.color.red));
				break;
			case 1:// 转账
				// A transfer counts as incoming only when this user is its receiver; every other
				// transfer is shown as outgoing.
				if (data.getIncomeUserId() == this.userId) {
					op = "转入";
					viewHoder.txtMoney.setText("+" + data.getMoney());
					viewHoder.txtMoney.setTextColor(mContext.getResources()
							.getColor(R.color.text_color));
				} else {
					op = "转出";
					viewHoder.txtMoney.setText("-" + data.getMoney());
					viewHoder.txtMoney.setTextColor(mContext.getResources()
							.getColor(R.color.red));
				}
				break;
			case 2:
				// data.getType() -2 =支付宝 ，-3 =微信 ，-4 = 银联
				op = setType(data.getType()) + " - " + " 提现";
				// For withdrawals, status 2 turns the amount into a plus sign in the normal color,
				// while every other status shows it deducted in red.
				if (data.getStatus() == 2) {
					viewHoder.txtMoney.setText("+" + data.getMoney());
					viewHoder.txtMoney.setTextColor(mContext.getResources()
							.getColor(R.color.text_color));
				} else {
					viewHoder.txtMoney.setText("-" + data.getMoney());
					viewHoder.txtMoney.setTextColor(mContext.getResources()
							.getColor(R.color.red));
				}
				break;
			case 3:
				// data.getType() 0 赚得宝账户
				op = setType(data.getType()) + " - " + "收益";
				viewHoder.txtMoney.setText("+" + data.getMoney());
				viewHoder.txtMoney.setTextColor(mContext.getResources()
						.getColor(R.color.text_color));
				break;
			case 4:
				// data.getType() -6 = 现金券
				op = setType(data.getType()) + " - " + "充值";
				viewHoder.txtMoney.setText("+" + data.getMoney());
				viewHoder.txtMoney.setTextColor(mContext.getResources()
						.getColor(R.color.text_color));
				break;
			}

			viewHoder.txtOp.setText(op);
			viewHoder.txtTime.setText(data.getAddtime());

			String strStatus = "";
			// Statuses 0 and 1 map to fixed texts, status 2 shows the record's own remarks, and
			// any other value leaves the status blank.
			if (data.getStatus() == 0) {
				strStatus = "处理中";
			} else if (data.getStatus() == 1) {
				strStatus = "完成";
			} else if (data.getStatus() == 2) {
				strStatus = data.getRemarks();
			}
			viewHoder.txtStatus.setText(strStatus);

		}
		return convertView;
	}

	/**
	 * Returns the label field that matches the code. Codes without a case, such as -1 or -5, give
	 * an empty string, so the row label then begins with the separator.
	 */
	private String setType(int type) {
		// -2 =支付宝 ，-3 =微信 ，-4 = 银联 ，-6 = 现金券
		String strType = "";
		switch (type) {
		case 0:
			strType = type0;
			break;
		case 1:
			strType = type1;
			break;
		case -2:
			strType = type2;
			break;
		case -3:
			strType = type3;
			break;
		case -4:
			strType = type4;
			break;
		case -6:
			strType = type6;
			break;

		case -7:
			strType = type7;
			break;
		case -8:
			strType = type8;
			break;
		case -9:
			strType = type9;
			break;
		case -10:
			strType = type10;
			break;
		case -11:
			strType = type11;
			break;
		case -12:
			strType = type12;
			break;
		}
		return strType;
	}

	class ViewHolder {
		TextView txtOp;
		TextView txtTime;
		TextView txtMoney;
		TextView txtStatus;
	}
}
