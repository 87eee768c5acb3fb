/*
 * Builds the account page shown inside MainActivity. It loads member, merchant-recommend,
 * agent-recommend and bank-binding data through WaitingProgress requests and writes the results
 * into views and fields. Those fields (id, qrCode, icon, niceName, account, bindstatus,
 * isShopkeeper, isAgentkeeper) are later read by onClick, so what a tap does depends on which
 * responses have already arrived. The order matters: onAttach stores the host, and onCreateView
 * inflates the layout and runs setupViews before starting the three requests, because their
 * callbacks write into the views found there. onResume repeats the bank-binding query. Changing
 * the avatar runs through the popup, a camera or gallery result, shrinking, a PNG file, an upload
 * and finally memberUpdateIcon.
 */
package com.evlevik.zdbproject.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.hyphenate.chatuidemo.DemoHelper;
import com.valvotia.utils.SharedPreferencesSave;
import com.valvotia.zdb.dialog.MyDialogNoTitle;
import com.valvotia.zdb.dialog.MyDialogTwoButton;
import com.valvotia.zdb.dialog.WaitingProgress;
import com.valvotia.zdb.widget.SettingItemWidget;
import com.mining.app.zxing.view.ChoicePicturePopupWindow;
import com.mining.app.zxing.view.CircleImageView;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.response.AccountInfoResponse;
import com.evlevik.zdbproject.response.AgentRecommendResponse;
import com.evlevik.zdbproject.response.BusinessManagementResponse;
import com.evlevik.zdbproject.response.LoginResponse;
import com.evlevik.zdbproject.response.PersonalCenterDetailResponse;
import com.evlevik.zdbproject.response.Response;
import com.evlevik.zdbproject.response.RestaurantResponse;
import com.evlevik.zdbproject.utils.ImageUtils;
import com.evlevik.zdbproject.utils.SharedPreferencesUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 我的
 */
@SuppressLint("SdCardPath")
public class MyFragment extends BaseFragment implements OnClickListener {

    private static final String TAG = "MyFragment";
    /**
     * One cached instance, created lazily by getInstance and set back to null by onDetach so that
     * a later getInstance call builds a new fragment.
     */
    private static MyFragment _myFragment = null;
    /**
     * Set in onAttach by a cast, so the host must be a MainActivity or attaching throws
     * ClassCastException. It is used as the request context and to pass failure status codes to
     * checkStatus.
     */
    private MainActivity mActivity;
    /**
     * Inflated only on the first onCreateView and reused after that, so views, listeners and texts
     * set earlier survive when the fragment's view is rebuilt.
     */
    private View mRootView;
    /**
     * Taken from getActivity in every onCreateView call. It is the context for the bank-binding
     * request, dialogs and several intents.
     */
    private Context context;
    /**
     * Expanded state of the member-tier section. It starts false (collapsed), and each tap on
     * my_affiliate flips it and shows or hides the three tier rows.
     */
    private boolean no;

    private SettingItemWidget my_two_dimensional_code, my_affiliate, my_promotion, sales_charts, help_explain, shared,
            logOut, business_management, business_recommend;

    /**
     * Expanded state of the promotion section. Taps on my_promotion flip it, and it decides
     * whether the click row and the success row are visible.
     */
    private boolean isShowPromotion;
    private TextView fatherCountTv, forefatherCountTv, grandfatherCounttV, promotionClickCount, successConcernsCount;

    private TextView account_balance, learing_balance;
    private TextView my_affiliate_count, my_promotion_count;

    private RelativeLayout highest_member, middle_member, junior_member;
    private TextView one_member, two_member, three_member;

    private RelativeLayout my_promotion_click, my_promotion_success_concerns;
    /**
     * Account block from the member-detail response, which also fills the three balance texts. It
     * is null until that response arrives and is passed as the "account" extra to CashActivity.
     */
    private PersonalCenterDetailResponse.Account account;
    /**
     * Replaced wholesale by the data list of a successful merchant query. It is not read elsewhere
     * in this class.
     */
    private ArrayList<BusinessManagementResponse.BusinessManagementInfo> businessManageList = new ArrayList<BusinessManagementResponse.BusinessManagementInfo>();

    private DisplayImageOptions options;

    private TextView recommended_name, nickname, rating, concerns_time;
    private LinearLayout recommended;
    private CircleImageView profile_photos;
    private ImageView levels_image;

    /**
     * Counters copied from the member-detail response. They are shown one per text view and also
     * summed into the totals on the section headers.
     */
    private int clickCount, registerCount, fatherCount, forefatherCount, grandfatherCount;

    /**
     * Avatar address from the member-detail response. It is passed to the QR-code screen. Image
     * loading is skipped only when it is exactly the empty string.
     */
    private String icon;
    /**
     * Bitmap of the avatar being changed. onActivityResult sets it, judgmentBitmapSize may replace
     * it with a smaller copy, it is written to a file for upload, and memberUpdateIcon shows it
     * once the server accepts the new icon.
     */
    private Bitmap bitmap;
    /**
     * MIME filter for the gallery picker, so that the chooser offers image content of any subtype.
     */
    private static final String IMAGE_TYPE = "image/*";
    /**
     * Request code that onActivityResult compares against to read a changed name from the "name"
     * extra.
     */
    private static final int CHANGE_NAME_REQUEST_CODE = 1007;

    private RelativeLayout resource_modify;

    /**
     * Member id from the member-detail response. It is sent as vo.id by memberUpdateIcon and
     * passed to MemberInfoActivity, and it stays null until that response arrives.
     */
    private String id;
    private String niceName;
    private String qrCode;

    private SettingItemWidget my_collection;
    private RelativeLayout product_collection, store_collection;
    /**
     * Expanded state of the collection section, flipped by taps on my_collection.
     */
    private boolean myCollection;

    private SettingItemWidget TradeRecord;

    private SettingItemWidget businessQuery, authorizeQuery, businessJoin;

    private SettingItemWidget memberInfo, loginPass, happyShopping, agentQuery, myOrder, prizeRecord, bankcardBinding,
            paymentPass, addressMgr, order_detail;
    private TextView txtCustomerService;

    /**
     * Bank binding status from the account-info request. The value 0 makes the withdraw tap prompt
     * the user to bind a card. It starts at 0, so before the first response arrives a withdraw tap
     * always shows that prompt.
     */
    private int bindstatus = 0;

    /**
     * Picture-source popup. A new one is built on every avatar tap, and itemsOnClick dismisses it
     * before acting on the chosen button.
     */
    private ChoicePicturePopupWindow menuWindow;

    // 点击余额显示充值
    private TextView wallet_balance;
    private SettingItemWidget balance_recharge;
    private RelativeLayout wx_recharge, blankcard_recharge, alipay_recharge;
    /**
     * Expanded state of the recharge section, flipped by taps on balance_recharge.
     */
    private boolean isShowrRecharge;

    // 商家推荐
    private RelativeLayout business_recommend_enter_rl, business_recommend_rankinglist_rl, business_recommend_list_rl;

    private RelativeLayout highest_member_business_recommend, middle_member_business_recommend,
            junior_member_business_recommend;

    private TextView one_business_recommend_count,
    two_business_recommend_count,
    three_business_recommend_count;

    /**
     * Set true by a successful merchant query and false when that query fails with status 99. When
     * the business-recommend section expands, this flag decides whether the three tier rows are
     * shown.
     */
    boolean isShopkeeper = false;// 是否为商家

