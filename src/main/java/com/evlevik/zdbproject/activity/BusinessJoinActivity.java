/*
 * Registers a merchant: the user fills a form, picks the business type, province, city and area
 * from list dialogs, attaches a business-licence photo, and submits everything to a web service.
 * On creation, a bundled region list in JSON is parsed with Gson before any view is wired, so
 * every region dialog is built from that parsed data. All region pickers and the type picker share
 * one dialog method, and the field indexMark tells it which text field receives the chosen item.
 * The photo path runs from the action sheet, through the camera or gallery, into onActivityResult,
 * which saves a JPEG and passes it on. A later crop result is uploaded, and the returned path is
 * stored in preferences, where doCheck requires it and the submit request sends it. Server status
 * codes from both requests are handled by checkStatus, which can force a return to login.
 */
package com.evlevik.zdbproject.activity;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.valvotia.utils.ResponseStatus;
import com.valvotia.utils.SharedPreferencesSave;
import com.valvotia.zdb.dialog.MyDialogOneButton;
import com.valvotia.zdb.dialog.WaitingProgress;
import com.valvotia.zdb.dialog.WaitingProgress.requestCallback;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.adapter.DialogInfoAdapter;
import com.evlevik.zdbproject.config.HttpConfig;
import com.evlevik.zdbproject.response.CityListResponse;
import com.evlevik.zdbproject.response.CityListResponse.CityList;
import com.evlevik.zdbproject.response.CityListResponse.CityListData;
import com.evlevik.zdbproject.response.LoginResponse;
import com.evlevik.zdbproject.response.Response;
import com.evlevik.zdbproject.utils.ActionSheet;
import com.evlevik.zdbproject.utils.ActionSheet.ActionSheetListener;
import com.evlevik.zdbproject.utils.ImageUtils;
import com.evlevik.zdbproject.utils.SharedPreferencesUtils;
import com.evlevik.zdbproject.utils.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * 
 * 商家入驻
 * */
public class BusinessJoinActivity extends FragmentActivity implements OnClickListener {
	/**
	 * Holds this activity itself; it is used as the Context for toasts, dialogs, preference access
	 * and the adapter.
	 */
	private Context context;
	/**
	 * The form fields. The province, city, area and type fields get click listeners in setupViews
	 * that open pick dialogs, so their text normally comes from a list choice.
	 */
	private EditText businessName, businessType, businessPhone,
	businessPeopleName, businessSynopsis, businessProvince, businessCity, businessArea,
	businessAddress, businessLoginName, businessLoginPwd, businessLoginPhone,
	businessEmail, business_phone_num_text;

	/**
	 * Raw JSON of the region list read by Tools.getJsonCityList; getCityListData parses it once.
	 */
	private String strCityList;
	/**
	 * Items for the pick dialogs. provinceList and cityList are cleared and refilled on each tap,
	 * areaList is replaced by reference with the matched city's own list, and typeList is filled
	 * once in setupViews.
	 */
	private ArrayList<String> provinceList,cityList,areaList,typeList;
	private App app;
	private ImageButton addImg;
	private Dialog dialog;
	private DisplayImageOptions options;

	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * Province entries from the parsed response; every region lookup in onClick walks this list
	 * and matches on the name text.
	 */
	private ArrayList<CityListData> data;
	/**
	 * Cities of the most recently matched province, overwritten by each city or area lookup.
	 */
	private ArrayList<CityList> cityLists;
	private CityListResponse mCityListResponse;
	/**
	 * Numeric type code sent as vo.type. The type dialog sets it, and it starts at 0, which is the
	 * code for the first type entry, so a type picked at index 0 and the default agree.
	 */
	private int restaurantType=0;
	/**
	 * Target file for the next processed photo; ShowActionSheet builds it, and onSaveInstanceState
	 * keeps it so a recreated activity still writes to the same path.
	 */
	private String picPath;
	/**
	 * Request codes that onActivityResult uses to tell camera, gallery and crop results apart.
	 */
	public static final int SELECT_PIC_BY_TAKE_PHOTO = 1;
	public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
	public static final int CROP_IMAGE = 5003;
	/**
	 * indexMark selects where a dialog pick is written: 1 is type, 2 is province, 3 is city, 4 is
	 * area.
	 */
	private int curPage = 1, indexMark = 1;
	/**
	 * MediaStore entry that the camera writes into; it is saved across recreation because the
	 * camera result carries no data and only this URI locates the picture.
	 */
	private Uri photoUri;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Photo state is restored first so that an onActivityResult arriving after recreation
		// still finds photoUri and picPath.
		if (savedInstanceState != null) {
			photoUri = savedInstanceState.getParcelable("photoUri");
			picPath = savedInstanceState.getString("picPath");
		}
		// On Android a window feature must be requested before setContentView, so this call has to
		// stay above the next line.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_business_join);
		context = this;
		app = (App) getApplication();

