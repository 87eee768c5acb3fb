/*
 * Shows a restaurant's comment list with paged pull-to-refresh loading and, when the server allows
 * it, a form to rate 1 to 5 stars, write text and attach up to five photos. onCreate reads the
 * restaurant from the intent, wires the views, asks the server whether a comment is allowed (the
 * reply also gives the order id sent on submit) and loads page 1. Submitting posts the comment
 * directly or, when photos are selected, first uploads the files and splits the returned path
 * string into imageUrl. The photo grid and the camera result share the static
 * Bimp.tempSelectBitmap list, which onDestroy clears.
 */
package com.evlevik.zdbproject.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.valvotia.utils.SharedPreferencesSave;
import com.valvotia.utils.SharedPreferencesUtils;
import com.valvotia.zdb.dialog.WaitingProgress;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.adapter.RestaurantCommentListAdapter;
import com.evlevik.zdbproject.response.GreenResponse;
import com.evlevik.zdbproject.response.LoginResponse;
import com.evlevik.zdbproject.response.Response;
import com.evlevik.zdbproject.response.RestaurantCommentInfoResponse;
import com.evlevik.zdbproject.response.RestaurantResponse;
import com.evlevik.zdbproject.utils.Bimp;
import com.evlevik.zdbproject.utils.ImageItem;
import com.evlevik.zdbproject.utils.LinearLayoutForListView;
import com.evlevik.zdbproject.utils.Res;
import com.evlevik.zdbproject.utils.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click listener for the back button, the five rating stars and the submit button;
 * every request reads the restaurant extra, so the intent must carry "restaurant".
 */
public class UserEvaluateActivity extends Activity implements OnClickListener {

	private ILoadingLayout endLabels;
	private PullToRefreshScrollView businessQueryScrollView;

	/**
	 * Item count of the last page received; hasNextPage compares it with the page size of 20 sent
	 * in each request.
	 */
	private int curPageSize = 0;
	/**
	 * One-based page number sent as "page"; pull-down resets it to 1, pull-up raises it, and a
	 * failed request lowers it again.
	 */
	private int curPage = 1;
	private static final String TAG = "BusinessRecommendDistributeActivity";
	private App app;
	/**
	 * Rating sent as vo.star; it starts at "5", matching the stars drawn at the end of onCreate.
	 */
	private String levelNum = "5";
	private EditText commentConnent;
	private RelativeLayout commentRelative; 
	private RestaurantCommentListAdapter adapter;
	private Context context;
	private LinearLayoutForListView businessQueryListView;
	private ArrayList<RestaurantCommentInfoResponse.RestaurantCommentData> datas;
	private TextView commentTotal,comment_average_text;
	/**
	 * Stars that show the restaurant's average rating from the list reply.
	 */
	private ImageView custLevel1,custLevel2,custLevel3,custLevel4,custLevel5;
	/**
	 * Stars the user taps to choose a rating; only stars 2 to 5 are ever redrawn, so star 1 keeps
	 * its layout image.
	 */
	private ImageView sumbitCustLevel1,sumbitCustLevel2,sumbitCustLevel3,sumbitCustLevel4,sumbitCustLevel5;
	private Drawable starGray,starYellow,banXingYellow;
	
	/**
	 * Order id from the getIsComment reply; it stays null until that reply arrives and is sent as
	 * vo.orderUUId.
	 */
	private String orderUUId;
	/**
	 * Uploaded image paths sent as vo.Img1 onward; imagePaths replaces the whole array, so its
	 * length follows the upload reply.
	 */
	private String[] imageUrl = new String[5];
	private String status;
	private String strIsComment;
	private RestaurantResponse.Data restaurant;
	private TextView distribute_name_text;
	private PopupWindow pop = null;

	private GridView noScrollgridview;
	 private GridAdapter adapterGrid;
	
	private LinearLayout ll_popup;
	
