/*
 * Gathers user, device and app details and turns them into parameter maps for user-behaviour
 * events. recordIncident and the four-argument recordIncidentNew gather the values on the caller's
 * thread and post them to ApiDefine.KRAPI_INCIDENT through GsonIncidentRequestHelper, via the
 * matching incident overload. The five-argument recordIncidentNew gathers them on an io thread and
 * posts them through RetrofitInit's postIncident. The card, loading, share and position helpers
 * pass fixed event codes to incident_V3, which builds a similar map on an io thread and delivers
 * it to a subscriber on the main thread. isRecord gates the recordIncidentNew pair, and
 * isNeedRecord gates recordIncident.
 */
package com.branebex.mall.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.branebex.mall.MallApp;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.net.GsonIncidentRequestHelper;
import com.branebex.mall.retrofit.RetrofitInit;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 用户行为汇总
 */
public class IncidentRecordUtils {

    /**
     * When false, both working recordIncidentNew overloads return before gathering or sending
     * anything.
     */
    private static boolean isRecord = true;  //不记录的时候置为false

	/**
	 * Has no initializer, so it starts as false, Java's default.
	 */
	private static boolean isNeedRecord;
    /**
     * 获取渠道
     * @param context
     * @param channelKey
     * @return
     */
    private static String getMetaDataValue(Context context, String channelKey) {
        // Starts as the empty string and stays so when the package or its metadata can't be read.
        // Bundle.getString still returns null for a missing key, so callers null-check the result.
        String channel = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            // GET_META_DATA is required, or applicationInfo.metaData is not filled in.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                channel = applicationInfo.metaData.getString(channelKey);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channel;
    }

    private static int getAppVersion(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            // Flags 0 are enough because only versionCode is read.
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi.versionCode;
    }

    //用户行为记录，仅在isNeedRecord为true时发送
    public static void recordIncident(Context context, int clientEvent, int clientPosition, String clientData) {
        if (isNeedRecord) {
            String messageTime = DateUtils.getCurrentDateTimeInfo();
            String uid = SPHelper.getUid();
            String mobileModel = Utils.getMobileModel();
            String channelId = getMetaDataValue(context, "UMENG_CHANNEL");
            String mobileRelease = Utils.getMobileRelease();
            String versionCode = String.valueOf(getAppVersion(context));
            String ip = Utils.getLocalIpAddress();
            String userCity = SPHelper.getUserCity();
            String imei = Utils.getMobileIMEI(MallApp.getInstance());
            // The IP address and city appear only in this log line; they are not passed to
            // incident.
            LogUtils.e(
                    "TAG",
                    "发生时间" + messageTime
                            + "\n用户id" + uid
                            + "\n手机型号" + mobileModel
                            + "\n渠道" + channelId
                            + "\n手机操作系统版本" + mobileRelease
                            + "\napp版本" + versionCode
                            + "\nIP地址" + ip
                            + "\n所在城市" + userCity
                            + "\nIMEI" + imei);

            // The int position and event choose the overload that turns them into strings with
            // String.valueOf.
            incident(context, uid, clientPosition, clientEvent, clientData, mobileModel,
                    channelId, mobileRelease, versionCode, imei);
        }
    }

    //顾客曝光 车商
    public static void cardShowIncident(Context context,String clientData,String pageUrl){
        // Event code "23", with the card data as client_data. The other fields are empty strings
        // rather than null, so they still go into the map.
        incident_V3(context,  clientData, "23", "", "", "", pageUrl);
    }

    public static void LoadingIncident(Context context,  String refererUrl, String pageUrl) {
        // Event code "1" with empty client_data. The next overload adds clickIndex as
        // client_position.
        incident_V3(context, "", "1", "", "", refererUrl, pageUrl);
    }

    public static void LoadingIncident(Context context, String clickIndex,  String refererUrl, String pageUrl) {
        incident_V3(context, "", "1", "", clickIndex, refererUrl, pageUrl);
    }

    /**
     * 分享加载事件
     * @param context
     * @param pageUrl
     */
    public static void shareLoadingIncident(Context context, String pageUrl) {
        // Event code "12", carrying only the page URL.
        incident_V3(context, "", "12", "", "", "", pageUrl);
    }


    public static void PositionIncident(Context context, String eventCode, String refererUrl, String pageUrl){
        // The caller picks the event code, and client_data is left empty; the next overload also
        // passes data.
        incident_V3(context, "",  eventCode, "", "", refererUrl, pageUrl);
    }


    public static void PositionIncident(Context context, String data, String eventCode, String refererUrl, String pageUrl){
        incident_V3(context, data,  eventCode, "", "",refererUrl, pageUrl);
    }

