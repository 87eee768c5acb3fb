/*
 * An Android screen for granting an authorization on a business record that arrives as the
 * "dataInfo" intent extra. On creation it parses the bundled JSON city list and finds the record's
 * province, which gives the city names and the area names of the record's city. Three pickers
 * (level, city and area) share one list dialog, and indexMark decides which field a tapped row
 * fills. On submit it checks the phone and level, posts the form with the current user's phone and
 * token, and closes on status 0.
 */
package com.evlevik.zdbproject.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.valvotia.utils.SharedPreferencesSave;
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

public class BusinessAuthorizeActivity extends BaseActivity {

	private EditText authorizePhone, authorizeLevels, authorizeArea;
	private TextView authorizeNameText, authorizeProvinceText,
			authorizeCityText;
	private Context context;
	/**
	 * The record being authorized; onCreate calls toString on it, so the extra must be present.
	 */
	private BusinessQueryData dataInfo;
	private ArrayList<String> levelsList;
	private ArrayList<String> cityStringList;
	private ArrayList<String> areaList;
	// which list the dialog shows: 1 levels, 2 areas, 3 cities
	private int indexMark=1;
	/**
	 * Cities of the record's province, kept so that a later city pick can look up that city's
	 * areas.
	 */
	private ArrayList<CityListResponse.CityList> cityList;
	private Dialog dialog;
	private CityListResponse mCityListResponse;
	private ArrayList<CityListResponse.CityListData> data;
	private String strCityList;
	/**
	 * Numeric level sent as vo.levels; it stays 0 until a level row is tapped.
	 */
	private int indexLevels;
	/**
	 * Caller's own level from the "authorizeLevels" extra, which decides the level options
	 * offered.
	 */
	private String Levels;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		dataInfo = (BusinessQueryData) getIntent().getSerializableExtra(
				"dataInfo");
		levelsList = new ArrayList<String>();
		cityStringList = new ArrayList<String>();
		areaList = new ArrayList<String>();
		
