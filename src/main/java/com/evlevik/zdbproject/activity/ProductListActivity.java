/*
 * Shows a restaurant's goods by category, with category names in a list on one side and the chosen
 * category's items in a grid, plus a cart icon with a count badge, a total price and a pay button.
 * onCreate reads the restaurant from the intent, builds the views and, when a restaurant is
 * present, requests the goods; the response fills dataList, the category list and the grid,
 * starting with the first category. shopCartMap holds the cart and is wrapped in a MapSerializable
 * when passed to the detail and order screens. When the order screen returns an "extra", that map
 * replaces the cart. onResume recomputes the count and total from the map every time the screen
 * comes back.
 */
package com.evlevik.zdbproject.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvotia.utils.ResponseStatus;
import com.valvotia.utils.SharedPreferencesSave;
import com.valvotia.zdb.dialog.MyDialogNoTitle;
import com.valvotia.zdb.dialog.MyDialogOneButton;
import com.valvotia.zdb.dialog.WaitingProgress;
import com.valvotia.zdb.widget.BadgeView;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.adapter.CommodityTypeAdapter;
import com.evlevik.zdbproject.adapter.ProductInfoAdapter;
import com.evlevik.zdbproject.response.GreenResponse;
import com.evlevik.zdbproject.response.LoginResponse;
import com.evlevik.zdbproject.response.RestaurantResponse;
import com.evlevik.zdbproject.serializable.MapSerializable;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class ProductListActivity extends Activity implements  OnItemClickListener,OnClickListener {
	
	private CommodityTypeAdapter mCommodityTypeAdapter;
	private ProductInfoAdapter mProductInfoAdapter;
	private TextView titleText;
	/**
	 * Index of the highlighted category; it starts at 0 to match the first category that
	 * doLoadGreens shows.
	 */
	private int selectedPosition = 0;
	private ListView comTypeListView;
	private GridView productGridView;
	private ArrayList<String>typeNameList;
	private List<GreenResponse.Data> dataList;
	private List<GreenResponse.Data.Green> greenList;
	private ImageView ivShopCart;
	private TextView txtTotalPrice;
	private Button buttonToPay;
	private BadgeView bvCount;
	private RestaurantResponse.Data restaurant = null;
	private App app;
	/**
	 * Cart contents: each value's getNum() times getPrice() is its share of the total, and
	 * getNum() adds to the badge count.
	 */
	@SuppressLint("UseSparseArrays")
	private Map<Integer, GreenResponse.Data.Green> shopCartMap = new HashMap<Integer,GreenResponse.Data.Green>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because Android rejects feature
		// requests once content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_product_list);
		app = (App)getApplication();
		restaurant = (RestaurantResponse.Data)getIntent().getSerializableExtra("restaurant");
		setupViews();
		// Without a restaurant extra no request is sent, so both lists stay empty.
		if(restaurant!=null){
			doLoadGreens();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Count and total are rebuilt from scratch. Example: entries with num 2 at price 3.5 and
		// num 1 at price 10 give count 3 and total 17.0, shown as "¥17.0元".
		Set<Entry<Integer, GreenResponse.Data.Green>> entrySet = shopCartMap.entrySet();
		Iterator<Entry<Integer, GreenResponse.Data.Green>> iterator = entrySet.iterator();
		int count = 0;
		float totalPrice = 0;
		while(iterator.hasNext()){
			Entry<Integer, GreenResponse.Data.Green> entry = iterator.next();
			GreenResponse.Data.Green green = entry.getValue();
			count = count + green.getNum();
			totalPrice = totalPrice + green.getNum() * green.getPrice(); 
		}
		// A total of 0, from an empty cart or only zero-priced items, disables the pay button and
		// hides the badge even if count is above 0.
		if(totalPrice>0){
			txtTotalPrice.setVisibility(View.VISIBLE);
			txtTotalPrice.setText("¥"+totalPrice+"元");
			buttonToPay.setBackgroundResource(R.drawable.btn_shape_pay_red);
			buttonToPay.setEnabled(true);
			bvCount.setText(count+"");
			bvCount.show();
			buttonToPay.setVisibility(View.VISIBLE);
		}else{
			txtTotalPrice.setVisibility(View.INVISIBLE);
			buttonToPay.setBackgroundResource(R.drawable.btn_shape_pay_grey);
			buttonToPay.setEnabled(false);
			bvCount.hide();
		}
	}
	
	 @Override
    protected void onDestroy() {
	   super.onDestroy();
	   // The cart lives only as long as this activity, and the image loader's memory and disk
	   // caches are emptied with it.
	   shopCartMap.clear();
	   ImageLoader.getInstance().clearDiscCache();
	   ImageLoader.getInstance().clearMemoryCache();
    }

	private void setupViews() {
		
		ivShopCart = (ImageView)findViewById(R.id.ivShopCart);
		ivShopCart.setOnClickListener(this);
		// The badge is drawn on the cart icon; its clicks also go to onClick, which acts only on
		// the ids in its switch.
		bvCount = new BadgeView(this, ivShopCart);
		bvCount.setBadgeBackgroundColor(getResources().getColor(R.color.red));
		bvCount.setTextSize(12);
		bvCount.setTextColor(Color.WHITE);
		bvCount.setOnClickListener(this);
		txtTotalPrice = (TextView)findViewById(R.id.txtTotalPrice);
		buttonToPay = (Button)findViewById(R.id.buttonToPay);
		buttonToPay.setOnClickListener(this);
		
		// Both lists start empty; greenList is replaced by a category's list once data loads.
		typeNameList = new ArrayList<String>();
		greenList = new ArrayList<GreenResponse.Data.Green>();
		findViewById(R.id.txtLeft).setOnClickListener(this);
		titleText = (TextView)findViewById(R.id.txtTitle);
		
		comTypeListView = (ListView)findViewById(R.id.exchange_center_listType);
		comTypeListView.setOnItemClickListener(this);
		productGridView = (GridView)findViewById(R.id.product_gridview);
		productGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));// 删除产品列表焦点
		productGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int positon, long id) {
				// The grid position indexes greenList, which onItemClick swaps together with the
				// adapter's list, so the two stay aligned.
				GreenResponse.Data.Green green = greenList.get(positon);
				Intent intent = new Intent (ProductListActivity.this,TypeProductDetailsActivity.class);
				// The cart map goes along as a Serializable extra, together with the tapped item,
				// the restaurant and the type/from flags.
				MapSerializable<GreenResponse.Data.Green> serializable = new MapSerializable<GreenResponse.Data.Green>();
				serializable.setMap(shopCartMap);
				intent.putExtra("extra", serializable);
				intent.putExtra("green", green);
				intent.putExtra("restaurant", restaurant);
				intent.putExtra("type", 1);
				intent.putExtra("from", "1");
				startActivity(intent);
			}
			
		});
	}
	
	private void doLoadGreens() {
		// Nothing is requested unless a user is logged in; the phone and token identify the
		// caller.
		LoginResponse.User user = app.getUser_2();
		if(user !=null ){
			HashMap<String, String> parameter = new  HashMap<String, String>();
			parameter.put("vo.restaurantId", restaurant.getId()+"");
			parameter.put("user", user.getPhone());
			parameter.put("token", user.getToken());
			WaitingProgress.getWaitProgree(this).waitDialog("https://www.shop.example/zdbWS/json/zdb/greens_searchAll.ws", parameter , GreenResponse.class, new WaitingProgress.requestCallback() {
				@Override
				public void onSuccess(Object object) {
					GreenResponse greensResponse = (GreenResponse)object;
					titleText.setText(greensResponse.getExpand1());
					// Status is checked even on success, so status 5 still brings up the re-login
					// dialog while the data below is rendered.
					checkStatus(greensResponse.getStatus(),null);
					loadGreensType(greensResponse.getData());
					dataList = greensResponse.getData();
					// The grid opens on the first category, consistent with selectedPosition 0.
					greenList = dataList.get(0).getGreens();
					mProductInfoAdapter = new ProductInfoAdapter(ProductListActivity.this);
					mProductInfoAdapter.setList(greenList);
					productGridView.setAdapter(mProductInfoAdapter);
				}
				@Override
				public void onFailure(int status) {
					checkStatus(status, null);
				}
			});
		}
	}
	
	/**
	 * Names are appended in response order, so list row i matches dataList index i, which
	 * onItemClick relies on. A second call would append duplicates, since typeNameList is never
	 * cleared.
	 */
	private void loadGreensType(List<GreenResponse.Data> greensTypeDatas) {
		for (int i = 0; i < greensTypeDatas.size(); i++) {
			typeNameList.add(greensTypeDatas.get(i).getName());
		}
		mCommodityTypeAdapter = new CommodityTypeAdapter(this, typeNameList);
		comTypeListView.setAdapter(mCommodityTypeAdapter);
		mCommodityTypeAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
		// A category tap moves the highlight and swaps the grid to that category's items;
		// re-setting the adapter makes the grid rebind.
		selectedPosition = postion;
		mCommodityTypeAdapter.setSelectedPosition(selectedPosition);
		greenList = dataList.get(postion).getGreens();
		mProductInfoAdapter.setList(greenList);
		productGridView.setAdapter(mProductInfoAdapter);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtLeft:
			finish();
			break;
		case R.id.ivShopCart:
			// The clear dialog appears only when the cart has entries; confirming empties the map
			// and resets the badge, price text and pay button.
			if(shopCartMap.size()!=0){
				MyDialogNoTitle dialog = new MyDialogNoTitle(this, R.style.CustomDialogTheme,
				"是否清除所选商品") {
				
				@Override
				public void IOper() {
					shopCartMap.clear();
					bvCount.hide();
					txtTotalPrice.setText("");
					buttonToPay.setBackgroundResource(R.drawable.btn_shape_pay_grey);
					buttonToPay.setEnabled(false);
				}
			};
				dialog.show();
			}
			break;
		case R.id.buttonToPay:
			// Started for a result (request 1001) so that onActivityResult can take back the
			// possibly edited cart from the "extra" extra.
			Intent intent = new Intent(this, MyOrderActivity.class);
			MapSerializable<GreenResponse.Data.Green> serializable = new MapSerializable<GreenResponse.Data.Green>();
			serializable.setMap(shopCartMap);
			intent.putExtra("restaurant", restaurant);
			intent.putExtra("extra", serializable);
			intent.putExtra("orderType", 4);
			intent.putExtra("type",1);
			startActivityForResult(intent,1001);
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Status 5 means the account was logged in elsewhere: the dialog removes the saved phone,
	 * token and password, opens login and closes this screen. Other statuses are mapped by
	 * ResponseStatus to a message, and an empty message shows no toast.
	 */
	public void checkStatus(int status, String msg) {
		if (status == 5) {
			MyDialogOneButton dialog = new MyDialogOneButton(this, R.style.CustomDialogTheme,
					"温馨提示", "您的账号已经在别处登录，如果不是本人所为，请前去修改密码") {
				@Override
				public void op() {
					SharedPreferencesSave.getInstance(ProductListActivity.this).removeValue("phone");
					SharedPreferencesSave.getInstance(ProductListActivity.this).removeValue("token");
					SharedPreferencesSave.getInstance(ProductListActivity.this).removeValue("password");
					Intent intent = new Intent(ProductListActivity.this, LoginActivity.class);
					startActivity(intent);
					ProductListActivity.this.finish();
				}
			};
			dialog.show();
		} else {
			String statusMsg = ResponseStatus.getInstance().getStatus(status,msg);
			if (!"".equals(statusMsg)) {
				showToast(statusMsg);
			}
		}
	}
	
	
	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	public void showToast(int msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returned data replaces the cart, whatever the request or result code.
		if(data!=null){
			MapSerializable<GreenResponse.Data.Green> serializable = 
					(MapSerializable<GreenResponse.Data.Green>)data.getSerializableExtra("extra");
			Map<Integer, GreenResponse.Data.Green> mapGreens = serializable.getMap();
			// Clearing before putAll drops items that were removed on the order screen.
			shopCartMap.clear();
			shopCartMap.putAll(mapGreens);
			Set<Entry<Integer, GreenResponse.Data.Green>> entrySet = shopCartMap.entrySet();
			Iterator<Entry<Integer, GreenResponse.Data.Green>> iterator = entrySet.iterator();
			int count = 0;
			float totalPrice = 0;
			while(iterator.hasNext()){
				Entry<Integer, GreenResponse.Data.Green> entry = iterator.next();
				GreenResponse.Data.Green green = entry.getValue();
				count = count + green.getNum();
				totalPrice = totalPrice + green.getNum() * green.getPrice(); 
			}
			// The badge is left alone here; onResume, which runs after onActivityResult on return,
			// recomputes it.
			if(totalPrice>0){
				txtTotalPrice.setVisibility(View.VISIBLE);
				txtTotalPrice.setText("¥"+totalPrice+"元");
				buttonToPay.setBackgroundResource(R.drawable.btn_shape_pay_red);
				buttonToPay.setEnabled(true);
			}else{
				txtTotalPrice.setVisibility(View.INVISIBLE);
				buttonToPay.setBackgroundResource(R.drawable.btn_shape_pay_grey);
				buttonToPay.setEnabled(false);
			}
		}
	}
	
	
}
