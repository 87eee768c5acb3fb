/*
 * A form where the signed-in user refers a new agent by phone, level, province, city and area.
 * City data comes from JSON obtained through Tools and is parsed with Gson on creation. Each
 * selectable field opens a list dialog, and indexMark records which field receives the picked
 * item. Submission checks phone and level, then posts everything to the authorization service with
 * a numeric level code, and closes the screen on status 0.
 */
package com.evlevik.zdbproject.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.valvotia.zdb.dialog.WaitingProgress;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.adapter.DialogInfoAdapter;
import com.evlevik.zdbproject.bean.BusinessQueryData;
import com.evlevik.zdbproject.response.CityListResponse;
import com.evlevik.zdbproject.response.LoginResponse;
import com.evlevik.zdbproject.response.Response;
import com.evlevik.zdbproject.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *  经纪人推荐加盟
 *
 */
public class AgentRecommendJoinActivity extends BaseActivity {
	
	private TextView authorizeNameText;//授权姓名
	private EditText authorizePhone;//授权手机号码
	private EditText authorizeLevels;//授权级别
	private TextView authorizeProvinceText;//省
	private TextView authorizeCityText;//市
	private EditText authorizeArea;//区
	
	private BusinessQueryData dataInfo;

	private CityListResponse  mCityListResponse; //城市列表json解析
	private ArrayList<CityListResponse.CityListData> data; 
	
	/**
	 * Field codes used by the dialog callback: 1 is level, 2 is area, 4 is province, and any other
	 * value (widgetClick uses 3) is city. The code must be set before showDialog, because the
	 * callback reads it at pick time.
	 */
	private int indexMark = 1;               //判断是点击哪个控件
	/**
	 * Level code sent as vo.levels: 5 for "省代", 4 for "市代" and 3 for "区代". It stays 0 until a
	 * level is picked from the dialog.
	 */
	private int indexLevels;
	private ArrayList<String> levelsList;
	private ArrayList<String> provinceList;//省集合
	private ArrayList<String> cityStringList; // 市集合
	/**
	 * Cities of the currently chosen province. It is filled only when the city field is clicked,
	 * and the area lookup searches it, so areas can be listed only after the city list has been
	 * opened.
	 */
	private ArrayList<CityListResponse.CityList> cityList;	 //市集合
	private ArrayList<String> areaList;	     //区集合
	private Context context;
	private Dialog dialog;
	private String strCityList;     //城市列表json数据
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		dataInfo = (BusinessQueryData) getIntent().getSerializableExtra("dataInfo");

		provinceList = new ArrayList<String>();
		levelsList = new ArrayList<String>();
		cityStringList = new ArrayList<String>();
		cityList = new ArrayList<CityListResponse.CityList>();
		areaList = new ArrayList<String>();
		
