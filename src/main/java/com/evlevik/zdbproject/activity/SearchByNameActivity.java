/*
 * Shows, in a grid, the products whose title matches the term passed in the "search" extra, and
 * opens ProductDetailsActivity for a tapped item. setupViews sets the grid's click listener and
 * then sends the only request, which fetches page 1 with up to 20 items. On success, productList
 * and the adapter are replaced. The click handler reads productList by position, so it depends on
 * that list being the one the adapter shows.
 */
package com.evlevik.zdbproject.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.valvotia.zdb.dialog.WaitingProgress;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.adapter.ExchangeCenterProductInfoAdapter;
import com.evlevik.zdbproject.response.LoginResponse;
import com.evlevik.zdbproject.response.ProductInfoResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 按名称搜索的项目列表界面
 */
public class SearchByNameActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private String searchName;
	private GridView productGridView;
	private ExchangeCenterProductInfoAdapter mProductInfoAdapter;
	/**
	 * Starts empty so the click handler has a list before results arrive; each successful search
	 * replaces it outright.
	 */
	private List<ProductInfoResponse.ProductInfo> productList = new ArrayList<ProductInfoResponse.ProductInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		searchName = getIntent().getStringExtra("search");
		setupViews();
	}

	private void setupViews() {
		productGridView = (GridView) findViewById(R.id.search_product_gridview);
		// A transparent selector removes the default tap highlight.
		productGridView.setSelector(new ColorDrawable(0));
		productGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int positon, long id) {
				
					// The position indexes productList directly, the same list handed to the
					// adapter.
					ProductInfoResponse.ProductInfo productInfo = productList.get(positon);
					Intent intent = new Intent(SearchByNameActivity.this, ProductDetailsActivity.class);
					intent.putExtra("productId", productInfo.getGoId());
					intent.putExtra("productInfo", productInfo);
					intent.putExtra("restaurantId", productInfo.getGreens().getRestaurantId());
					intent.putExtra("productName", productInfo.getGreens().getName());
					intent.putExtra("productPrice", productInfo.getGreens().getWalletPrice());
					intent.putExtra("from", "1");//标识来自项目界面
					intent.putExtra("remarks", productInfo.getRemarks());
					intent.putExtra("greens", productInfo.getGreens());
					startActivity(intent);
			
			}
		});
		// The search starts only after the click listener is set.
		doItemCommodity(searchName);
	}

	/**
	 * 按名称搜索商品
	 */
	private void doItemCommodity(String name) {
		LoginResponse.User loginUser = getApp().getUser_2();
		if (loginUser != null) {
			HashMap<String, String> parameter = new HashMap<String, String>();
			// typeId is sent empty and the title carries the search term; only page 1, with at
			// most 20 items, is ever requested.
			parameter.put("vo.typeId", "");
			parameter.put("vo.title", name);
			parameter.put("user", loginUser.getPhone());
			parameter.put("token", loginUser.getToken());
			parameter.put("page", "1");
			parameter.put("pageSize", "20");
			WaitingProgress.getWaitProgree(this).waitDialog("https://app.server.example/zdbWS/json/zdb/commodityAdvertisement_searchByExchange.ws",
					parameter, ProductInfoResponse.class, new WaitingProgress.requestCallback() {

						@Override
						public void onSuccess(Object object) {
							ProductInfoResponse productInfoResponse = (ProductInfoResponse) object;
							// The list and a new adapter are applied right after checkStatus,
							// whatever status it reports.
							checkStatus(productInfoResponse.getStatus(), null);
							productList = productInfoResponse.getData();
							mProductInfoAdapter = new ExchangeCenterProductInfoAdapter(SearchByNameActivity.this);
							mProductInfoAdapter.setList(productList);
							productGridView.setAdapter(mProductInfoAdapter);
						}

						@Override
						public void onFailure(int status) {
							// Status 0 on failure is shown as a "no data" toast; any other code
							// goes to checkStatus.
							if (status == 0) {
								Toast.makeText(SearchByNameActivity.this, "没有数据", Toast.LENGTH_SHORT).show();
							} else {
								checkStatus(status, null);
							}
						}
					});
		}
	}

	@Override
	public void widgetClick(View v) {
	}

	@Override
	public int contentView() {
		return R.layout.activity_search_byname;
	}

	@Override
	public int setTitle() {
		return R.string.project_list;
	}

	/**
	 * Grid taps go to the anonymous listener set in setupViews, not to this method.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}


}
