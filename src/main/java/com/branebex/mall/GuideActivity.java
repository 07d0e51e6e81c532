/*
 * Shows a three-page swipeable guide with dot indicators, and an enter button on the last page
 * that opens MainActivity. While the user swipes, it fetches category JSON and then a first page
 * of home data for the first category id found in it. Both raw responses are kept in fields and
 * handed to MainActivity as intent extras. onCreate builds the pages, sends a device activation
 * request and records an incident, and the pager callbacks keep the dots and the enter button in
 * step with the current page. Back must be pressed twice within two seconds to exit, and onDestroy
 * drops the guide bitmaps from the cache.
 */
package com.branebex.mall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.branebex.mall.bean.DiscoverBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.listener.MessageResponeListener;
import com.branebex.mall.model.HomePageModel;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.DensityUtil;
import com.branebex.mall.utils.ImageCache;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.ToastUtils;
import com.branebex.mall.utils.UIResize;
import com.branebex.mall.utils.Utils;
import com.branebex.mall.widget.DialogPushComment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class GuideActivity extends AppCompatActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, DialogPushComment.OnDialogOk {
    /**
     * Drawable ids of the guide pages, in order; the array length sets the page count, the dot
     * count and which index counts as the last page.
     */
    private int[] guideRes = {R.drawable.img_guide_1, R.drawable.img_guide_2, R.drawable.img_guide_3};
    private ViewPager viewPager;
    private LinearLayout pointLayout;
    private List<ImageView> pointList = new ArrayList<>();
    /**
     * Declared after guideRes, so its length reads the already initialised guideRes (three slots);
     * each slot holds one inflated page that the adapter reuses.
     */
    private View pageViewItems[] = new View[guideRes.length];
    private LayoutInflater inflater;
    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always takes the toast branch.
     */
    private long mExitTime;
    public static final float SCALE = 0.85714287f;
    private int cateId;
    /**
     * Raw responses from getCate and getDiscoverData; they stay null until those callbacks run,
     * and login forwards whatever they hold at that moment.
     */
    private String discoverCateJson;
    private String discoverDataJson;
    private Gson gson;
    HomePageModel homePageModel;
    private DialogPushComment dialogPushComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_guide);
        inflater = LayoutInflater.from(this);
        // Lets the layout draw behind the status bar with stable insets, so the guide images can
        // fill the whole screen.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        initViews();
        activation();
        IncidentRecordUtils.recordIncidentNew(GuideActivity.this, "1", "199");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initViews() {
        Button btnRegister = (Button) findViewById(R.id.btn_register);
        UIResize.setLinearResizeUINew3(btnRegister, 190, 70);
        Button btnLogin = (Button) findViewById(R.id.btn_login);
        UIResize.setLinearResizeUINew3(btnLogin, 190, 70);
        btnRegister.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.guide_view_pager);
        UIResize.setLinearResizeUI(viewPager, 640, 1136);
        pointLayout = (LinearLayout) findViewById(R.id.pointLayout);
        // One pass per guide image builds both the page view and its dot, so index i in
        // pageViewItems and in pointList always refers to the same page.
        for (int i = 0; i < pageViewItems.length; i++) {
            View view = inflater.inflate(R.layout.view_guide_item, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.img_guide);
            // Bitmaps come from ImageCache keyed by drawable id; onDestroy clears the same keys.
            imageView.setImageBitmap(ImageCache.getBitmap(guideRes[i]));
            pageViewItems[i] = view;
            ImageView point = new ImageView(this);
            point.setBackgroundResource(R.drawable.selector_point);
            // Each dot is 5dp square with 4dp side margins, converted to pixels for the current
            // screen density.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5));
            params.setMargins(DensityUtil.dip2px(this, 4), 0, DensityUtil.dip2px(this, 4), 0);
            point.setLayoutParams(params);
            pointList.add(point);
            pointLayout.addView(point);
        }
        viewPager.setAdapter(new MyAdapter());
        // With three pages, a limit of 2 keeps every page attached once it has been created.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(0);
        // Starts the network chain while the guide is shown, so the JSON has time to arrive before
        // the user taps enter.
        getCate();
        // Marks dot 0 as selected explicitly for the initial page.
        setPoint(0);
    }

    private void showOpenPushDialog() {
        dialogPushComment = new DialogPushComment(this, R.style.CustomDialog, "open_push");
        dialogPushComment.setOnDialogOk(this);
        dialogPushComment.setCanceledOnTouchOutside(false);
        dialogPushComment.show();
    }

    /**
     * Writes the close-push flag only when it currently reads false, then dismisses the dialog
     * built in showOpenPushDialog, which must already exist.
     */
    @Override
    public void toOpenPush() {
        if (SPHelper.isClosePush() == false) {
            SPHelper.setIsClosePush(true);
        }
        dialogPushComment.dismiss();
    }

    @Override
    public void toMarketComment() {
    }

    /**
     * Selects exactly the dot at index p and clears all others; a p outside 0..size-1 clears every
     * dot.
     */
    private void setPoint(int p) {
        for (int i = 0; i < pointList.size(); i++) {
            if (p == i) {
                pointList.get(i).setSelected(true);
            } else {
                pointList.get(i).setSelected(false);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setPage(position);
    }

    /**
     * The enter button lives inside each page layout, and its listener is reattached on every
     * selection. Example with three images: position 2 shows the button and hides pointLayout,
     * while positions 0 and 1 do the reverse.
     */
    private void setPage(int position) {
        Button button = (Button) pageViewItems[position].findViewById(R.id.btn_enter_app);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login(discoverCateJson, discoverDataJson);
            }
        });
        if (position == guideRes.length - 1) {
            pointLayout.setVisibility(View.GONE);
            button.setVisibility(View.VISIBLE);
        } else {
            pointLayout.setVisibility(View.VISIBLE);
            button.setVisibility(View.GONE);
        }
        setPoint(position);
    }

    @Override
    public void onClick(View v) {
        // Register has no action, while the login button and the enter button both call login with
        // the current JSON fields.
        switch (v.getId()) {
            case R.id.btn_register:
                register();
                break;
            case R.id.btn_login:
                login(discoverCateJson, discoverDataJson);
                break;
            case R.id.btn_enter_app:
                login(discoverCateJson, discoverDataJson);
                break;
        }
    }

    private void register() {
    }

    /**
     * Opens MainActivity with both JSON strings as extras, null if not yet loaded, and finishes
     * this activity so back does not return to the guide.
     */
    private void login(String discoverCateJson, String discoverDataJson) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("discoverCateJson", discoverCateJson);
        intent.putExtra("discoverDataJson", discoverDataJson);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held key counts. A press more than 2000 ms after mExitTime
        // shows a toast and restarts the window, and a second press within it records a position
        // incident and then finishes and ends the process 300 ms later. Example: presses at 5000
        // and 6200 ms exit, while presses at 5000 and 7500 ms each show the toast.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                ToastUtils.makeText(this, "\u518d\u6309\u4e00\u6b21\u9000\u51fa\u5373\u523b\u597d\u7269").show();
                mExitTime = System.currentTimeMillis();
            } else {
                IncidentRecordUtils.PositionIncident(GuideActivity.this, "25", "", getIntent().getStringExtra("page_url"));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GuideActivity.this.finish();
                        System.exit(0);
                    }
                }, 300);
            }
            // Consumes the back key in both branches, so the default back handling never runs
            // here.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exception while clearing the cache is printed instead of propagating out of
        // onDestroy.
        try {
            for (int i = 0; i < guideRes.length; i++) {
                ImageCache.clearBitmap(guideRes[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 激活广点通统计 */
    private void activation() {
        Map<String, String> parms = new HashMap<>();
        // Both parameters are filled with the same device identifier from Utils.
        parms.put("unique_id", Utils.getMobileIMEI(MallApp.getInstance()));
        parms.put("device_id", Utils.getMobileIMEI(MallApp.getInstance()));
        // Fire-and-forget POST with Object as result type and no listener; the response is not
        // used.
        new GsonRequestHelper(this).sendPOSTRequest(ApiDefine.KRAPI_GDT_ACTIVATION, Object.class, parms,
                false, null);
    }

    /**
     * First step of a two-request chain: the category response is stored, and only then is
     * getDiscoverData started. The error handler does nothing, so on failure both JSON fields stay
     * null.
     */
    private void getCate() {
        if (homePageModel == null) {
            homePageModel = new HomePageModel(this);
        }
        homePageModel.getHomePageCate(new MessageResponeListener() {

            @Override
            public void onMessageRespone(String response, String message, Object result) {
                discoverCateJson = response;
                getDiscoverData();
            }

            @Override
            public void onError(Call call, Exception error) {

            }
        });
    }

    private void getDiscoverData() {
        if (homePageModel == null) {
            homePageModel = new HomePageModel(this);
        }
        // When category JSON is present, the id of the first item of the first block becomes
        // cateId; otherwise cateId keeps its previous value, 0 initially. Integer.parseInt throws
        // if that id is not a decimal integer.
        if (!TextUtils.isEmpty(discoverCateJson)) {
            gson = new GsonBuilder().create();
            DiscoverBean bean = gson.fromJson(discoverCateJson, DiscoverBean.class);
            if (bean != null) {
                cateId = Integer.parseInt(bean.getData().getBlock().get(0).items.get(0).id);
            }
        }

        // Requests home data for cateId with the arguments 0 and 10; success stores the raw
        // response for login, and an error leaves discoverDataJson unchanged.
        homePageModel.getHomePageData(cateId, 0, 10, new MessageResponeListener() {
            @Override
            public void onMessageRespone(String response, String message, Object result) {
                discoverDataJson = response;
            }

            @Override
            public void onError(Call call, Exception error) {

            }
        });
    }

    /**
     * Serves the prebuilt views from pageViewItems by position and never inflates new ones.
     */
    public class MyAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageViewItems.length;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pageViewItems[position]);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pageViewItems[position], 0);
            return pageViewItems[position];
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
