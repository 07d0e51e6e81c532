/*
 * Shows the installed app's version name and device details (model, OS release, SDK level, network
 * type), and asks an upgrade endpoint for the newest version. getServiceVersion builds the
 * request, which runs on the io scheduler and is delivered on the main thread to optData. optData
 * compares the installed versionCode with the server's and shows the newest-version text and
 * update button only when the server's is higher. The subscription is kept in a field so onDestroy
 * can unsubscribe. The update button hands off to AppUpgradeUtil, and leaving by either back route
 * finishes with a slide-right transition.
 */
package com.branebex.mall;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.branebex.mall.bean.AppUpgradeBean;
import com.branebex.mall.net.ConfigManager;
import com.branebex.mall.retrofit.RetrofitInit;
import com.branebex.mall.utils.AppUpgradeUtil;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.ToastUtils;
import com.branebex.mall.utils.UIResize;
import com.branebex.mall.utils.Utils;
import com.branebex.mall.widget.XImageView;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 系统信息
 */
public class SystemInfoActivity extends BaseAppCompatActivity {


    /**
     * Shown or hidden by optData depending on whether the server reports a higher versionCode.
     */
    private Button btn_update;

    /**
     * Assigned in getServiceVersion and null until then, hence the null check in onDestroy.
     */
    private Subscription upgradeSubscription;

    private TextView text_local_version; // 本地版本
    private TextView text_local_service; // 服务器版本
    private TextView text_mobile_release; // 操作系统
    private TextView text_mobile_net_type; // 网络类型
    private TextView text_mobile_model; // 机器型号
    private TextView text_sdk_version; // sdk 版本

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.view_system_info);

        init();

        IncidentRecordUtils.recordIncidentNew(this, "1", "37");


    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    protected void onPause() {

        super.onPause();

    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops an upgrade response that arrives late from reaching optData after
        // the activity is torn down.
        if (upgradeSubscription != null) {
            upgradeSubscription.unsubscribe();
        }
        super.onDestroy();
    }



    /**
     * Every TextView field must be assigned here before getServiceVersion writes to them. The
     * logo, button and four info rows are scaled with fixed width/height pairs through UIResize.
     */
    private void init(){

        final XImageView img_logo = (XImageView) findViewById(R.id.img_my_logo);
        UIResize.setRelativeResizeUINew3(img_logo,150,150);

        btn_update = (Button) findViewById(R.id.btn_update);
        UIResize.setRelativeResizeUINew3(btn_update,255,60);

        text_local_version = (TextView) findViewById(R.id.text_local_version);
        text_local_service = (TextView) findViewById(R.id.text_local_service);

        text_mobile_release = (TextView) findViewById(R.id.text_mobile_release);
        text_mobile_net_type = (TextView) findViewById(R.id.text_mobile_net_type);
        text_mobile_model = (TextView) findViewById(R.id.text_mobile_model);
        text_sdk_version = (TextView) findViewById(R.id.text_sdk_version);



        FrameLayout frame_release = (FrameLayout) findViewById(R.id.frame_release);
        UIResize.setLinearResizeUINew3(frame_release, 640, 80);

        FrameLayout frame_net_type = (FrameLayout) findViewById(R.id.frame_net_type);
        UIResize.setLinearResizeUINew3(frame_net_type, 640, 80);

        FrameLayout frame_model = (FrameLayout) findViewById(R.id.frame_model);
        UIResize.setLinearResizeUINew3(frame_model, 640, 80);

        FrameLayout frame_sdk_version = (FrameLayout) findViewById(R.id.frame_sdk_version);
        UIResize.setLinearResizeUINew3(frame_sdk_version, 640, 80);





        getServiceVersion();


    }

    // =============================================================网络请求
    // 服务器版本
    private void getServiceVersion(){

        // 本地版本
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // Flags 0 requests no extra package details; only versionName is used here.
            packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        final String local_version_name = packageInfo.versionName;

        // 机器型号 操作系统版本 sdk
        String mobile_model = Utils.getMobileModel();
        String mobile_sdk_version = Utils.getMobileSDK();
        String mobile_release = Utils.getMobileRelease();
        String net_type = Utils.getNetType(this);

        // Local version and device info are filled in at once. Only the server version waits for
        // the network reply in optData.
        text_local_version.setText("当前版本: " + local_version_name);
        text_mobile_release.setText(mobile_release);
        text_mobile_net_type.setText(net_type);
        text_mobile_model.setText(mobile_model);
        text_sdk_version.setText(mobile_sdk_version);



        // The query string carries app=android and a device_id from Utils.getMobileIMEI with the
        // application context. The finished URL is passed whole to update.
        final String request_url = ConfigManager.APP_UPGRADE_URL+"?app=android&device_id="+ Utils.getMobileIMEI(MallApp.getInstance());

        // The request runs on Schedulers.io() and results are observed on the Android main thread,
        // because optData changes views.
        upgradeSubscription = RetrofitInit.getApi()
                .update(request_url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AppUpgradeBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(AppUpgradeBean appUpgradeBean) {
                        // A null bean is ignored, leaving the server-version text and update
                        // button as the layout defines them.
                        if(appUpgradeBean != null){

                            optData(appUpgradeBean);
                        }
                    }
                });
    }

    // 拿到数据 处理版本
    private void optData(AppUpgradeBean upgradeBean){

        // 新版本
        String versionCode = upgradeBean.getVersionCode();
        String version_name = upgradeBean.getVersionName();


        PackageManager packageManager = getPackageManager();


        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The installed versionCode is read again here because getServiceVersion kept only
        // versionName.
        int local_versioncode = packageInfo.versionCode;

        // 服务器版本
        text_local_service.setText("最新版本: "+version_name);

        // The server's versionCode is a string parsed as a decimal int. With an installed code of
        // 12, a server value of "13" shows the text and button, while "12" or lower hides both and
        // shows the up-to-date toast.
        if(local_versioncode < Integer.parseInt(versionCode)){
            text_local_service.setVisibility(View.VISIBLE);
            btn_update.setVisibility(View.VISIBLE);
        }else{
            text_local_service.setVisibility(View.GONE);
            btn_update.setVisibility(View.GONE);

            ToastUtils.makeText(this, "当前已是最新版本!").show();
        }
    }

    /**
     * 检测有无新版本
     */
    public void updateVersion(View view){

        // Starts a fresh check through AppUpgradeUtil instead of reusing the bean already fetched
        // here. The false flag is passed through unchanged.
        AppUpgradeUtil.getInstance(this).checkUpgrade(false);
    }

    /**
     * 返回
     */
    public void leftClick(View view){

        finish();
        // Called right after finish so the slide-right animation applies to this exit.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * 硬件返回
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled and consumed. Auto-repeat events from a held key,
        // and all other keys, fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