	private final static int TAKE_PICTURE = 1;
	public static Bitmap bimap;
	/**
	 * Counter appended to saved file names so that bitmaps saved in the same process get different
	 * names; it is static and so outlives this activity.
	 */
	static int i = 0;
	/**
	 * Directory for saved camera shots, set on each saveBitmapFile call.
	 */
	public static File fileim = null;
	/**
	 * Raw upload reply text, kept before it is split into imageUrl.
	 */
	private String ImgPath ="";
	@SuppressLint("UseSparseArrays")
	private Map<Integer, GreenResponse.Data.Green> shopCartMap = new HashMap<Integer, GreenResponse.Data.Green>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_business_user_evaluate_list);
		context = this;
		Res.init(this);
		bimap = BitmapFactory.decodeResource(
				getResources(),
				R.drawable.icon_addpic_unfocused);
		app = (App) getApplication();
		datas = new ArrayList<RestaurantCommentInfoResponse.RestaurantCommentData>();
		adapter = new RestaurantCommentListAdapter(context);
		// Every request builder calls restaurant.getId(), so this extra is required.
		restaurant = (RestaurantResponse.Data) getIntent().getSerializableExtra(
				"restaurant");
		setupViews();
		getIsComment();
		doUserEvaluateList();
		// Draws the default five-star rating so the picture matches levelNum.
		submitCustLevelImage("5");
	}
	 @Override
	 protected void onResume() {
	  super.onResume();

	  // The adapter is rebuilt on every resume so the grid reflects the shared photo list after
	  // returning from the camera, album or gallery screens.
	  noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
	  adapterGrid = new GridAdapter(this);
	  // Starts the background loop that posts grid refreshes until Bimp.max catches up with the
	  // list size.
	  adapterGrid.update();
	  noScrollgridview.setAdapter(adapterGrid);

	 }

	private void setupViews() {
		
		findViewById(R.id.sumbit_btn).setOnClickListener(this);
		commentConnent = (EditText)findViewById(R.id.comment_edit);
		commentRelative = (RelativeLayout)findViewById(R.id.relative_comment);
		commentTotal = (TextView) findViewById(R.id.comment_total_text);
		custLevel1 = (ImageView) findViewById(R.id.custLevel1);
		custLevel2 = (ImageView) findViewById(R.id.custLevel2);
		custLevel3 = (ImageView) findViewById(R.id.custLevel3);
		custLevel4 = (ImageView) findViewById(R.id.custLevel4);
		custLevel5 = (ImageView) findViewById(R.id.custLevel5);
		
		sumbitCustLevel1 = (ImageView) findViewById(R.id.submit_custLevel1);
		sumbitCustLevel2 = (ImageView) findViewById(R.id.submit_custLevel2);
		sumbitCustLevel3 = (ImageView) findViewById(R.id.submit_custLevel3);
		sumbitCustLevel4 = (ImageView) findViewById(R.id.submit_custLevel4);
		sumbitCustLevel5 = (ImageView) findViewById(R.id.submit_custLevel5);
		
		sumbitCustLevel1.setOnClickListener(this);
		sumbitCustLevel2.setOnClickListener(this);
		sumbitCustLevel3.setOnClickListener(this);
		sumbitCustLevel4.setOnClickListener(this);
		sumbitCustLevel5.setOnClickListener(this);
		
		comment_average_text = (TextView) findViewById(R.id.comment_average_text);
		starGray = getResources().getDrawable(R.drawable.star_gray);
		starYellow = getResources().getDrawable(R.drawable.star_yellow);
		banXingYellow = getResources().getDrawable(R.drawable.banxing);
		findViewById(R.id.information_changes_back).setOnClickListener(this);
		distribute_name_text = (TextView) findViewById(R.id.distribute_name_text);
		distribute_name_text.setText("用户评价");
		businessQueryListView = (LinearLayoutForListView) findViewById(R.id.business_comment_listview);
		businessQueryScrollView = (PullToRefreshScrollView) findViewById(R.id.layout_ScrollView1);
		// BOTH enables pull-down to reload from page 1 and pull-up to load the next page.
		businessQueryScrollView.setMode(Mode.BOTH);
		initRefresh();
		// The comment form stays hidden until getIsComment reports that the user may still
		// comment.
		commentRelative.setVisibility(View.GONE);
		businessQueryScrollView
				.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Clears the list and resets paging before reloading, so page 1 replaces
						// rather than extends the old items.
						datas.clear();
						adapter.notifyDataSetChanged();
						endLabels.setReleaseLabel(getString(R.string.load3));
						curPage = 1;
						curPageSize = 0;
						doUserEvaluateList();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Only a full last page suggests more data; otherwise the task below just
						// ends the refresh indicator.
						if (hasNextPage()) {
							String label = DateUtils.formatDateTime(
									UserEvaluateActivity.this,
									System.currentTimeMillis(),
									DateUtils.FORMAT_SHOW_TIME
											| DateUtils.FORMAT_SHOW_DATE
											| DateUtils.FORMAT_ABBREV_ALL);
							refreshView.getLoadingLayoutProxy()
									.setLastUpdatedLabel(label);
							// The page is raised before the request; onFailure lowers it again so
							// the same page is retried next time.
							curPage++;
							doUserEvaluateList();
							endLabels
									.setReleaseLabel(getString(R.string.load3));
							
						} else {
							Log.e("TradeFragment", "没有更多数据了.............");
							// Ends the pull-up indicator after a 50 ms background pause and
							// switches the release label to the no-more text.
							new GetDataTask().execute();
						}
					}
				});
		
		// Bottom popup offering camera, album or cancel; it is shown from the grid's add cell.
		pop = new PopupWindow(context);

		View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);

		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		// A background drawable together with focusable and outside-touchable lets a touch outside
		// the popup close it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);
		
		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button bt1 = (Button) view
				.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) view
				.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) view
				.findViewById(R.id.item_popupwindows_cancel);
		// Each popup action dismisses the popup and clears the slide-in animation started when it
		// was shown.
		parent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		
		bt1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				photo();
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, AlbumActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_translate_in,
						R.anim.activity_translate_out);
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		
		 noScrollgridview = (GridView) findViewById(R.id.gridview_record_image);
		 noScrollgridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
		 	public void onItemClick(AdapterView<?> parent, View arg1,
		 		int arg2, long arg3) {
		 		// The cell at index equal to the list size is the trailing add cell, which opens
		 		// the popup; any other cell opens that photo in the gallery screen by index.
		 		if (arg2 == Bimp.tempSelectBitmap.size()) {
		 			Log.i("ddddddd", "----------");

		 			ll_popup.startAnimation(AnimationUtils.loadAnimation(context,
		 				R.anim.activity_translate_in));
		 			pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		 		} else {
		 			Intent intent = new Intent(context,
		 				GalleryActivity.class);
		 			intent.putExtra("position", "1");
		 			intent.putExtra("ID", arg2);
		 			startActivity(intent);
		 		}
		 	}
		 });
		}

	/**
	 * Stores the rating and recolours stars 2 to 5; for "3", stars 2 and 3 turn yellow and 4 and 5
	 * gray. A string other than "1" to "5" changes only levelNum.
	 */
	public void submitCustLevelImage(String star) {
		levelNum = star;
		if("1".equals(star)){
			sumbitCustLevel2.setImageDrawable(starGray);
			sumbitCustLevel3.setImageDrawable(starGray);
			sumbitCustLevel4.setImageDrawable(starGray);
			sumbitCustLevel5.setImageDrawable(starGray);
		}else if("2".equals(star)){
			sumbitCustLevel2.setImageDrawable(starYellow);
			sumbitCustLevel3.setImageDrawable(starGray);
			sumbitCustLevel4.setImageDrawable(starGray);
			sumbitCustLevel5.setImageDrawable(starGray);
		}else if("3".equals(star)){
			sumbitCustLevel2.setImageDrawable(starYellow);
			sumbitCustLevel3.setImageDrawable(starYellow);
			sumbitCustLevel4.setImageDrawable(starGray);
			sumbitCustLevel5.setImageDrawable(starGray);
		}else if("4".equals(star)){
			sumbitCustLevel2.setImageDrawable(starYellow);
			sumbitCustLevel3.setImageDrawable(starYellow);
			sumbitCustLevel4.setImageDrawable(starYellow);
			sumbitCustLevel5.setImageDrawable(starGray);
		}else if("5".equals(star)){
			sumbitCustLevel2.setImageDrawable(starYellow);
			sumbitCustLevel3.setImageDrawable(starYellow);
			sumbitCustLevel4.setImageDrawable(starYellow);
			sumbitCustLevel5.setImageDrawable(starYellow);
		}
	}
	
	/**
	 * Draws the average rating from the list reply, using whole stars when Tools.isNumberInt
	 * accepts the value and a half star otherwise.
	 */
	private void updateCustLevelImage(String customerLevel) {
		if(Tools.isNumberInt(customerLevel)){
			if("1".equals(customerLevel)){
				custLevel2.setImageDrawable(starGray);
				custLevel3.setImageDrawable(starGray);
				custLevel4.setImageDrawable(starGray);
				custLevel5.setImageDrawable(starGray);
			}else if("2".equals(customerLevel)){
				custLevel2.setImageDrawable(starYellow);
				custLevel3.setImageDrawable(starGray);
				custLevel4.setImageDrawable(starGray);
				custLevel5.setImageDrawable(starGray);
			}else if("3".equals(customerLevel)){
				custLevel2.setImageDrawable(starYellow);
				custLevel3.setImageDrawable(starYellow);
				custLevel4.setImageDrawable(starGray);
				custLevel5.setImageDrawable(starGray);
			}else if("4".equals(customerLevel)){
				custLevel2.setImageDrawable(starYellow);
				custLevel3.setImageDrawable(starYellow);
				custLevel4.setImageDrawable(starYellow);
				custLevel5.setImageDrawable(starGray);
			}else if("5".equals(customerLevel)){
				custLevel2.setImageDrawable(starYellow);
				custLevel3.setImageDrawable(starYellow);
				custLevel4.setImageDrawable(starYellow);
				custLevel5.setImageDrawable(starYellow);
			}
		}else{   // 1.5  2.5  3.5   4.5
			// Only the first character is used in the half-star case: "3.5" gives "3", so stars 2
			// and 3 are yellow, star 4 is half and star 5 gray.
			String tempLevel = customerLevel.substring(0, 1);
			if("1".equals(tempLevel)){
				custLevel2.setImageDrawable(banXingYellow);
				custLevel3.setImageDrawable(starGray);
				custLevel4.setImageDrawable(starGray);
				custLevel5.setImageDrawable(starGray);
			}else if("2".equals(tempLevel)){
				custLevel2.setImageDrawable(starYellow);
				custLevel3.setImageDrawable(banXingYellow);
				custLevel4.setImageDrawable(starGray);
				custLevel5.setImageDrawable(starGray);
			}else if("3".equals(tempLevel)){
				custLevel2.setImageDrawable(starYellow);
				custLevel3.setImageDrawable(starYellow);
				custLevel4.setImageDrawable(banXingYellow);
				custLevel5.setImageDrawable(starGray);
			}else if("4".equals(tempLevel)){
				custLevel2.setImageDrawable(starYellow);
				custLevel3.setImageDrawable(starYellow);
				custLevel4.setImageDrawable(starYellow);
				custLevel5.setImageDrawable(banXingYellow);
			}
		}
		
	}
	
	/**
	 * Loads one page of comments for curPage; with no logged-in user it returns without a request
	 * and the refresh indicator is not ended.
	 */
	private void doUserEvaluateList() {
		LoginResponse.User user = app.getUser_2();
		if (user == null)
			return;
		HashMap<String, String> parameter = new HashMap<String, String>();
		parameter.put("page",curPage+"" );
		// Must stay equal to the 20 checked in hasNextPage, or paging stops early or never stops.
		parameter.put("pageSize", "20");
		parameter.put("user", user.getPhone());
		parameter.put("token", user.getToken());
		parameter.put("vo.restaurantId", restaurant.getId()+"");
		WaitingProgress.getWaitProgree(UserEvaluateActivity.this).waitDialog(
						"https://service.example/zdbWS/json/zdb/restaurantComment_search.ws",
						parameter,
						RestaurantCommentInfoResponse.class,
						new WaitingProgress.requestCallback() {
							@Override
							public void onSuccess(Object object) {
								RestaurantCommentInfoResponse response = (RestaurantCommentInfoResponse) object;
								if (response != null) {
									
									if (response.getData() != null) {
										// Page 1 replaces the list; later pages are appended to
										// it.
										if (curPage == 1) {
											datas.clear();
										}
										datas.addAll(response.getData());
										// Records the size of this page so hasNextPage can judge
										// whether another page exists.
										curPageSize = response.getData().size();
										businessQueryListView.setAdapter(adapter, null);
										// expand3 carries the total comment count and expand2 the
										// average rating shown and drawn as stars.
										commentTotal.setText("全部评价("+response.getExpand3()+")");
										comment_average_text.setText("平均:"+response.getExpand2()+"分");
										updateCustLevelImage(response.getExpand2());
										adapter.setData(datas);
										businessQueryListView.setAdapter(adapter,
												null);
									} else {
										// A reply with no data empties the whole list, whichever
										// page was asked for.
										datas.clear();
										Toast.makeText(context, "没有评论数据",
												Toast.LENGTH_SHORT).show();
										adapter.setData(datas);
										businessQueryListView.setAdapter(adapter,
												null);
									}
									businessQueryScrollView.onRefreshComplete();
								}
							}

							@Override
							public void onFailure(int status) {
								// Status 99 is shown as having no comments; any failure still
								// steps curPage back and ends the refresh.
								if(status == 99){
									Toast.makeText(context, "没有评论数据",
											Toast.LENGTH_SHORT).show();
								}
								if (curPage > 1) {
									curPage--;
								}
								businessQueryScrollView.onRefreshComplete();
							}
						});
	}
	
	/**
	 * Posts the comment with rating, text, order id and image paths; with no logged-in user
	 * nothing is sent.
	 */
	private void sumbitComment() {
		LoginResponse.User user = app.getUser_2();
		if (user == null)
			return;
		HashMap<String, String> parameter = new HashMap<String, String>();
		parameter.put("user", user.getPhone());
		parameter.put("token", user.getToken());
		parameter.put("vo.restaurantId", restaurant.getId()+"");
		parameter.put("vo.orderUUId", orderUUId);
		parameter.put("vo.customerId", SharedPreferencesUtils.get("userId",context));
		parameter.put("vo.customerPhone", SharedPreferencesSave.getInstance(context).getStringValue("phone", ""));
		parameter.put("vo.comments", commentConnent.getText().toString());
		// One parameter per imageUrl slot, so empty slots are sent as null values and the count
		// follows the array length.
		for (int i = 0; i < imageUrl.length; i++) {
			parameter.put("vo.Img" + (i+1), imageUrl[i]);
		}
		parameter.put("vo.star", levelNum);
		parameter.put("vo.type", "1");
		// haveImg is "1" only when the first slot holds a path, which happens after a successful
		// upload.
		if(imageUrl.length>0 && imageUrl[0] != null){
			parameter.put("vo.haveImg", "1");
		}else{
			parameter.put("vo.haveImg", "0");
		}
		
		WaitingProgress.getWaitProgree(context).waitDialog("https://service.example/zdbWS/json/zdb/restaurantComment_add.ws",
						parameter, Response.class,
						new WaitingProgress.requestCallback() {
							@Override
							public void onSuccess(Object object) {
								Response response = (Response) object;
								// Reloads the list so the new comment appears, then clears and
								// hides the form.
								doUserEvaluateList();
								Toast.makeText(context, "评论成功", Toast.LENGTH_SHORT).show();
								commentConnent.setText("");
								commentRelative.setVisibility(View.GONE);
							}
							@Override
							public void onFailure(int status) {
							}
						});
	}
	
	/**
	 * Asks whether this customer may still comment on the restaurant; a reply of "1" in expand1
	 * hides the form, any other value shows it.
	 */
	private void getIsComment() {
		LoginResponse.User user = app.getUser_2();
		if (user == null)
			return;
		HashMap<String, String> parameter = new HashMap<String, String>();
		parameter.put("user", user.getPhone());
		parameter.put("token", user.getToken());
		parameter.put("vo.restaurantId", restaurant.getId()+"");
		parameter.put("vo.customerId", SharedPreferencesUtils.get("userId",context));
		
		WaitingProgress.getWaitProgree(context).waitDialog("https://service.example/zdbWS/json/zdb/orders_isRestaurantComment.ws",
						parameter, Response.class,
						new WaitingProgress.requestCallback() {
							@Override
							public void onSuccess(Object object) {
								Response response = (Response) object;
								if ("1".equals(response.getExpand1())) {
									commentRelative.setVisibility(View.GONE);
								}else{
									commentRelative.setVisibility(View.VISIBLE);
								}
								// expand3 gives the order id that sumbitComment later sends.
								orderUUId = response.getExpand3();
							}
							@Override
							public void onFailure(int status) {
							}
						});
	}

	/**
	 * Top labels serve the pull-down reload, bottom labels the pull-up load; the bottom proxy is
	 * kept in endLabels because the refresh listener and GetDataTask change its release label
	 * later.
	 */
	private void initRefresh() {
		ILoadingLayout startLabels = businessQueryScrollView
				.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel(getString(R.string.refresh1));// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel(getString(R.string.refresh2));// 刷新时
		startLabels.setReleaseLabel(getString(R.string.refresh3));// 下来达到一定距离时，显示的提示

		endLabels = businessQueryScrollView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel(getString(R.string.load1));
		endLabels.setRefreshingLabel(getString(R.string.load2));
		endLabels.setReleaseLabel(getString(R.string.load3));
	}


	/**
	 * True only for a full page: 20 items gives true, 7 gives false, and 0 before any load gives
	 * false.
	 */
	private boolean hasNextPage() {
		return curPageSize == 20;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.information_changes_back:
				this.finish();
				break;
			case R.id.submit_custLevel1:
				submitCustLevelImage("1");
				break;
			case R.id.submit_custLevel2:
				submitCustLevelImage("2");
				break;
			case R.id.submit_custLevel3:
				submitCustLevelImage("3");
				break;
			case R.id.submit_custLevel4:
				submitCustLevelImage("4");
				break;
			case R.id.submit_custLevel5:
				submitCustLevelImage("5");
				break;
			// Empty text is refused; with photos selected the chain createFiles, uploadImage,
			// modifyIconUrl runs before sumbitComment, otherwise the comment is posted directly.
			case R.id.sumbit_btn:
				if(commentConnent.getText().toString().equals("")){
					Toast.makeText(context, "评论不能为空", Toast.LENGTH_SHORT).show();
				}else{
					if(Bimp.tempSelectBitmap.size() > 0){
						createFiles();
					}else{
						sumbitComment();
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Short background pause whose main-thread completion closes the pull-up indicator when there
	 * is no next page.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... arg0) {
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
			businessQueryScrollView.onRefreshComplete();
			endLabels.setReleaseLabel(getString(R.string.nomore));
		}
	}

	public String getString(String s) {
		String path = null;
		if (s == null)
			return "";
		for (int i = s.length() - 1; i > 0; i++) {
			s.charAt(i);
		}
		return path;
	}

	/**
	 * Refreshes the grid loader on return to this screen; onResume then builds a new adapter as
	 * well.
	 */
	protected void onRestart() {
		adapterGrid.update();
	
		super.onRestart();
	}
	
	/**
	 * No output location is given, so the camera returns only a small bitmap in the "data" extra,
	 * read in onActivityResult.
	 */
	public void photo() {
		
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:
			// At most five photos are kept, and a cancelled capture adds nothing.
			if (Bimp.tempSelectBitmap.size() < 5 && resultCode == RESULT_OK) {

				Bitmap bm = (Bitmap) data.getExtras().get("data");

				File file = saveBitmapFile(bm);
				// A failed save adds nothing, because the upload later reads photos by file path.
				if (file == null) {
					break;
				}


				ImageItem takePhoto = new ImageItem();
				takePhoto.setImagePath(file.getPath());
				takePhoto.setBitmap(bm);
				// The stored path is what createFiles uploads; the bitmap is what the grid shows.
				Bimp.tempSelectBitmap.add(takePhoto);

			}
			break;
		}
	}
	@SuppressLint("SdCardPath")
	public File saveBitmapFile(Bitmap bitmap) {
		File file = null;
		String SDCardPath;
		if(getSDCardBasePath()!=null){
			SDCardPath = getSDCardBasePath();
		}else{
			SDCardPath = "/mnt/sdcard/vivistar保存的图片";
		}
		fileim = new File(SDCardPath + "/vivistarFileImages");
		if (!fileim.exists()) {
			fileim.mkdirs();
		}
		// The name is the last eight characters of the bitmap's toString plus the counter: a
		// toString ending in 4a1b2c3d with i at 2 gives 4a1b2c3d2.png.
		file = new File(fileim.getPath() + "/"
				+ bitmap.toString().substring(bitmap.toString().length() - 8, bitmap.toString().length()) + i + ".png");
		Log.i("bitmap保存为文件的路径", bitmap.toString());
		i++;
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(
					new FileOutputStream(file));
			// PNG is lossless, so the quality value of 100 has no effect on the output.
			boolean successful = bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
			bos.flush();
			bos.close();
			if (successful) {
				Log.i("图片保存为文件", "成功！");
				Log.i("file大小", file.length() + "");
				Log.i("bitmaps[0].getPath", file.getPath() + "");
			} else {
				file = null;
				Log.i("图片保存为文件", "失败！");
			}
		} catch (IOException e) {
			file = null;
			e.printStackTrace();
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return file;
	}
	
	public boolean isSDCardMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);

	}
	/**
	 * Returns the external storage root path when the card is mounted, otherwise null, which makes
	 * saveBitmapFile use its fallback folder.
	 */
	public String getSDCardBasePath() {
		String basePath = null;
		if (isSDCardMounted()) {
			Log.i("文件保存的路径", Environment
					.getExternalStorageDirectory().getAbsolutePath() + "");
			getExternalFilesDir(Environment.DIRECTORY_PICTURES)
			.getAbsolutePath();
			basePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath()+ "";
		}
		return basePath;
	}
	/**
	 * Uploads all selected files in one multi-file request with the saved phone and token and type
	 * "6"; on failure a toast is shown and the comment is not posted.
	 */
	private void uploadImage(File[] pic) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("vo.phone", SharedPreferencesUtils.get("phone",context));
		params.put("vo.token", SharedPreferencesUtils.get("token",context));
		params.put("type","6");
		WaitingProgress.getWaitProgree(context).waitDialogUpMutiFile(
				"https://service.example/zdbWS/uploadFile.up",
				params,
				pic,Response.class, new WaitingProgress.requestCallback() {
					@Override
					public void onSuccess(Object object) {
						Response r = (Response) object;

						modifyIconUrl(r);
					}

					@Override
					public void onFailure(int staut) {
						Toast.makeText(
								context,
								context.getResources().getString(
										R.string.text_repeat), 3000).show();
					}
				});

	}
	/**
	 * expand1 of the upload reply holds the uploaded paths; they are split into imageUrl before
	 * the comment is posted.
	 */
	private void modifyIconUrl(Response r) {
		ImgPath = r.getExpand1();
		imagePaths(ImgPath);
		sumbitComment();
	}
	
	/**
	 * Builds the upload array from the stored paths in list order, so vo.Img1 matches the first
	 * grid photo when the server keeps that order.
	 */
	private void createFiles() {
		File[] files = new File[Bimp.tempSelectBitmap.size()];
		for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
			File file = new File(Bimp.tempSelectBitmap.get(i).getImagePath());
			files[i] = file;
		}
		uploadImage(files);

	}
	/**
	 * Feeds the photo grid from the shared Bimp.tempSelectBitmap list, adding one trailing add
	 * cell while fewer than five photos are selected.
	 */
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater; // 视图容器
		private boolean shape;
		private int selectedPosition = -1;// 选中的位置

		 public boolean isShape() {
		  return shape;
		 }

		 public void setShape(boolean shape) {
		  this.shape = shape;
		 }

		 public GridAdapter(Context context) {
		  inflater = LayoutInflater.from(context);
		 }

		 public void update() {
		  loading();
		 }

		 /**
		  * Three photos give four cells, the last being the add cell; five photos give five cells
		  * and no add cell.
		  */
		 public int getCount() {
			 return (Bimp.tempSelectBitmap.size() == 5)?Bimp.tempSelectBitmap.size():(Bimp.tempSelectBitmap.size()+1);
		 }

		 public Object getItem(int arg0) {

			return null;
		 }

		 public long getItemId(int arg0) {

		  return 0;
		 }

		 public void setSelectedPosition(int position) {
		  selectedPosition = position;
		 }

		 public int getSelectedPosition() {
		  return selectedPosition;
		 }

		 /**
		  * GridView Item设置
		  */
		 public View getView(int position, View convertView, ViewGroup parent) {
		  ViewHolder holder = null;
		  if (convertView == null) {

		   convertView = inflater.inflate(R.layout.item_published_grida,
		     parent, false);
		   holder = new ViewHolder();
		   holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
		   convertView.setTag(holder);
		  } else {
		   holder = (ViewHolder) convertView.getTag();
		  }

		  // The cell just past the last photo shows the add icon; other cells show the stored
		  // bitmap.
		  if (position == Bimp.tempSelectBitmap.size()) {
		   holder.image.setImageBitmap(BitmapFactory.decodeResource(
		     getResources(), R.drawable.icon_addpic_unfocused));
		   if (position == 5) {
		    holder.image.setVisibility(View.GONE);
		   }
		  } else {
		   Bitmap bm = Bimp.tempSelectBitmap.get(position).getBitmap();
		   holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position)
		     .getBitmap());
		  }

		  return convertView;
		 }

		 public class ViewHolder {
		  public ImageView image;
		 }

		 /**
		  * Created when the adapter is built in onResume, so it runs on the main thread and the
		  * notify call happens there rather than on the loading thread.
		  */
		 Handler handler = new Handler() {
		  @Override
		  public void handleMessage(Message msg) {
		   switch (msg.what) {
		   case 1:
		    GridAdapter.this.notifyDataSetChanged();
		    break;
		   }
		   super.handleMessage(msg);
		  }
		 };

		 /**
		  * A background thread raises Bimp.max one step at a time until it reaches the list size,
		  * posting a refresh for each step and one more at the end: from max 0 with two photos it
		  * posts three refreshes.
		  */
		 public void loading() {
		  new Thread(new Runnable() {
		   public void run() {
		    while (true) {
		     if (Bimp.max >= Bimp.tempSelectBitmap.size()) {
		      Message message = new Message();
		      message.what = 1;
		      handler.sendMessage(message);
		      break;
		     } else {
		      Bimp.max += 1;
		      Message message = new Message();
		      message.what = 1;
		      handler.sendMessage(message);
		     }
		    }
		   }
		  }).start();
		 }
		}
	/**
	 * Splits the reply on ";": "a.png;b.png" gives two slots, so only vo.Img1 and vo.Img2 are
	 * sent; an empty or null reply keeps the previous array.
	 */
	private void imagePaths(String imgPath) {
		if(!TextUtils.isEmpty(imgPath)){
			imageUrl = imgPath.split(";");
		}
	}
	
	
	  @Override
	  protected void onDestroy() {
	   super.onDestroy();
	   // Clearing the shared list and resetting Bimp.max makes the next opening of this screen
	   // start with an empty photo grid.
	   Bimp.tempSelectBitmap.clear();
	   Bimp.max = 0;
	   // Drops ImageLoader's disk and memory caches when the screen closes.
	   ImageLoader.getInstance().clearDiscCache();
	   ImageLoader.getInstance().clearMemoryCache();
	  }
}
