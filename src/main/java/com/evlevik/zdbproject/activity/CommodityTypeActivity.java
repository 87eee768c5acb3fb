/*
 * Shows the shop advertisements of one category: a pager of advertisements above and a list of
 * shop names below. Tapping a name moves the pager to the same index. The category comes from the
 * "type" extra, defaulting to 1, and is sent as vo.type. Both views are filled from one response
 * in the same order, so list row i and pager page i refer to the same advertisement.
 */
package com.evlevik.zdbproject.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valvotia.zdb.dialog.WaitingProgress;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.adapter.CommoditTypeAdvertisementPagerAdapter;
import com.evlevik.zdbproject.config.HttpConfig;
import com.evlevik.zdbproject.response.LoginResponse;
import com.evlevik.zdbproject.response.SingleAdvertisementResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页某个分类栏目（extra "type"：1、2、3）的商家广告：上面翻页广告（点击进入商家），
 * 下面是商家名称，点名称翻到对应广告。
 */
public class CommodityTypeActivity extends BaseActivity {

	private ViewPager advertisementPager;
	private ListView shopListView;
	private CommoditTypeAdvertisementPagerAdapter mAdvertisementPagerAdapter;
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getIntent().getIntExtra("type", 1);
		advertisementPager = (ViewPager) findViewById(R.id.commodity_type_viewpager);
		shopListView = (ListView) findViewById(R.id.commodity_type_listview);
		mAdvertisementPagerAdapter = new CommoditTypeAdvertisementPagerAdapter(getSupportFragmentManager());
		advertisementPager.setAdapter(mAdvertisementPagerAdapter);
		shopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				advertisementPager.setCurrentItem(position);
			}
		});
		doAdvertisementList();
	}

	/**
	 * 该分类的商家广告
	 */
	private void doAdvertisementList() {
		LoginResponse.User user = getApp().getUser_2();
		// Without a logged-in user no request is sent and both the pager and the list stay empty.
		if (user == null) {
			return;
		}
		HashMap<String, String> parameter = new HashMap<String, String>();
		parameter.put("user", user.getPhone());
		parameter.put("token", user.getToken());
		parameter.put("vo.type", type + "");
		WaitingProgress.getWaitProgree(this).waitDialog(HttpConfig.commodityAdvertisement_searchByShop, parameter,
				SingleAdvertisementResponse.class, new WaitingProgress.requestCallback() {
					@Override
					public void onSuccess(Object object) {
						SingleAdvertisementResponse response = (SingleAdvertisementResponse) object;
						checkStatus(response.getStatus(), null);
						List<SingleAdvertisementResponse.Data> datas = response.getData();
						mAdvertisementPagerAdapter.setData(datas);
						List<String> names = new ArrayList<String>();
						// Names are built in response order to line up with the pager pages; each
						// entry must carry a restaurant for getName to be read.
						for (int i = 0; i < datas.size(); i++) {
							names.add(datas.get(i).getRestaurant().getName());
						}
						shopListView.setAdapter(new ArrayAdapter<String>(CommodityTypeActivity.this,
								android.R.layout.simple_list_item_1, names));
					}

					@Override
					public void onFailure(int status) {
						checkStatus(status, null);
					}
				});
	}

	@Override
	public void widgetClick(View v) {
	}

	@Override
	public int contentView() {
		return R.layout.activity_commodity_type;
	}

	@Override
	public int setTitle() {
		return R.string.the_store;
	}
}