    /**
     * Expanded state of the business-recommend section.
     */
    private boolean busRecommend;

    // 代理人推荐
    private SettingItemWidget my_affiliate_agent;

    private RelativeLayout agent_recommend_rankinglist_rl, agent_recommend_enter_rl, agent_recommend_list_rl;

    private TextView father_count_tv_agent, grandfather_count_tv_agent, forefather_count_tv_agent;

    /**
     * Expanded state of the agent-recommend section.
     */
    private boolean agentRecommend;

    /**
     * Set true by a successful agent query and false on status 99. When the agent section expands,
     * this flag decides whether its three tier rows are shown.
     */
    boolean isAgentkeeper = false;

    private RelativeLayout highest_member_agent, middle_member_agent, junior_member_agent;

    /**
     * Returns the same instance on every call until onDetach clears the cached field.
     */
    public static MyFragment getInstance() {

        if (_myFragment == null) {
            _myFragment = new MyFragment();
        }

        return _myFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast ties this fragment to MainActivity. Later callbacks use mActivity for
        // checkStatus, toasts and as a request context.
        mActivity = (MainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The layout is inflated only once. Later calls reuse the existing tree, so setupViews
        // below looks up and binds the same views again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_my, parent, false);
        }
        // 缓存的RootView需要判断是否已经被加过parent
        // 如果有parent需要从parent 删除
        ViewGroup parentViewGroup = (ViewGroup) mRootView.getParent();
        // A cached view can still be attached to the container of an earlier view creation. A view
        // may have only one parent, so returning it while it is still attached would make the
        // framework throw when it adds the view to the new container.
        if (parentViewGroup != null) {
            parentViewGroup.removeView(mRootView);
        }

        context = getActivity();

        // Must run before the requests below, because their callbacks write into the views that
        // setupViews assigns to fields.
        setupViews();

        // The three requests below are asynchronous. Each one applies its result in its own
        // callback, so texts and flags fill in whenever the matching response arrives.
        getMemberDetail();

        getBusinessRecommendDetail();

        getAgentRecommendDetail();

        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including returns from BindBankcardActivity, so bindstatus and the
        // withdraw row reflect a card bound in the meantime.
        doGetAccountInfo();
    }

