/*
 * An Android screen that lists one merchant's trades, filtered by payment type, trade status and a
 * date range. setupViews wires the filter panel, status radio group and pull-to-refresh list, then
 * requests page 1. initData builds the payment-type grid. The OK button hides the panel, resets
 * paging and requests both the amount total and the first page. The shared fields curPage,
 * curPageSize and datas drive paging: each successful request appends to datas, which the list
 * adapter reads directly, and a full page of 20 rows is what allows another pull-up load.
 */
package com.evlevik.zdbproject.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valvotia.zdb.dialog.WaitingProgress;
import com.valvotia.zdb.widget.DropdownSpinnerAdapter;
import com.valvotia.zdb.widget.DropdownSpinnerPopWindow;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.adapter.BusinessTradeAdapter;
import com.evlevik.zdbproject.adapter.TradeTypeAdapter;
import com.evlevik.zdbproject.bean.TradeType;
import com.evlevik.zdbproject.response.BusinessManagementResponse;
import com.evlevik.zdbproject.response.LoginResponse;
import com.evlevik.zdbproject.response.Response;
import com.evlevik.zdbproject.response.TradeResponse;
import com.nostra13.universalimageloader.utils.L;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * 
 * 功能：交易列表界面 
 */
public class TradeListActivity extends Activity implements View.OnClickListener, DropdownSpinnerAdapter.OnItemSelectListener{
	/**
	 * Merchant record passed in as a serializable intent extra; its name is the title and its id
	 * is sent as vo.incomeUserId on every request.
	 */
	private BusinessManagementResponse.BusinessManagementInfo info;
	private TextView txtTitle, txtRight;
	private RadioGroup rgTrade;
	private PullToRefreshListView lstTrade;
	private BusinessTradeAdapter adapter;
	/**
	 * Backing list shared with BusinessTradeAdapter, so it is cleared or appended in place and
	 * followed by notifyDataSetChanged rather than replaced.
	 */
	private List<TradeResponse.Data> datas = new ArrayList<TradeResponse.Data>();

	/**
	 * Row count of the last page received; hasNextPage compares it to the fixed page size of 20.
	 */
	private int curPageSize = 0;
	/**
	 * One-based page number sent with each request; reset to 1 whenever a filter changes or the
	 * list is pulled down.
	 */
	private int curPage = 1;
	private String type = "";
	/**
	 * Trade status sent as vo.status; "1" matches the rbFinish case, "0" rbProcessing and "2"
	 * rbReback.
	 */
	private String status = "1";
	private String startTime;
	private String overTime;
	private String selItem;
	private ILoadingLayout endLabels;
	private GridView tradeGridView;
	private TradeTypeAdapter mTradeTypeAdapter;
	private List<TradeType> tradeTypeList;
	/**
	 * Payment type id chosen in the grid and sent as vo.type; it stays null until a grid item is
	 * tapped, so the first request sends it as null.
	 */
	private String tradeTypeId;
	private App app;
	/**
	 * Payment type id to label lookup used by onItemClick; it holds the same ids as the grid
	 * except the empty "all" id.
	 */
	private TreeMap<String, String> maps;
	private TextView trade_money;
	private TextView trade_sum;

	private LinearLayout lLayout;
	private TextView starttime_text;
	private TextView overtime_text;
	private LinearLayout list_layout;
	private Button ok_btn;

	private LayoutInflater dataPickerLayout;
	private View dataPickerView;
	private Dialog dataPickerDialog;

	/**
	 * Start date last chosen in its picker, with the month zero-based as in Calendar; used to open
	 * the start picker on that date.
	 */
	private int yearTime;
	private int monthTime;
	private int dateTime;
	
	/**
	 * End date counterpart of yearTime, monthTime and dateTime, used to open the end picker.
	 */
	private int yearT;
	private int monthT;
	private int dateT;
	
