/*
 * Login screen that can also sign in automatically: when both a phone and a password are stored in
 * preferences, onCreate calls doLogin with them before the views are set up. doLogin posts the
 * credentials and the device IMEI to customer_login. On success it registers a JPush tag, stores
 * the user in the app, saves phone, password, token and chat profile data, opens MainActivity,
 * saves a chat contact and finishes the open activities. Manual login, a tourist login that skips
 * the server, registration and password recovery are all reached from widgetClick.
 */
package com.evlevik.zdbproject.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.chatuidemo.db.UserDao;
import com.hyphenate.easeui.domain.EaseUser;
import com.valvotia.utils.AndroidUtils;
import com.valvotia.utils.SharedPreferencesSave;
import com.valvotia.zdb.dialog.WaitingProgress;
import com.valvotia.zdb.widget.ClearEditText;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.response.LoginResponse;
import com.evlevik.zdbproject.utils.DeviceInfo;
import com.evlevik.zdbproject.utils.SharedPreferencesUtils;
import com.evlevik.zdbproject.view.TagAliasOperatorHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity {
    private ClearEditText edtPhone;
    private ClearEditText edtPassword;
    private Button btnSubmit;
    private Button btnTouristLogin;
    private TextView txtForgetPass;
    private RelativeLayout txtRight_relativelayout;
    private final int MSG_SET_TAGS = 102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        strImei = new HashSet<String>();
        String phone = SharedPreferencesSave.getInstance(this).getStringValue("phone", "");
        String pwd = SharedPreferencesSave.getInstance(this).getStringValue("password", "");
        // Auto-login needs both values; once HomeInfoFragment.checkStatus has removed them on
        // status 5, this branch is skipped and the user signs in by hand.
        if (!"".equals(pwd) && !"".equals(phone)) {
            doLogin(phone, pwd);
        }

        // The right title text opens registration, the same target as the txtRight case in
        // widgetClick.
        TextView txtView = setRightTitle(getString(R.string.regedit),0);
        txtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });
        getBackTextView().setVisibility(View.GONE);
        setupViews();

        // Any edit of the phone clears the password field. The watcher is added after setupViews
        // so that filling both fields from preferences at startup does not erase the restored
        // password.
        edtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edtPhone.getText().toString().equals("")) {
                    edtPassword.setText("");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                edtPassword.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {
                edtPassword.setText("");
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key calls exit() and consumes the event instead of letting the activity finish
        // normally.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            exit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void setupViews() {
        txtRight_relativelayout = (RelativeLayout) findViewById(R.id.txtRight_relativelayout);
        txtRight_relativelayout.setVisibility(View.VISIBLE);
        txtRight_relativelayout.setBackgroundResource(R.drawable.btn_select_title);
        edtPhone = (ClearEditText) findViewById(R.id.edtPhone);
        // A stored user's phone is shown first, but the preference value set at the end of this
        // method replaces it, even when that value is empty.
        LoginResponse.User user = this.getApp().getUser_2();
        if (user != null) {
            edtPhone.setText(user.getPhone());
        }
        edtPassword = (ClearEditText) findViewById(R.id.edtPassword);

        btnSubmit = (Button) findViewById(R.id.btnLogin);
        btnSubmit.setOnClickListener(this);

        btnTouristLogin = (Button) findViewById(R.id.tourist_btnLogin);
        btnTouristLogin.setOnClickListener(this);

        txtForgetPass = (TextView) findViewById(R.id.txtForgetPass);
        txtForgetPass.setOnClickListener(this);

        edtPhone.setText(SharedPreferencesSave.getInstance(this).getStringValue("phone", ""));
        edtPassword.setText(SharedPreferencesSave.getInstance(this).getStringValue("password", ""));
    }

    /**
     * 登录
     */
    private void doLogin(String phone, String password) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("vo.phone", phone);
        map.put("vo.loginPassword", password);
        map.put("vo.lastOs", "1");
        // The device IMEI is sent with the credentials under vo.pushImei.
        map.put("vo.pushImei", AndroidUtils.getImei(this));

        WaitingProgress.getWaitProgree(this).waitDialogWithSession("https://api.server.example/zdbWS/json/zdb/customer_login.ws", map, LoginResponse.class, new WaitingProgress.requestCallback() {
            @Override
            public void onSuccess(Object object) {
                // Tag registration with JPush runs before the response is processed.
                init();// tag设置

                LoginResponse response = (LoginResponse) object;
                getApp().setUser(response.getData());

                // The previous phone must be read before it is overwritten below; when it differs
                // from the new user's phone, the saved delivery name, address and phone are
                // removed.
                String oldPhone = SharedPreferencesSave.getInstance(LoginActivity.this).getStringValue("phone", "");
                if (oldPhone.equals(response.getData().getPhone())) {
                } else {// 若切换用户登录，则删除以往存储的收货人信息
                    SharedPreferencesSave.getInstance(LoginActivity.this).removeValue("takeName");
                    SharedPreferencesSave.getInstance(LoginActivity.this).removeValue("takeAddress");
                    SharedPreferencesSave.getInstance(LoginActivity.this).removeValue("takePhone");
                }

                SharedPreferencesSave.getInstance(LoginActivity.this).saveStringValue("im_icon", response.getData().getMember().getIcon());
                SharedPreferencesSave.getInstance(LoginActivity.this).saveStringValue("im_niecname", response.getData().getMember().getNiceName());

                SharedPreferencesSave.getInstance(LoginActivity.this).saveStringValue("phone", response.getData().getPhone());
                // Saves the password field's text rather than the password argument; for
                // auto-login, setupViews has filled that field from the same stored value.
                SharedPreferencesSave.getInstance(LoginActivity.this).saveStringValue("password", edtPassword.getText().toString());
                SharedPreferencesSave.getInstance(LoginActivity.this).saveStringValue("token", response.getData().getToken());

                SharedPreferencesUtils.put("userId", response.getData().getId()+"", LoginActivity.this);

                // 跳转至主界面
                startActivity(new Intent(LoginActivity.this, MainActivity.class));

                // 保存登录用户信息
                long id = 759;
                // Parses the just-saved phone as a long, so it must contain only digits; the chat
                // id is 759 plus twice that number.
                long idParity = Long.parseLong(SharedPreferencesSave.getInstance(LoginActivity.this).getStringValue("phone", ""));
                long IMId = id + idParity *2; // 环信id由手机号计算得出


                // The contact is stored locally with the avatar and nickname saved above.
                EaseUser user = new EaseUser(IMId+"");
                user.setAvatar(SharedPreferencesSave.getInstance(LoginActivity.this).getStringValue("im_icon", ""));
                user.setNick(SharedPreferencesSave.getInstance(LoginActivity.this).getStringValue("im_niecname", ""));
                UserDao dao = new UserDao(LoginActivity.this);
                dao.saveContact(user);

                // Finishes the current activity and then all activities held by AppManager.
                AppManager.getAppManager().finishActivity();
                AppManager.getAppManager().finishAllActivity();
            }

            @Override
            public void onFailure(int status) {
                checkStatus(status, null);
            }
        });
    }

    int sequence = 1;
    int action = 2;
    private Set<String> strImei;

    /**
     * Tag set
     */
    private void init() {
        // Initialises JPush and sends one tag operation whose tag set holds only this device's id
        // from DeviceInfo, using the action field and isAliasAction false.
        JPushInterface.init(getApplicationContext());

        Set<String> tagSet = new LinkedHashSet<String>();
        tagSet.add(DeviceInfo.getDeviceId(this));
        sequence++;

        //设置标签
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = action;
        tagAliasBean.tags = tagSet;
        tagAliasBean.isAliasAction = false;
        TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), 1, tagAliasBean);
    }


    /**
     * Checks the phone first and then the password; the first empty field gets a toast and stops
     * the login.
     */
    private boolean checkInput() {
        if (editTextIsEmpty(edtPhone)) {
            showToast("请输入用户名");
            return false;
        }
        if (editTextIsEmpty(edtPassword)) {
            showToast("请输入密码");
            return false;
        }
        return true;
    }

    @Override
    public int contentView() {
        return R.layout.activity_login;
    }

    @Override
    public int setTitle() {
        return R.string.login;
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.txtRight://注册
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.btnLogin://登录
                //关闭软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard before the input is validated and the request is sent.
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

                if (checkInput()) {
                    String phone = edtPhone.getText().toString();
                    String pwd = edtPassword.getText().toString();
                    doLogin(phone, pwd);
                }
                break;
            case R.id.tourist_btnLogin://游客登录
                // Tourist login makes no server call: it stores a user with an empty token and
                // phone and goes straight to MainActivity.
                LoginResponse.User user = new LoginResponse.User();
                user.setToken("");
                user.setPhone("");
                this.getApp().setUser(user);
                startActivity(new Intent(this, MainActivity.class));
                AppManager.getAppManager().finishAllActivity();
                break;
            case R.id.txtForgetPass://忘记密码
                startActivity(new Intent(this, ForgetPassActivity.class));
                break;
        }
    }
}