		Levels=getIntent().getStringExtra("authorizeLevels");
		Log.e("", dataInfo.toString());
		// strCityList must be loaded before getCityListData parses it, and the views are wired
		// only after that parse.
		strCityList = Tools.getJsonCityList(context);
		getCityListData();
	}

	private void getCityListData() {
		Gson gson = new Gson();
		mCityListResponse = gson.fromJson(strCityList, CityListResponse.class);
		data = mCityListResponse.getData();
		setupViews();
	}

	@SuppressWarnings("unchecked")
	private void setupViews() {
		authorizeNameText = (TextView) findViewById(R.id.authorize_name_text);
		authorizePhone = (EditText) findViewById(R.id.authorize_phone_text);
		authorizeLevels = (EditText) findViewById(R.id.authorize_levels_text);
		authorizeProvinceText = (TextView) findViewById(R.id.authorize_province_text);
		authorizeCityText = (TextView) findViewById(R.id.authorize_city_text);
		authorizeArea = (EditText) findViewById(R.id.authorize_area_text);

		authorizeCityText.setOnClickListener(this);
		authorizeLevels.setOnClickListener(this);
		authorizeArea.setOnClickListener(this);
		findViewById(R.id.authorize_btn).setOnClickListener(this);

		authorizeNameText.setText(dataInfo.getName());
		authorizeProvinceText.setText(dataInfo.getProvince());
		authorizeCityText.setText(dataInfo.getCity());
		
		// The city and area lists are filled only when the province name matches exactly;
		// otherwise both pickers open empty.
		AuthorizeLevels();
		for (int i = 0; i < data.size(); i++) {
			CityListResponse.CityListData CityListInfo = data.get(i);
			if (dataInfo.getProvince().equals(CityListInfo.getName())) {
				cityList = CityListInfo.getCityList();

				for (int J = 0; J < cityList.size(); J++) {
					CityListResponse.CityList Cityinfo = cityList.get(J);
					cityStringList.add(Cityinfo.getName());
					// areaList is replaced only on a city match, so a city missing from the JSON
					// leaves the area picker empty.
					if (dataInfo.getCity().equals(Cityinfo.getName())) {
						areaList = (ArrayList<String>) Cityinfo.getAreaList();
					}
				}
			}
		}
	}

	/**
	 * Offers only levels below the caller's. For example, "4" gives the two labels "区代" and "经理".
	 * Any value other than 5, 4 or 3 leaves the list empty, so no level can be picked and doCheck
	 * blocks submission.
	 */
	private void AuthorizeLevels() {
		if ("5".equals(Levels)) {
			levelsList.add(new String("市代"));
			levelsList.add(new String("区代"));
			levelsList.add(new String("经理"));
		} else if ("4".equals(Levels)) {
			levelsList.add(new String("区代"));
			levelsList.add(new String("经理"));
		} else if ("3".equals(Levels)) {
			levelsList.add(new String("经理"));
		}
	}

	private void showDialog(final ArrayList<String> nameList) {
		View view = getLayoutInflater().inflate(R.layout.dialog_list, null);
		// Each call builds a new dialog and keeps it in the field, so the row listener dismisses
		// the one just shown.
		dialog = new Dialog(context, R.style.CustomDialog);
		DialogInfoAdapter mDialogInfoAdapter = new DialogInfoAdapter(nameList,
				context);
		ListView listView = (ListView) view.findViewById(R.id.dialog_listview);
		listView.setAdapter(mDialogInfoAdapter);
		dialog.setContentView(view);
		dialog.show();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// indexMark is read when a row is tapped, not when the dialog opens, so
				// widgetClick must set it before calling showDialog.
				if (indexMark==1) {
					authorizeLevels.setText(nameList.get(position));
					// Maps the label to the level code: "市代" gives 4 and is the only label that
					// enables the city field, "区代" gives 3 and "经理" gives 2.
					if (authorizeLevels.getText().toString().equals("市代")) {
						authorizeCityText.setEnabled(true);
						indexLevels=4;
					}else if(authorizeLevels.getText().toString().equals("区代")){
						authorizeCityText.setEnabled(false);
						indexLevels=3;
					}else if(authorizeLevels.getText().toString().equals("经理")){
						authorizeCityText.setEnabled(false);
						indexLevels=2;
					}
				} else if (indexMark==2) {
					authorizeArea.setText(nameList.get(position));
				} else {
					authorizeCityText.setText(nameList.get(position));
					// A new city clears the area list and area text, so an area from the old city
					// cannot be submitted with the new one.
					areaList = new ArrayList<String>();
					authorizeArea.setText("");
					for (int J = 0; J < cityList.size(); J++) {
						CityListResponse.CityList Cityinfo = cityList.get(J);
						if (authorizeCityText.getText().toString()
								.equals(Cityinfo.getName())) {
							areaList = (ArrayList<String>) Cityinfo
									.getAreaList();
						}
					}
				}
				dialog.dismiss();

			}
		});
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.authorize_levels_text:
			indexMark=1;
			showDialog(levelsList);
			break;
		case R.id.authorize_city_text:
			indexMark=3;
			showDialog(cityStringList);
			break;
		case R.id.authorize_area_text:
			indexMark=2;
			showDialog(areaList);
			break;
		case R.id.authorize_btn:
			if (doCheck()) {
				doAuthorize();
			}
			break;
		default:
			break;
		}
	}

	private void doAuthorize() {

		// With no user, nothing is sent and nothing is shown.
		LoginResponse.User user = getApp().getUser_2();
		if (user != null) {
			HashMap<String, String> parameter = new HashMap<String, String>();
			parameter.put("user", user.getPhone());
			parameter.put("token", user.getToken());
			parameter.put("vo.restaurantId", dataInfo.getId());
			parameter.put("vo.authPhone", SharedPreferencesSave.getInstance(this).getStringValue("phone", ""));
			parameter.put("vo.userPhone", authorizePhone.getText().toString());
			parameter.put("vo.levels", indexLevels+"");
			parameter.put("vo.province", authorizeProvinceText.getText().toString());
			parameter.put("vo.city", authorizeCityText.getText().toString());
			parameter.put("vo.area", authorizeArea.getText().toString());
			// Only level 2 sends the entered phone as vo.handlerPhone; other levels send an empty
			// string.
			if (indexLevels==2) {
				parameter.put("vo.handlerPhone", authorizePhone.getText().toString());
			}else {
				parameter.put("vo.handlerPhone","");
			}
			WaitingProgress.getWaitProgree(this).waitDialog(
					"https://www.appserver.example/zdbWS/json/zdb/restaurantAuth_add.ws", parameter, Response.class,
					new WaitingProgress.requestCallback() {

						@Override
						public void onSuccess(Object object) {
							Response response = (Response) object;
							// Status 0 shows a toast and closes the screen. checkStatus still runs
							// for every status.
							if (response.getStatus() == 0) {
								Toast.makeText(context, "授权成功",
										Toast.LENGTH_SHORT).show();
								authorizePhone.setText("");
								finish();
							}
							checkStatus(response.getStatus(), null);
						}

						@Override
						public void onFailure(int requestStatus) {
							checkStatus(requestStatus, null);
						}
					});

		}
	}

	/**
	 * Checks run in order and only the first failure is shown. A 10-character phone fails the
	 * length check before the level is examined. Only length is tested, not the characters.
	 */
	private boolean doCheck() {
		boolean mark = false;
		String authorizePhoneStr = authorizePhone.getText().toString();
		String authorizeLevelsStr = authorizeLevels.getText().toString();
		if (authorizePhoneStr.equals("")) {
			Toast.makeText(context, "请输入授权手机号码", Toast.LENGTH_SHORT).show();
		} else if (authorizePhoneStr.length()!=11) {
			Toast.makeText(context, "请输入11位授权手机号码", Toast.LENGTH_SHORT).show();
		}else if (authorizeLevelsStr.equals("")) {
			Toast.makeText(context, "请输入授权级别", Toast.LENGTH_SHORT).show();
		}else {
			mark = true;
		}
		return mark;
	}

	@Override
	public int contentView() {
		// Layout resource for this screen.
		return R.layout.activity_business_authorize;
	}

	@Override
	public int setTitle() {
		// String resource for the screen's title.
		return R.string.business_authorize_text;
	}
}
