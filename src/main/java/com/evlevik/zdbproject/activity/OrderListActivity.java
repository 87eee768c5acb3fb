/*
 * Order confirmation screen for one product. It reads the product, quantity, a type flag and spec
 * text from the launching intent, and shows the wallet unit price times the quantity. The user can
 * change the quantity, pick a delivery address and edit remarks through child activities. After a
 * confirmation dialog it submits the order, priced by the saved payType. On a status-0 reply it
 * opens PayActivity with the returned order id. The address starts from the saved takeName,
 * takeAddress and takePhone values when a name is stored.
 */
package com.evlevik.zdbproject.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvotia.utils.SharedPreferencesSave;
import com.valvotia.utils.SharedPreferencesUtils;
import com.valvotia.zdb.dialog.MyDialogNoTitle;
import com.valvotia.zdb.dialog.WaitingProgress;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.config.HttpConfig;
import com.evlevik.zdbproject.response.AddressResponse;
import com.evlevik.zdbproject.response.LoginResponse;
import com.evlevik.zdbproject.response.ProductInfoResponse;
import com.evlevik.zdbproject.response.Response;
import com.evlevik.zdbproject.response.RestaurantResponse;

import java.text.DecimalFormat;
import java.util.HashMap;

public class OrderListActivity extends BaseActivity {

	private TextView txtNameAndPhone, txtAddress, remarksContentText, txtPayable, txtPrice, txtCount, txtName;
	private ImageView btnSub, btnAdd;

	private ProductInfoResponse.ProductInfo productInfo;
	/**
	 * Quantity from the "count" extra (default 0); the minus button never takes it below 1.
	 */
	private int projectCount;

	private Button btnSubmitOrder;
	private RestaurantResponse.Data mRestaurant;

	private AddressResponse.Data addressData;

	/**
	 * Passed unchanged to PayActivity as "isType".
	 */
	private boolean type = true;
	/**
	 * Appended directly after the remark text when the order is submitted.
	 */
	private String standard;