    @SuppressLint("CutPasteId")
    private void setupViews() {
        // Looks up every view this fragment touches and registers the fragment as the click
        // listener on the interactive ones, so every tap arrives in onClick and is routed there by
        // view id.
        levels_image = (ImageView) mRootView.findViewById(R.id.levels_image);
        recommended = (LinearLayout) mRootView.findViewById(R.id.recommended);
        one_member = (TextView) mRootView.findViewById(R.id.one_member);
        two_member = (TextView) mRootView.findViewById(R.id.two_member);
        three_member = (TextView) mRootView.findViewById(R.id.three_member);

        highest_member = (RelativeLayout) mRootView.findViewById(R.id.highest_member);
        middle_member = (RelativeLayout) mRootView.findViewById(R.id.middle_member);
        junior_member = (RelativeLayout) mRootView.findViewById(R.id.junior_member);

        my_two_dimensional_code = (SettingItemWidget) mRootView.findViewById(R.id.my_two_dimensional_code);

        my_affiliate = (SettingItemWidget) mRootView.findViewById(R.id.my_affiliate);
        my_promotion = (SettingItemWidget) mRootView.findViewById(R.id.my_promotion);
        resource_modify = (RelativeLayout) mRootView.findViewById(R.id.resource_modify);
        sales_charts = (SettingItemWidget) mRootView.findViewById(R.id.sales_charts);
        help_explain = (SettingItemWidget) mRootView.findViewById(R.id.help_explain);
        shared = (SettingItemWidget) mRootView.findViewById(R.id.shared);
        logOut = (SettingItemWidget) mRootView.findViewById(R.id.logout);

        business_management = (SettingItemWidget) mRootView.findViewById(R.id.business_management);

        fatherCountTv = (TextView) mRootView.findViewById(R.id.father_count_tv);
        forefatherCountTv = (TextView) mRootView.findViewById(R.id.forefather_count_tv);
        grandfatherCounttV = (TextView) mRootView.findViewById(R.id.grandfather_count_tv);
        promotionClickCount = (TextView) mRootView.findViewById(R.id.promotion_click_tv);
        successConcernsCount = (TextView) mRootView.findViewById(R.id.success_concerns_tv);

        business_management.setOnClickListener(this);

        highest_member.setOnClickListener(this);
        middle_member.setOnClickListener(this);
        junior_member.setOnClickListener(this);
        my_two_dimensional_code.setOnClickListener(this);
        my_affiliate.setOnClickListener(this);
        my_promotion.setOnClickListener(this);
        resource_modify.setOnClickListener(this);
        sales_charts.setOnClickListener(this);
        help_explain.setOnClickListener(this);
        shared.setOnClickListener(this);
        logOut.setOnClickListener(this);

        my_promotion_click = (RelativeLayout) mRootView.findViewById(R.id.my_promotion_click);
        my_promotion_click.setOnClickListener(this);

        my_promotion_success_concerns = (RelativeLayout) mRootView.findViewById(R.id.my_promotion_success_concerns);
        my_promotion_success_concerns.setOnClickListener(this);

        account_balance = (TextView) mRootView.findViewById(R.id.account_balance);
        learing_balance = (TextView) mRootView.findViewById(R.id.learing_balance);

        // The count labels inside the two section widgets are made visible here. getMemberDetail
        // later writes the totals into them.
        my_affiliate_count = my_affiliate.getTxtCount();
        my_affiliate_count.setVisibility(View.VISIBLE);
        my_promotion_count = my_promotion.getTxtCount();
        my_promotion_count.setVisibility(View.VISIBLE);

        recommended_name = (TextView) mRootView.findViewById(R.id.recommended_name);
        nickname = (TextView) mRootView.findViewById(R.id.nickname);
        rating = (TextView) mRootView.findViewById(R.id.rating);
        concerns_time = (TextView) mRootView.findViewById(R.id.concerns_time);
        profile_photos = (CircleImageView) mRootView.findViewById(R.id.profile_photos);
        profile_photos.setOnClickListener(this);

        // 商家推荐
        business_recommend = (SettingItemWidget) mRootView.findViewById(R.id.business_recommend);

        business_recommend_rankinglist_rl =
            (RelativeLayout) mRootView.findViewById(R.id.business_recommend_rankinglist);
        business_recommend_enter_rl = (RelativeLayout) mRootView.findViewById(R.id.business_recommend_enter);
        business_recommend_list_rl = (RelativeLayout) mRootView.findViewById(R.id.business_recommend_list);

        highest_member_business_recommend = (RelativeLayout) mRootView.findViewById(R.id.highest_member_business_recommend);
        middle_member_business_recommend = (RelativeLayout) mRootView.findViewById(R.id.middle_member_business_recommend);
        junior_member_business_recommend = (RelativeLayout) mRootView.findViewById(R.id.junior_member_business_recommend);

        one_business_recommend_count = (TextView) mRootView.findViewById(R.id.father_count_tv_business_recommend);
        two_business_recommend_count = (TextView) mRootView.findViewById(R.id.grandfather_count_tv_business_recommend);
        three_business_recommend_count = (TextView) mRootView.findViewById(R.id.forefather_count_tv_business_recommend);

        business_recommend_rankinglist_rl.setOnClickListener(this);
        business_recommend_enter_rl.setOnClickListener(this);
        business_recommend_list_rl.setOnClickListener(this);
        highest_member_business_recommend.setOnClickListener(this);
        middle_member_business_recommend.setOnClickListener(this);
        junior_member_business_recommend.setOnClickListener(this);

        business_recommend.setOnClickListener(this);

        // 代理人推荐
        my_affiliate_agent = (SettingItemWidget) mRootView.findViewById(R.id.my_affiliate_agent);

        agent_recommend_rankinglist_rl =
            (RelativeLayout) mRootView.findViewById(R.id.agent_recommend_rankinglist);
        agent_recommend_enter_rl = (RelativeLayout) mRootView.findViewById(R.id.agent_recommend_enter);
        agent_recommend_list_rl = (RelativeLayout) mRootView.findViewById(R.id.agent_recommend_list);
        
        highest_member_agent = (RelativeLayout) mRootView.findViewById(R.id.highest_member_agent);
        middle_member_agent = (RelativeLayout) mRootView.findViewById(R.id.middle_member_agent);
        junior_member_agent = (RelativeLayout) mRootView.findViewById(R.id.junior_member_agent);

        father_count_tv_agent = (TextView) mRootView.findViewById(R.id.father_count_tv_agent);
        grandfather_count_tv_agent = (TextView) mRootView.findViewById(R.id.grandfather_count_tv_agent);
        forefather_count_tv_agent = (TextView) mRootView.findViewById(R.id.forefather_count_tv_agent);

        agent_recommend_rankinglist_rl.setOnClickListener(this);
        agent_recommend_enter_rl.setOnClickListener(this);
        agent_recommend_list_rl.setOnClickListener(this);
        highest_member_agent.setOnClickListener(this);
        junior_member_agent.setOnClickListener(this);
        middle_member_agent.setOnClickListener(this);

        // junior_member_business_recommend already has this listener from above. Setting it again
        // only replaces it with the same listener.
        junior_member_business_recommend.setOnClickListener(this);
        my_affiliate_agent.setOnClickListener(this);

        // 我的收藏
        my_collection = (SettingItemWidget) mRootView.findViewById(R.id.my_collection);

        product_collection = (RelativeLayout) mRootView.findViewById(R.id.product_collection);
        store_collection = (RelativeLayout) mRootView.findViewById(R.id.store_collection);

        my_collection.setOnClickListener(this);
        product_collection.setOnClickListener(this);
        store_collection.setOnClickListener(this);

        TradeRecord = (SettingItemWidget) mRootView.findViewById(R.id.itemTradeRecord);

        businessQuery = (SettingItemWidget) mRootView.findViewById(R.id.linear_business_query);
        authorizeQuery = (SettingItemWidget) mRootView.findViewById(R.id.linear_authorize_query);
        businessJoin = (SettingItemWidget) mRootView.findViewById(R.id.linear_business_join);
        memberInfo = (SettingItemWidget) mRootView.findViewById(R.id.memberInfo);
        loginPass = (SettingItemWidget) mRootView.findViewById(R.id.loginPass);
        happyShopping = (SettingItemWidget) mRootView.findViewById(R.id.happyShopping);
        agentQuery = (SettingItemWidget) mRootView.findViewById(R.id.agentQuery);
        myOrder = (SettingItemWidget) mRootView.findViewById(R.id.myOrder);
        prizeRecord = (SettingItemWidget) mRootView.findViewById(R.id.prizeRecord);
        bankcardBinding = (SettingItemWidget) mRootView.findViewById(R.id.bankcardBinding);
        paymentPass = (SettingItemWidget) mRootView.findViewById(R.id.payPass);
        addressMgr = (SettingItemWidget) mRootView.findViewById(R.id.addressMgr);
        // shared and logOut were looked up and bound above with the same ids. Looking them up
        // again returns the same views and rebinding keeps the same listener.
        shared = (SettingItemWidget) mRootView.findViewById(R.id.shared);
        logOut = (SettingItemWidget) mRootView.findViewById(R.id.logout);
        txtCustomerService = (TextView) mRootView.findViewById(R.id.txtCustomerService);
        order_detail = (SettingItemWidget) mRootView.findViewById(R.id.order_detail);

        businessQuery.setOnClickListener(this);
        authorizeQuery.setOnClickListener(this);
        businessJoin.setOnClickListener(this);
        order_detail.setOnClickListener(this);

        memberInfo.setOnClickListener(this);
        happyShopping.setOnClickListener(this);
        agentQuery.setOnClickListener(this);
        myOrder.setOnClickListener(this);
        prizeRecord.setOnClickListener(this);
        bankcardBinding.setOnClickListener(this);
        loginPass.setOnClickListener(this);
        paymentPass.setOnClickListener(this);
        addressMgr.setOnClickListener(this);
        shared.setOnClickListener(this);
        logOut.setOnClickListener(this);
        txtCustomerService.setOnClickListener(this);
        TradeRecord.setOnClickListener(this);

        // The agent-query entry is made visible only when a user is present and its bizStatus is
        // exactly 1. In every other case its visibility stays as the layout declares it.
        if (getApp().getUser_2() != null) {
            if (getApp().getUser_2().getBizStatus() == 1) {
                agentQuery.setVisibility(View.VISIBLE);
            }
        }

        // These two entries are always hidden here, so their onClick cases run only if something
        // else makes them visible.
        prizeRecord.setVisibility(View.GONE);
        happyShopping.setVisibility(View.GONE);

        // 点击余额显示充值
        wallet_balance = (TextView) mRootView.findViewById(R.id.wallet_balance);
        balance_recharge = (SettingItemWidget) mRootView.findViewById(R.id.balance_recharge);
        balance_recharge.setOnClickListener(this);
        
        wx_recharge = (RelativeLayout) mRootView.findViewById(R.id.wx_recharge);
        wx_recharge.setOnClickListener(this);
        
        blankcard_recharge = (RelativeLayout) mRootView.findViewById(R.id.blankcard_recharge);
        blankcard_recharge.setOnClickListener(this);
        
        alipay_recharge = (RelativeLayout) mRootView.findViewById(R.id.alipay_recharge);
        alipay_recharge.setOnClickListener(this);
    }

