/*
 * Shows the signed-in user's agent profile. On creation it binds three setting rows, then posts
 * the user's id, phone and token to the agent lookup service through WaitingProgress. The reply
 * fills the rows with a level title, the invitation code and the total agent count. A right-hand
 * title button opens the invite screen. No request is sent when the app holds no user.
 */
package com.evlevik.zdbproject.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valvotia.zdb.dialog.WaitingProgress;
import com.valvotia.zdb.widget.SettingItemWidget;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.response.AgentResponse;
import com.evlevik.zdbproject.response.LoginResponse;

import java.util.HashMap;

/**
 *  我的经纪人
 *
 */
public class AgentQueryActivity extends BaseActivity {

    private SettingItemWidget myLevel;
    private SettingItemWidget myInvitationCode;
    private SettingItemWidget mySalesman;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupViews has to run before doAgentQuery, because the success callback writes into the
        // three widgets that setupViews looks up; in the other order they would still be null.
        setupViews();
        doAgentQuery();
    }
    
    private void doAgentQuery() {
        LoginResponse.User user = getApp().getUser_2();
        if (user != null) {
            HashMap<String, String> parameter = new HashMap<String, String>();
            // Appending the id to an empty string turns it into its decimal text, since the form
            // parameters are all strings.
            parameter.put("vo.customerId", user.getId()+"");
            parameter.put("user", user.getPhone());
            parameter.put("token", user.getToken());
            WaitingProgress
                    .getWaitProgree(AgentQueryActivity.this)
                    .waitDialog(
                    		"https://www.service.example/zdbWS/json/zdb/agent_get.ws", parameter, AgentResponse.class,
                            new WaitingProgress.requestCallback() {
                                @Override
                                public void onSuccess(Object object) {
                                    AgentResponse mResponse = (AgentResponse) object;
                                    // checkStatus gets the reply status first, but the rows below
                                    // are filled whenever data is present, whatever that status
                                    // was.
                                    checkStatus(mResponse.getStatus(), null);
                                    if(mResponse.getData() != null){
                                    	AgentResponse.Data data = mResponse.getData();
                                    	// levelString turns the numeric level into its title; for
                                    	// example, 3 becomes "区代理".
                                    	myLevel.getTxtValue().setText(levelString(data.getLevels()));
                                    	myInvitationCode.getTxtValue().setText(data.getInviteNumber());
                                    	// The count goes through string concatenation because
                                    	// setText with a bare int would be read as a resource id.
                                    	mySalesman.getTxtValue().setText(data.getTotalAgentCount()+"");
                                    }
                                }

                                @Override
                                public void onFailure(int statusId) {
                                    checkStatus(statusId, null);
                                }
                            });
        }
    }

    /**
     * Maps level codes 1 to 5 to titles in ascending rank. Any other value, 0 included, falls to
     * default and returns the empty string, so the level row shows blank.
     */
    private String levelString(int level){
    	String ret = "";
    	switch (level) {
		case 1:
			ret = "业务员";
			break;
		case 2:
			ret = "业务经理";
			break;
		case 3:
			ret = "区代理";
			break;
		case 4:
			ret = "市代理";
			break;
		case 5:
			ret = "省代理";
			break;
		default:
			break;
		}

    	return ret;
    }
    
    private void setupViews() {
        myLevel = (SettingItemWidget) findViewById(R.id.myLevel);
        myInvitationCode = (SettingItemWidget) findViewById(R.id.myInvitationCode);
        mySalesman = (SettingItemWidget) findViewById(R.id.mySalesman);

        // The returned title view gets this activity as its click listener; widgetClick then
        // handles it under R.id.txtRight and opens InviteActivity.
        TextView txt = setRightTitle("邀请", 0);
        txt.setOnClickListener(this);
    }
    
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.txtRight:
                startActivity(new Intent(AgentQueryActivity.this, InviteActivity.class));
                break;

            default:
                break;
        }
    }

    @Override
    public int contentView() {
        return R.layout.activity_agent_query;
    }

    @Override
    public int setTitle() {
        return R.string.agent_query;
    }

}
