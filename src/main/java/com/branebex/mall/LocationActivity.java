/*
 * Lets the user pick a province and city, either from wheel dialogs or from a device location fix,
 * and saves the choice to the server. On startup, every row of the local area table is loaded once
 * into dataList; the province, city and area lists are then filtered out of it by parent id, and
 * currentParentId links the province picker to the city picker. The fields province and city hold
 * the pending choice, changed by the pickers or by onLocationChanged. Pressing the menu OK item
 * uploads them, and a successful reply returns them to the caller and closes the screen.
 */
package com.branebex.mall;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.VolleyError;
import com.branebex.mall.bean.AreaBaseBean;
import com.branebex.mall.bean.OtherLoginBean;
import com.branebex.mall.bean.UserInfoBaseBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.constant.ErrorCode;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.retrofit.RetrofitInit;
import com.branebex.mall.sqlite.DbManager;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.ToastUtils;
import com.branebex.mall.utils.UIResize;
import com.branebex.mall.wheel.ListWheelAdapter;
import com.branebex.mall.wheel.OnWheelChangedListener;
import com.branebex.mall.wheel.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Serves as its own click, Volley response and AMap location listener, so replies and location
 * fixes arrive on the callback methods below.
 */
public class LocationActivity extends BaseAppCompatActivity implements View.OnClickListener, GsonRequestHelper.OnResponseListener, AMapLocationListener {


    private AMapLocationClient gdLocationClient = null;
    private AMapLocationClientOption gdLocationOption = null;
    private TextView text_sel_provice, text_sel_city;
    private List<AreaBaseBean> provinceList = new ArrayList<>();

    /**
     * Id of the province whose cities selectCity lists; set at startup and whenever a province is
     * confirmed.
     */
    private String currentParentId;
    private List<AreaBaseBean> cityList = new ArrayList<>();
    private List<AreaBaseBean> areaList = new ArrayList<>();

    private String province;
    private String city;