	private DecimalFormat df;
	/**
	 * Wallet unit price, parsed once in setupViews and used for the displayed totals and the
	 * totalPrice extra.
	 */
	private double price;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		productInfo = (ProductInfoResponse.ProductInfo) getIntent().getSerializableExtra("productInfo");
		projectCount = getIntent().getIntExtra("count", 0);
		type = getIntent().getBooleanExtra("type", true);
		standard = getIntent().getStringExtra("standard");
		// productInfo must be in the intent, because this call and every later getGreens call
		// dereference it.
		Log.e("", productInfo.toString());
		// Data is an inner class of RestaurantResponse, so it needs an outer instance to be
		// created.
		mRestaurant = new RestaurantResponse().new Data();
		// Keeps at least one integer digit and exactly two decimals, e.g. 12.5 becomes "12.50".
		df = new DecimalFormat("######0.00");
		setupViews();
	}

	@Override
	public int contentView() {
		return R.layout.activity_myorder_admin;
	}

	@Override
	public int setTitle() {
		return R.string.myorder;
	}

	/**
	 * 初始化控件
	 */
	private void setupViews() {
		txtNameAndPhone = (TextView) findViewById(R.id.txtNameAndPhone);
		txtAddress = (TextView) findViewById(R.id.txtAddress);
		remarksContentText = (TextView) findViewById(R.id.remarks_content);
		txtPayable = (TextView) findViewById(R.id.txtPayable);
		txtPrice = (TextView) findViewById(R.id.txtPrice);
		txtCount = (TextView) findViewById(R.id.txtCount);
		txtName = (TextView) findViewById(R.id.txtName);
		btnSub = (ImageView) findViewById(R.id.btnSub);
		btnAdd = (ImageView) findViewById(R.id.btnAdd);
		findViewById(R.id.linear_receiving).setOnClickListener(this);
		findViewById(R.id.linear_remarks).setOnClickListener(this);

		btnSubmitOrder = (Button) findViewById(R.id.btnSubmitOrder);

		btnSubmitOrder.setOnClickListener(this);
		btnAdd.setOnClickListener(this);
		btnSub.setOnClickListener(this);

		// For example, a wallet price of "12.5" with a count of 3 shows ¥37.50 for both the price
		// and the amount payable.
		price = Double.parseDouble(productInfo.getGreens().getWalletPrice());// 单价不变
		Double priceToatl = price * projectCount;
		txtPrice.setText("¥" + df.format(priceToatl));
		txtCount.setText(projectCount + "");
		txtName.setText(productInfo.getGreens().getName());
		txtPayable.setText("应付:   ¥" + df.format(priceToatl));

		String takeName = SharedPreferencesSave.getInstance(this).getStringValue("takeName", "");
		String takeAddress = SharedPreferencesSave.getInstance(this).getStringValue("takeAddress", "");
		String takePhone = SharedPreferencesSave.getInstance(this).getStringValue("takePhone", "");
		// addressData is created only when a name was saved; otherwise it stays null until an
		// address is picked.
		if (!"".equals(takeName)) {
			addressData = new AddressResponse().new Data();
			addressData.setPhone(takePhone);
			addressData.setAddress(takeAddress);
			addressData.setName(takeName);
			txtNameAndPhone.setText(takeName + "\t\t\t" + takePhone);
			txtAddress.setText(takeAddress);
		}
	}

	/**
	 * 下单
	 */
	private void doOrder() {
		// The name-and-phone label serves as the check that an address was chosen.
		String address = txtNameAndPhone.getText().toString();
		if (null == address || "".equals(address)) {
			showToast("请选择收货地址");
			return;
		}
		// The order is sent only after the user confirms in this dialog.
		MyDialogNoTitle dialog = new MyDialogNoTitle(OrderListActivity.this, R.style.CustomDialogTheme, "确认去支付？") {
			@Override
			public void IOper() {
				doAddOrders();
			}
		};
		dialog.show();
	}

	private void doAddOrders() {
		String payType = SharedPreferencesUtils.get("payType", OrderListActivity.this);
		LoginResponse.User user = getApp().getUser_2();
		if (user != null) {
			HashMap<String, String> parameter = new HashMap<String, String>();
			parameter.put("vo.customerId", user.getId() + "");
			parameter.put("vo.restaurantId", productInfo.getGreens().getRestaurantId());
			parameter.put("user", user.getPhone());
			parameter.put("token", user.getToken());
			parameter.put("vo.type", "4");
			// No separator is inserted between the remark text and standard.
			parameter.put("vo.remarks", remarksContentText.getText().toString() + standard);
			parameter.put("vo.takePhone", addressData.getPhone());
			parameter.put("vo.takeName", addressData.getName());
			parameter.put("vo.takeAddress", addressData.getAddress());

			parameter.put("vo.greensId", productInfo.getGreens().getId() + "");
			parameter.put("vo.greensName", productInfo.getGreens().getName());
			parameter.put("vo.numbers", projectCount + "");
			// Cash pay type sends getPrice, any other sends the wallet price. The total is unit
			// times count as a double turned into a string, e.g. 12.5 × 3 gives "37.5".
			if(payType.equals(HttpConfig.cashType)){
				parameter.put("vo.price", productInfo.getGreens().getPrice());
				parameter.put("vo.totalPrice", Double.parseDouble(productInfo.getGreens().getPrice()) * projectCount + "");
			}else{
				parameter.put("vo.price", productInfo.getGreens().getWalletPrice());
				parameter.put("vo.totalPrice", Double.parseDouble(productInfo.getGreens().getWalletPrice()) * projectCount + "");
			}
			// The five income-member fields are always sent as "0".
			parameter.put("vo.incomeMember1", "0");
			parameter.put("vo.incomeMember2", "0");
			parameter.put("vo.incomeMember3", "0");
			parameter.put("vo.incomeMemberStatus", "0");
			parameter.put("vo.incomeMemberType", "0");

			WaitingProgress.getWaitProgree(OrderListActivity.this).waitDialog("https://www.api-server.example/zdbWS/json/zdb/orders_addOrders.ws", parameter, Response.class, new WaitingProgress.requestCallback() {
				@Override
				public void onSuccess(Object response) {
					Response orderResponse = (Response) response;
					// Status 0 is the only case treated as success; any other status goes to
					// checkStatus.
					if (orderResponse != null && orderResponse.getStatus() == 0) {
						mRestaurant.setName(orderResponse.getExpand1());
						// The restaurant id arrives as a string, so a non-numeric value makes
						// parseInt throw.
						mRestaurant.setId(Integer.parseInt(productInfo.getGreens().getRestaurantId()));
						Intent intent = new Intent(OrderListActivity.this, PayActivity.class);
						// This uses price, the wallet unit price, times the current count,
						// whatever payType was sent.
						intent.putExtra("totalPrice", price * projectCount);
						intent.putExtra("discountPrice", 0);
						intent.putExtra("orderType", 4);
						intent.putExtra("restaurant", mRestaurant);
						intent.putExtra("orderUUid", orderResponse.getData());
						intent.putExtra("isType", type);
						startActivity(intent);
						AppManager.getAppManager().finishActivity();
					}else{
						checkStatus(orderResponse.getStatus(), null);
					}
				}
				@Override
				public void onFailure(int error) {
					checkStatus(error, null);
				}
			});
		}
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btnSubmitOrder:
				doOrder();
				break;
			case R.id.btnSub:
				// At quantity 1 the minus button is disabled instead of decrementing; the plus
				// button enables it again.
				if (projectCount == 1) {
					btnSub.setEnabled(false);
				} else {
					projectCount--;
					setTextValuer();
				}
				break;
			case R.id.btnAdd:
				btnSub.setEnabled(true);
				projectCount++;
				setTextValuer();
				break;
			case R.id.linear_receiving:
				Intent takoutIntent = new Intent(this, AddressMgrActivity.class);
				takoutIntent.putExtra("isSelectAddress", true);
				startActivityForResult(takoutIntent, REQ_ADDRESS);
				break;
			case R.id.linear_remarks:
				Intent intent = new Intent(this, RemarkActivity.class);
				intent.putExtra("extra", productInfo.getGreens().getRestaurantId());
				intent.putExtra("remarks", remarksContentText.getText().toString());
				startActivityForResult(intent, REQ_REMARKS);
				break;
		}
	}

	/**
	 * Recomputes both totals from the fixed unit price and the current count, so the display
	 * tracks each quantity change.
	 */
	private void setTextValuer() {
		Double priceToatl = price * projectCount;
		txtPrice.setText("¥" + df.format(priceToatl));
		txtCount.setText(projectCount + "");
		txtPayable.setText("应付:   ¥" + df.format(priceToatl));
	}

	/**
	 * Request codes that let onActivityResult tell the address result from the remarks result.
	 */
	private final int REQ_ADDRESS = 104;
	private final int REQ_REMARKS = 100;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When a child activity returns no intent, nothing on the screen changes.
		if (data != null) {
			switch (requestCode) {
			case REQ_ADDRESS:
				// The picked address replaces addressData; if the extra is null, addressData
				// becomes null while the labels keep their old text.
				addressData = (AddressResponse.Data) data.getSerializableExtra("data");
				if (addressData != null) {
					txtNameAndPhone.setText(addressData.getName() + "\t" + addressData.getPhone());
					txtAddress.setText(addressData.getAddress());
				}
				break;
			case REQ_REMARKS:
				// The edited remarks come back under the "extra" key.
				remarksContentText.setText(data.getStringExtra("extra"));
				break;
			}
		}
	}
	

}