		// The raw JSON is read first; getCityListData parses it and then calls setupViews, which
		// needs the parsed data to build the province names.
		strCityList = Tools.getJsonCityList(context);
		getCityListData();
	}
	/**
	 * <p>获取城市列表数据</p>
	 */

	private void getCityListData() {
		Gson gson = new Gson();
		mCityListResponse = gson.fromJson(strCityList,CityListResponse.class);
		data = mCityListResponse.getData();
		setupViews();
	}

	/** 控件设置 */
	private void setupViews() {
		authorizeNameText = (TextView) findViewById(R.id.authorize_name_text);
		authorizeNameText.setVisibility(View.GONE);
		authorizePhone = (EditText) findViewById(R.id.authorize_phone_text);
		authorizeLevels = (EditText) findViewById(R.id.authorize_levels_text);
		authorizeProvinceText = (TextView) findViewById(R.id.authorize_province_text);
		authorizeCityText  = (TextView) findViewById(R.id.authorize_city_text);
		authorizeArea = (EditText) findViewById(R.id.authorize_area_text);
	
		
		authorizeProvinceText.setOnClickListener(this);
		authorizeCityText.setOnClickListener(this);
		authorizeLevels.setOnClickListener(this);
		authorizeArea.setOnClickListener(this);
	
		findViewById(R.id.authorize_btn).setOnClickListener(this);
		
	
		levelsList.add(new String( "省代"));
		levelsList.add(new String( "市代"));
		levelsList.add(new String( "区代"));
		
		// Province names are added in the order the JSON lists them, which is the order the dialog
		// shows.
		for (int i = 0; i < data.size(); i++) {
			CityListResponse.CityListData CityListInfo = data.get(i);
			provinceList.add(CityListInfo.getName());
		}
	}

	/**
	 * <p>
	 * 弹出列表选择对话框
	 * </p>
	 */
	private void showDialog(final ArrayList<String> nameList) {
		View popView = getLayoutInflater().inflate(R.layout.dialog_list, null);
		// A new dialog is created on every call and stored in the field, so the item callback
		// dismisses the one currently shown.
		dialog = new Dialog(context, R.style.CustomDialog);
		DialogInfoAdapter mDialogInfoAdapter = new DialogInfoAdapter(nameList,
				context);
		ListView dialogListView = (ListView) popView
				.findViewById(R.id.dialog_listview);
		dialogListView.setAdapter(mDialogInfoAdapter);
		dialog.setContentView(popView);
		dialog.show();

		dialogListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// The level code is derived from the chosen text; for example, picking "市代" sets
				// indexLevels to 4.
				if(indexMark == 1){
					authorizeLevels.setText(nameList.get(pos));
					if(authorizeLevels.getText().toString().equals("省代")){
						indexLevels = 5;
					}
					else if(authorizeLevels.getText().toString().equals("市代")){
						indexLevels = 4;
					}
					else if(authorizeLevels.getText().toString().equals("区代")){
						indexLevels = 3;
					}
				}
				else if(indexMark == 2){
					authorizeArea.setText(nameList.get(pos));  //区
				}
				else if(indexMark == 4){
					authorizeProvinceText.setText(nameList.get(pos)); //省
				}
				else{
					authorizeCityText.setText(nameList.get(pos));     //市
				}
	            dialog.dismiss();
			}
			
		});
	}
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.authorize_levels_text:
			indexMark = 1;
			showDialog(levelsList);
			break;

		case R.id.authorize_province_text:  //省
			indexMark = 4;
			showDialog(provinceList);
			break;
		

		case R.id.authorize_city_text:
			indexMark =3;
			// The list is rebuilt on each click. If the province text matches no entry, the dialog
			// is empty and cityList stays empty, so a later area dialog has nothing new to list.
			cityStringList.clear();
			cityList = new ArrayList<CityListResponse.CityList>();
			String cityStr = authorizeProvinceText.getText().toString();
			for (int i = 0; i < data.size(); i++) {
				CityListResponse.CityListData cityListData = data.get(i);
				if (cityListData.getName().equals(cityStr)) {
					cityList = cityListData.getCityList();
				    for (int j = 0; j < cityList.size(); j++) {
				    	CityListResponse.CityList cityInfo = cityList.get(j);
				    	cityStringList.add(cityInfo.getName());
				    }
				}
			}
			showDialog(cityStringList);

			break;
		
		case R.id.authorize_area_text:    //区
			indexMark = 2;
			String cityStrArea = authorizeCityText.getText().toString();
			// Matching is by city name, and the last match wins. If nothing matches, areaList
			// keeps its previous contents, which start out empty.
			for (int i = 0; i < cityList.size(); i++) {
				CityListResponse.CityList cityInfo = cityList.get(i);
				if(cityInfo.getName().equals(cityStrArea)){
					areaList = cityInfo.getAreaList();
				}
			}
			showDialog(areaList);
			break;	
			
		
				
		case R.id.authorize_btn:     //授权按钮
			if(doCheck()){
				doAuthorize();
			}
			break;
		default:
			break;
		}
		
	}
	
		/**
		 *向后台提交授权
		 */
		private void doAuthorize(){
			LoginResponse.User user = getApp().getUser_2();
			if(user != null){
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("user", user.getPhone());
				param.put("token", user.getToken());
				param.put("vo.referrerPhone", user.getPhone());
				param.put("vo.userPhone", authorizePhone.getText().toString());
				// Concatenation gives the code as text; for example, 4 is sent as "4".
				param.put("vo.levels", indexLevels+"");
				param.put("vo.province", authorizeProvinceText.getText().toString());
				param.put("vo.city", authorizeCityText.getText().toString());
				param.put("vo.area", authorizeArea.getText().toString());
			
				WaitingProgress.getWaitProgree(context).waitDialog("https://www.service.example/zdbWS/json/zdb/restaurantAuth_addByReferrer.ws", param, Response.class, new WaitingProgress.requestCallback() {
					
					@Override
					public void onSuccess(Object object) {
						Response mResponse = (Response) object;
						// On status 0 the form toasts, clears the phone and finishes. checkStatus
						// is then called with the status in every case.
						if(mResponse.getStatus() == 0){
							Toast.makeText(context, "授权成功", Toast.LENGTH_SHORT).show();
							authorizePhone.setText("");
							
							finish();
						}
						checkStatus(mResponse.getStatus(),null);
					}
					
					@Override
					public void onFailure(int statusId) {
						checkStatus(statusId, null);
						
					}
				});
			}
		}
		/**
		 * 判断 提交信息
		 */
		private boolean doCheck(){
			// Checks run in order and stop at the first failure, each with its own toast. For
			// example, "12345" fails the 11-character rule. Province, city and area are not
			// checked.
			boolean mark = false;
			String authorizePhoneStr = authorizePhone.getText().toString();
			String authorizeLevelsStr = authorizeLevels.getText().toString();

			if(authorizePhoneStr.equals("")){
				Toast.makeText(context, "请输入授权手机号码", Toast.LENGTH_SHORT).show();
			}
			else if(authorizePhoneStr.length() != 11){
				Toast.makeText(context, "请输入11位授权手机号码", Toast.LENGTH_SHORT).show();
				
			}
			else if(authorizeLevelsStr.equals("")){
				Toast.makeText(context, "请输入授权级别", Toast.LENGTH_SHORT).show();
			}
			else{
				mark = true;
			}
			return mark;
		}
		@Override
		public int contentView() {
			return R.layout.activity_business_authorize;
		}

		@Override
		public int setTitle() {
			return R.string.agent_recommend_join;
		}

	
}