    /**
     * Every area row from the database, read once at startup; the three lists below are filtered
     * from it.
     */
    private List<AreaBaseBean> dataList;
    private UserInfoBaseBean userInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before init() because initLocationView uses it to replace the default labels.
        userInfoBean = (UserInfoBaseBean) getIntent().getSerializableExtra("userInfoBean");
        init();
        // Records an incident through IncidentRecordUtils with the given code strings, which are
        // passed through unchanged.
        IncidentRecordUtils.recordIncidentNew(this, "1", "26");
    }

    private void getAreanInfo() {
        getAreaInfoFromDb();
    }

    @Override
    public void onClick(View v) {
    }

    private void getAreaInfoFromDb() {
        // Replaced on each call, so rows from an earlier load are never kept.
        dataList = new ArrayList<AreaBaseBean>();

        Cursor cursor = DbManager.openDatabase().query("area_table", new String[]{"id", "name", "parent_id"}, "", new String[]{}, null, null, null);
        if (cursor != null) {
            try {
                // Reads every row in order; each AreaBaseBean is built from the cursor's current
                // row.
                if (cursor.moveToFirst()) {
                    do {
                        AreaBaseBean bean = new AreaBaseBean(cursor);
                        dataList.add(bean);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {

            } catch (Throwable e) {
                // errors close the cursor before propagating
                cursor.close();
                throw e;
            }
        }
        cursor.close();
    }

    private void getProvinceInfo() {
        // Rows whose parent_id is "1" count as provinces, and no other rule marks a province.
        provinceList = new ArrayList<>();

        for (AreaBaseBean bean : dataList) {
            if (bean.getParent_id().equals("1")) {
                provinceList.add(bean);
            }
        }
    }

    /**
     * Lists every row whose parent is parentId. For example, with a province whose id is "5", rows
     * with parent_id "5" become the cities. An unknown id gives an empty list.
     */
    private void getCityInfo(String parentId) {
        cityList = new ArrayList<>();
        for (AreaBaseBean bean : dataList) {
            if (bean.getParent_id().equals(parentId)) {
                cityList.add(bean);
            }
        }
    }

    /**
     * The same filter one level down: passing a city's id gives its areas. The result replaces
     * areaList, which selectCity and the wheel listener read afterwards.
     */
    private void getAreaInfo(String parentId) {
        areaList = new ArrayList<>();
        for (AreaBaseBean bean : dataList) {
            if (bean.getParent_id().equals(parentId)) {
                areaList.add(bean);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops and destroys the client, whether or not a fix was ever requested.
        if (gdLocationClient != null) {
            gdLocationClient.stopLocation();
            gdLocationClient.onDestroy();
            gdLocationClient = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void init() {
        setContentView(R.layout.view_personal_location);
        initLocationView();
    }

    private void initLocationView() {
        text_sel_provice = (TextView) findViewById(R.id.text_sel_provice);
        text_sel_city = (TextView) findViewById(R.id.text_sel_city);
        UIResize.setLinearResizeUINew3((LinearLayout) findViewById(R.id.layout_current_position), 640, 80);
        UIResize.setLinearResizeUINew3((RelativeLayout) findViewById(R.id.layout_selection_city), 640, 80);
        UIResize.setLinearResizeUINew3((RelativeLayout) findViewById(R.id.layout_selection_provice), 640, 80);

        // The loading order matters: provinces are filtered from dataList, cities from the first
        // province's id, and areas from the first city's id. The table must hold at least one
        // province, that province a city, and that city an area, or a get(0) below throws
        // IndexOutOfBoundsException.
        getAreanInfo();
        getProvinceInfo();
        currentParentId = provinceList.get(0).getId();
        text_sel_provice.setText(provinceList.get(0).getName());
        getCityInfo(currentParentId);
        getAreaInfo(cityList.get(0).getId());
        // The city label shows "city-area", while the city field keeps only the city name.
        text_sel_city.setText(cityList.get(0).getName() + "-" + areaList.get(0).getName());
        province = provinceList.get(0).getName();
        city = cityList.get(0).getName();
        // Values passed in by the caller replace the defaults shown above. currentParentId follows
        // the caller's province when it is found, so the city picker lists that province's cities.
        if (userInfoBean != null) {
            // The loop has no break, so if several provinces share the name, the last one's id
            // wins.
            for (AreaBaseBean bean : provinceList) {
                if (bean.getName().equals(userInfoBean.getProvince())) {
                    currentParentId = bean.getId();
                }
            }
            text_sel_provice.setText(userInfoBean.getProvince());
            text_sel_city.setText(userInfoBean.getCity());
            province = userInfoBean.getProvince();
            city = userInfoBean.getCity();
        }
        // Only prepares the location client; no fix is requested until doLocation runs.
        initLocation();
    }

    // 获取当前位置
    public void doLocation(View v) {
        // Requests a fix; the result arrives in onLocationChanged, which stops the client again.
        gdLocationClient.startLocation();
        IncidentRecordUtils.recordIncidentNew(this, "2", "26.1.1");
    }

    // 选择省份
    public void selectProvice(View v) {
        IncidentRecordUtils.recordIncidentNew(this, "2", "26.3.1");
        View view = LayoutInflater.from(this).inflate(R.layout.view_location_provice, null);
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Pins the dialog to the bottom-left corner with no offset, as an action sheet.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        dialog.show();
        RelativeLayout rl_provice_finish = (RelativeLayout) view.findViewById(R.id.rl_provice_finish);
        final WheelView wheel_province = (WheelView) view
                .findViewById(R.id.wheel_province);
        UIResize.setLinearResizeUINew3(wheel_province, 220, 300);
        // The wheel lists provinceList and always opens at its first entry, not at the province
        // shown now.
        ListWheelAdapter adapter = new ListWheelAdapter<AreaBaseBean>(this, provinceList);
        adapter.setTextSize(14);
        adapter.setTextColor(0xff232323);
        wheel_province.setViewAdapter(adapter);
        wheel_province.setCurrentItem(0);
        wheel_province.setVisibleItems(3);
        rl_provice_finish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IncidentRecordUtils.recordIncidentNew(LocationActivity.this, "2", "26.4.1");
                // The wheel index matches a position in provinceList because the adapter was built
                // from that list.
                int curent = wheel_province.getCurrentItem();
                currentParentId = provinceList.get(curent).getId();
                text_sel_provice.setText(provinceList.get(curent).getName());
                getCityInfo(currentParentId);
                if (cityList.size() > 0) {
                    // areaList is refreshed only when the province has cities, so it may still
                    // hold another province's areas. It is read only inside the non-empty city
                    // branch below.
                    getAreaInfo(cityList.get(0).getId());
                }
                if (cityList != null && cityList.size() > 0) {
                    if (areaList != null && areaList.size() > 0) {
                        text_sel_city.setText(cityList.get(0).getName() + "-" + areaList.get(0).getName());
                    } else {
                        text_sel_city.setText(cityList.get(0).getName());
                    }
                } else {
                    // A province with no cities shows its own name in the city label, and city
                    // falls back to the same name.
                    text_sel_city.setText(provinceList.get(curent).getName());
                }
                province = provinceList.get(curent).getName();
                if (cityList != null && cityList.size() > 0) {
                    city = cityList.get(0).getName();
                } else {
                    city = provinceList.get(curent).getName();
                }
                dialog.dismiss();
            }
        });
    }

    public void selectCity(View v) {
        IncidentRecordUtils.recordIncidentNew(this, "2", "26.3.1");
        // Rebuilds both lists from currentParentId on each open, so the wheels start at the first
        // city and its areas. cityList must not be empty here, or get(0) throws.
        getCityInfo(currentParentId);
        getAreaInfo(cityList.get(0).getId());
        View view = LayoutInflater.from(this).inflate(R.layout.view_location_city_area, null);
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        dialog.show();
        RelativeLayout rl_city_finish = (RelativeLayout) view.findViewById(R.id.rl_city_finish);

        final WheelView wheel_city = (WheelView) view
                .findViewById(R.id.wheel_city);
        final WheelView wheel_arean = (WheelView) view
                .findViewById(R.id.wheel_arean);
        UIResize.setLinearResizeUINew3(wheel_city, 220, 300);
        UIResize.setLinearResizeUINew3(wheel_arean, 220, 300);
        ListWheelAdapter adapter = new ListWheelAdapter<AreaBaseBean>(this, cityList);
        adapter.setTextSize(14);
        adapter.setTextColor(0xff232323);
        wheel_city.setViewAdapter(adapter);
        wheel_city.setCurrentItem(0);
        wheel_city.setVisibleItems(0);

        // If the first city has no areas, the area wheel gets no adapter.
        if (areaList != null && areaList.size() > 0) {
            ListWheelAdapter adapter2 = new ListWheelAdapter<AreaBaseBean>(this, areaList);
            adapter2.setTextSize(14);
            adapter2.setTextColor(0xff232323);
            wheel_arean.setViewAdapter(adapter2);
            wheel_arean.setVisibleItems(0);
            wheel_arean.setCurrentItem(0);
        }

        wheel_city.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // newValue is the new city index. The areas are refiltered for that city, and the
                // area wheel is reset to its first entry.
                getAreaInfo(cityList.get(newValue).getId());
                // When the new city has no areas, the old adapter stays on the wheel but areaList
                // is empty. The finish handler then shows only the city name.
                if (areaList != null && areaList.size() > 0) {
                    ListWheelAdapter adapter2 = new ListWheelAdapter<AreaBaseBean>(LocationActivity.this, areaList);
                    adapter2.setTextSize(14);
                    adapter2.setTextColor(0xff232323);
                    wheel_arean.setViewAdapter(adapter2);
                    wheel_arean.setCurrentItem(0);
                }

            }
        });
        rl_city_finish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IncidentRecordUtils.recordIncidentNew(LocationActivity.this, "2", "26.4.1");
                int currentCity = wheel_city.getCurrentItem();
                // Index into areaList; it is used only when areaList is non-empty.
                int currentArean = wheel_arean.getCurrentItem();
                if (areaList.size() > 0) {
                    text_sel_city.setText(cityList.get(currentCity).getName() + "-" + areaList.get(currentArean).getName());
                } else {
                    text_sel_city.setText(cityList.get(currentCity).getName());
                }
                // Only the city name is stored; the chosen area appears in the label alone.
                city = cityList.get(currentCity).getName();
                dialog.dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled: it closes the screen with the slide-out animation
        // and consumes the key. Repeats and other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            this.finish();
            this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void onRightButtonClick() {
        // A JSONException from put is only printed, so the upload may carry an incomplete object.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("province", province);
            jsonObject.put("city", city);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        uploadLocation(jsonObject.toString());

    }

    private void uploadLocation(String str) {
        // The request runs on the IO scheduler and its callbacks run on the main thread, so the
        // toasts and finish() below touch the UI safely.
        RetrofitInit.getApi()
                .updateUserInfoLocation(str, SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OtherLoginBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.makeText(LocationActivity.this, "修改位置失败").show();
                    }

                    @Override
                    public void onNext(OtherLoginBean result) {
                        // A null result produces no feedback. A nonzero ret shows the message
                        // ErrorCode maps it to, and the screen stays open.
                        if (result != null) {
                            if (result.getRet() == 0) {
                                ToastUtils.makeText(LocationActivity.this, "修改位置成功")
                                        .show();
                                Intent intent = new Intent();
                                intent.putExtra("province", province);
                                intent.putExtra("city", city);
                                // The caller receives the chosen province and city as extras under
                                // result code 0.
                                LocationActivity.this.setResult(0, intent);
                                LocationActivity.this.finish();
                                LocationActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                            } else {
                                int ret = result.getRet();
                                ToastUtils.makeText(LocationActivity.this, ErrorCode.msg(ret)).show();
                            }
                        }
                    }
                });
    }

    private void uploadLngLat(String lng, String lat) {
        // The token and the coordinates, already turned into strings, are sent as form parameters.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        params.put("lng", lng);
        params.put("lat", lat);
        GsonRequestHelper requestHelper = new GsonRequestHelper(this);
        // The reply is parsed as OtherLoginBean and handed to onSuccess through the listener set
        // on the next line.
        requestHelper.sendPOSTRequest(ApiDefine.KRAPI_LNG_LAT, OtherLoginBean.class, params, true, null);
        requestHelper.setOnResponseListener(this);
    }

    @Override
    public void onSuccess(Object obj) {
        // Only handles OtherLoginBean replies, which come from uploadLngLat. When ret is 0, it
        // returns the province and city that onLocationChanged stored and closes the screen, so a
        // successful location upload also ends the activity.
        if (obj != null) {
            if (obj instanceof OtherLoginBean) {
                OtherLoginBean result = (OtherLoginBean) obj;
                if (result.getRet() == 0) {
                    ToastUtils.makeText(LocationActivity.this, "修改位置成功")
                            .show();
                    Intent intent = new Intent();
                    intent.putExtra("province", province);
                    intent.putExtra("city", city);
                    setResult(0, intent);
                    finish();
                    LocationActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                } else {
                    int ret = result.getRet();
                    ToastUtils.makeText(this, ErrorCode.msg(ret)).show();
                }
            }
        }
    }

    @Override
    public void onError(VolleyError error) {

    }

    private void initLocation() {
        // Built with the application context, so the client does not hold this activity; onDestroy
        // releases it.
        gdLocationClient = new AMapLocationClient(getApplicationContext());
        gdLocationOption = new AMapLocationClientOption();
        gdLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        gdLocationClient.setLocationListener(this);

        // Address data is requested because onLocationChanged reads the province, city and
        // district from the fix.
        gdLocationOption.setNeedAddress(true);
        gdLocationOption.setGpsFirst(false);
        gdLocationOption.setLocationCacheEnable(true);
        // With caching on, a fix can come from the cache; this option asks the client to return
        // the latest fix for a single request.
        gdLocationOption.setOnceLocationLatest(true);
        gdLocationClient.setLocationOption(gdLocationOption);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null fix or a nonzero error code stops the client and shows a failure toast. The
        // stored province and city stay unchanged.
        if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
            gdLocationClient.stopLocation();
            ToastUtils.makeText(this, "定位失败").show();
            return;
        }
        // The fix's names overwrite the current choice, but currentParentId is not updated, so a
        // later selectCity still lists the previously picked province's cities.
        province = aMapLocation.getProvince();
        city = aMapLocation.getCity();
        text_sel_provice.setText(aMapLocation.getProvince());
        text_sel_city.setText(aMapLocation.getCity() + "-" + aMapLocation.getDistrict());
        // Longitude and latitude go to the server at once; a successful reply reaches onSuccess
        // and closes the screen.
        uploadLngLat(String.valueOf(aMapLocation.getLongitude()), String.valueOf(aMapLocation.getLatitude()));
        // Stopped after each fix, so every doLocation call yields at most one update.
        gdLocationClient.stopLocation();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_location, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_ok) {
            onRightButtonClick();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
