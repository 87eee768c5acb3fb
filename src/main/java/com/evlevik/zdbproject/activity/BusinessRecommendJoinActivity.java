/*
 * Collects a merchant referral form and posts it to a web service. On creation it parses a cached
 * province/city/area JSON tree into data, then binds the form fields. Tapping the type, province,
 * city or area field fills a name list from that tree and opens a list dialog. indexMark is set
 * just before showDialog and tells the shared item-click handler which field to fill. Tapping the
 * province field blanks city and area, and tapping the city field blanks area, so picks follow
 * province, then city, then area. The submit button runs doCheck and, only if every required field
 * passes, sends the form with the logged-in user's phone and token; status codes then go through
 * checkStatus.
 */
package com.evlevik.zdbproject.activity;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.valvotia.utils.ResponseStatus;
import com.valvotia.utils.SharedPreferencesSave;
import com.valvotia.zdb.dialog.MyDialogOneButton;
import com.valvotia.zdb.dialog.WaitingProgress;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.adapter.DialogInfoAdapter;
import com.evlevik.zdbproject.config.HttpConfig;
import com.evlevik.zdbproject.response.CityListResponse;
import com.evlevik.zdbproject.response.LoginResponse;
import com.evlevik.zdbproject.response.Response;
import com.evlevik.zdbproject.utils.ActionSheet;
import com.evlevik.zdbproject.utils.SharedPreferencesUtils;
import com.evlevik.zdbproject.utils.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * 商家推荐入驻申请
 */
public class BusinessRecommendJoinActivity extends FragmentActivity implements View.OnClickListener {
	
	/**
	 * Form inputs; the type, province, city and area fields also open pick lists when clicked.
	 */
	private EditText businessName,businessType,businessSynopsis,businessPeopleName,businessPhone,business_phone_num_text,
		businessProvince,businessCity,businessArea,businessAddress,businessEmail; 
	private App app;
	/**
	 * Parsed province entries from the cached city JSON; each holds its cities, and each city
	 * holds its area names.
	 */
	private ArrayList<CityListResponse.CityListData> data;
	/**
	 * Cities of the province last matched in onClick, reused as scratch while building the city or
	 * area list.
	 */
	private ArrayList<CityListResponse.CityList> cityLists;
	/**
	 * Name lists handed to showDialog; provinceList and cityList are cleared and refilled on each
	 * tap, while areaList is replaced by the matching city's own list.
	 */
	private ArrayList<String> typeList,provinceList,cityList,areaList;
	private Context context;
	private CityListResponse mCityListResponse;
	private String strCityList;
	private Dialog dialog; 
	private int curPage = 1;
	/**
	 * Numeric type code sent as vo.type; set from the picked row in showDialog (rows 0 to 3 map to
	 * 0, 1, 30, 40) and starts at 0, the first row's code.
	 */
	private int restaurantType = 0;
	/**
	 * Which field the open list dialog fills: 1 type, 2 province, 3 city, 4 area. It must be set
	 * before showDialog because the click handler reads it when a row is picked.
	 */
	private int indexMark = 1;
	/**
	 * Built in ShowActionSheet from HttpConfig.CROP_AVATAR_PATH plus a timestamped .jpg name.
	 */
	private String picPath;
	
	/**
	 * Request codes passed to startActivityForResult so a returned result can be matched to the
	 * camera or the gallery launch.
	 */
	public static final int SELECT_PIC_BY_TAKE_PHOTO = 1;
	public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
	public static final int CROP_IMAGE = 5003;
	
	/**
	 * MediaStore row created in takePhoto; the camera is told to write the captured image to this
	 * URI.
	 */
	private Uri photoUri;
	
