/*
 * Settings screen: it shows the cache size and clears the cache on a background task, and opens
 * the about, rules, upgrade and comment screens. In debug APKs, a check box and a spinner pick the
 * server and save the choice through SPHelper. The public methods that take a View are click
 * handlers in the android:onClick form. Logging out calls the API and, on success, replaces the
 * stored session with the one returned, then opens MainActivity.
 */
package com.branebex.mall;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.branebex.mall.bean.AuthBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.retrofit.RetrofitInit;
import com.branebex.mall.utils.DataCleanManager;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.ToastUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingActivity extends BaseAppCompatActivity {
    /**
     * Keeps its last value whenever a size lookup throws, so the label then shows the previous
     * size.
     */
    private String cacheSize = "0K";
    private TextView text_cache_size;
    private ProgressDialog progressDialog;
    private Spinner serviceSpinner;
    private CheckBox cb_debug;
    private RelativeLayout rl_debug;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        init();

        // Records the screen opening; the click handlers below log under the same leading code
        // with a suffix.
        IncidentRecordUtils.recordIncidentNew(SettingActivity.this
                , "1", "35");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void init() {
        text_cache_size = (TextView) findViewById(R.id.text_cache_size);
        // Nothing has set cacheSize yet at this point, so a lookup that throws leaves it at "0K".
        try {
            cacheSize = DataCleanManager.getTotalCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null or empty result also falls back to "0K".
        if (!TextUtils.isEmpty(cacheSize)) {
            text_cache_size.setText(cacheSize);
        } else {
            text_cache_size.setText("0K");
        }

        // The debug row appears only in debug APKs; the box still exists and gets its state and
        // listener below.
        rl_debug = (RelativeLayout) findViewById(R.id.rl_debug);
        if(!MallApp.getInstance().isDebugApk()) {
            rl_debug.setVisibility(View.GONE);
        }

        cb_debug = (CheckBox) findViewById(R.id.cb_debug);
        // The box and the stored flag are inverted: the box is checked when SPHelper.isDebug() is
        // false, which stands for the production server, as the toasts below tell the user.
        if(!SPHelper.isDebug()) {
            cb_debug.setChecked(true);
        }

        cb_debug.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores the inverse of the box, so checking it saves debug=false. The toast tells
                // the user to reopen the app for the switch to take effect.
                SPHelper.setDebug(!isChecked);

                if (isChecked) {
                    ToastUtils.makeText(SettingActivity.this, "已切换到正式服务器，请重新打开App").show();
                } else {
                    ToastUtils.makeText(SettingActivity.this, "已切换到测试服务器，请重新打开App").show();
                }
            }
        });

        serviceSpinner = (Spinner) findViewById(R.id.spn_service);
        serviceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Saves the position itself as the service state, so the spinner entries must keep
                // their order for stored values to stay meaningful.
                SPHelper.setServiceState(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Only debug APKs show the spinner and restore the saved position. The listener is
        // attached first, so restoring can call it with the same position.
        if (MallApp.getInstance().isDebugApk()){
            serviceSpinner.setVisibility(View.VISIBLE);
            serviceSpinner.setSelection(SPHelper.getServiceState());
        }
    }

    /**
     * A first back press (repeat count 0) finishes with the right-slide animation; the event is
     * still passed to super afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下键盘上返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finish();
            this.overridePendingTransition(R.anim.push_right_in,
                    R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    public void aboutUs(View view){
        IncidentRecordUtils.recordIncidentNew(SettingActivity.this
                , "2", "35.1.1");
        Intent intent = new Intent(this, UrlWebViewActivity.class);
        // The spm query value repeats the incident code logged just above.
        intent.putExtra("url", ApiDefine.KRAPI_ABOUT + "?spm=35.1.1");
        intent.putExtra("title", "关于我们");
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }


    public void ruleClick(View view) {
        Intent intent = new Intent(this, UrlWebViewActivity.class);
        intent.putExtra("url", ApiDefine.RULE_HELP);
        startActivity(intent);
    }

    /**
     * Placeholder: this and helpCenter only show an "in development" toast.
     */
    public void feedback(View view){
        ToastUtils.makeText(this, "开发中。。。").show();
    }

    public void helpCenter(View view){
        ToastUtils.makeText(this, "开发中。。。").show();
    }
    public void cleanClick(View view){
        IncidentRecordUtils.recordIncidentNew(SettingActivity.this
                , "2", "35.4.1");
        // Each click starts a new task. Its constructor shows the progress dialog at once, on the
        // calling thread.
        new CleanCacheTask().execute();
    }

    public void appUpgradeClick(View view){
        IncidentRecordUtils.recordIncidentNew(SettingActivity.this
                , "2", "35.2.1");
        Intent intent = new Intent(this, SystemInfoActivity.class);
        startActivity(intent);
        this.overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
    }

    public void exitClick(View view){
        IncidentRecordUtils.recordIncidentNew(SettingActivity.this
                , "2", "35.5.1");
        logout();
    }

    /**
     * Calls the logout API on an IO thread and handles the reply on the main thread. Only ret == 0
     * changes anything: the returned token, user id, tag and auth type replace the stored ones,
     * the bindings and profile fields are reset, and MainActivity opens at index 0. Errors and
     * other ret values leave the stored session and this screen as they are.
     */
    private void logout() {
        RetrofitInit.getApi().loginOut(SPHelper.getAccess_token()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AuthBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(AuthBean authBean) {
                        if (authBean.ret == 0) {
                            SPHelper.setAccess_token(authBean.data.access_token);
                            SPHelper.setUid(authBean.data.user_id);
                            SPHelper.setUserTag(authBean.data.user_tag);
                            SPHelper.setIsQqBinded(false);
                            SPHelper.setIsWxBinded(false);
                            SPHelper.setHaveNickName(false);
                            SPHelper.setIntValue("auth_type",authBean.data.auth_type);
                            SPHelper.setNickname("");
                            SPHelper.setAvatar("");
                            SPHelper.setKeeperCode("");
                            Intent intent = new Intent(SettingActivity.this, MainActivity.class);
                            intent.putExtra("index", 0);
                            startActivity(intent);
                        }
                    }
                });

    }

    /**
     * Clears the cache off the main thread. onPostExecute runs on the main thread, dismisses the
     * shared progressDialog, and refreshes the label the same way init does.
     */
    class CleanCacheTask extends AsyncTask<Void, Void, Void> {

        public CleanCacheTask() {
            progressDialog = new ProgressDialog(SettingActivity.this);
            progressDialog.setTitle("请稍等");
            progressDialog.setMessage("正在清除缓存");
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            DataCleanManager.clearAllCache(SettingActivity.this);
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            ToastUtils.makeText(SettingActivity.this, getResources().getString(R.string.cache_clean_finished)).show();
            try {
                // If this lookup throws, the label shows the size from before clearing.
                cacheSize = DataCleanManager.getTotalCacheSize(SettingActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(cacheSize)){
                text_cache_size.setText(cacheSize);
            } else {
                text_cache_size.setText("0K");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }

    public void commentClick(View v){
        Intent intent = new Intent(this, CommentGoodsActivity.class);
        startActivity(intent);
    }

    /**
     * Row click handler that flips the box and stores the inverted state, as the check box
     * listener does; setChecked also runs that listener.
     */
    public void debugClick(View view) {
        cb_debug.setChecked(!cb_debug.isChecked());
        SPHelper.setDebug(!cb_debug.isChecked());

        if (cb_debug.isChecked()) {
            ToastUtils.makeText(SettingActivity.this, "已切换到正式服务器，请重新打开App").show();
        } else {
            ToastUtils.makeText(SettingActivity.this, "已切换到测试服务器，请重新打开App").show();
        }
    }
}
