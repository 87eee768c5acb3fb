/*
 * Lets a signed-in agent submit a phone number as an invitation. The submit button validates the
 * number and then posts it with the agent's id, phone and token to the invite_add service. Layout
 * and title come from the contentView and setTitle overrides, and both the server's reply and any
 * failure are passed to checkStatus.
 */
package com.evlevik.zdbproject.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.valvotia.zdb.dialog.WaitingProgress;
import com.valvotia.zdb.widget.SettingEditTextItemWidget;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.response.LoginResponse;
import com.evlevik.zdbproject.response.Response;

import java.util.HashMap;

public class InviteActivity extends BaseActivity{
    private SettingEditTextItemWidget itemInvite;
    private Button btnSubmit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        itemInvite = (SettingEditTextItemWidget) findViewById(R.id.itemInvite);
        btnSubmit =(Button) findViewById(R.id.btnLogin);
        btnSubmit.setOnClickListener(this);
    }

    /**
     * Accepts text that is exactly 11 characters long; empty text and any other length show a
     * toast and stop the submit, e.g. a 10-character entry is rejected.
     */
    private boolean checkPhone() {
        String phone = itemInvite.getEditText().getText().toString();
        if (phone == null || phone.equals("")) {
            showToast("电话号码为空");
            return false;
        } else if (phone.length() != 11) {
            showToast("电话号码长度不是11位");
            return false;
        }
        return true;

    }

    /**
     * Does nothing when no user is stored in the app.
     */
    private void doAddInvite() {
        LoginResponse.User user = getApp().getUser_2();
        if (user != null) {
            HashMap<String, String> parameter = new HashMap<String, String>();
            parameter.put("vo.agentId", user.getId()+"");
            parameter.put("vo.agentPhone", user.getPhone());
            parameter.put("vo.inviteNumber",itemInvite.getEditText().getText().toString());
            parameter.put("user", user.getPhone());
            parameter.put("token", user.getToken());

            WaitingProgress.getWaitProgree(this).waitDialog("https://api.server.example/zdbWS/json/zdb/invite_add.ws", parameter, Response.class, new WaitingProgress.requestCallback() {
                @Override
                public void onSuccess(Object object) {
                    Response response = (Response) object;
                    // Even on a successful request, the reply's status code goes through
                    // checkStatus, here with the success text as its message, while failures pass
                    // a null message.
                    checkStatus(response.getStatus(),"邀请成功");
                }

                @Override
                public void onFailure(int status) {
                    checkStatus(status, null);
                }
            });
        }
    }
    @Override
    public void widgetClick(View v) {

        // Only the submit button id is handled, and the request is sent only after checkPhone
        // passes.
        switch (v.getId()){
            case R.id.btnLogin:
                if (checkPhone()){
                    doAddInvite();
                }
                break;
        }
    }

    @Override
    public int contentView() {
        return R.layout.activity_invite;
    }

    @Override
    public int setTitle() {
        return R.string.invite;
    }
}
