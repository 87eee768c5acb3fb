/*
 * Shows the agent recommendation ranking as a list that is reloaded in full on each pull-down.
 * onCreate wires up the XListView and the back button, then calls getmemberSearchRanklist. That
 * method posts the user's phone and token through WaitingProgress and hands the returned rows to
 * the adapter. onRefresh repeats the request, and onLoadMore does nothing because the request has
 * no paging. On failure, checkStatus either forces a fresh login for status 5 or shows a mapped
 * message as a toast.
 */
package com.evlevik.zdbproject.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.valvotia.utils.ResponseStatus;
import com.valvotia.utils.SharedPreferencesSave;
import com.valvotia.zdb.dialog.MyDialogOneButton;
import com.valvotia.zdb.dialog.WaitingProgress;
import com.mining.app.zxing.view.XListView;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.adapter.BusinessSalesChartAdapter;
import com.evlevik.zdbproject.response.BusinessSalesChartsResponse;
import com.evlevik.zdbproject.response.LoginResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class AgentSalesChartActivity extends Activity implements XListView.IXListViewListener ,View.OnClickListener{
    /**
     * Application instance, cast from getApplication in onCreate; it supplies the signed-in user
     * for each request.
     */
    private App app;
    private ArrayList<BusinessSalesChartsResponse.BusinessSalesChartsData> listData;
    private XListView information_changes_lv;
    private BusinessSalesChartAdapter adapter;
    private TextView grade;//标题
    private View backBtn;//返回键

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_members_list);
        app = (App) getApplication();
        listData = new ArrayList<BusinessSalesChartsResponse.BusinessSalesChartsData>();
        information_changes_lv = (XListView) findViewById(R.id.information_changes_lv);
        adapter = new BusinessSalesChartAdapter();
        information_changes_lv.setAdapter(adapter);
        information_changes_lv.setXListViewListener(this);
        grade = (TextView)findViewById(R.id.grade);
        grade.setText("代理人推荐排行榜");
        //返回键
        backBtn = findViewById(R.id.information_changes_back);
        backBtn.setOnClickListener(this);
       
        getmemberSearchRanklist();
        
    }


    /**
     * 代理商推荐排行榜
     */
    private void getmemberSearchRanklist() {
        LoginResponse.User user_2 = app.getUser_2();
        // Without a stored user, no request is made.
        if(user_2 != null) {
            HashMap<String, String> body = new HashMap<String, String>();
            body.put("user", user_2.getPhone());
            body.put("token", user_2.getToken());
            WaitingProgress.getWaitProgree(AgentSalesChartActivity.this).getAdvertisemenImage("https://www.shop-service.example/zdbWS/json/zdb/distributionAgent_searchRanklist.ws", body, BusinessSalesChartsResponse.class, new WaitingProgress.requestCallback() {
                @Override   
                public void onSuccess(Object object) {
                    // The old list is emptied first, then the field is pointed at the response's
                    // list, which setData passes to the adapter.
                    listData.clear();
                    BusinessSalesChartsResponse rsp = (BusinessSalesChartsResponse) object;
                    // Both indicators are stopped in the success and failure callbacks, so a
                    // pull-down or load-more animation ends either way.
                    information_changes_lv.stopRefresh();
                    information_changes_lv.stopLoadMore();
                    information_changes_lv.setRefreshTime(""+new Date().toLocaleString());
                    listData = rsp.getData();
                    adapter.setData(listData);
                }
                @Override
                public void onFailure(int status) {
                    checkStatus(status, null);
                    information_changes_lv.stopRefresh();
                    information_changes_lv.stopLoadMore();
                }
            });
        }
    }

    // 当Token失败时，需要调用该方法，如果因为该原因，则需要登录
    public void checkStatus(int Status, String Error) {
        // Status 5 is treated as the account having signed in elsewhere; every other status goes
        // to the message lookup.
        if (Status == 5) {

            MyDialogOneButton myDialogOneButton = new MyDialogOneButton(AgentSalesChartActivity.this, R.style.CustomDialogTheme, "温馨提示", "您的账号已经在别处登录，如果不是本人所为，请前去修改密码") {

                @Override
                public void op() {
                    // 退出登录

                    SharedPreferencesSave.getInstance(AgentSalesChartActivity.this).removeValue("phone");
                    SharedPreferencesSave.getInstance(AgentSalesChartActivity.this).removeValue("token");
                    SharedPreferencesSave.getInstance(AgentSalesChartActivity.this).removeValue("password");
                    // The stored phone, token and password keys were removed just above, so the
                    // login screen opens with those keys gone; finish then closes this screen.
                    Intent intent = new Intent(AgentSalesChartActivity.this, LoginActivity.class);
                    startActivity(intent);

                    finish();
                }
            };

            myDialogOneButton.show();
        } else {
            String status = ResponseStatus.getInstance().getStatus(Status, Error);
            // An empty message from ResponseStatus means there is nothing to show, so no toast
            // appears.
            if (!"".equals(status)) {
                Toast.makeText(this, status, Toast.LENGTH_SHORT).show();
            }
        }
    }

    // 下拉刷新
    @Override
    public void onRefresh() {
        // Reloads the whole ranking, since no page counter is kept.
        getmemberSearchRanklist();
    }
    /**
     * Left empty because the ranking request carries no page parameter, so there is nothing
     * further to load.
     */
    @Override
    public void onLoadMore() {
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.information_changes_back:
            finish();
            break;
        }
    }
}