    // 绑定银行卡接口请求
    private void doGetAccountInfo() {
        // Does nothing when no user is stored. Otherwise it sends phone, token and user id to the
        // account service and expects an AccountInfoResponse.
        LoginResponse.User user = getApp().getUser_2();
        if (user != null) {
            HashMap<String, String> parameter = new HashMap<String, String>();
            parameter.put("user", user.getPhone());
            parameter.put("token", user.getToken());

            // The numeric id is turned into a string by concatenating it with an empty string,
            // because every request parameter is a string.
            parameter.put("vo.userId", user.getId() + "");

            WaitingProgress.getWaitProgree(context).waitDialog("https://www.shop-api.example/zdbWS/json/zdb/account_getByCustomerId.ws",
                                                               parameter,
                                                               AccountInfoResponse.class,
                                                               new WaitingProgress.requestCallback() {

                @Override
                public void onSuccess(Object object) {

                    AccountInfoResponse response = (AccountInfoResponse) object;
                    AccountInfoResponse.Data accountInfo = response.getData();
                    if (accountInfo != null) {
                        // The status is stored for the withdraw tap. Only the value 1 shows the
                        // withdraw row; any other value hides it. When data is null, both the
                        // field and the row stay unchanged.
                        bindstatus = accountInfo.getBankBindStatus();

                        if (accountInfo.getBankBindStatus() == 1) {
                            order_detail.setVisibility(View.VISIBLE);
                        } else {
                            order_detail.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onFailure(int status) {
                    // Every failure code is passed to the host's checkStatus without further
                    // handling here.
                    mActivity.checkStatus(status, null);
                }
            });
        }

    }

    // 我的会员数据
    private void getMemberDetail() {
        // Does nothing without a stored user. Otherwise it asks the member-detail service about
        // the user's own phone and fills the header, the counters, the recommender line and the
        // balances from the response.
        LoginResponse.User user = getApp().getUser_2();
        if (user != null) {
            HashMap<String, String> parameter = new HashMap<String, String>();
            parameter.put("user", user.getPhone());
            parameter.put("token", user.getToken());

            parameter.put("vo.customerPhone", user.getPhone());

            WaitingProgress.getWaitProgree(mActivity).getAdvertisemenImage("https://www.shop-api.example/zdbWS/json/zdb/member_detail.ws",
                                                                           parameter,
                                                                           PersonalCenterDetailResponse.class,
                                                                           new WaitingProgress.requestCallback() {

                @Override
                public void onSuccess(Object object) {

                    PersonalCenterDetailResponse response = (PersonalCenterDetailResponse) object;
                    // These fields outlive the callback because onClick, memberUpdateIcon and the
                    // QR screen read them later.
                    id = response.getData().getId();
                    clickCount = response.getData().getClickCount();
                    registerCount = response.getData().getRegisterCount();
                    fatherCount = response.getData().getFatherCount();
                    forefatherCount = response.getData().getForefatherCount();
                    grandfatherCount = response.getData().getGrandfatherCount();
                    String referrerName = response.getData().getReferrerName();
                    niceName = response.getData().getNiceName();
                    String addtime = response.getData().getAddtime();
                    String levels = response.getData().getLevels();
                    icon = response.getData().getIcon();

                    // Numbers are shown by concatenating them with an empty string. Passing a bare
                    // int to setText would be taken as a string resource id.
                    successConcernsCount.setText(registerCount + "");
                    promotionClickCount.setText(clickCount + "");

                    fatherCountTv.setText(fatherCount + "");
                    forefatherCountTv.setText(forefatherCount + "");
                    grandfatherCounttV.setText(grandfatherCount + "");

                    // Header totals are sums. For example father 3, forefather 2 and grandfather 1
                    // show "6", and 10 clicks plus 4 registrations show "14".
                    my_affiliate_count.setText((fatherCount + forefatherCount + grandfatherCount) + "");
                    my_promotion_count.setText((clickCount + registerCount) + "");

                    nickname.setText(niceName);

                    // Only the exact string "0" selects the ordinary-member text and icon. Any
                    // other value, including null, selects the VIP text and crown icon.
                    if ("0".equals(levels)) {
                        rating.setText("普通会员(购买商城赚翻天)");
                        rating.setTextColor(getResources().getColor(R.color.white));
                        levels_image.setBackgroundResource(R.drawable.putongdianjia);
                    } else {
                        rating.setText("尊贵VIP(分享商城赚翻天)");
                        rating.setTextColor(getResources().getColor(R.color.white));
                        levels_image.setBackgroundResource(R.drawable.huangguan);
                    }
                    concerns_time.setText(addtime);

                    recommended_name.setText("你是由【" + referrerName + "】推荐");

                    // The image load is skipped only for the exact empty string. The first-display
                    // listener adds the fade-in.
                    if (!"".equals(icon)) {
                        ImageLoader.getInstance().displayImage(icon,
                                                               profile_photos,
                                                               options,
                                                               animateFirstListener);
                    }
                    qrCode = response.getData().getQrcode();

                    // The recommender row is hidden when the name is null or empty, even though
                    // the text above was already set with that name.
                    if (referrerName == null || referrerName.equals("")) {
                        recommended.setVisibility(View.GONE);
                    } else {
                        recommended.setVisibility(View.VISIBLE);
                    }

                    // When the account block is null, the three balance texts keep their previous
                    // values.
                    account = response.getData().getAccount();
                    if (account != null) {
                        String zdbBalance = account.getAccountbalance();
                        String zdbTotalBalance = account.getZdbTotalBalance();
                        String walletBalance = account.getWalletBalance();
                        
                        account_balance.setText(zdbBalance);
                        learing_balance.setText(zdbTotalBalance);
                        wallet_balance.setText(walletBalance);
                    }
                }

                @Override
                public void onFailure(int status) {
                    mActivity.checkStatus(status, null);
                }
            });
        }

    }

    // 商家推荐数据
    private void getBusinessRecommendDetail() {
        // Does nothing without a user. Otherwise it asks for the first page of up to 20 shops
        // registered under the user's phone, and the outcome decides whether the user counts as a
        // merchant.
        LoginResponse.User user = getApp().getUser_2();
        if (user != null) {
            HashMap<String, String> parameter = new HashMap<String, String>();
            parameter.put("user", user.getPhone());
            parameter.put("token", user.getToken());

            parameter.put("vo.shopPhone", user.getPhone());
            parameter.put("page", "1");
            parameter.put("pageSize", "20");

            WaitingProgress.getWaitProgree(mActivity).getAdvertisemenImage("https://www.shop-api.example/zdbWS/json/zdb/restaurant_searchByShopPhone.ws",
                                                                           parameter,
                                                                           BusinessManagementResponse.class,
                                                                           new WaitingProgress.requestCallback() {

                @Override
                public void onSuccess(Object object) {
                    BusinessManagementResponse response = (BusinessManagementResponse) object;
                    // Any successful response marks the user as a merchant and shows the
                    // business-management entry, whatever the list holds.
                    isShopkeeper = true;
                    business_management.setVisibility(View.VISIBLE);
                    businessManageList = response.getData();


                }

                @Override
                public void onFailure(int status) {
                    // Status 99 means not a merchant here: the flag is cleared and the entry
                    // hidden. Every other code goes to checkStatus and leaves the flag unchanged.
                    if (status == 99) {
                        isShopkeeper = false;
                        business_management.setVisibility(View.GONE);
                    } else {
                        mActivity.checkStatus(status, null);
                    }
                }
            });
        }
    }
    
    // 代理人推荐数据
    private void getAgentRecommendDetail() {
        // Does nothing without a user. Otherwise it asks for the user's agent detail; success
        // marks the user as an agent and fills the three agent tier counts.
        LoginResponse.User user = getApp().getUser_2();
        if (user != null) {
            HashMap<String, String> parameter = new HashMap<String, String>();
            parameter.put("user", user.getPhone());
            parameter.put("token", user.getToken());

            parameter.put("vo.customerPhone", user.getPhone());

            WaitingProgress.getWaitProgree(mActivity).getAdvertisemenImage("https://www.shop-api.example/zdbWS/json/zdb/distributionAgent_detail.ws",
                                                                           parameter,
                                                                           AgentRecommendResponse.class,
                                                                           new WaitingProgress.requestCallback() {

                @Override
                public void onSuccess(Object object) {
                    AgentRecommendResponse response = (AgentRecommendResponse) object;
                    // Read only when the agent section is expanded, so a section that is already
                    // open does not change until it is toggled again.
                    isAgentkeeper = true;
                    
                    AgentRecommendResponse.AgentRecommendData agentRecommendData = response.getData();

                    father_count_tv_agent.setText(agentRecommendData.getFatherCount());
                    grandfather_count_tv_agent.setText(agentRecommendData.getGrandfatherCount());
                    forefather_count_tv_agent.setText(agentRecommendData.getForefatherCount());
                    
                }

                @Override
                public void onFailure(int status) {
                    // Status 99 clears the agent flag without any message. Every other code goes
                    // to checkStatus.
                    if (status == 99) {
                        isAgentkeeper = false;
                    } else {
                        mActivity.checkStatus(status, null);
                    }
                }
            });
        }
    }

    private void callCS() {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call, so no call permission is needed.
        Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + "4000000000"));
        // Starts the dialer in a new task, which lets it run as a separate task from the app.
        phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(phoneIntent);
    }

    @Override
    public void onClick(View v) {

        // Dispatches on the tapped view's id. Every view bound in setupViews lands here, and an
        // unmatched id falls through to default and does nothing.
        switch (v.getId()) {

            // 二维码
            case R.id.my_two_dimensional_code:
                // The three extras are null if the member-detail response has not arrived yet. The
                // variable declared here stays in scope for later cases, because the whole switch
                // body is one block.
                Intent intent = new Intent(getActivity(), MyTwoDimensionalCodeActivity.class);
                intent.putExtra("qrCode", qrCode);
                intent.putExtra("icon", icon);
                intent.putExtra("niceName", niceName);
                startActivity(intent);

                break;

            // 头像
            case R.id.profile_photos:

                // A new popup is built on every tap and shown at the bottom centre over R.id.main.
                // itemsOnClick receives the button presses.
                menuWindow = new ChoicePicturePopupWindow(mActivity, itemsOnClick);
                menuWindow.showAtLocation((View) mRootView.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;

            // 提现
            case R.id.order_detail:
                // 未绑定银行卡时提示去绑定
                if (bindstatus == 0) {
                    MyDialogNoTitle mdnt =
                        new MyDialogNoTitle(
                                            context,
                                            R.style.CustomDialogTheme,
                                            "您当前还未绑定银行卡，是否去绑定？") {

                            @Override
                            public void IOper() {
                                startActivity(new Intent(context, BindBankcardActivity.class));
                            }
                        };
                        mdnt.show();
                        // Returning here has the same effect as break, because nothing follows the
                        // switch.
                        return;
                }
                Intent intentCash = new Intent(context, CashActivity.class);
                intentCash.putExtra("account", account);
                startActivity(intentCash);
                break;

            // 业务管理
            case R.id.business_management:
                Intent intentBusManage = new Intent(context, BusinessManageActivity.class);
                startActivity(intentBusManage);
                break;

            // 我的会员
            case R.id.my_affiliate:
                // Collapsible section pattern, repeated below: the flag flips, the child rows
                // switch between GONE and VISIBLE, and the right-hand arrow becomes ic_next when
                // collapsed or ic_open when expanded.
                if (no) {
                    no = !no;
                    highest_member.setVisibility(View.GONE);
                    middle_member.setVisibility(View.GONE);
                    junior_member.setVisibility(View.GONE);
                    Drawable drawableRight = getResources().getDrawable(R.drawable.ic_next);
                    my_affiliate.getTxtValue().setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
                } else {
                    no = !no;
                    highest_member.setVisibility(View.VISIBLE);
                    middle_member.setVisibility(View.VISIBLE);
                    junior_member.setVisibility(View.VISIBLE);
                    Drawable drawableRight = getResources().getDrawable(R.drawable.ic_open);
                    my_affiliate.getTxtValue().setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
                }

                break;

            // 一级成员名单
            case R.id.highest_member:
                // All three tier rows open the same list screen. Each passes its own label text
                // under the same "oneMember" key; the promotion rows below send fixed labels under
                // that key too.
                Intent intent1 = new Intent(getActivity(), MembersListActivity.class);
                String oneMember = one_member.getText().toString();
                intent1.putExtra("oneMember", oneMember);
                startActivity(intent1);
                break;

            // 二级成员名单
            case R.id.middle_member:
                Intent intent1s = new Intent(getActivity(), MembersListActivity.class);
                String twoMember = two_member.getText().toString();
                intent1s.putExtra("oneMember", twoMember);
                startActivity(intent1s);
                break;

            // 三级成员名单
            case R.id.junior_member:
                Intent intent1j = new Intent(getActivity(), MembersListActivity.class);
                String threeMember = three_member.getText().toString();
                intent1j.putExtra("oneMember", threeMember);
                startActivity(intent1j);
                break;

            // 我的推广
            case R.id.my_promotion:

                if (isShowPromotion) {
                    isShowPromotion = !isShowPromotion;
                    my_promotion_click.setVisibility(View.GONE);
                    my_promotion_success_concerns.setVisibility(View.GONE);
                    Drawable drawableRight = getResources().getDrawable(R.drawable.ic_next);
                    my_promotion.getTxtValue().setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
                } else {
                    isShowPromotion = !isShowPromotion;
                    my_promotion_click.setVisibility(View.VISIBLE);
                    my_promotion_success_concerns.setVisibility(View.VISIBLE);
                    Drawable drawableRight = getResources().getDrawable(R.drawable.ic_open);
                    my_promotion.getTxtValue().setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
                }

                break;

            // 推广点击
            case R.id.my_promotion_click:
                Intent intent1pc = new Intent(getActivity(), MembersListActivity.class);
                String promotionClick = "推广点击";
                intent1pc.putExtra("oneMember", promotionClick);
                startActivity(intent1pc);
                break;

            // 成功推广
            case R.id.my_promotion_success_concerns:
                Intent intent1ps = new Intent(getActivity(), MembersListActivity.class);
                String successConcerns = "成功推广";
                intent1ps.putExtra("oneMember", successConcerns);
                startActivity(intent1ps);
                break;

            // 销售数据
            case R.id.sales_charts:
                // Reuses the intent variable declared in the QR-code case. Java allows the
                // assignment because a switch body is one scope, and the variable is assigned here
                // before it is used.
                intent = new Intent(getActivity(), ActingRankingsActivity.class);
                startActivity(intent);
                break;

            // 个人信息
            case R.id.memberInfo:
                Intent intent1p = new Intent(getActivity(), MemberInfoActivity.class);
                intent1p.putExtra("niceName", niceName);
                intent1p.putExtra("id", id);
                startActivity(intent1p);
                break;

            // 登录密码
            case R.id.loginPass:
                // Reuses intent1 declared in the highest_member case. It is assigned before use,
                // so this compiles even when that case never ran.
                intent1 = new Intent(getActivity(), ModifyPassActivity.class);
                startActivity(intent1);
                break;

            // 支付密码
            case R.id.payPass:
                intent1 = new Intent(getActivity(), PayPassActivity.class);
                startActivity(intent1);
                break;

            // 银行卡绑定
            case R.id.bankcardBinding:
                intent1 = new Intent(getActivity(), BindBankcardActivity.class);
                startActivity(intent1);
                break;

            // 地址管理
            case R.id.addressMgr:
                intent1 = new Intent(getActivity(), AddressMgrActivity.class);
                startActivity(intent1);
                break;

            // 我的收藏
            case R.id.my_collection:
                // Same collapse toggle as above, applied to the product and store collection rows.
                if (myCollection) {
                    myCollection = !myCollection;
                    product_collection.setVisibility(View.GONE);
                    store_collection.setVisibility(View.GONE);

                    Drawable drawableRight = getResources().getDrawable(R.drawable.ic_next);
                    my_collection.getTxtValue().setCompoundDrawablesWithIntrinsicBounds(null,
                                                                                        null,
                                                                                        drawableRight,
                                                                                        null);
                } else {
                    myCollection = !myCollection;
                    product_collection.setVisibility(View.VISIBLE);
                    store_collection.setVisibility(View.VISIBLE);

                    Drawable drawableRight = getResources().getDrawable(R.drawable.ic_open);
                    my_collection.getTxtValue().setCompoundDrawablesWithIntrinsicBounds(null,
                                                                                        null,
                                                                                        drawableRight,
                                                                                        null);
                }
                break;

            // 商品收藏
            case R.id.product_collection:
                Intent intent1pc2 = new Intent(getActivity(), CommodityCollectionListActivity.class);
                startActivity(intent1pc2);
                break;

            // 门店收藏
            case R.id.store_collection:
                Intent intent1ps2 = new Intent(getActivity(), TheStoreCollectionListActivity.class);
                startActivity(intent1ps2);
                break;

            // 我的订单
            case R.id.myOrder:
                intent1 = new Intent(getActivity(), MyOrderListActivity.class);
                startActivity(intent1);
                break;

            // 交易记录
            case R.id.itemTradeRecord:
                intent1 = new Intent(getActivity(), TradeActivity.class);
                startActivity(intent1);
                break;

            // 余额充值
            case R.id.balance_recharge:
                // Same collapse toggle as above, applied to the three recharge channel rows.
                if(isShowrRecharge){
                    isShowrRecharge = !isShowrRecharge;
                    wx_recharge.setVisibility(View.GONE);
                    blankcard_recharge.setVisibility(View.GONE);
                    alipay_recharge.setVisibility(View.GONE);
                    
                    Drawable drawableRight = getResources().getDrawable(R.drawable.ic_next);
                    balance_recharge.getTxtValue().setCompoundDrawablesWithIntrinsicBounds(null,
                                                                                        null,
                                                                                        drawableRight,
                                                                                        null);
                }else{
                    isShowrRecharge = !isShowrRecharge;
                    wx_recharge.setVisibility(View.VISIBLE);
                    blankcard_recharge.setVisibility(View.VISIBLE);
                    alipay_recharge.setVisibility(View.VISIBLE);
                    
                    Drawable drawableRight = getResources().getDrawable(R.drawable.ic_open);
                    balance_recharge.getTxtValue().setCompoundDrawablesWithIntrinsicBounds(null,
                                                                                        null,
                                                                                        drawableRight,
                                                                                        null);
                }
                break;
                
            // 支付宝收款
            case R.id.alipay_recharge:
                Intent alipay = new Intent(getActivity(), RechargeActivity.class);
                // Every channel row opens the same recharge screen and differs only in the integer
                // sent under "extra": -2 here, -4 and -3 below.
                alipay.putExtra("extra", -2);
                startActivity(alipay);
            
                break;
                
            // 空白借记卡收款
            case R.id.blankcard_recharge:
                Intent intent1b = new Intent(getActivity(), RechargeActivity.class);
                intent1b.putExtra("extra", -4);
                startActivity(intent1b);
                
                break;
                
            // 微信收款
            case R.id.wx_recharge:
                Intent wx = new Intent(getActivity(), RechargeActivity.class);
                wx.putExtra("extra", -3);
                startActivity(wx);
                
                break;
                
                

            // 中奖记录
            case R.id.prizeRecord:
                intent1 = new Intent(getActivity(), PrizeRecordActivity.class);
                startActivity(intent1);
                break;

            // 欢购商城
            case R.id.happyShopping:
                // Opens the ordering screen for a fixed demo shop with id 58, named in code, using
                // order type 4, instead of a shop chosen by the user.
                RestaurantResponse.Data data = new RestaurantResponse().getInnerData();
                data.setName("演示店铺");
                data.setId(58);
                intent = new Intent(mActivity, DianCActivity.class);
                intent.putExtra("restaurant", data);
                intent.putExtra("orderType", 4);
                startActivity(intent);
                break;

            // 代理查询
            case R.id.agentQuery:
                intent1 = new Intent(getActivity(), AgentQueryActivity.class);
                startActivity(intent1);
                break;

            // 商家查找
            case R.id.linear_business_query:
                intent1 = new Intent(getActivity(), BusinessQueryActivity.class);
                startActivity(intent1);
                break;
            // 授权查找

            case R.id.linear_authorize_query:
                intent1 = new Intent(getActivity(), AuthorizeQueryActivity.class);
                startActivity(intent1);
                break;
            // 商家加盟

            case R.id.linear_business_join:

                intent1 = new Intent(getActivity(), BusinessJoinActivity.class);
                startActivity(intent1);
                break;

            // 商家推荐
            case R.id.business_recommend:

                // Collapsing hides all six rows. Expanding always shows the ranking, join and list
                // rows, and shows the three tier rows only when isShopkeeper is true at tap time.
                if (busRecommend) {
                    busRecommend = !busRecommend;
                    business_recommend_rankinglist_rl.setVisibility(View.GONE);
                    business_recommend_enter_rl.setVisibility(View.GONE);
                    business_recommend_list_rl.setVisibility(View.GONE);
                    highest_member_business_recommend.setVisibility(View.GONE);
                    middle_member_business_recommend.setVisibility(View.GONE);
                    junior_member_business_recommend.setVisibility(View.GONE);
                    
                    Drawable drawableRight = getResources().getDrawable(R.drawable.ic_next);
                    business_recommend.getTxtValue().setCompoundDrawablesWithIntrinsicBounds(null,
                                                                                             null,
                                                                                             drawableRight,
                                                                                             null);
                } else {
                    busRecommend = !busRecommend;
                    business_recommend_rankinglist_rl.setVisibility(View.VISIBLE);
                    business_recommend_enter_rl.setVisibility(View.VISIBLE);
                    business_recommend_list_rl.setVisibility(View.VISIBLE);
                    if (isShopkeeper) {
                        highest_member_business_recommend.setVisibility(View.VISIBLE);
                        middle_member_business_recommend.setVisibility(View.VISIBLE);
                        junior_member_business_recommend.setVisibility(View.VISIBLE);
                    } else {
                        highest_member_business_recommend.setVisibility(View.GONE);
                        middle_member_business_recommend.setVisibility(View.GONE);
                        junior_member_business_recommend.setVisibility(View.GONE);
                    }
                    Drawable drawableRight = getResources().getDrawable(R.drawable.ic_open);
                    business_recommend.getTxtValue().setCompoundDrawablesWithIntrinsicBounds(null,
                                                                                             null,
                                                                                             drawableRight,
                                                                                             null);
                }
                break;

            // 商家推荐排行榜
            case R.id.business_recommend_rankinglist:
                intent1 = new Intent(getActivity(), BusinessSalesChartActivity.class);
                startActivity(intent1);

                break;

            // 招商入口
            case R.id.business_recommend_enter:
                intent1 = new Intent(getActivity(), BusinessRecommendJoinActivity.class);
                startActivity(intent1);
                break;

            // 招商列表
            case R.id.business_recommend_list:
                intent1 = new Intent(getActivity(), BusinessRecommendListActivity.class);
                startActivity(intent1);
                break;

            // 招商分润一级
            case R.id.highest_member_business_recommend:
                // The tier level is sent as the string "1", "2" or "3" under "status". The agent
                // tier rows below follow the same scheme.
                Intent intentDistribute = new Intent(context, BusinessRecommendDistributeActivity.class);
                intentDistribute.putExtra("status", "1");
                startActivity(intentDistribute);

                break;
            // 招商分润二级
            case R.id.middle_member_business_recommend:
                Intent intentDistribute2 = new Intent(context, BusinessRecommendDistributeActivity.class);
                intentDistribute2.putExtra("status", "2");
                startActivity(intentDistribute2);

                break;
            // 招商分润三级
            case R.id.junior_member_business_recommend:
                Intent intentDistribute3 = new Intent(context, BusinessRecommendDistributeActivity.class);
                intentDistribute3.putExtra("status", "3");
                startActivity(intentDistribute3);

                break;
                
                // 代理人推荐
            case R.id.my_affiliate_agent:
                // Same scheme as the business section: the three tier rows appear on expand only
                // when isAgentkeeper is set.
                if (agentRecommend) {
                    agentRecommend = !agentRecommend;
                    agent_recommend_rankinglist_rl.setVisibility(View.GONE);
                    agent_recommend_enter_rl.setVisibility(View.GONE);
                    agent_recommend_list_rl.setVisibility(View.GONE);
                    highest_member_agent.setVisibility(View.GONE);
                    middle_member_agent.setVisibility(View.GONE);
                    junior_member_agent.setVisibility(View.GONE);
                    
                    Drawable drawableRight = getResources().getDrawable(R.drawable.ic_next);
                    my_affiliate_agent.getTxtValue().setCompoundDrawablesWithIntrinsicBounds(null,
                                                                                             null,
                                                                                             drawableRight,
                                                                                             null);
                } else {
                    agentRecommend = !agentRecommend;
                    agent_recommend_rankinglist_rl.setVisibility(View.VISIBLE);
                    agent_recommend_enter_rl.setVisibility(View.VISIBLE);
                    agent_recommend_list_rl.setVisibility(View.VISIBLE);
                    if (isAgentkeeper) {
                        highest_member_agent.setVisibility(View.VISIBLE);
                        middle_member_agent.setVisibility(View.VISIBLE);
                        junior_member_agent.setVisibility(View.VISIBLE);
                    } else {
                        highest_member_agent.setVisibility(View.GONE);
                        middle_member_agent.setVisibility(View.GONE);
                        junior_member_agent.setVisibility(View.GONE);
                    }
                    Drawable drawableRight = getResources().getDrawable(R.drawable.ic_open);
                    my_affiliate_agent.getTxtValue().setCompoundDrawablesWithIntrinsicBounds(null,
                                                                                             null,
                                                                                             drawableRight,
                                                                                             null);
                }
                break;

            // 代理人推荐排行榜
            case R.id.agent_recommend_rankinglist:
                intent1 = new Intent(getActivity(), AgentSalesChartActivity.class);
                startActivity(intent1);

                break;

            // 代理人推荐入口
            case R.id.agent_recommend_enter:
                intent1 = new Intent(getActivity(), AgentRecommendJoinActivity.class);
                startActivity(intent1);
                break;

            // 代理人推荐列表
            case R.id.agent_recommend_list:
                intent1 = new Intent(getActivity(), AgentRecommendListActivity.class);
                startActivity(intent1);
                break;

            // 代理人分润一级
            case R.id.highest_member_agent:
                Intent intentDistributeA = new Intent(context, AgentRecommendDistributeActivity.class);
                intentDistributeA.putExtra("status", "1");
                startActivity(intentDistributeA);

                break;
            // 代理人分润二级
            case R.id.middle_member_agent:
                Intent intentDistributeA2 = new Intent(context, AgentRecommendDistributeActivity.class);
                intentDistributeA2.putExtra("status", "2");
                startActivity(intentDistributeA2);

                break;
            // 代理人分润三级
            case R.id.junior_member_agent:
                Intent intentDistributeA3 = new Intent(context, AgentRecommendDistributeActivity.class);
                intentDistributeA3.putExtra("status", "3");
                startActivity(intentDistributeA3);

                break;
            // 分享有奖
            case R.id.shared:
                intent = new Intent(getActivity(), SharedActivity.class);
                startActivity(intent);
                break;

            // 帮助说明
            case R.id.help_explain:
                intent1 = new Intent(getActivity(), HelpExplanationActivity.class);
                // Sends "2" under "from" to the help screen.
                intent1.putExtra("from", "2");
                startActivity(intent1);
                break;

            // 退出
            case R.id.logout:
                // The logout steps run only in IOper, which the two-button dialog calls when the
                // user confirms.
                new MyDialogTwoButton(getActivity(),
                                      R.style.CustomDialogTheme,
                                      getString(R.string.dialog_title),
                                      getString(R.string.logout_msg)) {

                    @Override
                    public void IOper() {
                        // The IM logout starts first and is not awaited. The stored token and
                        // password are then removed, and the current user is replaced by one with
                        // an empty token.
                        MyFragment.this.logout();
                        SharedPreferencesSave.getInstance(getActivity()).removeValue("token");
                        SharedPreferencesSave.getInstance(getActivity()).removeValue("password");
                        LoginResponse.User oldUser = getApp().getUser_2();
                        LoginResponse.User user = new LoginResponse.User();
                        user.setToken("");
                        // Only the phone number is carried into the new user object; it becomes
                        // null when no user was stored.
                        user.setPhone(oldUser != null ? oldUser.getPhone() : null);
                        getApp().setUser(user);
                        
                        Intent logoutIntent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(logoutIntent);
                        
                        // 关闭对话框
                        dismiss();
                        
                        // Called after the login screen has been started and the dialog dismissed.
                        // It closes every activity AppManager tracks.
                        AppManager.getAppManager().finishAllActivity();

                    }
                }.show();
                break;

            // 联系客服
            case R.id.txtCustomerService:
                callCS();
                break;
            default:
                break;
        }

    }
    
    private void logout() {
        
        // The first argument is passed as false. Success is only logged, progress and errors are
        // ignored, and the caller has already continued with its own logout steps.
        DemoHelper.getInstance().logout(false,new EMCallBack() {
            
            @Override
            public void onSuccess() {
                Log.e("im", "IM退出成功");
            }
            
            @Override
            public void onProgress(int progress, String status) {
                
                
            }
   
            @Override
            public void onError(int code, String message) {
                
            }
        });

    }

    /**
     * 为弹出窗口实现监听类
     */
    private OnClickListener itemsOnClick = new OnClickListener() {

        // The popup is dismissed first. Take-photo goes to processCamera (request 5001).
        // Pick-photo opens a content chooser filtered by IMAGE_TYPE, with request 5002, which
        // equals PHOTO_CODE.
        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    processCamera();
                    break;
                case R.id.btn_pick_photo:
                    Intent intent = new Intent();
                    intent.setType(IMAGE_TYPE);
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(intent, 5002);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Must equal the literal 5002 used for the gallery request in itemsOnClick, because
     * onActivityResult compares against this constant.
     */
    private static final int PHOTO_CODE = 5002;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        

        // A null data intent, for example from a cancelled picker, skips all handling.
        if (data != null) {

            if (resultCode == Activity.RESULT_OK) {

                // Gallery result: the image is decoded from the returned uri, shrunk, saved and
                // uploaded. The return afterwards keeps the shared save-and-upload block below
                // from running a second time.
                if (requestCode == PHOTO_CODE) {

                    Uri uri = data.getData();

                    String filePath = uri.toString();

                    String fileUri = filePath.substring(filePath.indexOf("///") + 2);

                    ContentResolver cr = getActivity().getContentResolver();
                    bitmap = ImageUtils.getBitmapByUri(uri, cr);

                    judgmentBitmapSize();

                    // The avatar always goes to myIcon.png at the root of external storage,
                    // replacing any earlier copy.
                    File f = new File(Environment.getExternalStorageDirectory().getPath() + "/myIcon.png");

                    FileOutputStream fOut = null;
                    try {
                        // createNewFile returns false without error when the file already exists.
                        // The stream opened next truncates it, so old content never mixes with the
                        // new image.
                        f.createNewFile();
                        fOut = new FileOutputStream(f);
                        // PNG is lossless, so the quality value of 100 has no effect. The size
                        // limit comes only from the earlier shrinking.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                        fOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // On a write error the upload is skipped and the avatar stays as it was.
                        return;
                    }

                    uploadImage(f);
                    return;

                } else {

                    // Other successful results, which includes the camera, are read from the
                    // "data" extra. For an image-capture request without an output uri, that extra
                    // holds the small thumbnail bitmap.
                    Bundle bundle = data.getExtras();

                    if (bundle == null) {
                        return;
                    }
                    // A missing bundle returns above. Here the cast assumes the "data" entry is a
                    // Bitmap.
                    bitmap = (Bitmap) bundle.get("data");
                }

                // Same shrink, save and upload steps as in the gallery branch, applied to the
                // bitmap taken from the extras.
                judgmentBitmapSize();

                File f = new File(Environment.getExternalStorageDirectory().getPath() + "/myIcon.png");

                FileOutputStream fOut = null;
                try {
                    f.createNewFile();
                    fOut = new FileOutputStream(f);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                uploadImage(f);

            } else if (requestCode == 5001) {
                Uri uri = data.getData();

                if (uri != null) {

                    bitmap = BitmapFactory.decodeFile(uri.getPath());

                } else if (requestCode == CHANGE_NAME_REQUEST_CODE) {
                    String nameString = data.getStringExtra("name");
                    nickname.setText(nameString);
                }

            }

        }
    }

    /**
     * Phone and token come from SharedPreferencesUtils rather than the in-memory user. On success
     * the response's expand1 value becomes the icon passed to memberUpdateIcon; on failure
     * checkStatus handles the code.
     */
    private void uploadImage(File file) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("vo.phone", SharedPreferencesUtils.get("phone", mActivity));
        params.put("vo.token", SharedPreferencesUtils.get("token", mActivity));
        params.put("type", "1");
        WaitingProgress.getWaitProgree(mActivity).waitDialogUpFile("https://www.shop-api.example/zdbWS/uploadFile.up",
                                                                   params,
                                                                   file,
                                                                   Response.class,
                                                                   new WaitingProgress.requestCallback() {

            @Override
            public void onSuccess(Object object) {
                Response response = (Response) object;
                String expand1 = response.getExpand1();
                memberUpdateIcon(expand1);
            }

            @Override
            public void onFailure(int status) {
                mActivity.checkStatus(status, null);
            }
        });

    }

    /**
     * Measures the bitmap as a quality-100 JPEG in memory and shrinks it when that encoding is
     * over 50 KB. Each side is divided by the square root of the size ratio, so the pixel count
     * drops by roughly that ratio.
     */
    private void judgmentBitmapSize() {
        // 根据图片大小判断是否需要压缩
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bytes = baos.toByteArray();

        // 大于50kb时需要压缩
        double mid = bytes.length / 1024;
        // The kilobyte figure uses integer division before it is widened to double. For example
        // 51,199 bytes gives 49 and no shrinking, while 52,224 bytes gives 51 and does shrink.
        double maxSize = 50;

        if (mid > maxSize) {
            // 原始大小与50kb的比例
            double i = mid / maxSize;
            // Example: a 200 KB encoding gives a ratio of 4 and a square root of 2, so a 1000x800
            // bitmap becomes 500x400, a quarter of the pixels.
            bitmap = zoomImage(bitmap, bitmap.getWidth() / Math.sqrt(i), bitmap.getHeight() / Math.sqrt(i));
        }
    }

    /**
     * 放大缩小图片
     */
    public static Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) {
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        // Width and height are taken as floats so that the scale factors below divide in floating
        // point rather than truncating.
        float height = bgimage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = ((float) newWidth) / width;
        // Example: a 1000-wide image scaled to 500 gives 0.5. Each axis gets its own factor, so
        // the aspect ratio is kept only when both targets keep it.
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        // Copies the whole source through the scaling matrix. The final true turns on filtering,
        // which smooths the reduced image.
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width, (int) height, matrix, true);
        return bitmap;
    }

