/*
 * Manages the signed-in user's delivery addresses on one screen that switches between a list view
 * and an edit form by toggling visibility. loadAddress fills the shared datas list behind
 * AddressAdapter, and getAddress fetches the province, city and area tree that feeds cascading
 * pick dialogs. Save either adds an address or updates the one whose id is held in dataId; a
 * non-empty dataId marks update mode. Add, update and delete each reload the list when they
 * succeed. When opened with isSelectAddress, leaving the screen returns the tapped address to the
 * caller with result code 104.
 */
package com.evlevik.zdbproject.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.valvotia.utils.SharedPreferencesSave;
import com.valvotia.zdb.dialog.MyDialogNoTitle;
import com.valvotia.zdb.dialog.WaitingProgress;
import com.valvotia.zdb.widget.SettingEditTextItemWidget;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.adapter.DialogInfoAdapter;
import com.evlevik.zdbproject.response.AddressResponse;
import com.evlevik.zdbproject.response.CityListResponse;
import com.evlevik.zdbproject.response.LoginResponse;
import com.evlevik.zdbproject.response.Response;
import com.evlevik.zdbproject.utils.Tools;
import com.nostra13.universalimageloader.utils.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddressMgrActivity extends BaseActivity {
	private SettingEditTextItemWidget itemReceiver,itemAddress,itemPhone;
	private TextView txtRight;
	private CheckBox cbDefAddress;
	private LinearLayout editLayout;
	private Button btnSave;
	private ListView lstAddress;
	private AddressAdapter adapter;
	/**
	 * Read from the launching intent in loadAddress; when true, both back paths put selectedData
	 * into the result before finishing.
	 */
	private boolean isSelectAddress = false;
	/**
	 * Set only by tapping a list row; if no row was tapped, the result intent carries a null
	 * "data" extra.
	 */
	private AddressResponse.Data selectedData;
	private Context context;
	/**
	 * Shared by reference with AddressAdapter, so clearing or refilling it here changes what the
	 * list shows once notifyDataSetChanged runs.
	 */
	private List<AddressResponse.Data> datas = new ArrayList<AddressResponse.Data>();
	/**
	 * Id of the address being edited, as a string; empty means Save adds a new address. The edit
	 * button and the default radio set it; the add button, closing the form and a successful
	 * update clear it.
	 */
	private String dataId = "";
	private EditText businessProvince;
	private EditText businessCity;
	private EditText businessArea;
	private CityListResponse mCityListResponse;
	/**
	 * Province tree used by the three region dialogs; starts as an empty list in onCreate and is
	 * replaced by the getAddress response.
	 */
	private ArrayList<CityListResponse.CityListData> data;
	private ArrayList<String> provinceList;
	private ArrayList<String> cityList;
	private ArrayList<String> areaList;
	/**
	 * Holds the city list of the last province matched by name in widgetClick.
	 */
	private ArrayList<CityListResponse.CityList> cityLists;
	private String strCityList;
	private Dialog dialog;
	// 判断用户点击了哪一个框
	private int indexMark=1;

	@Override
	public int contentView() {
		return R.layout.activity_address_mgr;
	}

	@Override
	public int setTitle() {
		return R.string.select_address;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setupViews must run before loadAddress, because loadAddress changes the visibility of
		// editLayout and lstAddress, which setupViews looks up.
		super.onCreate(savedInstanceState);
		context=this;
		setupViews();
		loadAddress();
		strCityList = Tools.getJsonCityList(this);
		// The region lists are created here so that widgetClick can clear and refill them without
		// a null check.
		data=new ArrayList<CityListResponse.CityListData>();
		provinceList=new ArrayList<String>();
		cityList=new ArrayList<String>();
		areaList=new ArrayList<String>();
		cityLists=new ArrayList<CityListResponse.CityList>();

		getAddress();
		getCityListData();
	}

    private void getCityListData() {
		setupViews();
    }
	
	/**
	 * Shows the list, then requests the user's addresses using the user id, phone and token. With
	 * no signed-in user no request is sent, and the list stays visible and empty.
	 */
	private void loadAddress(){
		editLayout.setVisibility(View.GONE);
		lstAddress.setVisibility(View.VISIBLE);
        // The flag is read again on every reload, but it always comes from the same launching
        // intent.
        isSelectAddress = getIntent().getBooleanExtra("isSelectAddress", false);

		LoginResponse.User user = getApp().getUser_2();
        if (user != null) {	
        	
        	HashMap<String, String> parameter = new HashMap<String, String>();
        	parameter.put("vo.customerId", user.getId()+"");
    		parameter.put("user", user.getPhone());
    		parameter.put("token", user.getToken());
    		
    		WaitingProgress.getWaitProgree(this).waitDialog("https://www.shop.example/zdbWS/json/zdb/address_search.ws", parameter, AddressResponse.class, new WaitingProgress.requestCallback() {
    			@Override
    			public void onSuccess(Object object) {
    				AddressResponse addressResponse = (AddressResponse) object;
                    // Replaces the old entries instead of appending, so repeated reloads after
                    // add, update or delete never duplicate rows.
                    datas.clear();
    				datas.addAll(addressResponse.getData());
    				adapter.notifyDataSetChanged();
    				txtRight.setVisibility(View.VISIBLE);
					// This local list shadows the field and is the response list itself, so the
					// loop reads the same entries that were just copied.
					List<AddressResponse.Data> datas=addressResponse.getData();
					for (int i = 0; i <datas.size() ; i++) {
						L.e("data.list:"+datas.get(i).toString());
						AddressResponse.Data data =datas.get(i);
						if (data!=null){
							// Stores the default address's name, full address and phone in shared
							// preferences. If several entries have isDefault 1, the last one in
							// the loop wins, because each save overwrites the same three keys.
							if (data.getIsDefault()==1){
								SharedPreferencesSave.getInstance(AddressMgrActivity.this).saveStringValue(
										"takeName", data.getName());
								SharedPreferencesSave.getInstance(
										AddressMgrActivity.this)
										.saveStringValue(
												"takeAddress",
												data.getAddress());
								SharedPreferencesSave.getInstance(AddressMgrActivity.this).saveStringValue(
										"takePhone", data.getPhone());
							}
						}
					}

                }
    			@Override
    			public void onFailure(int status) {
    				// On failure the form is shown instead of the list, so the user can still
    				// enter an address.
    				editLayout.setVisibility(View.VISIBLE);
    				lstAddress.setVisibility(View.GONE);
    				txtRight.setVisibility(View.GONE);
    			}
    		});
        }
	}

	/**
	 * Fetches the region tree for the pickers. On success only the data field is replaced; the
	 * local variable shadows the unused mCityListResponse field.
	 */
	private void getAddress(){
		LoginResponse.User user = getApp().getUser_2();
		if (user != null) {
			HashMap<String, String> parameter = new HashMap<String, String>();
			parameter.put("user", user.getPhone());
			parameter.put("token", user.getToken());

			WaitingProgress.getWaitProgree(this).waitDialog("https://www.shop.example/zdbWS/json/zdb/address_getAddress.ws", parameter, CityListResponse.class, new WaitingProgress.requestCallback() {
				@Override
				public void onSuccess(Object object) {
					CityListResponse mCityListResponse =(CityListResponse) object;
					data = mCityListResponse.getData();
				}
				@Override
				public void onFailure(int status) {
					editLayout.setVisibility(View.VISIBLE);
					lstAddress.setVisibility(View.GONE);
					txtRight.setVisibility(View.GONE);
				}
			});
		}
	}

	/**
	 * Binds the views and wires clicks to this activity, which BaseActivity routes to widgetClick,
	 * as the switch there shows.
	 */
	private void setupViews() {
		txtRight = (TextView) findViewById(R.id.txtRight);
		txtRight.setOnClickListener(this);
		txtRight.setText("新增");
		txtRight.setTextColor(getResources().getColor(R.color.red));
		TextView txtLeft = getBackTextView();
		txtLeft.setOnClickListener(this);
		editLayout = (LinearLayout) findViewById(R.id.editLayout);
		itemReceiver = (SettingEditTextItemWidget) findViewById(R.id.itemReceiver);
		//设置姓名不能超过20个字
		itemReceiver.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
		itemPhone = (SettingEditTextItemWidget) findViewById(R.id.itemPhone);
		itemPhone.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
		itemPhone.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
		itemAddress = (SettingEditTextItemWidget) findViewById(R.id.itemAddress);
		itemAddress.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
		cbDefAddress = (CheckBox) findViewById(R.id.cbDefAddress);
		btnSave = (Button) findViewById(R.id.btnSave);
		btnSave.setOnClickListener(this);
		lstAddress = (ListView) findViewById(R.id.lstAddress);
		adapter = new AddressAdapter(AddressMgrActivity.this, datas);
		lstAddress.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// Single choice mode alone does not draw the selection; the row background comes from the
		// adapter's selectedPosition, set in the click handler below.
		lstAddress.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lstAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectedData = (AddressResponse.Data) parent.getItemAtPosition(position);
				Log.e("","position:"+position);
				adapter.setSelectedPosition(position);
				// Rows are rebuilt so that getView moves the highlight border to the tapped row
				// and clears it from the others.
				adapter.notifyDataSetChanged();
			}
		});

		businessProvince = (EditText) findViewById(R.id.business_province_text);
		businessCity =  (EditText) findViewById(R.id.business_city_text);
		businessArea =  (EditText) findViewById(R.id.business_area_text);

		// The region fields open pick dialogs when tapped.
		businessProvince.setOnClickListener(this);
		businessCity.setOnClickListener(this);
		businessArea.setOnClickListener(this);

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isSelectAddress) {
                Intent intent = new Intent(this, AddressMgrActivity.class);
                intent.putExtra("data", selectedData);
                setResult(104, intent);
            }
            AppManager.getAppManager().finishActivity();
            b = true;
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
			// Picking a province invalidates the city and area, so both are cleared before the
			// province list is rebuilt from data.
			case R.id.business_province_text:
				indexMark=2;
				provinceList.clear();
				businessCity.setText("");
				businessArea.setText("");
				for (int i = 0; i < data.size(); i++) {
					CityListResponse.CityListData provinceInfo = data.get(i);
					provinceList.add(provinceInfo.getName());
				}
				showDialog(provinceList);
				break;
			case R.id.business_city_text:
				// A city needs a province first; the toast asks the user to choose one and no
				// dialog opens.
				if (businessProvince.getText().toString().equals("")) {
					Toast.makeText(context, "请先选择省份", Toast.LENGTH_SHORT).show();
				}else {
					indexMark=3;
					cityList.clear();
					// A new city invalidates the area, but the province stays.
					businessArea.setText("");
					for (int i = 0; i < data.size(); i++) {
						CityListResponse.CityListData provinceInfo = data.get(i);
						// Provinces are matched by display name. For example, if the field holds
						// the second province's name, only that entry's cities go into cityList.
						if (businessProvince.getText().toString().equals(provinceInfo.getName())) {
							cityLists = provinceInfo.getCityList();
							for (int j = 0; j < cityLists.size(); j++) {
								CityListResponse.CityList cityInfo = cityLists.get(j);
								cityList.add(cityInfo.getName());
							}
						}
					}
					showDialog(cityList);
				}
				break;
			case R.id.business_area_text:
				if (businessProvince.getText().toString().equals("")) {
					Toast.makeText(context, "请先选择省份", Toast.LENGTH_SHORT).show();
				} else if (businessCity.getText().toString().equals("")) {
					Toast.makeText(context, "请先选择市", Toast.LENGTH_SHORT).show();
				}else {
					// Area selection neither clears areaList nor the area field. If no city name
					// matches, areaList keeps what it held before, which starts as the empty list
					// from onCreate.
					indexMark=4;
					for (int i = 0; i < data.size(); i++) {
						CityListResponse.CityListData provinceInfo = data.get(i);
						if (businessProvince.getText().toString().equals(provinceInfo.getName())) {
							cityLists = provinceInfo.getCityList();
							for (int j = 0; j < cityLists.size(); j++) {
								CityListResponse.CityList cityInfo = cityLists.get(j);
								if (businessCity.getText().toString().equals(cityInfo.getName())) {
									// areaList is replaced by the city's own list rather than
									// copied, so the dialog shows that list object directly.
									areaList = cityInfo.getAreaList();
								}
							}
						}
					}
					showDialog(areaList);
				}
				break;
			case R.id.btnSave:
                // doCheck shows a toast for the first empty field and blocks the save.
                if (doCheck()) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // 得到InputMethodManager的实例
                    if (imm.isActive()) {
                    	if (getCurrentFocus()!=null) {
                    		if (getCurrentFocus().getApplicationWindowToken()!=null) {
                    			imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
							}
						}

                    }
                    // Update mode needs both the visible form and a non-empty dataId; in every
                    // other case a new address is added.
                    if (editLayout.getVisibility() == View.VISIBLE && !"".equals(dataId)) {
						// Region, address and default flag are passed in, while doUpdateAddress
						// reads the name and phone from the form itself.
						doUpdateAddress(cbDefAddress.isChecked(), businessProvince.getText().toString(),
								businessCity.getText().toString(), businessArea.getText().toString(), itemAddress.getEditText()
										.getText().toString());
                    }else {
                        doAddAddress();
                    }
                }
                break;
			case R.id.txtLeft:
				// With the form open, back closes it and resets it to add mode. The name, phone
				// and address fields are cleared, but the region fields and default checkbox keep
				// their values.
				if (editLayout.getVisibility() == View.VISIBLE) {
					editLayout.setVisibility(View.GONE);
					txtRight.setVisibility(View.VISIBLE);
					lstAddress.setVisibility(View.VISIBLE);
					itemReceiver.getEditText().setText("");
					itemPhone.getEditText().setText("");
					itemAddress.getEditText().setText("");
					dataId = "";
                }else {
                    // With the list showing, this path behaves like the hardware back key.
                    if (isSelectAddress) {
                        Intent intent = new Intent(this, AddressMgrActivity.class);
                        intent.putExtra("data", selectedData);
                        setResult(104, intent);
                    }
                    AppManager.getAppManager().finishActivity();
                }
                break;
			case R.id.txtRight:
				// The add button clears dataId first, so a form opened through it always adds a
				// new address even if an edit had started before.
				dataId = "";
				editLayout.setVisibility(View.VISIBLE);
				lstAddress.setVisibility(View.GONE);
				txtRight.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}

	/**
	 * Builds a new dialog on each call and keeps it in the dialog field so the item listener can
	 * dismiss it. The listener writes the tapped name into the field chosen by indexMark; for
	 * example, with indexMark 3, tapping index 0 puts cityList.get(0) into businessCity.
	 */
	private void showDialog(final ArrayList<String> nameList) {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.dialog_list, null);// 获取自定义布局
		dialog = new Dialog(context, R.style.CustomDialog);
		// nameList is the same object as provinceList, cityList or areaList, and those are cleared
		// and refilled by the next widgetClick.
		DialogInfoAdapter mDialogInfoAdapter = new DialogInfoAdapter(nameList, context);
		ListView listView = (ListView) layout.findViewById(R.id.dialog_listview);
		listView.setAdapter(mDialogInfoAdapter);
		dialog.setContentView(layout);
		dialog.show();
		// 设置ListView每一项的点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
				if (indexMark==2) {
					businessProvince.setText(nameList.get(index));
				}else if(indexMark==3){
					businessCity.setText(nameList.get(index));
				}else if (indexMark==4){
					businessArea.setText(nameList.get(index));
				}
				dialog.dismiss();
			}
		});
	}
	/**
	 * Sends an update for the address whose id is in dataId. The name and phone come from the form
	 * fields, which is why the default radio handler fills them before calling this. The flag is
	 * sent as "1" or "0".
	 */
	private void doUpdateAddress(boolean isDefault, String businessProvince, String businessCity, String businessArea, String address) {
		L.e("doUpdateAddress:isDefault:"+isDefault);
		LoginResponse.User user = getApp().getUser_2();
		if (user != null) {
			String name = itemReceiver.getEditText().getText().toString();
			String phone = itemPhone.getEditText().getText().toString();
			HashMap<String, String> parameter = new HashMap<String, String>();
			parameter.put("vo.id", dataId);
			parameter.put("vo.customerId", user.getId() + "");
			parameter.put("vo.name", name);
			parameter.put("vo.phone", phone);
			parameter.put("vo.simpleAddress", address);
			parameter.put("vo.province", businessProvince);
			parameter.put("vo.city", businessCity);
			parameter.put("vo.area", businessArea);
			parameter.put("vo.isDefault", isDefault ? "1" : "0");
			parameter.put("user", user.getPhone());
			parameter.put("token", user.getToken());

			WaitingProgress.getWaitProgree(this).nowaitDialog("https://www.shop.example/zdbWS/json/zdb/address_update.ws", parameter, Response.class,
					new WaitingProgress.requestCallback() {
						@Override
						public void onSuccess(Object object) {
							Response response = (Response) object;
							checkStatus(response.getStatus(), "修改地址成功");
							// After a successful update the text fields and dataId are reset, and
							// loadAddress switches back to the refreshed list.
							itemReceiver.getEditText().setText("");
							itemPhone.getEditText().setText("");
							itemAddress.getEditText().setText("");
							dataId = "";
							loadAddress();
						}

						@Override
						public void onFailure(int status) {
							checkStatus(status, null);
						}
					});
		}
	}

	/**
	 * Sends every form value without vo.id, so the server treats it as a new address. The default
	 * checkbox becomes "1" or "0".
	 */
	private void doAddAddress() {
        LoginResponse.User user = getApp().getUser_2();
        if (user != null) {
            String name = itemReceiver.getEditText().getText().toString();
            String phone = itemPhone.getEditText().getText().toString();
            String address = itemAddress.getEditText().getText().toString();
            Log.e("address mgr", "name:" + name + ";phone:" + phone + ";address:" + address
                    + ";id:" + user.getId());
            HashMap<String, String> parameter = new HashMap<String, String>();
            parameter.put("vo.customerId", user.getId() + "");
            parameter.put("vo.name", name);
            parameter.put("vo.phone", phone);
            parameter.put("vo.simpleAddress", address);
			parameter.put("vo.province", businessProvince.getText().toString());
			parameter.put("vo.city", businessCity.getText().toString());
			parameter.put("vo.area", businessArea.getText().toString());
            parameter.put("vo.isDefault", cbDefAddress.isChecked() ? "1" : "0");
            parameter.put("user", user.getPhone());
            parameter.put("token", user.getToken());

            WaitingProgress.getWaitProgree(this).waitDialog("https://www.shop.example/zdbWS/json/zdb/address_add.ws", parameter, Response.class, new WaitingProgress.requestCallback() {
                @Override
                public void onSuccess(Object object) {
                    Response response = (Response) object;
                    checkStatus(response.getStatus(), "添加地址成功");
                    // Only the three text fields are cleared; the region fields and default
                    // checkbox keep their values for the next entry. loadAddress then hides the
                    // form and reloads the list.
                    itemReceiver.getEditText().setText("");
                    itemPhone.getEditText().setText("");
                    itemAddress.getEditText().setText("");
                    loadAddress();
                }

                @Override
                public void onFailure(int status) {
                    checkStatus(status, null);
                }
            });
        }
    }
	
	/**
	 * Checks the fields in a fixed order: receiver, phone, address, province, city, area. Only the
	 * first empty one is reported, and it returns true only when all six are filled.
	 */
	private boolean doCheck(){
		boolean b = false;
        if (editTextIsEmpty(itemReceiver.getEditText())) {
            showToast(R.string.receiver_msg);
        }else if (editTextIsEmpty(itemPhone.getEditText())){
        	showToast(R.string.phonenum_msg);
        }else if (editTextIsEmpty(itemAddress.getEditText())){
        	showToast(R.string.receiver_address_msg);
        }else if (TextIsEmpty(businessProvince.getText().toString())) {
            showToast(R.string.businessProvince_text);
        }else if (TextIsEmpty(businessCity.getText().toString())) {
            showToast(R.string.businessCity_text);
        }else if (TextIsEmpty(businessArea.getText().toString())) {
            showToast(R.string.businessArea_text);
        }else {
        	b = true;
        }
        return b;
	}
	
	/**
	 * Adapts the shared address list to rows with name and phone, full address, a default radio,
	 * and delete and edit buttons. Its actions write into the enclosing activity's form and state.
	 */
	class AddressAdapter extends BaseAdapter{
		/**
		 * Index of the highlighted row; -1 means no row is highlighted.
		 */
		private int selectedPosition = -1;

		class ViewHolder {
			private TextView txtUserPhone;
			private TextView txtAddress;
			private RadioButton cbDefaultAddress;
			private Button btnDelete;
			private Button btnEdit;
		}
		
		private Context mContext;
		private List<AddressResponse.Data> addressDatas;
		
		/**
		 * The list is kept by reference, not copied, so it always reflects the activity's datas.
		 */
		public AddressAdapter(Context context, List<AddressResponse.Data> addressDatas) {
			mContext = context;
			this.addressDatas = addressDatas;
		}

		@Override
		public int getCount() {
			return addressDatas == null ? 0 : addressDatas.size();
		}

		@Override
		public AddressResponse.Data getItem(int position) {
			// A null list yields a null item; getView then skips binding text and the buttons.
			return addressDatas == null ? null :
                    (AddressResponse.Data) addressDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			final AddressResponse.Data  data = getItem(position);
			// Reuses the row's ViewHolder from its tag when a recycled view is passed in, so
			// findViewById runs only once per inflated row.
			if(convertView == null ){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_address, null);
				holder.txtUserPhone = (TextView) convertView.findViewById(R.id.txtUserPhone);
				holder.txtAddress = (TextView) convertView.findViewById(R.id.txtAddress);
				holder.cbDefaultAddress = (RadioButton) convertView.findViewById(R.id.cbDefaultAddress);
				holder.btnDelete = (Button) convertView.findViewById(R.id.btnDelete);
				holder.btnEdit = (Button) convertView.findViewById(R.id.btnEdit);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}

            // Both branches always set a background, so a recycled row never keeps a highlight
            // from another position.
            if (selectedPosition == position) {
                convertView.setBackgroundResource(R.drawable.listview_item_boder);
            }else {
                convertView.setBackgroundColor(getResources().getColor(R.color.white));
            }

            final RadioButton checkBox = holder.cbDefaultAddress;
            // Tapping a row's radio makes that address the default on the server. It fills dataId,
            // the phone and the name from the row, then sends an update with isDefault true.
            // Tapping the row whose id already equals dataId sends nothing.
            holder.cbDefaultAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkBox.setChecked(true);
                    if (checkBox.isChecked()) {
                        String tempId = data.getId() + "";
                        if (!tempId.equals(dataId)) {
                            dataId = data.getId() + "";
                            itemPhone.getEditText().setText(data.getPhone());
                            itemReceiver.getEditText().setText(data.getName());
                            doUpdateAddress(checkBox.isChecked(), data.getProvince(), data.getCity(),
                                    data.getArea(), data.getSimpleAddress());
                        }

                    }
                }
            });
			if (data != null) {
				holder.txtUserPhone.setText(data.getName() + " "+data.getPhone());
				holder.txtAddress.setText(data.getAddress());

				// The radio reflects the server's isDefault flag and is checked only when it
				// equals 1.
				holder.cbDefaultAddress.setChecked(data.getIsDefault()==1);
				holder.btnDelete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
                        // Delete asks for confirmation first; the dialog's IOper override sends
                        // the delete request for this row's id.
                        MyDialogNoTitle dialog = new MyDialogNoTitle(AddressMgrActivity.this, R.style.CustomDialogTheme, "要删除地址吗？"){
							@Override
							public void IOper() {
								LoginResponse.User user = AddressMgrActivity.this.getApp().getUser_2();
				                if (user != null) {	
					        		HashMap<String, String> parameter = new HashMap<String, String>();
					        		parameter.put("vo.id", data.getId()+"");
					        		parameter.put("user", user.getPhone());
					        		parameter.put("token", user.getToken());
					        		
					        		WaitingProgress.getWaitProgree(AddressMgrActivity.this).waitDialog("https://www.shop.example/zdbWS/json/zdb/address_delete.ws", parameter,
											Response.class, new WaitingProgress.requestCallback() {
					
					        			@Override
					        			public void onSuccess(Object object) {
					        				Response response = (Response) object;
					                        checkStatus(response.getStatus(), "删除地址成功");
					                        // The list is emptied and redrawn right away, and
					                        // loadAddress then fills it again from the server.
					                        datas.clear();
					                        adapter.notifyDataSetChanged();
					                        loadAddress();
										}
					        			
					        			@Override
					        			public void onFailure(int status) {
					                        checkStatus(status, null);
					        			}
					        		});
				                }
							}
						};
						dialog.show();
					}
				});
				
				// Edit switches to the form in update mode by setting dataId, then fills every
				// field from the row.
				holder.btnEdit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dataId = data.getId()+"";
						lstAddress.setVisibility(View.GONE);
						editLayout.setVisibility(View.VISIBLE);
						txtRight.setVisibility(View.GONE);
						itemReceiver.getEditText().setText(data.getName());
						itemPhone.getEditText().setText(data.getPhone());
						itemAddress.getEditText().setText(data.getSimpleAddress());
						businessProvince.setText(data.getProvince());
						businessCity.setText(data.getCity());
						businessArea.setText(data.getArea());
						// Any non-zero isDefault checks the form's checkbox.
						cbDefAddress.setChecked(data.getIsDefault()!=0);
					}
				});
			}
			
			return convertView;
		}
		
	}
}
