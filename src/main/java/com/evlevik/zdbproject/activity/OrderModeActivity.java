/*
 * Shows a shop page for the serializable restaurant record passed in the launching Intent. On
 * create it binds the header image, the bottom action items and the info rows, then requests the
 * shop's photo list and shows the first photo whose typeId matches RESTAURANT_HOME as the header.
 * Taps go through widgetClick, which opens payment, ordering, takeaway, gift, photo, review and
 * recommendation screens with the same restaurant record, or opens an action sheet offering two
 * external map apps for driving directions. Views are bound only when a logged-in user exists, so
 * later view access depends on setupViews having run with a non-null user. Server status codes
 * reach checkStatus, where one code forces a fresh login.
 */
package com.evlevik.zdbproject.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valvotia.utils.ResponseStatus;
import com.valvotia.utils.SharedPreferencesSave;
import com.valvotia.zdb.dialog.MyDialogNoTitle;
import com.valvotia.zdb.dialog.MyDialogOneButton;
import com.valvotia.zdb.dialog.WaitingProgress;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.config.HttpConfig;
import com.evlevik.zdbproject.response.BusinessPhotoResponse;
import com.evlevik.zdbproject.response.LoginResponse;
import com.evlevik.zdbproject.response.RestaurantResponse;
import com.evlevik.zdbproject.utils.ActionSheet;
import com.evlevik.zdbproject.utils.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 订座模式--店铺展示
 */
public class OrderModeActivity extends BaseActivity {

    /**
     * Bound only in setupViews when a user is logged in; prizeItem is also set again in onResume.
     */
    private LinearLayout shortcutPayItem, orderItem, takeawayItem, prizeItem;//底部4个icon

    /**
     * Compared with each photo's typeId in doBusinessPhoto. After the first match it is
     * overwritten with "10", so a later photo in the list matches again only if its typeId is
     * "10".
     */
    public String RESTAURANT_HOME = "1";//餐厅首页大图图片类型ID
    public String COSMETOLOGY_HOME = "31";//美容首页大图图片类型ID
    public String BODYBUILDING_HOME = "41";//健身首页大图图片类型ID
    /**
     * Photo list from the last successful photo request. It stays null until the response arrives
     * and is passed unchanged to BusinessPhotoActivity.
     */
    private ArrayList<BusinessPhotoResponse.BusinessPhotoData> data;