		// Display options for the licence thumbnail in addImg: disk cache only, RGB_565 bitmaps,
		// corners rounded with radius 5, and placeholders while loading or on failure.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.placeholder) 
		.showImageForEmptyUri(R.drawable.ic_empty) 
		.bitmapConfig(Bitmap.Config.RGB_565)
		.showImageOnFail(R.drawable.placeholder) 
		.cacheInMemory(false) 
		.cacheOnDisk(true)
		.considerExifParams(true) 
		.displayer(new RoundedBitmapDisplayer(5)) 
		.build(); 
		// The JSON must be read here, before getCityListData parses it.
		strCityList = Tools.getJsonCityList(context);
		data = new ArrayList<CityListData>();
		typeList = new ArrayList<String>();
		provinceList = new ArrayList<String>();
		cityList = new ArrayList<String>();
		typeList = new ArrayList<String>();
		areaList = new ArrayList<String>();

		cityLists = new ArrayList<CityList>();
		// getCityListData ends by calling setupViews, so listeners are attached only after the
		// region data exists.
		getCityListData();


	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the camera target and output path for the restore step at the top of onCreate.
		outState.putParcelable("photoUri", photoUri);
		outState.putString("picPath", picPath);
	}

	public App getApp() {
		return app;
	}
	/**
	 * Parses strCityList into a CityListResponse, keeps its data list for the region lookups, and
	 * then wires the views.
	 */
	private void getCityListData() {
		Gson gson = new Gson();

		mCityListResponse = gson.fromJson(strCityList, CityListResponse.class);
		data = mCityListResponse.getData();

		setupViews();
	}
	/**
	 * Finds every form view and registers this activity as the click handler for back, submit, the
	 * image button and the four pick fields.
	 */
	private void setupViews() {
		findViewById(R.id.txtLeft).setOnClickListener(this);
		findViewById(R.id.submit_btn).setOnClickListener(this);

		addImg = (ImageButton) findViewById(R.id.add_img_btn);

		addImg.setOnClickListener(this);

		businessName=(EditText) findViewById(R.id.business_name_text);
		businessType=(EditText) findViewById(R.id.business_type_text);
		businessPhone=(EditText) findViewById(R.id.business_phone_text);
		businessPeopleName=(EditText) findViewById(R.id.business_people_name_text);
		businessSynopsis=(EditText) findViewById(R.id.business_synopsis_text);
		businessProvince=(EditText) findViewById(R.id.business_province_text);
		businessCity=(EditText) findViewById(R.id.business_city_text);
		businessArea=(EditText) findViewById(R.id.business_area_text);
		businessAddress=(EditText) findViewById(R.id.business_address_text); 
		businessLoginName =(EditText) findViewById(R.id.servier_login_name_text);
		businessLoginPwd =(EditText) findViewById(R.id.servier_login_pwd_text);
		businessLoginPhone=(EditText)findViewById(R.id.login_phone_text);
		businessType=(EditText)findViewById(R.id.business_type_text);
		businessEmail=(EditText) findViewById(R.id.business_email_text);
		business_phone_num_text = (EditText) findViewById(R.id.business_phone_num_text);

		businessProvince.setOnClickListener(this);
		businessCity.setOnClickListener(this);
		businessType.setOnClickListener(this);
		businessArea.setOnClickListener(this);

		// Pre-fills the login phone from the stored "phone" value, or an empty string when none is
		// stored.
		businessLoginPhone.setText(SharedPreferencesSave.getInstance(this).getStringValue("phone", ""));

		//添加商家类型数据
		typeList.add(new String("中餐厅"));
		// The positions in this list matter: showDialog maps the tapped index to restaurantType,
		// so adding or reordering entries needs a matching change in that switch.
		typeList.add(new String("快餐"));
		typeList.add(new String("美容院"));
		typeList.add(new String("健身"));

	}

	/**
	 * Routes every registered tap by view id; each picker sets indexMark before calling showDialog
	 * so the shared dialog writes to the right field.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.business_province_text:
			// A new province makes the chosen city and area meaningless, so both are cleared, and
			// the province names are rebuilt from data on every tap.
			indexMark = 2;
			provinceList.clear();
			businessCity.setText("");
			businessArea.setText("");
			for (int i = 0; i < data.size(); i++) {
				CityListData mCityListDa=data.get(i);
				provinceList.add(mCityListDa.getName());
			}
			showDialog(provinceList);//弹出省份列表
			break;
		case R.id.business_city_text:
			// A city needs a province first. The lookup matches the province by exact name and
			// collects its city names; if nothing matches, cityList stays empty and an empty
			// dialog opens.
			if(businessProvince.getText().toString().equals("")){
				Toast.makeText(context, "请先选择省份", Toast.LENGTH_SHORT).show();
			}else{
				indexMark = 3;
				cityList.clear();
				// Changing the city invalidates the area, so only the area is cleared here.
				businessArea.setText("");
				for (int i = 0; i < data.size(); i++) {
					CityListData mCityListData=data.get(i);
					if(businessProvince.getText().toString().equals(mCityListData.getName()))  {
						cityLists = mCityListData.getCityList();
						for (int j = 0; j < cityLists.size(); j++) {
							CityList mCityList=cityLists.get(j);
							cityList.add(mCityList.getName());
						}
					}
				}
				showDialog(cityList);//弹出城市列表
			}
			break;
		case R.id.business_area_text:
			// An area needs both a province and a city, checked in that order, so a missing
			// province is reported before a missing city.
			if(businessProvince.getText().toString().equals("")){
				Toast.makeText(context, "请先选择省份", Toast.LENGTH_SHORT).show();
			}else if(businessCity.getText().toString().equals("")){
				Toast.makeText(context, "请先选择市", Toast.LENGTH_SHORT).show();
			}else{
				// The area lookup matches the province and then the city by name, and takes that
				// city's own area list. For example, province P with city C shows C.getAreaList().
				// If no city matches, areaList keeps whatever it held before.
				indexMark=4;
				for (int i = 0; i < data.size(); i++) {
					CityListData mCityListData=data.get(i);
					if(businessProvince.getText().toString().equals(mCityListData.getName())){
						cityLists = mCityListData.getCityList();
						for (int j = 0; j < cityLists.size(); j++) {
							CityList mCityList=cityLists.get(j);
							if(businessCity.getText().toString().equals(mCityList.getName()))
								areaList = mCityList.getAreaList();
						}
					}
				}
				showDialog(areaList);//弹出地区列表
			}
			break;
		case R.id.txtLeft:

			finish();
			break;
		case R.id.submit_btn://提交
			// The request is sent only when every field check passes; otherwise doCheck has
			// already shown a toast.
			if(doCheck())
			doBusinessJoinSubmit();
			break;
		case R.id.business_type_text:		
			indexMark = 1;							
			showDialog(typeList);
			break;
		case R.id.add_img_btn: // 上传图片；				
			// Opens the camera or gallery chooser for the licence photo.
			ShowActionSheet();
			break;

		}
	}

	/**
	 * Posts the file with the stored phone and token and type "1" through WaitingProgress, which
	 * parses the reply into Response. On success the returned path is recorded by modifyIconUrl;
	 * on failure the status goes to checkStatus.
	 */
	private void uploadImage(File file) {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("vo.phone", SharedPreferencesUtils.get("phone", context));
		params.put("vo.token", SharedPreferencesUtils.get("token", context));
		params.put("type", "1");

		WaitingProgress.getWaitProgree(context).waitDialogUpFile(
				"https://www.merchant-app.example/zdbWS/uploadFile.up", params, file,Response.class,new requestCallback() {

					@Override
					public void onSuccess(Object object) {
						Response r = (Response) object;
						modifyIconUrl(r);

					}

					@Override
					public void onFailure(int status) {
						checkStatus(status, null);

					}
				});

	}

	/**
	 * Stores expand1 under "uplaodurl", the key that doCheck requires and the submit request
	 * sends, and stores data under "headurl". It then shows the image at data followed by expand1,
	 * so for data "X" and expand1 "Y" it loads "XY".
	 */
	private void modifyIconUrl(Response response) {
		SharedPreferencesUtils.put("uplaodurl",response.getExpand1(),this);
		SharedPreferencesUtils.put("headurl", response.getData(), this);
		ImageLoader.getInstance().displayImage(response.getData()+response.getExpand1(), addImg, options, animateFirstListener);
	}

	//商家申请提交
	private void doBusinessJoinSubmit(){
				// Without a logged-in user from the App object, the method returns without sending
				// anything or showing any message.
				LoginResponse.User user = getApp().getUser_2();
			if (user == null)
				return;
			// Form texts are sent as typed. vo.type is restaurantType written as text, so the code
			// 30 becomes "30".
			final HashMap<String, String> parameter = new HashMap<String, String>();
			parameter.put("user", user.getPhone());
			parameter.put("token", user.getToken());
			parameter.put("vo.name",businessName.getText().toString());//商家名称
			parameter.put("vo.userName",businessLoginName.getText().toString());//商家登录名
			parameter.put("vo.initPassword",businessLoginPwd.getText().toString());//商家登录密码
			parameter.put("vo.type",restaurantType+"");//商家类型
			parameter.put("vo.describes",businessSynopsis.getText().toString());//商家描述
			parameter.put("vo.contactUser",businessPeopleName.getText().toString());//联系人名称
			parameter.put("vo.contactPhone",businessPhone.getText().toString());//联系人电话
			parameter.put("vo.province",businessProvince.getText().toString());//商家所在省份
			parameter.put("vo.city",businessCity.getText().toString());//商家所在市
			parameter.put("vo.area",businessArea.getText().toString());//商家所在地区
			parameter.put("vo.shopPhone",business_phone_num_text.getText().toString());//店铺电话
			parameter.put("vo.simpleAddress",businessAddress.getText().toString());//商家详细地址
			
			parameter.put("vo.assistantPhone",businessLoginPhone.getText().toString());//商家联系手机和后台登陆帐号
			parameter.put("vo.assistantEmail",businessEmail.getText().toString());//店主邮箱

			// Reads the licence path under the same key that modifyIconUrl writes.
			parameter.put("vo.businessLicense",SharedPreferencesUtils.get("uplaodurl", context));//营业执照

			WaitingProgress.getWaitProgree(this).waitDialog(
					"https://www.merchant-app.example/zdbWS/json/zdb/restaurant_add.ws",parameter,Response.class,new requestCallback() {

						@Override
						public void onSuccess(Object object) {
							Response response= (Response) object;
							// Status 0 shows the success toast and closes the screen. checkStatus
							// still runs afterwards for every status, 0 included, so any non-empty
							// message ResponseStatus gives for 0 is also shown.
							if(response.getStatus()==0){
								Toast.makeText(BusinessJoinActivity.this.context,"商家入驻成功", Toast.LENGTH_SHORT).show();
								BusinessJoinActivity.this.finish();
							}
							checkStatus(response.getStatus(), null);
						}

						@Override
						public void onFailure(int status) {
							checkStatus(status, null);

						}
					});

	}
	/**
	 * Status 5 opens a one-button dialog; confirming it removes the stored phone, token and
	 * password and opens LoginActivity in place of this screen. Any other status is mapped to text
	 * by ResponseStatus, and an empty result shows no toast.
	 */
	public void checkStatus(int status, String msg) {
		// 登录在别处
		if (status == 5) {
			// 提示dialog

			MyDialogOneButton dialog = new MyDialogOneButton(
					this, R.style.CustomDialogTheme, "温馨提示",
					"您的账号已经在别处登录，如果不是本人所为，请前去修改密码") {
				@Override
				public void op() {
					//清除用户的信息
					SharedPreferencesSave.getInstance(BusinessJoinActivity.this).removeValue("phone");
					SharedPreferencesSave.getInstance(BusinessJoinActivity.this).removeValue("token");
					SharedPreferencesSave.getInstance(BusinessJoinActivity.this).removeValue("password");
					Intent intent=new Intent(BusinessJoinActivity.this, LoginActivity.class);
					BusinessJoinActivity.this.startActivity(intent);
					BusinessJoinActivity.this.finish();
				}
			};

			dialog.show();

		} else {
			String statusMsg = ResponseStatus.getInstance().getStatus(status,
					msg);
			if (!"".equals(statusMsg)) {
				showToast(statusMsg);
			}
		}
	}
	public void showToast(String msg) {
		// Long-duration toast, used for status messages and image read failures.
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}
	
	/***
	 * EditText判断是否为空的方法
	 * @return
	 */
	private boolean doCheck(){
		// Checks run in a fixed order, the first failure shows its toast, and the method returns
		// true only when all pass. The login phone and the email are not checked.
		boolean flag = false;
		// An empty value means no licence upload has been recorded through modifyIconUrl.
		String img=SharedPreferencesUtils.get("uplaodurl", context);
		String businessNameStr=businessName.getText().toString();//商家名称
		String businessTypeStr=businessType.getText().toString();//商家类型
		String businessPhoneStr=businessPhone.getText().toString();//联系人电话
		String businessPeopleNameStr=businessPeopleName.getText().toString();//联系人姓名
		String businessProvinceStr=businessProvince.getText().toString();//商家所在的省份
		String businessCityStr=businessCity.getText().toString();//商家所在的市
		String businessAreaStr=businessArea.getText().toString();//商家所在的区
		String businessAddressStr=businessAddress.getText().toString();//商家的详细地址
		String businessLoginNameStr=businessLoginName.getText().toString();//登陆用户名
		String businessLoginPwdStr=businessLoginPwd.getText().toString();//登陆密码
		String businessPhoneNum = business_phone_num_text.getText().toString();//手机号码
		
		if(businessNameStr.equals("")){
			Toast.makeText(context, "请输入商家名称", Toast.LENGTH_SHORT).show();
		}else if(businessNameStr.length()>20){
			Toast.makeText(context, "商家名称规定在20个字符内！", Toast.LENGTH_SHORT).show();
		}else if(businessTypeStr.equals("")){
			Toast.makeText(context, "请选择商家类型名称", Toast.LENGTH_SHORT).show();
		}else if(businessPeopleNameStr.equals("")){
			Toast.makeText(context, "请输入商家联系人", Toast.LENGTH_SHORT).show();
		}else if(businessPhoneStr.equals("")){
			Toast.makeText(context, "请输入商家联系电话", Toast.LENGTH_SHORT).show();
		}else if(businessPhoneStr.length()!=11){
			Toast.makeText(context, "手机号码输入错误", Toast.LENGTH_SHORT).show();
		}else if(businessProvinceStr.equals("")){
			Toast.makeText(context, "请输入商家所在省份", Toast.LENGTH_SHORT).show();
		}else if(businessCityStr.equals("")){
			Toast.makeText(context, "请输入商家所在市", Toast.LENGTH_SHORT).show();
		}else if(businessAreaStr.equals("")){
			Toast.makeText(context, "请输入商家所在区", Toast.LENGTH_SHORT).show();
		}else if(businessAddressStr.equals("")){
			Toast.makeText(context, "请输入商家的详细地址", Toast.LENGTH_SHORT).show();
		}else if(businessLoginNameStr.equals("")){
			Toast.makeText(context, "请输入后台登录名", Toast.LENGTH_SHORT).show();
		}else if(businessLoginPwdStr.equals("")){
			Toast.makeText(context, "请输入后台登录密码", Toast.LENGTH_SHORT).show();
		}else if("".equals(img)){
			Toast.makeText(context, "必须上传商家营业执照！", Toast.LENGTH_SHORT).show();
		}else if("".equals(businessPhoneNum)){
			Toast.makeText(context, "店主手机号码不能为空！", Toast.LENGTH_SHORT).show();
		}else{
			flag = true;
		}
		return flag;
	}
	
	/**
	 * 动态添加数据
	 * @param nameList
	 */
	private void showDialog(final ArrayList<String>nameList){
		// Each call inflates a fresh dialog and stores it in the dialog field, and the item
		// listener dismisses that dialog.
		View view = getLayoutInflater().inflate(R.layout.dialog_list, null);
		dialog=new Dialog(context, R.style.CustomDialog);
			
		DialogInfoAdapter mDialogInfoAdapter = new DialogInfoAdapter(nameList,context);
		ListView listView = (ListView) view.findViewById(R.id.dialog_listview);
		listView.setAdapter(mDialogInfoAdapter);
		dialog.setContentView(view);
		dialog.show();
		// The listener reads indexMark at tap time and writes the chosen name into the matching
		// field.
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int index, long arg3) {
				if (indexMark==1) {
					businessType.setText(nameList.get(index));

					// Maps list position to the server type code: 0 gives 0, 1 gives 1, 2 gives 30
					// and 3 gives 40. Choosing the third entry therefore sends "30", and any other
					// index leaves the previous code unchanged.
					switch (index) {
					case 0://中餐厅
						restaurantType=0;
						break;
					case 1://快餐
						restaurantType=1;
						break;
					case 2://美容院
						restaurantType=30;
						break;
					case 3://健身
						restaurantType=40;
						break;
					default:
						break;
					}
				} else if(indexMark==2){
					businessProvince.setText(nameList.get(index));
				}else if(indexMark==3){
					businessCity.setText(nameList.get(index));
				}else if(indexMark==4){
					businessArea.setText(nameList.get(index));
				}
				// The dialog closes after any pick, whichever field was filled.
				dialog.dismiss();
			}
		});
	}

	/**
	 * Fades a loaded image in over 500 ms only the first time its URI finishes loading. The set of
	 * seen URIs lives in a static synchronized list shared by every instance, so a later load of
	 * the same URI appears without animation.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	/**
	 * Chooses a new output path before the user picks a source: the current time as
	 * yyyyMMdd_hhmmss plus ".jpg", under HttpConfig.CROP_AVATAR_PATH. The theme is set before the
	 * sheet is built so the sheet takes that style.
	 */
	private void ShowActionSheet(){

		DateFormat df = new DateFormat();
		String day = df.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
		picPath = HttpConfig.CROP_AVATAR_PATH + day;
		setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet.createBuilder(context, getSupportFragmentManager())
		.setCancelButtonTitle(getResources().getString(R.string.text_cancel))
		.setOtherButtonTitles(getResources().getString(R.string.text_takephoto),getResources().getString(R.string.text_selectPhoto))
		.setCancelableOnTouchOutside(true).setListener(new actionSheetListener()).show();

	}
	/**
	 * Button index 0 starts the camera and index 1 the gallery, following the order given to
	 * setOtherButtonTitles; dismissing the sheet does nothing.
	 */
	class actionSheetListener implements ActionSheetListener{

		@Override
		public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

		}
		@Override
		public void onOtherButtonClick(ActionSheet actionSheet, int index) {
			switch (index) {
			case 0:

				takePhoto();
				break;
			case 1:

				pickPhoto();
				break;

			}

		}

	}

	/**
	 * Runs only when the external storage state is "mounted". It inserts an empty MediaStore row
	 * to get a URI for the camera to write the full image into, and keeps that URI in photoUri.
	 */
	private void takePhoto() {if (Environment.getExternalStorageState().equals("mounted")) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		ContentValues values = new ContentValues();
		photoUri = context.getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		startActivityForResult(intent, SELECT_PIC_BY_TAKE_PHOTO);

	} else {

		Toast.makeText(context, "内存卡不存在", Toast.LENGTH_LONG).show();
	}
	}

	/**
	 * Asks any app able to return an image; the chosen URI comes back in the result intent's data.
	 */
	private void pickPhoto() {
		Intent intent = new Intent();
		/* 开启Pictures画面Type设定为image */
		intent.setType("image/*");
		/* 使用Intent.ACTION_GET_CONTENT这个Action */
		intent.setAction(Intent.ACTION_GET_CONTENT); 
		/* 取得相片后返回本画面 */
		startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);

	}
	/**
	 * Results other than RESULT_OK are ignored. Camera and gallery results are both decoded, saved
	 * as a JPEG at picPath and handed to Tools.getUriFile, and a crop result is uploaded.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == SELECT_PIC_BY_TAKE_PHOTO) {
				Log.i("photoUri===>", photoUri + "--");
				// A camera result carries no URI, so the picture is read from photoUri, which is
				// null if takePhoto was never reached in this instance or its saved state.
				if (photoUri != null) {
					Bitmap scaleBitmap = null;
					try {
						// If decoding throws, a message is shown and nothing is saved.
						scaleBitmap = ImageUtils.decodeFile(photoUri.toString(), context);

					} catch (IOException e) {

						e.printStackTrace();
						showToast("图片读取失败");
						return;
					}
					ImageUtils.saveJPGE_After(scaleBitmap, picPath);
					Tools.getUriFile(picPath, context);

				}
			} else if (requestCode == SELECT_PIC_BY_PICK_PHOTO) {
				// The gallery result carries the chosen image's URI in the intent.
				Uri uri = data.getData();

				if (uri != null) {
					Bitmap scaleBitmap = null;
					try {
						scaleBitmap = ImageUtils.decodeFile(uri.toString(), context);

					} catch (IOException e) {

						e.printStackTrace();
						showToast("图片读取失败");
						return;
					}
					ImageUtils.saveJPGE_After(scaleBitmap, picPath);
					Tools.getUriFile(picPath, context);

				}
			} else if (requestCode == CROP_IMAGE) {

				// Takes the URI held in ImageUtils.cropImageUri, resolves it to a file, and
				// uploads it as the licence image.
				Uri url = ImageUtils.cropImageUri;
				File file = Tools.getRealPathFromURI(url, context);
				uploadImage(file);
			}

		}

	}
	File sdcardTempFile = new File("/mnt/sdcard/", "tmp_pic.jpg");

}
