/*
 * Shows the dishes and delivery or dining details of one order group, loaded once when the screen
 * opens. onCreate reads the group id, restaurant name, status and type from the intent, then
 * builds the list, header and footer before sending the request, because the request's callback
 * writes into those views. The response items are appended to orderList, which the inner adapter
 * also reads. The first item fills the footer, the pay amount and the status button, and is kept
 * in data. Clicks then either open a confirmation dialog that sends a waiter call built from data,
 * or open PayActivity with data's amounts when its status is 0.
 */
package com.evlevik.zdbproject.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvotia.zdb.dialog.MyDialogNoTitle;
import com.valvotia.zdb.dialog.WaitingProgress;
import com.valvotia.zdb.widget.TextView2ItemWidget;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.response.DiscountResponse;
import com.evlevik.zdbproject.response.LoginResponse;
import com.evlevik.zdbproject.response.MyOrderListResponse;
import com.evlevik.zdbproject.response.Response;
import com.evlevik.zdbproject.response.RestaurantResponse;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyOrderDetailsActivity extends BaseActivity {

    private String groupUUid;
    private String restaurantName;
    /**
     * Status passed in by the list screen, defaulting to 1; only the value 3 makes the footer's
     * logistics rows visible.
     */
    private int status;
    private ListView lstMyOrder;
    /**
     * Same list instance the adapter holds, so it must be mutated in place and never reassigned,
     * or the adapter would keep showing the old list.
     */
    private List<MyOrderListResponse.Data> orderList = new ArrayList<MyOrderListResponse.Data>();
    private MyOrderDetailAdapter adapter;
    private Button btnStatus;
    private TextView txtDiscounted;
    private TextView txtTotalPrice;
    private TextView2ItemWidget itemDining;
    private TextView2ItemWidget itemDiningTime;
    private LinearLayout itemTakeout;
    private TextView2ItemWidget itemRemark;
    private RelativeLayout layoutBottom;
    /**
     * First item of the loaded order group; stays null until the request succeeds, and both click
     * paths read it.
     */
    private MyOrderListResponse.Data data;
    private TextView txtPayMoney;
    private TextView txtNameAndPhone;
    private TextView txtAddress;
    private ImageView ivHujiao;
    private List<DiscountResponse.Data> discountDatas;

    private TextView logisticsCompany; // 物流公司

    private TextView logisticsNumber;   // 物流单号

    private TextView logisticsTime; //  物流时间

    private LinearLayout linear_logisticsCompany;

    private LinearLayout linear_logisticsNumber;

    private LinearLayout linear_logisticsTime;
    private int type = 0;// 1 时隐藏底部支付栏

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing groupUUid extra leaves this null, and the request then sends it as the group
        // id value.
        groupUUid = getIntent().getStringExtra("groupUUid");
        restaurantName = getIntent().getStringExtra("restaurantName");
        status = getIntent().getIntExtra("status", 1);
        // The list screen passes no "type" extra, so opening from there defaults to 0 and keeps
        // the bottom pay bar visible.
        type = getIntent().getIntExtra("type", 0);
        // Views must exist before the request starts, since the success callback writes into the
        // footer and button fields.
        setupViews();
        doOrderDetails();
    }

    private void setupViews() {
        layoutBottom = (RelativeLayout) findViewById(R.id.layoutBottom);
        lstMyOrder = (ListView) findViewById(R.id.lstMyOrder);
        txtDiscounted = (TextView) findViewById(R.id.txtDiscounted);
        txtPayMoney = (TextView) findViewById(R.id.txtPayMoney);
        ivHujiao = (ImageView) findViewById(R.id.ivHujiao);
        ivHujiao.setOnClickListener(this);

        btnStatus = (Button) findViewById(R.id.btnStatus);
        btnStatus.setOnClickListener(this);

        View header = LayoutInflater.from(this).inflate(R.layout.layout_myorder_header, null);
        View footer = LayoutInflater.from(this).inflate(R.layout.layout_myorder_detail_footer, null);

        txtTotalPrice = (TextView) footer.findViewById(R.id.txtTotalPrice);
        itemDining = (TextView2ItemWidget) footer.findViewById(R.id.itemDining);
        itemRemark = (TextView2ItemWidget) footer.findViewById(R.id.itemRemark);
        itemDiningTime = (TextView2ItemWidget) footer.findViewById(R.id.itemDiningTime);
        itemTakeout = (LinearLayout) footer.findViewById(R.id.itemTakeout);
        txtNameAndPhone = (TextView) footer.findViewById(R.id.txtNameAndPhone);
        txtAddress = (TextView) footer.findViewById(R.id.txtAddress);

        logisticsCompany = (TextView) footer.findViewById(R.id.logisticsCompany_text);
        logisticsNumber = (TextView) footer.findViewById(R.id.logisticsNumber_text);
        logisticsTime = (TextView) footer.findViewById(R.id.logisticsTime_text);


        linear_logisticsCompany = (LinearLayout) footer.findViewById(R.id.linear_logisticsCompany);
        linear_logisticsNumber = (LinearLayout) footer.findViewById(R.id.linear_logisticsNumber);
        linear_logisticsTime = (LinearLayout) footer.findViewById(R.id.linear_logisticsTime);

        // On older Android versions a header must be added before setAdapter, so this order
        // matters.
        lstMyOrder.addHeaderView(header);
        // Footer is added with isSelectable false, so taps on the summary area are not treated as
        // item clicks.
        lstMyOrder.addFooterView(footer, null, false);

        // Adapter shares orderList, so the items appended later in the callback appear after
        // notifyDataSetChanged.
        adapter = new MyOrderDetailAdapter(orderList, this);
        lstMyOrder.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Rows are toggled from the intent status, not from the loaded data; the texts set for
        // order type 4 stay hidden unless this status is 3.
        if (status == 3) {
            linear_logisticsCompany.setVisibility(View.VISIBLE);
            linear_logisticsNumber.setVisibility(View.VISIBLE);
            linear_logisticsTime.setVisibility(View.VISIBLE);
        } else {
            linear_logisticsCompany.setVisibility(View.GONE);
            linear_logisticsNumber.setVisibility(View.GONE);
            linear_logisticsTime.setVisibility(View.GONE);
        }
        if (type == 1) {
            layoutBottom.setVisibility(View.GONE);
        } else {
            layoutBottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 发送订单详情请求
     */
    private void doOrderDetails() {
        // Without a logged-in user no request is sent and the list stays empty.
        LoginResponse.User user = getApp().getUser_2();
        if (user != null) {
            HashMap<String, String> parameter = new HashMap<String, String>();
            parameter.put("user", user.getPhone());
            parameter.put("token", user.getToken());
            parameter.put("vo.groupUUId", groupUUid);
            WaitingProgress.getWaitProgree(this).waitDialog("https://www.order-service.example/zdbWS/json/zdb/orders_getByGroupUUId.ws", parameter, MyOrderListResponse.class, new WaitingProgress.requestCallback() {
                @Override
                public void onSuccess(Object object) {
                    MyOrderListResponse response = (MyOrderListResponse) object;

                    // Status is checked but the method continues either way, so a failing status
                    // with data still fills the screen.
                    checkStatus(response.getStatus(), null);
                    if (response.getData() != null) {
                        // The request runs once per onCreate, so the list starts empty and the
                        // append does not duplicate items.
                        orderList.addAll(response.getData());
                    }
                    adapter.notifyDataSetChanged();
                    // Sum is rebuilt from the item prices: for example items at "12.5" x 2 and "3"
                    // x 1 give "合计 ￥28.00".
                    txtTotalPrice.setText("合计 ￥" + calcTotalPrice());

                    if (response.getData() != null) {
                        if (response.getData().size() > 0) {
                            // Group-wide values such as totals, order type and status are read
                            // from the first item only.
                            data = response.getData().get(0);
                            String strDiscount = data.getDiscountPrice();
                            String strTotalPrice = data.getTotalPrice();
                            if (strDiscount != null && "".equals(strDiscount)) {

                            }

                            // A null or empty total shows as "应付 ￥ 0" instead of "null" or a blank
                            // amount.
                            if (strTotalPrice == null || "".equals(strTotalPrice)) {
                                strTotalPrice = "0";
                            }
                            txtPayMoney.setText("应付 ￥ " + strTotalPrice);

                            // Discount text is set only when the value parses and is above zero;
                            // "0" leaves the label as the layout defines it.
                            if (data.getDiscountPrice() != null && !"".equals(data.getDiscountPrice())) {
                                if (Double.valueOf(data.getDiscountPrice()) > 0) {
                                    txtDiscounted.setText("已优惠￥" + data.getDiscountPrice());
                                }
                            }

                            // Order type picks the footer block: 0 and 3 show the seat and people
                            // count, 2 the queue number, 1 the takeout contact and address, and 4
                            // the takeout contact plus logistics texts; any other value changes
                            // nothing.
                            switch (data.getType()) {
                                case 0:
                                case 3:
                                    itemDining.setVisibility(View.VISIBLE);
                                    itemDining.getTxtTitle().setText("座位号");
                                    // For table number "A5" and 4 people this renders "A5号（4人座）".
                                    String str = String.format("%s号（%d人座）", data.getTableNumber(), data.getPeopleNum());
                                    itemDining.getTxtValue().setText(str);
                                    // Time row is shown unless the value equals the empty string.
                                    if (!"".equals(data.getSubscribeTime())) {
                                        itemDiningTime.setVisibility(View.VISIBLE);
                                        itemDiningTime.getTxtValue().setText(data.getSubscribeTime());
                                    }
                                    break;
                                case 2:
                                    itemDining.getTxtTitle().setText("排号");
                                    itemDining.setVisibility(View.VISIBLE);
                                    // Same two fields as the seat case, arranged as a queue entry:
                                    // "4" and 2 give "4人座（2人）".
                                    String str11 = String.format("%s人座（%d人）", data.getTableNumber(), data.getPeopleNum());
                                    itemDining.getTxtValue().setText(str11);
                                    break;
                                case 1:
                                    itemTakeout.setVisibility(View.VISIBLE);
                                    txtNameAndPhone.setText(data.getTakeName() + "\t\t\t" + data.getTakePhone());
                                    txtAddress.setText(data.getTakeAddress());
                                    break;
                                case 4:
                                    itemTakeout.setVisibility(View.VISIBLE);
                                    txtNameAndPhone.setText(data.getTakeName() + "\t\t\t" + data.getTakePhone());
                                    txtAddress.setText(data.getTakeAddress());

                                    // These texts fill the logistics rows, which were shown or
                                    // hidden earlier from the intent status.
                                    logisticsCompany.setText(data.getLogisticsCompany());
                                    logisticsNumber.setText(data.getLogisticsNumber());
                                    logisticsTime.setText(data.getLogisticsTime());

                                    break;
                                default:
                                    break;
                            }
                            String remark = data.getRemarks();
                            // Remark row stays hidden for a null or empty remark.
                            if (remark != null && !"".equals(remark)) {
                                itemRemark.setVisibility(View.VISIBLE);
                                itemRemark.getTxtValue().setText(remark);
                            }

                            // Status 0 turns the button into a red pay button; status 1 either
                            // swaps it for the call icon when calls are allowed or shows a
                            // completed label; other statuses leave the button as the layout
                            // defines it.
                            if (data.getStatus() == 0) {
                                btnStatus.setText("去支付");
                                btnStatus.setBackgroundResource(R.drawable.btn_red_small);
                                btnStatus.setTextColor(getResources().getColor(R.color.white));
                            } else if (data.getStatus() == 1) {
                                if (data.getAllowCall() == 1) {
                                    ivHujiao.setVisibility(View.VISIBLE);
                                    ivHujiao.setOnClickListener(MyOrderDetailsActivity.this);
                                    btnStatus.setVisibility(View.GONE);
                                } else {
                                    btnStatus.setText("已完成");
                                    btnStatus.setBackgroundResource(R.drawable.btn_red_small);
                                    // Called after setBackgroundResource, so the transparent
                                    // colour replaces the red drawable and only the text remains
                                    // visible.
                                    btnStatus.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                                    btnStatus.setTextColor(getResources().getColor(R.color.text_color));
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(int status) {
                    // On failure nothing is loaded; the list stays empty and the footer keeps its
                    // layout defaults.
                    checkStatus(status, null);
                }
            });
        }
    }

    /**
     * 计算总价
     */
    private String calcTotalPrice() {
        // Multiplies each item's parsed price by its parsed count and sums them as doubles; an
        // empty list returns "0.00".
        double totalPrice = 0;
        for (int i = 0; i < orderList.size(); i++) {
            MyOrderListResponse.Data data = orderList.get(i);
            totalPrice += Double.valueOf(Double.valueOf(data.getPrice()) * Integer.valueOf(data.getNumbers()));
        }
        // Pattern "0.00" always gives two decimals, e.g. 7.5 becomes "7.50".
        return new DecimalFormat("0.00").format(totalPrice);
    }

    @Override
    public int contentView() {
        return R.layout.activity_myorder_details;
    }

    @Override
    public int setTitle() {
        return R.string.myorder_details;
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ivHujiao:
                hujiaoDialog();
                break;
            case R.id.btnStatus:
                // Does nothing before the order has loaded or when its status is not 0, so the
                // completed label is not clickable.
                if (data != null && data.getStatus() == 0) {
                    // Restaurant passed to PayActivity gets its id from the order; the name set
                    // from the intent replaces the one from the order.
                    RestaurantResponse.Data restaurant = new RestaurantResponse().new Data();
                    restaurant.setName(data.getRestaurantName());
                    restaurant.setId(data.getRestaurantId());
                    restaurant.setName(restaurantName);
                    String strTotalPrice = data.getTotalPrice();
                    // Null or empty totals and discounts become "0" so Double.valueOf does not
                    // fail on them.
                    if (strTotalPrice == null || "".equals(strTotalPrice)) {
                        strTotalPrice = "0";
                    }
                    String strDiscount = data.getDiscountPrice();
                    if (strDiscount == null || "".equals(strDiscount)) {
                        strDiscount = "0";
                    }
                    // Total is rounded to two decimals and parsed back, e.g. "9.999" becomes
                    // "10.00" and then 10.0.
                    String str = new DecimalFormat("0.00").format(Double.valueOf(strTotalPrice));
                    Intent intent = new Intent(this, PayActivity.class);
                    intent.putExtra("totalPrice", Double.valueOf(str));
                    intent.putExtra("discountPrice", Double.valueOf(strDiscount));
                    intent.putExtra("restaurant", restaurant);
                    intent.putExtra("orderType", data.getType());
                    // Group UUID from the loaded item is sent as orderUUid, together with the
                    // order type.
                    intent.putExtra("orderUUid", data.getGroupUUId());
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 叫人确认对话框
     */
    private void hujiaoDialog() {
        // The waiter call is sent only from IOper, the dialog's confirm hook, so dismissing the
        // dialog sends nothing.
        MyDialogNoTitle mDialog = new MyDialogNoTitle(this, R.style.CustomDialogTheme, "确认要呼叫服务员吗？") {

            @Override
            public void IOper() {
                doHujiao();
            }
        };
        mDialog.show();
    }

    /**
     * 发送呼叫请求
     */
    private void doHujiao() {
        // Restaurant id and table number come from data, the first loaded item.
        LoginResponse.User user = getApp().getUser_2();
        if (user != null) {
            HashMap<String, String> parameter = new HashMap<String, String>();
            parameter.put("user", user.getPhone());
            parameter.put("token", user.getToken());
            parameter.put("vo.restaurantId", data.getRestaurantId() + "");
            parameter.put("vo.tableNum", data.getTableNumber());
            WaitingProgress.getWaitProgree(this).nowaitDialog("https://www.order-service.example/zdbWS/json/zdb/diningtable_call.ws", parameter, Response.class, new WaitingProgress.requestCallback() {
                @Override
                public void onSuccess(Object object) {
                    // Success message is shown without reading the response body.
                    showToast("呼叫成功,服务员马上过来");
                }

                @Override
                public void onFailure(int status) {
                    checkStatus(status, null);
                }
            });
        }
    }

    /**
     * Renders one row per order item from the shared list; header and footer rows are handled by
     * the ListView, not counted here.
     */
    class MyOrderDetailAdapter extends BaseAdapter {

        private List<MyOrderListResponse.Data> greens;
        private Context context;

        @Override
        public int getCount() {
            return greens.size();
        }

        @Override
        public MyOrderListResponse.Data getItem(int position) {
            return greens.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public MyOrderDetailAdapter(List<MyOrderListResponse.Data> greens, Context context) {
            this.greens = greens;
            this.context = context;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MyOrderListResponse.Data data = getItem(position);

            ViewHolder holder = null;
            // A recycled row reuses the holder stored in its tag, skipping inflation and the view
            // lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_myorder_details, null);
                holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
                holder.txtCount = (TextView) convertView.findViewById(R.id.txtCount);
                holder.txtPrice = (TextView) convertView.findViewById(R.id.txtPrice);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (data != null) {
                holder.txtName.setText(data.getGreensName());
                // Row subtotal is price times count in float, e.g. "12.5" x 2 shows "￥25.00".
                String price = new DecimalFormat("0.00").format(Float.valueOf(data.getPrice()) * Integer.valueOf(data.getNumbers()));
                holder.txtCount.setText(data.getNumbers());
                holder.txtPrice.setText("￥" + price);
            }

            return convertView;
        }

        /**
         * Holds the row views found once per inflated row, so recycling avoids repeated
         * findViewById calls.
         */
        class ViewHolder {
            ImageView btnAdd;
            ImageView btnSub;
            TextView txtCount;
            TextView txtPrice;
            TextView txtName;
            ImageView ivSelect;
        }
    }
}