    private Context context;
    /**
     * Read from the launching Intent's "restaurant" extra. It is forwarded to most child screens
     * and supplies the map destination and the restaurantId of the photo request.
     */
    private RestaurantResponse.Data restaurant;
    /**
     * Image path of the matching header photo. It is appended to HttpConfig.UrlPrefix before
     * loading, and an empty path hides the header instead.
     */
    private String restaurantTitlePhoto;
    private DisplayImageOptions options;
    /**
     * Fades an image in only the first time its URI finishes loading.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private ImageView titleImage;
    private String destinationLatitude, destinationLongitude;
    private LinearLayout linear_bus_photo, linear_recommend, linear_user_evaluate;
    private String destinationAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Must be read before doBusinessPhoto, which calls restaurant.getId() to build the
        // request.
        restaurant = (RestaurantResponse.Data) getIntent()
                .getSerializableExtra("restaurant");
        // setupViews has to come first, because the photo callback writes to titleImage and loads
        // it with the options built there.
        setupViews();
        doBusinessPhoto();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LoginResponse.User user = getApp().getUser_2();
        // views are not set up when no user is logged in
        if (user == null) {
            return;
        }
        if (user.getGetGift() == 0) {
            prizeItem.setVisibility(View.GONE);
        } else {
            prizeItem.setVisibility(View.GONE);
        }
    }

    private void setupViews() {
        // Header image options: placeholder while loading and on failure, ic_empty for an empty
        // URI, RGB_565 bitmaps, disk cache only, and EXIF orientation applied.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.placeholder)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.placeholder)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false)
                .cacheOnDisk(true).considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer()).build();

        LoginResponse.User user = getApp().getUser_2();
        // With no user the login screen is opened and no view is bound or given a listener, so
        // these fields stay null. onResume and doBusinessPhoto likewise do nothing when the user
        // is null.
        if (user == null) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            // The location row opens the map choice sheet through widgetClick.
            findViewById(R.id.linear_loaction).setOnClickListener(this);

            titleImage = (ImageView) findViewById(R.id.title_home_imageview);
            shortcutPayItem = (LinearLayout) findViewById(R.id.shortcutPayItem);
            orderItem = (LinearLayout) findViewById(R.id.orderItem);
            takeawayItem = (LinearLayout) findViewById(R.id.takeawayItem);
            prizeItem = (LinearLayout) findViewById(R.id.prizeItem);
            linear_bus_photo = (LinearLayout) findViewById(R.id.linear_bus_photo);
            linear_recommend = (LinearLayout) findViewById(R.id.linear_recommend);

            linear_user_evaluate = (LinearLayout) findViewById(R.id.linear_user_evaluate);

            // Each id given a listener here has a matching case in widgetClick.
            linear_user_evaluate.setOnClickListener(this);
            linear_bus_photo.setOnClickListener(this);
            linear_recommend.setOnClickListener(this);

            shortcutPayItem.setOnClickListener(this);
            orderItem.setOnClickListener(this);
            takeawayItem.setOnClickListener(this);
            prizeItem.setOnClickListener(this);
            titleImage.setOnClickListener(this);

        }
    }

    @Override
    public void widgetClick(final View view) {
        // Each case passes the restaurant record or the photo list as extras. The header image and
        // the photo row open the same photo screen with type "1".
        switch (view.getId()) {

            case R.id.title_home_imageview: {
                Intent intentBusPhoto2 = new Intent(this, BusinessPhotoActivity.class);
                intentBusPhoto2.putExtra("data", data);
                intentBusPhoto2.putExtra("type", "1");
                startActivity(intentBusPhoto2);
            }
            break;

            case R.id.shortcutPayItem:
                LoginResponse.User user = getApp().getUser_2();
                // A token equal to the empty string marks a guest. A guest gets a confirm dialog
                // whose confirm action opens login instead of payment.
                if (user.getToken().equals("")) {
                    MyDialogNoTitle dialog = new MyDialogNoTitle(this, R.style.CustomDialogTheme, "您当前是游客身份，是否去登录？") {
                        @Override
                        public void IOper() {
                            goLogin();
                        }
                    };
                    dialog.show();
                } else {
                    Intent intentShortcutPay = new Intent(this, PayActivity.class);
                    intentShortcutPay
                            .putExtra("restaurant", restaurant);
                    intentShortcutPay.putExtra("isShortcutPay", true);
                    startActivity(intentShortcutPay);
                }
                break;

            case R.id.orderItem:
                Intent intentOrder1 = new Intent(this, DianCActivity.class);
                intentOrder1.putExtra("restaurant", restaurant);
                // orderType 0 here, 1 for takeaway and 3 for the gift screen tell apart the flows
                // that share the restaurant extra.
                intentOrder1.putExtra("orderType", 0);
                startActivity(intentOrder1);
                break;

            case R.id.takeawayItem:
                Intent intentOrder2 = new Intent(this, DianCActivity.class);
                intentOrder2.putExtra("restaurant", restaurant);
                intentOrder2.putExtra("orderType", 1);
                startActivity(intentOrder2);
                break;

            case R.id.linear_bus_photo:
                Intent intentBusPhoto = new Intent(this, BusinessPhotoActivity.class);
                intentBusPhoto.putExtra("data", data);
                intentBusPhoto.putExtra("type", "1");
                startActivity(intentBusPhoto);
                break;

            case R.id.linear_user_evaluate:
                Intent intentBusEvaluate = new Intent(this, UserEvaluateActivity.class);
                intentBusEvaluate.putExtra("restaurant", restaurant);
                startActivity(intentBusEvaluate);
                break;

            case R.id.linear_recommend:
                Intent intentBusLikes = new Intent(this, RestaurantRecommendActivity.class);
                intentBusLikes.putExtra("restaurant", restaurant);
                startActivity(intentBusLikes);
                break;

            case R.id.linear_loaction:
                ShowActionSheet();
                break;

            case R.id.prizeItem:
                Intent intentGift = new Intent(this, GiftActivity.class);
                intentGift.putExtra("restaurant", restaurant);
                intentGift.putExtra("orderType", 3);
                startActivity(intentGift);
                break;
            default:
                break;
        }
    }

    private void ShowActionSheet() {

        DateFormat df = new DateFormat();

        setTheme(R.style.ActionSheetStyleIOS7);
        // Cancel and taps outside the sheet only dismiss it. The two other buttons are indexed
        // from 0 in the order given to setOtherButtonTitles.
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle(this.getResources().getString(R.string.text_cancel))
                .setOtherButtonTitles(this.getResources().getString(R.string.text_gaode_map), this.getResources().getString(R.string.text_baidu_map))
                .setCancelableOnTouchOutside(true).setListener(new actionSheetListener())
                .show();
    }

    class actionSheetListener implements ActionSheet.ActionSheetListener {

        /**
         * Nothing happens on dismissal or cancel.
         */
        @Override
        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

        }

        @Override
        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
            // Index 0 is the first title passed to setOtherButtonTitles and 1 the second; any
            // other index is ignored.
            switch (index) {
                case 0:
                    startNative_Gaode();
                    break;

                case 1:
                    startNative_Baidu();
                    break;
            }
        }
    }

    /**
     * 启动百度地图
     *
     */
    private void startNative_Baidu() {
        Intent intent = new Intent();
        // The directions intent is built only when that package is installed; otherwise a toast
        // says the app is missing.
        if (Tools.isInstalled(this, "com.baidu.BaiduMap")) {
            try {
                // parseUri with flags 0 reads the intent: URI form, whose #Intent fragment sets
                // the scheme and the target package. The origin comes from the static HttpConfig
                // coordinates and the destination from the restaurant, with the address
                // URI-encoded so that & or | inside it cannot split the query. For example, a
                // restaurant at 30.1,120.2 yields destination=latlng:30.1,120.2|name:<encoded
                // address>.
                intent = Intent
                        .parseUri(
                                "intent://map/direction?origin=latlng:" + HttpConfig.latitude + "," + HttpConfig.longitude
                                        + "|name:"
                                        + // 终点
                                        "&destination=latlng:" + restaurant.getLatitude() + ","
                                        + restaurant.getLongitude() + "|name:"
                                        + // 终点
                                        Uri.encode(restaurant.getAddress())
                                        + "&" + "mode=driving&"
                                        + "src=Name|AppName#Intent;scheme=bdapp;"
                                        + "package=com.baidu.BaiduMap;end", 0);
                startActivity(intent); // 启动调用
            } catch (URISyntaxException e) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG)
                        .show();
                e.printStackTrace();
            }

        } else {
            Toast.makeText(context, "手机未安装百度地图软件", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 启动高德地图
     *
     */
    private void startNative_Gaode() {
        Intent intent = new Intent();
        if (Tools.isInstalled(this, "com.autonavi.minimap")) {
            // Only the destination is given (dlat, dlon, dname). The URI is set as data on an
            // otherwise empty Intent, so the system resolves the app that handles the androidamap
            // scheme.
            intent.setData(Uri
                    .parse("androidamap://route?sourceApplication=softname"
                            + "&dlat=" + restaurant.getLatitude() + "&dlon="
                            + restaurant.getLongitude() // 终点
                            + "&dname=" + Uri.encode(restaurant.getAddress())
                            + "&dev=0&m=0&t=2"));
            startActivity(intent); // 启动调用
        } else {
            Toast.makeText(context, "手机未安装地图软件", Toast.LENGTH_LONG).show();
        }
    }

    private void goLogin() {
        Intent intentLogin = new Intent(this, LoginActivity.class);
        startActivity(intentLogin);
    }

    private void doBusinessPhoto() {
        // Without a logged-in user no request is made and the header keeps its layout state.
        LoginResponse.User user = getApp().getUser_2();
        if (user != null) {
            HashMap<String, String> parameter = new HashMap<>();
            parameter.put("user", user.getPhone());
            parameter.put("token", user.getToken());
            // restaurant must be non-null here; appending "" turns the numeric id into text.
            parameter.put("vo.restaurantId", restaurant.getId() + "");
            // vo.typeId is sent empty; the response is matched against RESTAURANT_HOME in the
            // callback.
            parameter.put("vo.typeId", "");

            WaitingProgress.getWaitProgree(this)
                    .waitDialog(
                            "https://api.example/zdbWS/json/zdb/restaurantPhoto_search.ws",
                            parameter,
                            BusinessPhotoResponse.class,
                            new WaitingProgress.requestCallback() {
                                @Override
                                public void onSuccess(Object obj) {
                                    BusinessPhotoResponse response = (BusinessPhotoResponse) obj;
                                    // Only status 0 is used; any other status leaves data and the
                                    // header untouched.
                                    if (response.getStatus() == 0) {
                                        data = response.getData();
                                        if (data != null) {
                                            // Scans the whole list. With typeIds ["3","1","1"],
                                            // the first "1" sets the header and RESTAURANT_HOME
                                            // becomes "10", so the second "1" is skipped.
                                            for (int i = 0; i < data.size(); i++) {
                                                BusinessPhotoResponse.BusinessPhotoData businessPhotoInfo = data.get(i);
                                                if (RESTAURANT_HOME.equals(businessPhotoInfo
                                                        .getTypeId())) {
                                                    restaurantTitlePhoto = businessPhotoInfo.getImg();
                                                    RESTAURANT_HOME = "10";
                                                    // An empty image path hides the header; otherwise
                                                    // the path is appended to HttpConfig.UrlPrefix and
                                                    // loaded with the fade-in listener.
                                                    if (restaurantTitlePhoto.equals("")) {
                                                        titleImage.setVisibility(View.GONE);
                                                    } else {
                                                        ImageLoader.getInstance().displayImage(HttpConfig.UrlPrefix + restaurantTitlePhoto, titleImage, options, animateFirstListener);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(int status) {
                                    // Only status 99 hides the header; other failures leave it as
                                    // laid out.
                                    if(status == 99){
                                        titleImage.setVisibility(View.GONE);
                                    }
                                }
                            });
        }
    }

    /**
     * Static, so every instance shares one record of shown URIs and it outlives the activity. Each
     * URI fades in over 500 ms only on its first successful load, and later loads of it appear at
     * once.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Entries are only added, one for each distinct URI that has loaded.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    /**
     * Status 5 shows a one-button notice. Confirming it removes the stored phone, token and
     * password, opens login and finishes this screen. Any other status is turned into a message by
     * ResponseStatus and shown as a toast unless that message is empty.
     */
    @Override
    public void checkStatus(int status, String msg) {
        if (status == 5) {

            //显示单点登录提示对话框
            MyDialogOneButton dialog = new MyDialogOneButton(this, R.style.CustomDialogTheme, "温馨提示", "您的账号已经在别处登录，如果不是本人所为，请前去修改密码") {
                @Override
                public void op() {
                    SharedPreferencesSave.getInstance(OrderModeActivity.this).removeValue("phone");
                    SharedPreferencesSave.getInstance(OrderModeActivity.this).removeValue("token");
                    SharedPreferencesSave.getInstance(OrderModeActivity.this).removeValue("password");
                    Intent intent = new Intent(OrderModeActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            };

            dialog.show();
        } else {
            String statusMsg = ResponseStatus.getInstance().getStatus(status, msg);
            if (!"".equals(statusMsg)) {
                showToast(statusMsg);
            }
        }
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public int contentView() {
        return R.layout.activity_order_mode;
    }

    @Override
    public int setTitle() {
        return R.string.order_mode;
    }

}
