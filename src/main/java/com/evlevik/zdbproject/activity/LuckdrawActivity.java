/*
 * Shows a falling red-packet animation and lets the user tap one packet to request a prize for the
 * restaurant and order group passed in the launching intent. The first tap that lands on a packet
 * disables the FlakeView and sends a single request. The response then replaces the animation with
 * the result panel. The red button hides that panel, stops the win animation and builds a fresh
 * FlakeView, so a new tap can send a new request. onPause and onResume pause and resume whichever
 * FlakeView is current.
 */
package com.evlevik.zdbproject.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvotia.zdb.dialog.MyDialogOneButtonNoTitle;
import com.valvotia.zdb.dialog.WaitingProgress;
import com.valvotia.zdb.widget.FlakeView;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.response.LoginResponse;
import com.evlevik.zdbproject.response.PrizeResponse;

import java.util.HashMap;
import java.util.Map;

public class LuckdrawActivity extends BaseActivity {

    private RelativeLayout layoutZhongjiang;
    private TextView txtZhongjiang;
    private TextView txtNoZhongjiang;

    private Button btnRed;
    private FlakeView flakeView;
    private LinearLayout container;

    /**
     * Both ids are sent unchanged with the prize request; they are null when the launching intent
     * lacks the extras.
     */
    private String restaurantId;
    private String orderGroupUUId;

