/*
 * Lets a logged-in user change the payment password with an SMS code. The screen shows the user's
 * phone; Get code requests a code for it and, once the request succeeds, starts a 60-second
 * countdown on the button. Save validates the fields in doCheck and then posts the code and the
 * new password. A Timer thread counts timeTmp down once a second and posts TIME messages to
 * mHandler, which updates the button on the UI thread and stops the timer at zero, while onDestroy
 * cancels the timer and drops pending messages.
 */
package com.evlevik.zdbproject.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valvotia.zdb.dialog.WaitingProgress;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.response.LoginResponse;
import com.evlevik.zdbproject.response.Response;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 修改支付密码
 */
public class PayPassActivity extends BaseActivity {
    /**
     * Message code for countdown ticks; it only has to differ from any other message code sent to
     * mHandler.
     */
    private static final int TIME = 0x67;
    private TextView txtPhone;
    private Button btnGetcode;
    private EditText edtCode;
    private EditText edtPassword;
    private EditText edtPassword2;
    private Button btnSave;
    private Timer timer;
    private TimerTask task;
    /**
     * Seconds left in the countdown. startTime resets it to 60; the timer thread writes it and the
     * handler reads it.
     */
    private int timeTmp = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    private void setupViews() {

        txtPhone = (TextView) findViewById(R.id.txtPhone);
        btnGetcode = (Button) findViewById(R.id.btnGetcode);
        btnGetcode.setOnClickListener(this);

        edtCode = (EditText) findViewById(R.id.edtCode);
        edtPassword = (EditText) findViewById(R.id.edtPassword);
        edtPassword2 = (EditText) findViewById(R.id.edtPassword2);

        btnSave = (Button) findViewById(R.id.btnSave);
        btnSave.setOnClickListener(this);

        LoginResponse.User user = getApp().getUser_2();
        if (user != null)
            txtPhone.setText(user.getPhone());
    }

    @Override
    public int contentView() {
        return R.layout.activity_pay_pass;
    }

    @Override
    public int setTitle() {
        return R.string.pay_pass;
    }

    /**
     * Uses the looper of the thread that constructs the activity, so the button updates posted
     * from the timer thread run there.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TIME:
                    // The task runs at once and then every second, so the label shows 59, 58 … 1.
                    // When timeTmp reaches 0 the timer is cancelled and the label restored, about
                    // 60 seconds after the start.
                    if (timeTmp > 0) {
                        btnGetcode.setText(timeTmp + "秒后重新获取");
                    } else {
                        stopTime();
                    }
                    break;
            }

        }
    };

    public void startTime() {
        timeTmp = 60;
        task = new TimerTask() {

            @Override
            public void run() {
                timeTmp--;
                mHandler.sendEmptyMessage(TIME);
            }
        };
        // A new Timer is made for each countdown. setClickable(false) blocks further Get code taps
        // until stopTime enables the button again.
        timer = new Timer();
        timer.schedule(task, 0, 1000);
        btnGetcode.setClickable(false);
    }

    public void stopTime() {
        // Guards against a stop with no prior start: label and clickability are restored only when
        // a timer exists.
        if (timer != null) {
            timer.cancel();
            btnGetcode.setClickable(true);
            btnGetcode.setText("获取验证码");
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer and removing queued TIME messages keeps both from updating the
        // button after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        mHandler.removeMessages(TIME);
        super.onDestroy();
    }

    /**
     * 获取手机验证码
     */
    public void getSmsCode() {
        LoginResponse.User user = getApp().getUser_2();
        if (user != null) {
            HashMap<String, String> parameter = new HashMap<>();
            // The phone shown on screen is sent as the code target, together with type "1" and the
            // user's phone and token.
            parameter.put("phone", txtPhone.getText().toString());
            parameter.put("type", "1");
            parameter.put("user", user.getPhone());
            parameter.put("token", user.getToken());

            WaitingProgress.getWaitProgree(this)
                    .waitDialog(
                            "https://api.example/zdbWS/json/sMSAuthCode.ws",
                            parameter,
                            Response.class,
                            new WaitingProgress.requestCallback() {
                                @Override
                                public void onSuccess(Object object) {
                                    startTime();
                                }

                                @Override
                                public void onFailure(int status) {
                                    // Failures go to checkStatus with no message text.
                                    checkStatus(status, null);
                                }
                            });
        }
    }

    /**
     * 修改支付密码--
     * user:用户名
     * token:token
     * phone:手机号
     * userId :用户ID
     * code:短信验证码
     * tradePassword:密码
     */
    private void doModifyPayPass() {
        LoginResponse.User user = getApp().getUser_2();
        if (user != null) {
            HashMap<String, String> parameter = new HashMap<>();
            parameter.put("user", user.getPhone());
            parameter.put("token", user.getToken());
            // The account phone is sent both as user and as phone. The confirmation field is not
            // sent; doCheck only compares it.
            parameter.put("phone", user.getPhone());
            parameter.put("vo.userId", user.getId() + "");

            parameter.put("code", edtCode.getText().toString());

            parameter.put("vo.tradePassword", edtPassword.getText().toString());

            WaitingProgress.getWaitProgree(this)
                    .waitDialog(
                            "https://api.example/zdbWS/json/zdb/account_updatePassWordByCode.ws",
                            parameter,
                            Response.class,
                            new WaitingProgress.requestCallback() {
                                @Override
                                public void onSuccess(Object object) {
                                    Response response = (Response) object;
                                    // checkStatus gets "修改成功" as the message whatever the status;
                                    // the screen is finished only when the status is 0.
                                    checkStatus(response.getStatus(), "修改成功");
                                    if (response.getStatus() == 0) {
                                        AppManager.getAppManager()
                                                .finishActivity();
                                    }
                                }

                                @Override
                                public void onFailure(int status) {
                                    checkStatus(status, null);
                                }
                            });
        }
    }

    @Override
    public void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.btnSave:
                if (doCheck()) {
                    doModifyPayPass();
                }
                break;
            case R.id.btnGetcode:
                getSmsCode();
                break;
            default:
                break;
        }
    }

    /**
     * Runs the checks in order and stops at the first failure with a toast: code present and
     * exactly 4 characters, new password present and at least 6 characters, confirmation present
     * and matching by checkPassword. For example, code "123" with password "abcdef" fails on the
     * 4-character rule before the passwords are checked.
     */
    public boolean doCheck() {
        boolean b = false;
        if (editTextIsEmpty(edtCode)) {
            showToast("请输入验证码");
        } else if (edtCode.length() != 4) {
            showToast("验证码必须是4位");
        } else if (editTextIsEmpty(edtPassword)) {
            showToast("请输入新密码");
        } else if (edtPassword.getText().length() < 6) {
            showToast("密码至少6位");
        } else if (editTextIsEmpty(edtPassword2)) {
            showToast("请输入确认密码");
        } else if (!checkPassword(edtPassword, edtPassword2)) {
            showToast("密码不一致");
        } else {
            b = true;
        }
        return b;
    }
}