	File sdcardTempFile = new File("/mnt/sdcard/","tmp_pic.jpg"); 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_business_recommend_join);
		
		context = BusinessRecommendJoinActivity.this;
		app = (App)getApplication();
		// The JSON string must be read here, before getCityListData parses it.
		strCityList = Tools.getJsonCityList(context);
		data = new ArrayList<CityListResponse.CityListData>();
		typeList = new ArrayList<String>();
		provinceList = new ArrayList<String>();
		cityList = new ArrayList<String>();
		typeList = new ArrayList<String>();
		areaList = new ArrayList<String>();
		cityLists = new ArrayList<CityListResponse.CityList>();
		
		// Parses the city data and then calls setupViews, so views are bound only after data is
		// filled.
		getCityListData();
	}
	
	public App getApp() {
		return app;
	}

	/**
	 * 获取城市列表
	 */
	private void getCityListData() {
		Gson gson = new Gson();
		mCityListResponse = gson.fromJson(strCityList, CityListResponse.class);
		// Replaces the empty list created in onCreate with the parsed province entries.
		data = mCityListResponse.getData();
		
		setupViews();
	}
	
	private void setupViews() {
		this.findViewById(R.id.txtLeft).setOnClickListener(this);
		this.findViewById(R.id.submit_btn).setOnClickListener(this);
		
		businessName = (EditText)this.findViewById(R.id.business_recomname_text);
		businessType = (EditText)this.findViewById(R.id.business_type_text);
		businessPhone = (EditText)this.findViewById(R.id.business_phone_text);
		businessPeopleName = (EditText)this.findViewById(R.id.business_people_name_text);
		businessSynopsis = (EditText)this.findViewById(R.id.business_synopsis_text);
		businessProvince = (EditText)this.findViewById(R.id.business_province_text);
		businessCity = (EditText)this.findViewById(R.id.business_city_text);
		businessArea = (EditText)this.findViewById(R.id.business_area_text);
		businessType = (EditText)this.findViewById(R.id.business_type_text);
		businessEmail = (EditText)this.findViewById(R.id.business_email_text);
		business_phone_num_text = (EditText)this.findViewById(R.id.business_phone_num_text);
		businessAddress = (EditText)this.findViewById(R.id.business_address_text);
		
		// These four fields open pick lists through onClick.
		businessProvince.setOnClickListener(this);
		businessCity.setOnClickListener(this);
		businessType.setOnClickListener(this);
		businessArea.setOnClickListener(this);
		
		// Order matters: showDialog maps the picked position in this list to restaurantType, so
		// the third entry (index 2) sends 30.
		typeList.add(new String("中餐厅"));
		typeList.add(new String("快餐"));
		typeList.add(new String("美容院"));
		typeList.add(new String("健身"));
	}
	
	@Override
	public void onClick(View v) {
		CityListResponse.CityListData provinceInfo;
		CityListResponse.CityList cityInfo;
		switch (v.getId()) {
		case R.id.business_type_text:
			indexMark = 1;
			showDialog(typeList);
			break;
		case R.id.business_province_text:
			indexMark = 2;
			// Cleared before refilling so repeated taps don't append duplicates; city and area are
			// blanked because they belonged to the previous province.
			provinceList.clear();
			businessCity.setText("");
			businessArea.setText("");
			for(int i=0; i<data.size(); i++){
				provinceInfo = data.get(i);
				provinceList.add(provinceInfo.getName());
			}
			showDialog(provinceList);
			break;
		case R.id.business_city_text:
			// The city list depends on the chosen province, so with none chosen a toast is shown
			// and no dialog opens.
			if(businessProvince.getText().toString().equals("")){
				Toast.makeText(context, "请先选择省份", Toast.LENGTH_SHORT).show();
			}else{
				indexMark = 3;
				cityList.clear();
				businessArea.setText("");
				for(int i=0; i<data.size(); i++){
					provinceInfo = data.get(i);
					// Matching is by exact province text; if nothing matches, cityList stays empty
					// and the dialog shows no rows.
					if(businessProvince.getText().toString().equals(provinceInfo.getName())){
						cityLists = provinceInfo.getCityList();
						for(int j=0; j<cityLists.size(); j++){
							cityInfo = cityLists.get(j);
							cityList.add(cityInfo.getName());
						}
					}
				}
				showDialog(cityList);
			}
			break;
		case R.id.business_area_text:
			if(businessProvince.getText().toString().equals("")){
				Toast.makeText(context, "请先选择省份", Toast.LENGTH_SHORT).show();
			}else{
				if(businessCity.getText().toString().equals("")){
					Toast.makeText(context, "请先选择市", Toast.LENGTH_SHORT).show();
				}else{
					indexMark = 4;
					// Walks province, then city, by exact name and takes that city's area list;
					// with no match, areaList keeps whatever it last held.
					for(int i=0; i<data.size(); i++){
						provinceInfo = data.get(i);
						if(businessProvince.getText().toString().equals(provinceInfo.getName())){
							cityLists = provinceInfo.getCityList();
							for(int j=0; j<cityLists.size(); j++){
								cityInfo = cityLists.get(j);
								if(businessCity.getText().toString().equals(cityInfo.getName())){
									areaList = cityInfo.getAreaList();
								}
							}
						}
					}
					showDialog(areaList);
				}
			}
			break;
		case R.id.txtLeft:
			finish();
			break;
		case R.id.submit_btn:
			// doCheck has already shown the toast for the first failing field, so only a passing
			// form is sent.
			if(doCheck()){
				doBusinessJoinSubmit();
			}
			break;
		case R.id.add_img_btn:
			ShowActionSheet();
			break;
		}
	}
	
	
	/**
	 * 商家推荐入驻提交请求
	 */
	private void doBusinessJoinSubmit(){
		
		// Without a stored user, nothing is sent and no message appears.
		LoginResponse.User user = getApp().getUser_2();
		
		if (user != null) {
			HashMap<String, String> parameter = new HashMap<String, String>();
			// user and token go with the request, the vo.* keys carry the form fields, and the
			// referrer phone is the same logged-in phone.
			parameter.put("user", user.getPhone());
			parameter.put("token", user.getToken());
			parameter.put("vo.name",businessName.getText().toString());
			// Sends the numeric code from restaurantType, not the type text shown in the field.
			parameter.put("vo.type",restaurantType+"");
			parameter.put("vo.describes",businessSynopsis.getText().toString());
			parameter.put("vo.contactUser",businessPeopleName.getText().toString());
			parameter.put("vo.contactPhone",businessPhone.getText().toString());
			parameter.put("vo.province",businessProvince.getText().toString());
			parameter.put("vo.city",businessCity.getText().toString());
			parameter.put("vo.area",businessArea.getText().toString());
			parameter.put("vo.shopPhone",business_phone_num_text.getText().toString());
			parameter.put("vo.simpleAddress",businessAddress.getText().toString());
			parameter.put("vo.referrerPhone",user.getPhone());
			parameter.put("vo.assistantEmail",businessEmail.getText().toString());
			// The reply is handed to onSuccess as a Response, matching the class passed here;
			// errors go to onFailure as an int code.
			WaitingProgress.getWaitProgree(this).waitDialog(
					"https://www.service.example/zdbWS/json/zdb/restaurant_addByReferrer.ws", parameter,
					Response.class, new WaitingProgress.requestCallback() {
	
						@Override
						public void onSuccess(Object object) {
							Response data = (Response) object;
							// Status 0 shows a confirmation and closes the form; checkStatus still
							// runs for every status, including 0.
							if(data.getStatus() == 0){
								Toast.makeText(context, "商家推荐入驻成功", Toast.LENGTH_SHORT).show();
								finish();
							}
							BusinessRecommendJoinActivity.this.checkStatus(data.getStatus(), null);
						}
	
						@Override
						public void onFailure(int error) {
							// Error codes share the same handling as server status codes.
							BusinessRecommendJoinActivity.this.checkStatus(error,
									null);
						}
					});
		}
	}
	
	/**
	 * 检查状态码，并显示相关信息
	 * @param states
	 */
	public void checkStatus(int states, String msg) {
		// For status 5, the dialog's op callback removes the saved phone, token and password,
		// opens LoginActivity and closes this screen.
		if (states == 5) {
			MyDialogOneButton dialog = new MyDialogOneButton(this,
					R.style.CustomDialogTheme, "温馨提示", "您的账号已经在别处登录，如果不是本人所为，请前去修改密码") {

				@Override
				public void op() {
					SharedPreferencesSave.getInstance(
							BusinessRecommendJoinActivity.this).removeValue("phone");
					SharedPreferencesSave
							.getInstance(BusinessRecommendJoinActivity.this)
							.removeValue("token");
					SharedPreferencesSave
							.getInstance(BusinessRecommendJoinActivity.this)
							.removeValue("password");
					Intent loginIntent = new Intent(BusinessRecommendJoinActivity.this,
							LoginActivity.class);
					BusinessRecommendJoinActivity.this.startActivity(loginIntent);
					BusinessRecommendJoinActivity.this.finish();
				}

			};
			dialog.show();
		} else {
			// Other codes are turned into text by ResponseStatus; an empty string means there is
			// nothing to show.
			String str = ResponseStatus.getInstance().getStatus(states, msg);
			if (!"".equals(str))
				showToast(str);
		}
	}

	public void showToast(String string) {
		Toast.makeText(this, string, Toast.LENGTH_LONG).show();
	}
	
	private boolean doCheck() {
		
		SharedPreferencesUtils.get("uplaodurl",context);
		boolean isPass = false;
		String businessNameStr = businessName.getText().toString();
		String businessTypeStr = businessType.getText().toString();
		String businessPhoneStr = businessPhone.getText().toString();
		String businessPeopleNameStr = businessPeopleName.getText().toString();
		String businessProvinceStr = businessProvince.getText().toString();
		String businessCityStr = businessCity.getText().toString();
		String businessAreaStr = businessArea.getText().toString();
		String businessAddressStr = businessAddress.getText().toString();
		String businessPhoneNum = business_phone_num_text.getText().toString();

		// Checks run in a fixed order and stop at the first failure, so one tap shows at most one
		// toast; email and description are not checked.
		if (businessNameStr.equals("")) {
			Toast.makeText(context, "请输入商家名称", Toast.LENGTH_SHORT).show();
		} else if (businessNameStr.length() > 20) {
			Toast.makeText(context, "商家名称规定在20个字符内！", Toast.LENGTH_SHORT).show();
		} else if (businessTypeStr.equals("")) {
			Toast.makeText(context, "请选择商家类型名称", Toast.LENGTH_SHORT).show();
		} else if (businessPeopleNameStr.equals("")) {
			Toast.makeText(context, "请输入商家联系人", Toast.LENGTH_SHORT).show();
		} else if (businessPhoneStr.equals("")) {
			Toast.makeText(context, "请输入商家联系电话", Toast.LENGTH_SHORT).show();
		} else if (businessPhoneNum.equals("")) {
			Toast.makeText(context, "请输入店主手机号", Toast.LENGTH_SHORT).show();
		} else if (businessPhoneNum.length() != 11) {
			Toast.makeText(context, "手机号码输入错误", Toast.LENGTH_SHORT).show();
		} else if (businessProvinceStr.equals("")) {
			Toast.makeText(context, "请输入商家所在省份", Toast.LENGTH_SHORT).show();
		} else if (businessCityStr.equals("")) {
			Toast.makeText(context, "请输入商家所在市", Toast.LENGTH_SHORT).show();
		} else if (businessAreaStr.equals("")) {
			Toast.makeText(context, "请输入商家所在区", Toast.LENGTH_SHORT).show();
		} else if (businessAddressStr.equals("")) {
			Toast.makeText(context, "请输入商家的详细地址", Toast.LENGTH_SHORT).show();
		} else {
			isPass = true;
		}
		return isPass;
	}
	
	
	
	/**
	 * 显示list弹框
	 * @param nameList
	 */
	private void showDialog(final ArrayList<String> nameList) {
		View v = getLayoutInflater().inflate(R.layout.dialog_list, null);
		// A new Dialog is built on each call and stored in the field so the item listener can
		// dismiss it.
		dialog = new Dialog(context, R.style.CustomDialog);
		DialogInfoAdapter mDialogInfoAdapter = new DialogInfoAdapter(nameList, context);
		ListView listView = (ListView) v.findViewById(R.id.dialog_listview);
		listView.setAdapter(mDialogInfoAdapter);
		dialog.setContentView(v);
		dialog.show();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int index, long id) {
				// indexMark is read when a row is tapped, so it holds the value set by the onClick
				// branch that opened this dialog.
				if(indexMark == 1){
					businessType.setText(nameList.get(index));
					// Maps the row position to the server type code; a position above 3 leaves
					// restaurantType unchanged.
					switch (index) {
					case 0:
						restaurantType = 0;
						break;
					case 1:
						restaurantType = 1;
						break;
					case 2:
						restaurantType = 30;
						break;
					case 3:
						restaurantType = 40;
						break;
					default:
						break;
					}
				} else if(indexMark == 2){
					businessProvince.setText(nameList.get(index));
				} else if(indexMark == 3){
					businessCity.setText(nameList.get(index));
				} else if(indexMark == 4){
					businessArea.setText(nameList.get(index));
				}
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * 照片选取的相关操作
	 * */
	private void ShowActionSheet() {
		DateFormat df = new DateFormat();
		// Builds a timestamped .jpg name and stores the full path in picPath before the sheet
		// opens.
		String fileName = df.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
		picPath = HttpConfig.CROP_AVATAR_PATH + fileName;

		// Applies the sheet's style to this activity before the ActionSheet is created.
		setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet
				.createBuilder(context, getSupportFragmentManager())
				.setCancelButtonTitle(
						getResources().getString(R.string.text_cancel))
				.setOtherButtonTitles(
						getResources().getString(R.string.text_takephoto),
						getResources().getString(R.string.text_selectPhoto))
				.setCancelableOnTouchOutside(true)
				.setListener(new actionSheetListener()).show();
	}

	/**
	 * Index 0 is the take-photo button and 1 the choose-photo button, in the order their titles
	 * are given to setOtherButtonTitles.
	 */
	class actionSheetListener implements ActionSheet.ActionSheetListener {

		@Override
		public void onOtherButtonClick(ActionSheet actionSheet, int index) {
			switch (index) {
			case 0: // 拍照
				takePhoto();
				break;
			case 1: // 选择照片
				pickPhoto();
				break;
			default:
				break;
			}
		}

		@Override
		public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

		}

	}

	private void takePhoto() {
		// Camera capture needs mounted external storage; otherwise a toast shows and nothing is
		// launched.
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			ContentValues values = new ContentValues();
			// Inserts an empty image row first so the camera has a URI to write into; the result
			// returns under SELECT_PIC_BY_TAKE_PHOTO.
			photoUri = context.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intent, SELECT_PIC_BY_TAKE_PHOTO);
		} else {
			Toast.makeText(context, "内存卡不存在", Toast.LENGTH_LONG).show();
		}
	}
	
	private void pickPhoto() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
	}
	
}