    public static String getUserDevice(Context context){
        // Returns a JSON object with device_id, mobile_model, channel_id and version, built from
        // the same lookups used for events.
        Map<String, String> map = new HashMap<>();
        map.put("device_id", Utils.getMobileIMEI(MallApp.getInstance()));
        map.put("mobile_model", Utils.getMobileModel());
        map.put("channel_id", getMetaDataValue(context, "UMENG_CHANNEL"));
        map.put("version", String.valueOf(getAppVersion(context)));

        return new Gson().toJson(map);
    }
    public static String getTuiguangma(){
        String tuiguangma ="";
        // Only the "YT" channel gets a non-empty code; every other channel, including a missing
        // one, gives "". Putting the literal first avoids calling equals on null.
        if("YT".equals(getMetaDataValue(MallApp.getInstance(),"UMENG_CHANNEL"))){
            tuiguangma ="13000000000";
        } else {
            tuiguangma="";
        }
        return tuiguangma;
    }

    private static void incident_V3(final Context mContext, final String client_data, final String client_event, final String client_expos,
                                    final String client_position, final String referer_url, final String url){
        // The lookups run inside Observable.create, so they happen on Schedulers.io(), and the
        // finished map is observed on the main thread.
        Observable.create(new Observable.OnSubscribe<Map<String, String>>() {
            @Override
            public void call(Subscriber<? super Map<String, String>> subscriber) {
                Map<String, String> mParams = new HashMap<>();
                String uid = SPHelper.getUid();
                String device_model = Utils.getMobileModel();
                String app_channel = getMetaDataValue(mContext, "UMENG_CHANNEL");
                String os_version = Utils.getMobileRelease();
                String app_version = String.valueOf(getAppVersion(mContext));
                String device_id = Utils.getMobileIMEI(MallApp.getInstance());



                        // Null values are skipped, so only user_id can go in as null; app_version
                        // comes from String.valueOf of an int and is never null.
                        if(app_channel != null) mParams.put("app_channel", app_channel);
                        mParams.put("app_version", app_version);
                        if(client_data != null) mParams.put("client_data", client_data);
                        if(client_event != null) mParams.put("client_event", client_event);
                        if(client_expos != null) mParams.put("client_expos", client_expos);
                        if(client_position != null) mParams.put("client_position", client_position);
                        if(device_id != null) mParams.put("device_id", device_id);
                        if(device_model != null) mParams.put("device_model", device_model);
                        if(os_version != null) mParams.put("os_version", os_version);
                        if(referer_url != null) mParams.put("referer_url", referer_url);
                        if(url != null) mParams.put("url", url);
                        mParams.put("user_id", uid);

                subscriber.onNext(mParams);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Map<String, String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Map<String, String> mParams) {
                    }
                });
    }

    private static void incident(final Context context, final String userId, final int clientPosition,
                                 final int clientEvent, final String clientData, final String mobile, final String from,
                                 final String os, final String app, final String deviceId){
        Map<String, String> mParams = new HashMap<>();
        mParams.put("user_id", userId);
        mParams.put("client_position", String.valueOf(clientPosition));
        mParams.put("client_event", String.valueOf(clientEvent));
        // Appending "" turns a null clientData into the text "null" instead of a null value.
        mParams.put("info", clientData + "");
        mParams.put("mobile", mobile);
        mParams.put("from", from);
        mParams.put("os", os);
        mParams.put("app", app);
        mParams.put("device_id", deviceId);

        GsonIncidentRequestHelper requestHelper=new GsonIncidentRequestHelper(context);
        requestHelper.sendPOSTRequest(ApiDefine.KRAPI_INCIDENT, Object.class,mParams,null);
    }

    private static void incident(final Context context, final String userId, final String posistion,
                                 final String event, final String mobile, final String from,
                                 final String os, final String app, final String deviceId,final String referer_url,final String url){
        Map<String, String> mParams = new HashMap<>();
        mParams.put("user_id", userId);
        mParams.put("client_position", posistion);
        mParams.put("client_event", event);
        // This overload always sends info as "" and adds referer_url and url only when they are
        // non-null.
        mParams.put("info", "");
        mParams.put("mobile", mobile);
        mParams.put("from", from);
        mParams.put("os", os);
        mParams.put("app", app);
        mParams.put("device_id", deviceId);
        if(referer_url != null) mParams.put("referer_url", referer_url);
        if(url != null) mParams.put("url", url);

        GsonIncidentRequestHelper requestHelper=new GsonIncidentRequestHelper(context);
        requestHelper.sendPOSTRequest(ApiDefine.KRAPI_INCIDENT, Object.class,mParams,null);
    }



