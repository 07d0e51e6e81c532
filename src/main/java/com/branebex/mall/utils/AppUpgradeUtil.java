/*
 * Checks the server for a newer build of the app and drives the upgrade dialogs. checkUpgrade
 * fetches upgrade data on an IO thread and hands it, on the main thread, to dealUpgrade.
 * dealUpgrade compares the server version code with the installed one and then either shows
 * NewVersionDialog or reports that the app is up to date. Choosing update opens DownloadDialog for
 * a versioned APK, and install and checkApkFile handle the downloaded file. The singleton holds,
 * through a weak reference, the Context from the latest getInstance call, so getInstance must run
 * before checkUpgrade. It also holds an optional OnDownloadListener, which is cancelled and
 * cleared whenever no upgrade goes ahead.
 */
package com.branebex.mall.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.branebex.mall.MallApp;
import com.branebex.mall.R;
import com.branebex.mall.bean.AppUpgradeBean;
import com.branebex.mall.net.ConfigManager;
import com.branebex.mall.retrofit.RetrofitInit;
import com.branebex.mall.widget.DownloadDialog;
import com.branebex.mall.widget.NewVersionDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AppUpgradeUtil {

    /**
     * A single shared instance: every getInstance call replaces the weak context, so the dialogs
     * use whichever caller's context came last.
     */
    private static AppUpgradeUtil instance = new AppUpgradeUtil();
    private static WeakReference<Context> mContext;

    public static AppUpgradeUtil getInstance(Context context) {
        mContext = new WeakReference<>(context);
        return instance;
    }

    /**
     * An optional hook whose cancel runs when the check fails, no newer version exists, or the
     * user backs out; it is cleared right after each notification.
     */
    private OnDownloadListener downloadListener;

    public void checkUpgrade(final boolean isAutoCheck) {
        // Builds the query by hand: app=android plus a device_id taken from Utils.getMobileIMEI.
        String url = ConfigManager.APP_UPGRADE_URL + '?' + "app=android&device_id=" + Utils.getMobileIMEI(MallApp.getInstance());
        // The request runs on the IO scheduler, and results come back on the main thread, where
        // the dialogs can be shown.
        RetrofitInit.getApi().update(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AppUpgradeBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request is treated like "no upgrade", so the listener is
                        // notified and dropped.
                        if (downloadListener != null) {
                            downloadListener.cancel();
                            downloadListener = null;
                        }
                    }

                    @Override
                    public void onNext(AppUpgradeBean appUpgradeBean) {
                        if (appUpgradeBean != null)
                            dealUpgrade(appUpgradeBean, isAutoCheck);
                    }
                });
    }

    private void dealUpgrade(final AppUpgradeBean appUpgradeBean, boolean isAutoCheck) {
        try {
            // 1. 服务器新版本
            int newVersionCode = Integer.parseInt(appUpgradeBean.getVersionCode());
            // 2. 当前软件版本
            PackageInfo packageInfo = mContext.get().getPackageManager().getPackageInfo(mContext.get().getPackageName(), 0);
            int currentVersionCode = packageInfo.versionCode;
            if (currentVersionCode < newVersionCode) {
                // Example: installed 10 and server 12 with validFrom 11 gives a forced update,
                // because 11 > 10; with validFrom 10 the update is optional.
                if (appUpgradeBean.getValidFrom() > currentVersionCode) {
                    showUpdateDialog(appUpgradeBean, true);
                } else {
                    showUpdateDialog(appUpgradeBean, false);
                }
            } else {
                if (downloadListener != null) {
                    downloadListener.cancel();
                    downloadListener = null;
                }
                // Only a manual check tells the user that the app is already current.
                if (!isAutoCheck) {
                    ToastUtils.makeText(mContext.get(), "当前已是最新版本").show();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }


    private void showUpdateDialog(final AppUpgradeBean appUpgradeBean, final boolean isMustUpdate) {
        // Change-log lines are joined with newlines; a null list gives null text.
        String changeLog = getUpgradeContent(appUpgradeBean.getChangeLog());
        final NewVersionDialog newVersionDialog = new NewVersionDialog(mContext.get(), R.style.CustomDialog2, changeLog, appUpgradeBean.getVersionName(), isMustUpdate);
        newVersionDialog.show();
        newVersionDialog.setNewVersionListener(new NewVersionDialog.OnNewVersionListener() {
            @Override
            public void cancelUpdate() {
                mContext = null;
                if (downloadListener != null) {
                    downloadListener.cancel();
                    downloadListener = null;
                }
                newVersionDialog.cancel();
                if (isMustUpdate) {
                    // Declining a forced update ends the whole process.
                    System.exit(0);
                }
            }

            @Override
            public void update() {
                String urlPath = appUpgradeBean.getUrl();
                String versionCode = appUpgradeBean.getVersionCode();
                // APKs go into a fixed download folder under the external storage root.
                File file = new File(Environment.getExternalStorageDirectory().getPath() + "/kunrou/download");
                // Example: version code "12" gives the file name "branebex12.apk".
                String apkFileName = "branebex" + versionCode + ".apk";
                DownloadDialog downloadDialog = new DownloadDialog(mContext.get(), R.style.CustomDialog, urlPath, apkFileName, file.getPath());
                downloadDialog.setCancelUpdateListener(new DownloadDialog.OnCancelUpdateListener() {
                    @Override
                    public void cancelUpdate() {
                        if (downloadListener != null) {
                            downloadListener.cancel();
                            downloadListener = null;
                        }
                        if (isMustUpdate) {
                            System.exit(0);
                        }
                    }
                });
                downloadDialog.show();
                // The version prompt closes only after the download dialog is on screen.
                newVersionDialog.cancel();

            }
        });
    }

    private String getUpgradeContent(List<String> changeLog) {
        if (changeLog == null) {
            return null;
        }
        // Each entry is followed by "\n", so ["a","b"] becomes "a\nb\n"; an empty list gives "".
        StringBuffer sb = new StringBuffer();
        for (String temp : changeLog) {
            sb.append(temp + "\n");
        }
        return sb.toString();
    }


    public OnDownloadListener getDownloadListener() {
        return downloadListener;
    }

    public void setDownloadListener(OnDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    /**
     * 安装更新新版本
     */
    public void install(File file) {
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the activity is started from the application context rather
        // than from an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        MallApp.getInstance().startActivity(intent);
    }

    /**
     * 判断 APK 文件是否可用
     */
    public boolean checkApkFile(String filePath) {
        boolean result = false;
        try {
            PackageManager pm = MallApp.getInstance().getPackageManager();
            // getPackageArchiveInfo returns null when the file cannot be parsed as a package; a
            // thrown exception also leaves the result false.
            PackageInfo info = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
            if (info != null) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public interface OnDownloadListener {
        void cancel();
    }

}