    // 修改头像
    private void memberUpdateIcon(String url) {
        // Sends the member id from the member-detail response together with the uploaded icon
        // value. Without a user it does nothing, and the new avatar never reaches the profile.
        LoginResponse.User user = getApp().getUser_2();
        if (user != null) {
            HashMap<String, String> parameter = new HashMap<String, String>();
            parameter.put("user", user.getPhone());
            parameter.put("token", user.getToken());

            parameter.put("vo.id", id);
            parameter.put("vo.icon", url);

            WaitingProgress.getWaitProgree(mActivity).getAdvertisemenImage("https://www.shop-api.example/zdbWS/json/zdb/member_updateIcon.ws",
                                                                           parameter,
                                                                           Response.class,
                                                                           new WaitingProgress.requestCallback() {

                @Override
                public void onSuccess(Object object) {
                    Response response = (Response) object;
                    String expand1 = response.getExpand1();
                    // Shows the local bitmap that was uploaded rather than reloading the image
                    // from the server. The expand1 value read above is not used.
                    profile_photos.setImageBitmap(bitmap);
                    Toast.makeText(mActivity, "修改成功", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(int status) {
                    // Any failure code shows only a toast and is not passed to checkStatus, unlike
                    // the other requests.
                    Toast.makeText(mActivity, "修改头像失败", Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    /**
     * 请求Camera.
     */
    private void processCamera() {

        // 检测存储设备
        String sdStatus = Environment.getExternalStorageState();
        // The capture intent is started only when external storage is mounted, since the result
        // will be saved there as myIcon.png. Otherwise a toast asks for an SD card.
        final Intent getImageByCamera;
        if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 5001 is the camera request code. Its thumbnail result arrives through the extras
            // branch of onActivityResult.
            startActivityForResult(getImageByCamera, 5001);
        } else {
            Toast.makeText(mActivity, "请确认已经插入SD卡", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDetach() {
        // Clears the static cache through reflection so the next getInstance call builds a new
        // fragment. For a static field, Field.set ignores the instance argument.
        super.onDetach();
        try {
            Field childFragmentManager = MyFragment.class.getDeclaredField("_myFragment");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            // The field is declared in this class, so these exceptions occur only if it is
            // renamed. They are rethrown unchecked rather than logged.
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Fades an image in only the first time its address is displayed. The address list is static,
     * so it is shared by every listener and survives as long as the class does; the synchronized
     * wrapper makes the individual list calls thread-safe.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap is ignored, and its address is not recorded, so a later successful
            // load still fades in.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // The contains check and the add below are two separate calls, so the synchronized
                // list does not make them one atomic step.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // Runs a 500 ms fade on the view that the image loader has just filled.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    /**
     * Passed to the avatar load in getMemberDetail, so the profile photo fades in only the first
     * time a given address is displayed.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

}