    /**
     * Parameter order here is position, Info, then eventCode, unlike the int overload; the
     * four-argument recordIncidentNew reorders its arguments to fit.
     */
    private static void incident(final Context context, final String uid, final String position,
                                 final String Info, final String eventCode, final String device,
                                 final String channel, final String system, final String version,
                                 final String ImeiCode) {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("user_id", uid);
        mParams.put("client_position", position);
        mParams.put("client_event", eventCode);
        // As in the int overload, a null Info is sent as the text "null".
        mParams.put("info", Info + "");
        mParams.put("mobile", device);
        mParams.put("from", channel);
        mParams.put("os", system);
        mParams.put("app", version);
        mParams.put("device_id", ImeiCode);

        GsonIncidentRequestHelper requestHelper=new GsonIncidentRequestHelper(context);
        requestHelper.sendPOSTRequest(ApiDefine.KRAPI_INCIDENT, Object.class,mParams,null);
    }


    /**
     * 记录用户行为
     *
     * @param mContext
     * @param client_event
     */
    public static void recordIncidentNew(final Context mContext, final String client_event ,final String client_position ,final String referer_url,final String url)
    {
        if (!isRecord) {
            return;
        }
        // Values are gathered on an io thread. Then, on the main thread, the postIncident call is
        // made, and it subscribes on io too, so the network call also stays off the main thread.
        Observable.create(new Observable.OnSubscribe<Map<String, String>>() {
            @Override
            public void call(Subscriber<? super Map<String, String>> subscriber) {
                String messageTime = DateUtils.getCurrentDateTimeInfo();
                String uid = SPHelper.getUid();
                String mobileModel = Utils.getMobileModel();
                String channelId = getMetaDataValue(mContext, "UMENG_CHANNEL");
                String mobileRelease = Utils.getMobileRelease();
                String versionCode = String.valueOf(getAppVersion(mContext));

                String imei = Utils.getMobileIMEI(MallApp.getInstance());
                LogUtils.e(
                        "TAG",
                        "发生时间" + messageTime
                                + "\n用户id" + uid
                                + "\n手机型号" + mobileModel
                                + "\n渠道" + channelId
                                + "\n手机操作系统版本" + mobileRelease
                                + "\napp版本" + versionCode
                                + "\nIMEI" + imei);

                // Only the nullable lookups are guarded. info is always "", and app is always
                // present because versionCode comes from an int.
                Map<String, String> mParams = new HashMap<>();

                mParams.put("user_id", uid);
                if (null != client_position) {
                    mParams.put("client_position", client_position);
                }
                if (null != client_event) {
                    mParams.put("client_event", client_event);
                }
                mParams.put("info", "");
                if (null != mobileModel) {
                    mParams.put("mobile", mobileModel);
                }
                if (null != channelId) {
                    mParams.put("from", channelId);
                }
                if (null != mobileRelease) {
                    mParams.put("os", mobileRelease);
                }
                mParams.put("app", versionCode);
                if (null != imei) {
                    mParams.put("device_id", imei);
                }
                if(null != referer_url) mParams.put("referer_url", referer_url);
                if(null != url) mParams.put("url", url);
                subscriber.onNext(mParams);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Map<String, String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Map<String, String> mParams) {
                        // The reply and any error from the post are ignored, so a failed report is
                        // dropped and not retried.
                        RetrofitInit.getApi().postIncident(mParams).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Object o) {

                            }
                        });
                    }
                });
    }

    /**
     * 记录用户行为
     *
     * @param context
     * @param clientData
     * @param clientPosition
     * @param eventCode
     */
    public static void recordIncidentNew(final Context context, String clientData, String clientPosition, String eventCode) {
        // Same isRecord gate, but the values are gathered on the caller's thread and passed to the
        // String incident overload.
        if (isRecord) {
            String messageTime = DateUtils.getCurrentDateTimeInfo();
            String uid = SPHelper.getUid();
            String mobileModel = Utils.getMobileModel();
            String channelId = getMetaDataValue(context, "UMENG_CHANNEL");
            String mobileRelease = Utils.getMobileRelease();
            String versionCode = String.valueOf(getAppVersion(context));
            String imei =  Utils.getMobileIMEI(MallApp.getInstance());
            LogUtils.e(
                    "TAG",
                    "发生时间" + messageTime
                            + "\n用户id" + uid
                            + "\n手机型号" + mobileModel
                            + "\n渠道" + channelId
                            + "\n手机操作系统版本" + mobileRelease
                            + "\napp版本" + versionCode
                            + "\nIMEI" + imei
                            + "\nInfo " + eventCode
            );

            incident(context, uid, clientPosition, clientData, eventCode, mobileModel,
                    channelId, mobileRelease, versionCode, imei);

        }
    }

    //不做任何记录
    public static void recordIncidentNew(Context context, String eventCode, String pageUrl) {
    }

}