	private DatePicker datePicker;
	private DropdownSpinnerPopWindow mSpinerPopWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setupViews runs before initData, so its first doSearchTrade goes out before any grid
		// selection exists.
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_trade_list);
		app = (App) getApplication();
		setupViews();
		initData();
	}

	public App getApp() {
		return app;
	}

	/**
	 * Grid selection only records tradeTypeId; no request is sent until the OK button is pressed.
	 */
	private void initData() {
		tradeGridView = (GridView) findViewById(R.id.product_trade_gridview);
		tradeGridView.setSelector((new ColorDrawable(0)));
		tradeTypeList = new ArrayList<TradeType>();
		// The empty id stands for all types and is sent as an empty vo.type.
		tradeTypeList.add(new TradeType("","全部"));
		tradeTypeList.add(new TradeType("0","示例账户"));
		tradeTypeList.add(new TradeType("-2","支付宝"));
		tradeTypeList.add(new TradeType("-3","微信支付"));
		tradeTypeList.add(new TradeType("-4","银行卡"));
		tradeTypeList.add(new TradeType("-8","现金券兑换"));
		tradeTypeList.add(new TradeType("-9","现金券抵扣"));
		tradeTypeList.add(new TradeType("-10","现金券商品扫付"));
		
		mTradeTypeAdapter = new TradeTypeAdapter(this);
		mTradeTypeAdapter.setList(tradeTypeList);
		tradeGridView.setAdapter(mTradeTypeAdapter);
		tradeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TradeType tt = tradeTypeList.get(position);
				tradeTypeId = tt.getTradeId();
				// Setting the adapter again after setSeclection redraws the grid so the new
				// selection shows.
				mTradeTypeAdapter.setSeclection(position);
				mTradeTypeAdapter.setList(tradeTypeList);
				tradeGridView.setAdapter(mTradeTypeAdapter);
			}
		});
		maps = new TreeMap<String, String>();
		maps.put("0", "示例账户");
		maps.put("-2", "支付宝");
		maps.put("-3", "微信支付");
		maps.put("-4", "银行卡");
		maps.put("-8", "现金券兑换");
		maps.put("-9", "现金券抵扣");
		maps.put("-10", "现金券商品扫付");
		
		txtRight = (TextView) findViewById(R.id.txtRight);
		// Reopens the filter panel and hides the list; the old rows are dropped so the next search
		// starts from an empty list.
		txtRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				lLayout.setVisibility(View.VISIBLE);
				list_layout.setVisibility(View.GONE);
				lstTrade.setVisibility(View.GONE);
				datas.clear();
			}
		});


	}

	@SuppressLint("SimpleDateFormat")
	private void setupViews() {
		trade_money = (TextView) findViewById(R.id.trade_money);
		trade_sum = (TextView) findViewById(R.id.trade_sum);

		lLayout = (LinearLayout) findViewById(R.id.llayout);

		starttime_text = (TextView) findViewById(R.id.starttime_text);
		overtime_text = (TextView) findViewById(R.id.overtime_text);
		starttime_text.setOnClickListener(this);
		overtime_text.setOnClickListener(this);

		list_layout = (LinearLayout) findViewById(R.id.list_layout);
		ok_btn = (Button) findViewById(R.id.ok_btn);
		// Leaves the filter panel and starts a fresh search from page 1, issuing two requests: the
		// amount total and the list.
		ok_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lLayout.setVisibility(View.GONE);
				list_layout.setVisibility(View.VISIBLE);
				lstTrade.setVisibility(View.VISIBLE);
				curPage = 1;
				curPageSize = 0;
				doTradePrice();
				doSearchTrade();
			}
		});
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		info = (BusinessManagementResponse.BusinessManagementInfo) getIntent().getSerializableExtra("BusinessManagementInfo");
		txtTitle.setText(info.getName());
		findViewById(R.id.txtLeft).setOnClickListener(this);

		rgTrade = (RadioGroup) findViewById(R.id.rgTrade);
		rgTrade.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup parent, int checkedId) {
				switch (checkedId) {
					case R.id.rbFinish:
						status = "1";
						break;
					case R.id.rbProcessing:
						status = "0";
						break;
					case R.id.rbReback:
						status = "2";
						break;
				}
				datas.clear();
				adapter.notifyDataSetChanged();
				curPage = 1;
				curPageSize = 0;
				doSearchTrade();
			}
		});
		lstTrade = (PullToRefreshListView) findViewById(R.id.lstTrade);
		// BOTH enables pull-down to reload and pull-up to fetch the next page.
		lstTrade.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new BusinessTradeAdapter(this, getApp().getUser_2().getId(), datas);
		lstTrade.setAdapter(adapter);

		adapter.notifyDataSetChanged();

		initRefresh();
		lstTrade.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				//下拉刷新
				datas.clear();
				adapter.notifyDataSetChanged();
				curPage = 1;
				curPageSize = 0;
				doSearchTrade();
				endLabels.setReleaseLabel(getString(R.string.load3));
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				//上拉加载下一页
				if(hasNextPage()) {
					String label = DateUtils.formatDateTime(TradeListActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
					// 更新刷新时间
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					// The incremented page is rolled back in onFailure if the server returns
					// nothing, so the next pull retries the same page.
					curPage++;
					doSearchTrade();
					endLabels.setReleaseLabel(getString(R.string.load3));
				} else {
					Log.e("TradeFragment","没有更多数据了.............");
					new GetDataTask().execute();
				}
			}
		});

		// 获取当前时间的年月日
		Calendar s = Calendar.getInstance();
		// 把当前时间转为yyyy-mm-dd格式的字符串
		SimpleDateFormat sfs = new SimpleDateFormat("yyyy-MM-dd");
		// 设置默认的开始时间为当前时间
		starttime_text.setText(sfs.format(s.getTime()));
		// 设置默认的结束时间为当前时间
		overtime_text.setText(sfs.format(s.getTime()));

		// 设置当前时间的年月日
		yearTime = s.get(Calendar.YEAR);
		// Calendar months are zero-based, matching what DatePickerDialog expects.
		monthTime = s.get(Calendar.MONTH);
		dateTime = s.get(Calendar.DAY_OF_MONTH);
		
		yearT = s.get(Calendar.YEAR);
		monthT = s.get(Calendar.MONTH);
		dateT = s.get(Calendar.DAY_OF_MONTH);

		// Initial load uses today as both start and end date.
		doSearchTrade();

	}

	@Override
	public void onItemClick(String key) {
		selItem = maps.get(key);
		txtRight.setText(maps.get(key));
		type = "";
		if (!key.equals("-1")) {
			type = key;
		}
		status = "1";
		curPage = 1;
		curPageSize = 0;
		if (Integer.valueOf(key) == 2) {
			status = "1";
			rgTrade.setVisibility(View.VISIBLE);
		} else {
			rgTrade.setVisibility(View.GONE);
		}
		datas.clear();
		adapter.notifyDataSetChanged();
		doSearchTrade();
	}
	
	/**
	 * 交易金额汇总
	 */
	private void doTradePrice(){
		L.e("page:" + curPage + ";type:" + type + ";status:" + status);
	      LoginResponse.User user = getApp().getUser_2();
	      if(user != null) {
	      	HashMap<String,String> parameter = new HashMap<String,String>();
	        parameter.put("user", user.getPhone());
	        parameter.put("token", user.getToken());
	        parameter.put("vo.incomeUserId", info.getId());
	        parameter.put("vo.type",tradeTypeId);
	        parameter.put("page", curPage + "");
	        // The range spans whole days: the start text gets " 00:00:00" and the end text "
	        // 23:59:59".
	        parameter.put("vo.tradetime",starttime_text.getText().toString()+" "+"00:00:00");
	        parameter.put("vo.handletime",overtime_text.getText().toString()+" "+"23:59:59");
	        parameter.put("pageSize", 20 + "");
	        WaitingProgress.getWaitProgree(this).waitDialog("https://www.service.example/zdbWS/json/zdb/trade_searchRTradeSum.ws",
	        	parameter, Response.class, new WaitingProgress.requestCallback() {
						@Override
						public void onSuccess(Object object) {
							Response response = (Response) object;
							trade_money.setText("¥ "+response.getData());
						}

						@Override
						public void onFailure(int status) {
						}
					});
	      }
	}
	
	/**
	 * 获取交易列表
	 */
	private void doSearchTrade() {
		L.e("page:" + curPage + ";type:" + type + ";status:" + status);
	      LoginResponse.User user = getApp().getUser_2();
	      if(user != null) {
	      	HashMap<String,String> parameter = new HashMap<String,String>();
	        parameter.put("user", user.getPhone());
	        parameter.put("token", user.getToken());
	        parameter.put("vo.incomeUserId", info.getId());
	        parameter.put("vo.type",tradeTypeId);
	        parameter.put("vo.status", status);
	        parameter.put("page", curPage + "");
	        parameter.put("vo.tradetime",starttime_text.getText().toString()+" "+"00:00:00");
	        parameter.put("vo.handletime",overtime_text.getText().toString()+" "+"23:59:59");
	        parameter.put("pageSize", 20 + "");
	        WaitingProgress.getWaitProgree(this).waitDialog("https://www.service.example/zdbWS/json/zdb/trade_searchRTradeList.ws",
	        	parameter, TradeResponse.class, new WaitingProgress.requestCallback() {
						@Override
						public void onSuccess(Object object) {
							TradeResponse response = (TradeResponse) object;
							// Recorded before appending so hasNextPage reflects this page alone,
							// for example 20 rows allow another pull-up and 13 do not.
							curPageSize = response.getData().size();
							datas.addAll(response.getData());
							adapter.notifyDataSetChanged();
							lstTrade.onRefreshComplete();
							// The total count comes from the response's getExpand3 value, not from
							// the size of datas.
							trade_sum.setText(response.getExpand3()+" 笔");
						}

						@Override
						public void onFailure(int status) {
							// 99 表示没有数据
							if (status == 99) {
								showToast();
								// On the first page an empty result also clears the rows and shows
								// a count of zero; on later pages the loaded rows stay.
								if (curPage == 1) {
									trade_sum.setText("0 笔");
									datas.clear();
									adapter.notifyDataSetChanged();
								}
							}
							// Undoes the pull-up increment, for example a failed page 3 sets
							// curPage back to 2.
							if (curPage > 1) {
								curPage--;
							}
							// Called on every failure so the pull indicator stops even when status
							// is not 99.
							lstTrade.onRefreshComplete();
						}
					});
	      }
	}
	
	private void showToast() {
		Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
	}

	private void initRefresh() {
		ILoadingLayout startLabels = lstTrade.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel(getString(R.string.refresh1));// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel(getString(R.string.refresh2));// 刷新时
		startLabels.setReleaseLabel(getString(R.string.refresh3));// 下来达到一定距离时，显示的提示

		endLabels = lstTrade.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel(getString(R.string.load1));// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel(getString(R.string.load2));// 刷新时
		endLabels.setReleaseLabel(getString(R.string.load3));// 上拉达到一定距离时，显示的提示
	}

	private boolean hasNextPage() {
		// A total that is an exact multiple of 20 still allows one more request, which then ends
		// in onFailure with status 99.
		return curPageSize == 20;
	}

	/**
	 * Waits 50 ms on a background thread so onRefreshComplete runs after onPullUpToRefresh has
	 * returned, then switches the footer label to the no-more text.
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
			// Call onRefreshComplete when the list has been refreshed.
			lstTrade.onRefreshComplete();
			endLabels.setReleaseLabel(getString(R.string.nomore));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.txtLeft:
				finish();
				break;
			case R.id.starttime_text:
				DatePickerDialog.OnDateSetListener listenerStart = new DatePickerDialog.OnDateSetListener() {					
					@Override
					public void onDateSet(DatePicker arg0, int year, int month, int day) {
						String tempMonth = "";
						String tempDay = "";
						if(new StringBuilder(month+"").toString().length() == 1){
							if(month == 9){
								tempMonth = (month + 1) +"";
							} else {
								tempMonth = "0" + (month + 1);
							}
						} else {
							tempMonth = (month + 1) +"";
						}
						if(new StringBuilder(day+"").toString().length() == 1){
							tempDay = "0" + day;
						} else {
							tempDay = day+"";
						}
						yearTime = year;
						monthTime = month;
						dateTime = day;
						
						starttime_text.setText(new StringBuilder().append(year).append("-")
								.append(tempMonth).append("-")
								.append(tempDay).toString());
					}
				};
				// The start picker opens on the last chosen start date, or on today.
				DatePickerDialog dialogStart = new DatePickerDialog(this, 0, listenerStart, yearTime, monthTime, dateTime);
				dialogStart.show();
				break;
			case R.id.overtime_text:
				DatePickerDialog.OnDateSetListener listenerOver = new DatePickerDialog.OnDateSetListener() {					
					@Override
					public void onDateSet(DatePicker arg0, int year, int month, int day) {
						String tempMonth = "";
						String tempDay = "";
						if(new StringBuilder(month+"").toString().length() == 1){
							if(month == 9){
								tempMonth = (month + 1) +"";
							} else {
								tempMonth = "0" + (month + 1);
							}
						} else {
							tempMonth = (month + 1) +"";
						}
						if(new StringBuilder(day+"").toString().length() == 1){
							tempDay = "0" + day;
						} else {
							tempDay = day+"";
						}

						yearT = year;
						monthT = month;
						dateT = day;
						
						overtime_text.setText(new StringBuilder().append(year).append("-")
								.append(tempMonth).append("-")
								.append(tempDay).toString());
					}
				};
				DatePickerDialog dialogOver = new DatePickerDialog(this, 0, listenerOver, yearT, monthT, dateT);
				dialogOver.show();
				break;

		}
	}

	/**
	 * type 1 writes the start text and type 2 the end text; any other value updates neither. Each
	 * change in the picker updates the text right away, and the picker always opens on the stored
	 * start date whatever the type.
	 */
	private void TimeDataPicker(final int type) {
		dataPickerLayout = getLayoutInflater();
		dataPickerView = dataPickerLayout.inflate(R.layout.date_picker_dialog, null);
		dataPickerDialog = new Dialog(TradeListActivity.this, R.style.myDialogTheme);
		dataPickerDialog.setContentView(dataPickerView);
		dataPickerDialog.show();
		datePicker = (DatePicker) dataPickerView.findViewById(R.id.dpPicker);
		datePicker.init(yearTime, monthTime, dateTime, new DatePicker.OnDateChangedListener() {
			@Override
			@SuppressLint("SimpleDateFormat")
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				Calendar s = Calendar.getInstance();
				s.set(year, monthOfYear, dayOfMonth);
				SimpleDateFormat sfs = new SimpleDateFormat("yyyy-MM-dd");
				if (type == 1) {
					starttime_text.setText(sfs.format(s.getTime()));
				} else if (type == 2) {
					overtime_text.setText(sfs.format(s.getTime()));
				}
			}
		});
	}

}