    /**
     * Frame animation taken from txtZhongjiang's background in setupViews; it is started only on a
     * winning response and stopped when the red button is pressed.
     */
    private AnimationDrawable animDrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
        // The extras are read after setupViews, which is fine because they are only used once a
        // packet is hit and the request is built.
        restaurantId = getIntent().getStringExtra("restaurantId");
        orderGroupUUId = getIntent().getStringExtra("orderGroupUUId");
    }

    // 请求抢红包活动
    private void doSearchPrize() {
        // With no user nothing is sent, and because the touch listener was already removed, the
        // packets stay untappable until the red button rebuilds the FlakeView.
        LoginResponse.User user = getApp().getUser_2();
        if (user != null) {
            HashMap<String, String> parameter = new HashMap<String, String>();
            parameter.put("user", user.getPhone());
            parameter.put("token", user.getToken());

            parameter.put("vo.restaurantId", restaurantId);
            parameter.put("vo.type", "0");
            parameter.put("vo.orderGroupUUId", orderGroupUUId);
            parameter.put("vo.customerPhone", user.getPhone());

            WaitingProgress.getWaitProgree(LuckdrawActivity.this)
                    .nowaitDialog("https://www.app.example/zdbWS/json/zdb/prizerecord_add.ws", parameter,PrizeResponse.class,
                            new WaitingProgress.requestCallback() {

                                @Override
                                public void onSuccess(Object object) {
                                    // Any success response hides and pauses the animation and
                                    // shows the result panel before the body is inspected.
                                    container.setVisibility(View.GONE);
                                    flakeView.pause();
                                    layoutZhongjiang
                                            .setVisibility(View.VISIBLE);

                                    PrizeResponse pr = (PrizeResponse) object;
                                    if (pr != null) {
                                        // Only status 0 fills in and shows the prize name; any
                                        // other status leaves the two text views as they were.
                                        if(pr.getStatus()==0){
                                            txtZhongjiang.setText(pr.getData()
                                                    .getPrizeName());
                                            txtZhongjiang
                                                    .setVisibility(View.VISIBLE);
                                            txtNoZhongjiang
                                                    .setVisibility(View.GONE);
                                            // start() is posted to the view's queue so it runs
                                            // after the current UI pass, once the background is
                                            // attached and visible.
                                            txtZhongjiang.post(new Runnable() {

                                                @Override
                                                public void run() {
                                                    animDrawable.start();
                                                }
                                            });
                                        }
                                    } else {
                                        // A null response body is shown as "no prize".
                                        txtZhongjiang.setVisibility(View.GONE);
                                        txtNoZhongjiang
                                                .setVisibility(View.VISIBLE);
                                        layoutZhongjiang
                                                .setVisibility(View.VISIBLE);
                                    }

                                }

                                @Override
                                public void onFailure(int type) {

                                    // Codes 10000 and 10001 go to the base class's checkStatus and
                                    // then close the screen. Code 10002 shows a dialog that
                                    // outside taps cannot dismiss and whose button closes the
                                    // screen. Any other code shows the no-prize panel.
                                    if (type != 10000 && type != 10001) {
                                        if (type == 10002) {
                                            MyDialogOneButtonNoTitle dialog = new MyDialogOneButtonNoTitle(
                                                    LuckdrawActivity.this,
                                                    R.style.CustomDialogTheme,
                                                    "抢红包结束") {

                                                @Override
                                                public void op() {
                                                    AppManager
                                                    .getAppManager()
                                                    .finishActivity();
                                                }
                                            };
                                            dialog.setCanceledOnTouchOutside(false);
                                            dialog.show();
                                        } else {
                                            container.setVisibility(View.GONE);
                                            layoutZhongjiang
                                                    .setVisibility(View.VISIBLE);
                                            txtZhongjiang
                                                    .setVisibility(View.GONE);
                                            txtNoZhongjiang
                                                    .setVisibility(View.VISIBLE);
                                            layoutZhongjiang
                                                    .setVisibility(View.VISIBLE);
                                        }

                                    } else {
                                        checkStatus(type, null);
                                        AppManager
                                                .getAppManager()
                                                .finishActivity();
                                    }
                                }
                            });
        }

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {

            // Resetting here re-arms the game: the result panel is hidden and the container shown
            // again, and the win animation is stopped. A new FlakeView with a new touch listener
            // replaces the one that was disabled by the last hit.
            case R.id.btnRed:
                layoutZhongjiang.setVisibility(View.GONE);
                container.setVisibility(View.VISIBLE);
                if (animDrawable != null) {
                    animDrawable.stop();
                }
                addFlakeView();
                break;
            default:
                break;
        }
    }

    @Override
    public int contentView() {
        return R.layout.activity_luckdraw;
    }

    @Override
    public int setTitle() {
        return R.string.qianghongbao;
    }

    private void setupViews() {
        layoutZhongjiang = (RelativeLayout) findViewById(R.id.layoutZhongjiang);
        txtZhongjiang = (TextView) findViewById(R.id.txtZhongjiang);
        // The cast on the next line relies on this resource being a frame-animation drawable.
        txtZhongjiang.setBackgroundResource(R.anim.zhongjiang);
        animDrawable = (AnimationDrawable) txtZhongjiang.getBackground();
        txtNoZhongjiang = (TextView) findViewById(R.id.txtNoZhongjiang);
        btnRed = (Button) findViewById(R.id.btnRed);
        btnRed.setOnClickListener(this);

        container = (LinearLayout) findViewById(R.id.container);
        // The first FlakeView is built here, so flakeView is non-null by the time onResume and
        // onPause use it.
        addFlakeView();
    }

    private void addFlakeView() {
        // Removing the old views keeps exactly one FlakeView in the container after each reset.
        container.removeAllViews();
        flakeView = new FlakeView(this);
        flakeView.setClickable(true);

        flakeView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean touched = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Returning true for ACTION_DOWN claims the gesture; without it the view
                        // would not receive the matching ACTION_UP.
                        touched = true;

                        break;
                    case MotionEvent.ACTION_UP:
                        float x = event.getX();
                        float y = event.getY();
                        boolean rangeX = false;
                        boolean rangeY = false;
                        Map<Float, Float> rectangles = flakeView.getPosition(); // 获取雪花位置
                        for (Map.Entry<Float, Float> entry : rectangles.entrySet()) {
                            float key = entry.getKey();
                            float value = entry.getValue();
                            // The hit box spans 90 px left and right and 150 px up and down around
                            // each packet position. Example: for a packet at (200, 400), a tap at
                            // (250, 520) hits, because 110 ≤ 250 ≤ 290 and 250 ≤ 520 ≤ 550.
                            rangeX = x >= (key - 90) && x <= (90 + key); // 判断点击区域大小
                            rangeY = y >= (value - 150) && y <= (150 + value); // 点击区域大小
                            if (rangeX && rangeY) {
                                // Disabling the view and dropping the listener before the request
                                // means a second tap cannot send another request; only the red
                                // button restores tapping.
                                flakeView.setClickable(false);
                                v.setOnTouchListener(null);
                                doSearchPrize();
                                return true;
                            }
                        }

                        // 未点中任何红包
                        Log.e("Droidflakes", "<--->x:" + event.getX() + ";y:"
                                + event.getY() + "width:" + v.getWidth()
                                + ";height:" + v.getHeight());
                    // A miss on ACTION_UP falls through into default, so the handler returns
                    // false.
                    default:
                        touched = false;
                        break;
                }
                return touched;
            }
        });
        container.addView(flakeView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        flakeView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        flakeView.resume();
    }

}
