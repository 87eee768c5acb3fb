/*
 * Shows the logged-in user's favourite stores in a list, fetched from a search service 20 at a
 * time. Each full page triggers a request for the next, so all pages load one after another into
 * the shared datas list. curPage and curPageSize decide whether the list is cleared or appended to
 * and whether another request follows. A tap opens TheStoreHomeActivity for that item. A long
 * press asks for confirmation, deletes the favourite through a second service, then reloads the
 * list from page 1.
 */
package com.evlevik.zdbproject.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.valvotia.zdb.dialog.MyDialogNoTitle;
import com.valvotia.zdb.dialog.WaitingProgress;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.adapter.TheStoreCollectionAdapter;
import com.evlevik.zdbproject.bean.TheStoreCollection;
import com.evlevik.zdbproject.response.LoginResponse;
import com.evlevik.zdbproject.response.Response;
import com.evlevik.zdbproject.response.TheStoreCollectionListResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class TheStoreCollectionListActivity extends BaseActivity implements
		AdapterView.OnItemLongClickListener {
	private static final String TAG = "AgentRecommendListActivity";
	private ListView mListView;
	/**
	 * Every loaded page accumulates here; the adapter, the tap handler and the delete dialog all
	 * index into this same list by position.
	 */
	private ArrayList<TheStoreCollection> datas = new ArrayList<TheStoreCollection>();
	private TheStoreCollectionAdapter adapter;
	/**
	 * Item count of the most recent page; hasNextPage compares it with the page size of 20 sent in
	 * the request.
	 */
	private int curPageSize = 0;
	/**
	 * One-based page number for the next search request; it is set back to 1 to reload from the
	 * start.
	 */
	private int curPage = 1;
	private ILoadingLayout endLabels;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views and adapter must exist before the request is sent, because its callback writes to
		// both.
		setupViews();
		getStoreCollectionList();
		Toast.makeText(TheStoreCollectionListActivity.this, "长按可以删除店铺收藏哦！",
				Toast.LENGTH_LONG).show();
	}

	private void setupViews() {
		mListView = (ListView) findViewById(R.id.lstMyOrder);
		mListView.setOnItemClickListener(itemClickListener);
		mListView.setOnItemLongClickListener(this);
		// The adapter is only attached to the list when the first response or a page-1 failure
		// arrives.
		adapter = new TheStoreCollectionAdapter(this);

	}

	@Override
	public void widgetClick(View v) {

	}

	/**
	 * Sends one page request for the logged-in user; with no user, nothing is sent and the list
	 * stays as it is.
	 */
	private void getStoreCollectionList() {
		LoginResponse.User user = getApp().getUser_2();
		if (user != null) {
			HashMap<String, String> parameter = new HashMap<String, String>();
			parameter.put("page", curPage + "");
			parameter.put("pageSize", "20");
			parameter.put("user", user.getPhone());
			parameter.put("token", user.getToken());
			parameter.put("vo.customerId", user.getId() + "");
			WaitingProgress
					.getWaitProgree(this)
					.waitDialog(
							"https://www.shop.example/zdbWS/json/zdb/restaurantFavorite_search.ws",
							parameter,
							TheStoreCollectionListResponse.class,
							new WaitingProgress.requestCallback() {
								@Override
								public void onSuccess(Object object) {

									TheStoreCollectionListResponse response = (TheStoreCollectionListResponse) object;
									checkStatus(response.getStatus(), null);
									
									// Page 1 replaces the list and later pages append, so a reload
									// after a delete does not duplicate entries.
									if (curPage == 1) {
										datas.clear();
									}
									datas.addAll(response.getData());
									curPageSize = response.getData().size();
									adapter.setData(datas);
									mListView.setAdapter(adapter);
									adapter.notifyDataSetChanged();
									// A full page means more may follow, so the next page is
									// requested at once. For example, 45 favourites load as 20, 20
									// and 5 and stop with curPage at 3; the chain ends once a page
									// has fewer than 20 items.
									if (hasNextPage()) {
										curPage++;
										getStoreCollectionList();
									}
								}

								@Override
								public void onFailure(int status) {

									checkStatus(status, null);
									// Only status 99 on the first page empties the list; any other
									// failure keeps what is already shown.
									if (status == 99 && curPage == 1) {
										datas.clear();
										adapter.setData(datas);
										mListView.setAdapter(adapter);
									}
								}
							});
		}
	}
	
	/**
	 * Deletes one favourite by its id; on success it reloads every page starting from page 1.
	 */
	private void getRestaurantFavoriteDelete(String id) {
		LoginResponse.User user = getApp().getUser_2();
		if (user != null) {
			HashMap<String, String> parameter = new HashMap<String, String>();
			parameter.put("user", user.getPhone());
			parameter.put("token", user.getToken());
			parameter.put("vo.id", id);
			WaitingProgress
					.getWaitProgree(this)
					.waitDialog(
							"https://www.shop.example/zdbWS/json/zdb/restaurantFavorite_delete.ws",
							parameter,
							Response.class,
							new WaitingProgress.requestCallback() {
								@Override
								public void onSuccess(Object object) {
									// Resetting to page 1 makes the reload clear the list first
									// instead of appending to it.
									curPage = 1;
									getStoreCollectionList();
								}

								@Override
								public void onFailure(int status) {
									checkStatus(status, null);
								}
							});
		}
	}
	
	@Override
	public int contentView() {

		return R.layout.activity_thestore_collection_list;
	}

	@Override
	public int setTitle() {

		return R.string.the_store_collection_list;
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long id) {
			TheStoreCollection theStoreCollectionInfo = datas.get(position);
			Intent intent = new Intent(TheStoreCollectionListActivity.this,
					TheStoreHomeActivity.class);
			intent.putExtra("TheStoreCollection", theStoreCollectionInfo);
			intent.putExtra("type", 1);
			startActivity(intent);

		}
	};

	private boolean hasNextPage() {
		return curPageSize == 20;
	}

	/**
	 * The position is read from datas again when the user confirms, and the id of that item is
	 * sent for deletion.
	 */
	private void dialogShow(final int postion) {
		MyDialogNoTitle dialog = new MyDialogNoTitle(
				TheStoreCollectionListActivity.this,
				R.style.CustomDialogTheme, "你确定要删除当前收藏的店铺吗？") {

			@Override
			public void IOper() {
				TheStoreCollection mTheStoreCollection = datas.get(postion);
				getRestaurantFavoriteDelete(mTheStoreCollection.getId());
			}

		};
		dialog.show();
	}

	/**
	 * Waits 50 ms off the main thread, then on the main thread sets the pull-to-refresh release
	 * label to the no-more string.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			endLabels.setReleaseLabel(getString(R.string.nomore));
		}

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		dialogShow(position);
		// Returning true consumes the long press, so the item click handler does not also open the
		// store.
		return true;
	}

}
