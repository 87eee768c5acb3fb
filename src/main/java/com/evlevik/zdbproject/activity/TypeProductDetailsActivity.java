/*
 * Product details screen. It shows a Green's images, name, price and HTML description. The
 * collection button calls ProductDetailsActivity.doCollection. The buy button opens
 * SelectCommodityStandardActivity for a result. On RESULT_OK the product is put into the cart map,
 * which is seeded from the "extra" extra, and MyOrderActivity is opened with the cart, the
 * restaurant, an order type, "type" and the chosen "standard" string.
 */
package com.evlevik.zdbproject.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.adapter.IamgeViewAdapter;
import com.evlevik.zdbproject.config.HttpConfig;
import com.evlevik.zdbproject.response.GreenResponse;
import com.evlevik.zdbproject.response.RestaurantResponse;
import com.evlevik.zdbproject.serializable.MapSerializable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 商家商品（菜品/项目/产品）详情：图片、名称、价格、描述、收藏；购买先选规格，再把商品放进
 * 购物车到 MyOrderActivity 下单。extras: "green"，"restaurant"，"extra"（购物车，可无），
 * "type"，"from"（"2" 来自美容/健身商家）。
 */
public class TypeProductDetailsActivity extends BaseActivity {

	/**
	 * Matched in onActivityResult to recognise the result from the specification screen.
	 */
	private static final int REQ_STANDARD = 1001;

	private GreenResponse.Data.Green green;
	private RestaurantResponse.Data restaurant;
	@SuppressLint("UseSparseArrays")
	private Map<Integer, GreenResponse.Data.Green> shopCartMap = new HashMap<Integer, GreenResponse.Data.Green>();
	private int type;
	private String from;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		green = (GreenResponse.Data.Green) getIntent().getSerializableExtra("green");
		restaurant = (RestaurantResponse.Data) getIntent().getSerializableExtra("restaurant");
		MapSerializable<GreenResponse.Data.Green> serializable = (MapSerializable<GreenResponse.Data.Green>) getIntent()
				.getSerializableExtra("extra");
		if (serializable != null) {
			// putAll copies the entries into this activity's own map, but the Green values are the
			// same objects.
			shopCartMap.putAll(serializable.getMap());
		}
		// When no "type" extra is given, 1 is used.
		type = getIntent().getIntExtra("type", 1);
		from = getIntent().getStringExtra("from");
		setupViews();
	}

	private void setupViews() {
		setTitleName(green.getName());
		GridView imgGridView = (GridView) findViewById(R.id.product_img_gridview);
		TextView txtName = (TextView) findViewById(R.id.product_name);
		TextView txtPrice = (TextView) findViewById(R.id.product_price);
		TextView txtDescribes = (TextView) findViewById(R.id.product_describes);
		findViewById(R.id.product_collection).setOnClickListener(this);
		findViewById(R.id.btnBuy).setOnClickListener(this);

		txtName.setText(green.getName());
		// For example, a price of 12.5 is shown as "¥12.5元".
		txtPrice.setText("¥" + green.getPrice() + "元");
		// 描述是 HTML
		txtDescribes.setText(Html.fromHtml(green.getDescribes()));

		ArrayList<String> imgs = new ArrayList<String>();
		String[] images = { green.getImage1(), green.getImage2(), green.getImage3(), green.getImage4(),
				green.getImage5() };
		for (int i = 0; i < images.length; i++) {
			// Empty image names are skipped. For example, an image1 of "a.jpg" with the other four
			// empty gives one URL and one column.
			if (!"".equals(images[i])) {
				imgs.add(HttpConfig.UrlPrefix + images[i]);
			}
		}
		IamgeViewAdapter mIamgeViewAdapter = new IamgeViewAdapter(this);
		mIamgeViewAdapter.notifyDataChanged(imgs.toArray(new String[imgs.size()]));
		// One column per image, with at least one so that a product with no images does not get
		// zero columns.
		imgGridView.setNumColumns(Math.max(imgs.size(), 1));
		imgGridView.setAdapter(mIamgeViewAdapter);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.product_collection:
			ProductDetailsActivity.doCollection(this, green.getId() + "", "1");
			break;
		case R.id.btnBuy:
			Intent intent = new Intent(this, SelectCommodityStandardActivity.class);
			intent.putExtra("greensId", green.getId() + "");
			startActivityForResult(intent, REQ_STANDARD);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or backed-out selection leaves the cart unchanged and the user stays on this
		// screen.
		if (requestCode == REQ_STANDARD && resultCode == RESULT_OK) {
			// 没加过的商品按 1 份放进购物车
			if (green.getNum() == 0) {
				green.setNum(1);
			}
			// A product that is already in the cart is replaced by this green, with its existing
			// count kept.
			shopCartMap.put(green.getId(), green);
			Intent intent = new Intent(this, MyOrderActivity.class);
			MapSerializable<GreenResponse.Data.Green> serializable = new MapSerializable<GreenResponse.Data.Green>();
			serializable.setMap(shopCartMap);
			intent.putExtra("restaurant", restaurant);
			intent.putExtra("extra", serializable);
			// 美容/健身商家按外卖方式（1），其它商家外卖并且外带（4）
			intent.putExtra("orderType", "2".equals(from) ? 1 : 4);
			intent.putExtra("type", type);
			// This is the "title:name;" string built by the specification screen, which always
			// sets a result Intent when it returns RESULT_OK.
			intent.putExtra("standard", data.getStringExtra("standard"));
			startActivity(intent);
		}
	}

	@Override
	public int contentView() {
		return R.layout.activity_type_product_details;
	}

	@Override
	public int setTitle() {
		return R.string.product__text_details;
	}
}
