/*
 * Routes in-app link URLs to screens. The two static urlJump entry points first ask
 * ContentUtil.isNativeJump whether a URL belongs to the app. Foreign URLs, and native ones that no
 * route matches, open in UrlWebViewActivity; native ones are offered to newJump first. newJump
 * parses the path and walks an ordered chain of pattern checks, starting the first matching
 * activity with extras taken from the path, the query or the extra args, and returns whether it
 * handled the URL. Most routes stamp referer_url and page_url onto the outgoing intent, and
 * urlJump reads page_url back from the current activity as the referer for the next jump.
 */
package com.branebex.mall.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.branebex.mall.AddressActivity;
import com.branebex.mall.AddressAddActivity;
import com.branebex.mall.ClassifyActivity;
import com.branebex.mall.CollectionActivity;
import com.branebex.mall.CommentFinishActivity;
import com.branebex.mall.CommentGoodsActivity;
import com.branebex.mall.CustomerChatActivity;
import com.branebex.mall.FeedbackActivity;
import com.branebex.mall.GoodsActivity;
import com.branebex.mall.GoodsNewActivity;
import com.branebex.mall.HongBaoDetilActivity;
import com.branebex.mall.LoginMainJikeActivity;
import com.branebex.mall.MainActivity;
import com.branebex.mall.NoteActivity;
import com.branebex.mall.OneyuanNoteActivity;
import com.branebex.mall.OrderActivity;
import com.branebex.mall.R;
import com.branebex.mall.ResizableImageViewActivity;
import com.branebex.mall.SearchGoodsAndStoreActivity;
import com.branebex.mall.SettingActivity;
import com.branebex.mall.ShareCodeActivity;
import com.branebex.mall.ShareCommonActivity;
import com.branebex.mall.ShareHaiBaoActivity;
import com.branebex.mall.SpecialTopicActivity;
import com.branebex.mall.StoreActivity;
import com.branebex.mall.StoreClassifyThreeActivity;
import com.branebex.mall.UrlWebViewActivity;
import com.branebex.mall.WalletActivity;
import com.branebex.mall.active.FansRankingActivity;
import com.branebex.mall.bean.CheckOutBean;
import com.branebex.mall.bean.OneyuanHaibaoGoodsData;
import com.branebex.mall.bean.WebInfoBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.constant.Constant;
import com.branebex.mall.retrofit.OkHttpManager;


/**
 * Apart from jump, every member is static; jump needs an instance but reads no fields.
 */
public class UrlJumpUtils {

    /**
     * 程序内的路径跳转
     */
    public static boolean urlJump(Context context, String... args) {

        // args[0] is the target URL and must be present, since an empty array throws
        // ArrayIndexOutOfBoundsException. Later args go unchanged to newJump, which reads args[1]
        // as a title, search type, status or flag, depending on the route.
        String jumpUrl = args[0];
        // The referer is the page_url extra of the current screen, which postIncidentData stored
        // when that screen was opened through newJump. The cast means context must be an Activity,
        // or ClassCastException is thrown, so the intents started here carry no
        // FLAG_ACTIVITY_NEW_TASK.
        String refererUrl = ((Activity) context).getIntent().getStringExtra("page_url");


        LogUtils.e("TAG", " jump url --- " + jumpUrl);

        // An empty URL or a bare "#" placeholder link opens nothing and returns false.
        if (TextUtils.isEmpty(jumpUrl) || jumpUrl.equals("#"))
            return false;

        // URLs that ContentUtil.isNativeJump rejects go straight to the web view and skip the
        // route table. This also returns false, so false from this method means no native route
        // took the URL, not that nothing was opened.
        if (!ContentUtil.isNativeJump(jumpUrl)) {
            Intent httpIntent = new Intent(context, UrlWebViewActivity.class);
            httpIntent.putExtra("url", jumpUrl);
            httpIntent.putExtra("refererUrl", refererUrl);

            context.startActivity(httpIntent);

            return false;
        }


        // A native URL that newJump routes returns true; newJump has already started its own
        // activity, so nothing more is done here.
        if (newJump(refererUrl, context, args)) return true;

        // No route matched, so the native URL falls back to the web view together with its
        // referer.
        Intent intent = new Intent(context, UrlWebViewActivity.class);
        intent.putExtra("url", jumpUrl);
        intent.putExtra("refererUrl", refererUrl);

        Uri uri = Uri.parse(jumpUrl);
        // The extra is added only when the query holds exactly the lowercase text true:
        // ?fullScreen=true adds it, while ?fullScreen=TRUE or ?fullScreen=1 leaves it out.
        String fullScreen = uri.getQueryParameter("fullScreen");
        if(!TextUtils.isEmpty(fullScreen) && fullScreen.equals("true")){
            intent.putExtra("fullScreen", true);
        }

        context.startActivity(intent);
        return false;
    }


    /**
     * 程序内的, h5的路径跳转
     */
    public static boolean urlJump(String refererUrl, Context context, String... args) {

        // Here the caller supplies the referer instead of the current activity's intent, so this
        // method does not cast context itself. Every start below adds FLAG_ACTIVITY_NEW_TASK,
        // which Android requires when an activity is started from a non-Activity context.
        String jumpUrl = args[0];

        LogUtils.e("TAG"," jump url --- "+jumpUrl);


        // Unlike the other urlJump, "#" is not filtered here and goes on to the routing below.
        if (TextUtils.isEmpty(jumpUrl)) {
            return false;
        }

        // The return values differ from the other urlJump. A native URL that newJump routes gives
        // false, a native URL that falls back to the web view gives true, and a foreign URL gives
        // false.
        if (ContentUtil.isNativeJump(jumpUrl)) {
            if (newJump(refererUrl, context, args)) return false;
            // Only this native fallback records a loading incident here; routed URLs carry their
            // referer on the intent through postIncidentData instead.
            IncidentRecordUtils.LoadingIncident(context, refererUrl, jumpUrl);
            Intent intent = new Intent(context, UrlWebViewActivity.class);
            intent.putExtra("refererUrl", refererUrl);
            intent.putExtra("url", jumpUrl);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Full screen is chosen by substring, not by query parameter. Any URL containing
            // project611 anywhere, in the path or the query, gets the fullScreen extra.
            if(jumpUrl.contains("project611")){
               intent.putExtra("fullScreen",true);
            }
            context.startActivity(intent);
            return true;
        } else {
            Intent intent = new Intent(context, UrlWebViewActivity.class);
            intent.putExtra("url", jumpUrl);
            intent.putExtra("refererUrl", refererUrl);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }


        return false;
    }


    /**
     * 跳转方法
     *
     * @param context
     * @param args
     * @return
     */
    public static boolean newJump(String refererUrl, Context context, String... args) {
        // args[0] is the URL. args[1], when present, is read differently per route: as a title, a
        // search type, a numeric status, or merely by its presence as a flag.
        String jumpUrl = args[0];
        Intent i;

        Uri uri = Uri.parse(jumpUrl);
        // Most routes match on the encoded path, so query text cannot trigger them. The search,
        // order, feedback, setting and address routes test the whole URL string instead, where a
        // query value can also match.
        String path = uri.getEncodedPath();

        // Both ids are extracted up front. The store check runs first, so a path that yields both
        // ids opens the store.
        String storeId = ContentUtil.getStoreId(path);
        String goodsId = ContentUtil.getGoodsId(path);

        // The branches below are tried in order and the first match wins, so a broad substring
        // test placed early shadows later ones. For example /category2/ is tested before
        // /category, /index before /jd, and /address/new before /address; reordering them changes
        // where URLs land.
        LogUtils.d("UrlJumpUtils", "Query---" + uri.toString());
        LogUtils.e("TAG", " jump url --- " + jumpUrl);

        //内部路由跳转

        //店铺
        if (!TextUtils.isEmpty(storeId)) {
            i = new Intent(context, StoreActivity.class);
            i.putExtra("storeId", storeId);
            postIncidentData(refererUrl, jumpUrl, i);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
            return true;
        }

        //商品
        if (!TextUtils.isEmpty(goodsId)) {
            // Goods links open GoodsNewActivity. particular_mark is parsed from the full URL and
            // attached only when ContentUtil returns non-null.
            i = new Intent(context, GoodsNewActivity.class);
            // 特殊标记
            String particular_mark = ContentUtil.getGoodsParticularMark(jumpUrl);
            LogUtils.d("UrlJumpUtils", "url_jump--go_togoodsActivity" + particular_mark);

            if (particular_mark != null) {
                i.putExtra("particular_mark", particular_mark);
            }

            i.putExtra("goods_id", goodsId);
            postIncidentData(refererUrl, jumpUrl, i);
            // client_position is the fixed value 57 for goods pages opened here; the /goods_jd/
            // route below sends the same value.
            i.putExtra("client_position", "57");
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
            return true;
        }
        //客服
        if (path.contains("/client")) {
            // Customer service requires an orgid query parameter. Without it the method returns
            // false and nothing opens, so urlJump falls back to the web view. offiName supplies
            // the chat title and defaults to the fixed official-service name; site_id becomes
            // storeId.
            Uri mUri = Uri.parse(jumpUrl);
            String orgId = mUri.getQueryParameter("orgid");
            String title = mUri.getQueryParameter("offiName");
            if (TextUtils.isEmpty(orgId)) {
                return false;
            }
            if (TextUtils.isEmpty(title)) {
                title = "示例商城官方客服";
            }
            LogUtils.e("TAG", " title = " + title + " orgId = " + orgId);
            String siteId = mUri.getQueryParameter("site_id");
            LogUtils.e("TAG", " siteId = " + siteId + " url = " + jumpUrl);
            i = new Intent(context, CustomerChatActivity.class);
            i.putExtra("orgId", orgId);
            i.putExtra("storeName", title);
            postIncidentData(refererUrl, jumpUrl, i);
            i.putExtra("storeId", siteId);
            // chat_params is forwarded as it stands, and is null when absent.
            i.putExtra("chat_params", uri.getQueryParameter("chat_params"));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);

            return true;
        }

        // A logged-out user is sent to login for a result under REQUEST_CODE_FANS_RANKING, so the
        // result arrives in the calling activity's onActivityResult under that code. context must
        // be an Activity on this path. Both outcomes report the URL as handled.
        if (path.contains("/rank")) {
            if (!JumpLoginUtils.isLogin()) {
                i = new Intent(context, LoginMainJikeActivity.class);
                Activity activity = (Activity) context;
                activity.startActivityForResult(i, Constant.REQUEST_CODE_FANS_RANKING);
                activity.overridePendingTransition(R.anim.footer_appear, 0);
            } else {
                i = new Intent(context, FansRankingActivity.class);
                context.startActivity(i);
            }
            return true;
        }

        if (path.contains("/mine_center")) {


            // When jumpLoginForResult (request code 1100) returns true, the route stops and
            // reports the URL as handled without opening its target. The same gate guards the
            // recharge, login and share routes.
            if (JumpLoginUtils.jumpLoginForResult(context, 1100)) {
                return true;
            }

            // MainActivity is reopened with index 4. This route both stores the URLs on the intent
            // and records a loading incident.
            i = new Intent(context, MainActivity.class);
            postIncidentData(refererUrl, jumpUrl, i);
            IncidentRecordUtils.LoadingIncident(context, refererUrl, jumpUrl);
            i.putExtra("index", 4);
            context.startActivity(i);
            return true;
        } else if (path.contains("/rechange")) {


            if (JumpLoginUtils.jumpLoginForResult(context, 1100)) {
                return true;
            }
            // 钱包页
            i = new Intent(context, WalletActivity.class);
            context.startActivity(i);
            return true;
        } else if (ContentUtil.getLoginUrl(path)) {
            //跳转登录

            if (JumpLoginUtils.jumpLoginForResult(context, 1100)) {
                // If the gate returns false, the login branch starts nothing and control reaches
                // the final return false, so callers fall back to the web view.
                return true;
            }
        } else if (ContentUtil.isCommentOrder(path)) {
            //点击去评价按钮
            String orderId = ContentUtil.getCommentOrderId(jumpUrl);
            // The match used the path, but the order id is extracted from the full URL.
            Intent intent = new Intent(context, CommentGoodsActivity.class);
            intent.putExtra("orderId", orderId);
            postIncidentData(refererUrl, jumpUrl, intent);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } else if (path.contains("/comment/finish")) {
            //评论完成页
            i = new Intent(context, CommentFinishActivity.class);
            postIncidentData(refererUrl, jumpUrl, i);
            context.startActivity(i);
            return true;
        } else if (ContentUtil.isSpecialTopic(path)) {
            //旧专题路由处理 获取id
            LogUtils.e("是不是专题", "是");
            // Old-style and new-style topics differ only in how ContentUtil extracts the id. Both
            // open SpecialTopicActivity with args[1] as the title, or an empty title when only the
            // URL is given.
            String specialTopicId = ContentUtil.getSpecialTopicId(jumpUrl);
            String title = "";
            if (args.length >= 2) {
                title = args[1];
            }
            Intent intent = new Intent(context, SpecialTopicActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("id", specialTopicId);
            LogUtils.e("jumpurl=", jumpUrl);
            LogUtils.e("specialTopicId", specialTopicId);
            postIncidentData(refererUrl, jumpUrl, intent);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } else if (ContentUtil.isNewSpecialTopic(path)) {
            //获取id
            LogUtils.e("是不说专题", "是");
            String specialTopicId = ContentUtil.getNewSpecialTopicId(jumpUrl);
            String title = "";
            if (args.length >= 2) {
                title = args[1];
            }

            Intent intent = new Intent(context, SpecialTopicActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("id", specialTopicId);
            LogUtils.e("jumpurl=", jumpUrl);
            LogUtils.e("specialTopicId", specialTopicId);

            postIncidentData(refererUrl, jumpUrl, intent);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } else if (!TextUtils.isEmpty(ContentUtil.getNoteId(path))) {
            //笔记详情页
            Intent intent = new Intent(context, NoteActivity.class);
            // The route is matched on the note id found in the path, but the id sent on is
            // extracted again from the full URL.
            String id = ContentUtil.getNoteId(jumpUrl);
            postIncidentData(refererUrl, jumpUrl, intent);
            intent.putExtra("noteId", id);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

            return true;
        } else if (jumpUrl.contains("/search/result?")) {
            //搜索
            Uri mUri = Uri.parse(jumpUrl);
            // keyword is required; an empty one returns false, so the search URL goes to the web
            // view. storeId is passed on even when it is null.
            String keyword = mUri.getQueryParameter("keyword");
            String stroeId = mUri.getQueryParameter("storeId");

            if (TextUtils.isEmpty(keyword)) {
                return false;
            }
            // getQueryParameter has already decoded the keyword, so it goes on as it is.
            i = new Intent(context, SearchGoodsAndStoreActivity.class);
            postIncidentData(refererUrl, jumpUrl, i);
            i.putExtra("keyword", keyword);
            i.putExtra("storeId", stroeId);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (args.length >= 2) {
                // Any second argument is forwarded as searchType.
                i.putExtra("searchType", args[1]);
            }
            context.startActivity(i);

            return true;
        } else if (path.contains("/qr_code/")) {
            //生成二维码

            i = new Intent(context, ShareCodeActivity.class);
            // The QR page gets a share URL built from the fixed share-code endpoint plus the
            // stored user tag, not from the link itself.
            String shopUrl = ApiDefine.KRAPI_SHARE_CODE + SPHelper.getUserTag();
            postIncidentData(refererUrl, jumpUrl, i);
            i.putExtra("shopUrl", shopUrl);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
            ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

            return true;
        } else if (ContentUtil.isProfit(path)) {
            //收益
            i = new Intent(context, HongBaoDetilActivity.class);
            postIncidentData(refererUrl, jumpUrl, i);
            // Profit, balance and coupon all open HongBaoDetilActivity and differ only in the kind
            // extra and the id parser. A second arg goes through Integer.valueOf into status: "2"
            // gives status 2, while a non-numeric value such as "done" throws
            // NumberFormatException out of the method.
            i.putExtra("id", ContentUtil.getProfitId(jumpUrl));
            i.putExtra("kind", "profit");
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (args.length > 1) {
                i.putExtra("status", Integer.valueOf(args[1]));
            }
            context.startActivity(i);

            return true;
        } else if (ContentUtil.isBalance(path)) {
            //余额
            i = new Intent(context, HongBaoDetilActivity.class);
            postIncidentData(refererUrl, jumpUrl, i);
            i.putExtra("id", ContentUtil.getBalanceId(jumpUrl));
            i.putExtra("kind", "balance");
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (args.length > 1) {
                i.putExtra("status", Integer.valueOf(args[1]));
            }
            context.startActivity(i);

            return true;
        } else if (ContentUtil.isCoupon(path)) {
            //优惠券
            i = new Intent(context, HongBaoDetilActivity.class);
            i.putExtra("id", ContentUtil.getCouponId(jumpUrl));
            i.putExtra("kind", "coupon");
            postIncidentData(refererUrl, jumpUrl, i);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (args.length > 1) {
                i.putExtra("status", Integer.valueOf(args[1]));
            }
            context.startActivity(i);

            return true;
        } else if (path.contains("/storeCollect/")) {
            //收藏页
            i = new Intent(context, CollectionActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            postIncidentData(refererUrl, jumpUrl, i);
            context.startActivity(i);
            ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            return true;
        } else if (path.contains("/category2/")) {
            //分类
            String cateId = ContentUtil.getCategory2Id(jumpUrl);

            // A /category2/ path without an extractable id returns false rather than falling
            // through to the generic /category route below.
            if(TextUtils.isEmpty(cateId)){
                return false;
            }

            i = new Intent(context, StoreClassifyThreeActivity.class);
            postIncidentData(refererUrl, jumpUrl, i);
            i.putExtra("cateId", cateId);
            // Only the presence of a second argument matters: any args[1], whatever its text, sets
            // isJD to true.
            if (args.length >= 2) {
                i.putExtra("isJD", true);
            }
            context.startActivity(i);
            return true;
        } else if (path.contains("/index")) {
            //首页

            i = new Intent(context, MainActivity.class);
            // MainActivity is reopened with index 0, with referer extras and a loading incident.
            postIncidentData(refererUrl, jumpUrl, i);
            IncidentRecordUtils.LoadingIncident(context, refererUrl, jumpUrl);
            i.putExtra("index", 0);
            context.startActivity(i);
            return true;
        } else if (path.contains("/jd")) {
            //京东首页
            i = new Intent(context, MainActivity.class);
            postIncidentData(refererUrl, jumpUrl, i);
            IncidentRecordUtils.LoadingIncident(context, refererUrl, jumpUrl);
            // Same as the /index route, but with index 1 and the isJD flag.
            i.putExtra("index", 1);
            i.putExtra("isJD", true);
            context.startActivity(i);
            return true;
        } else if (path.contains("/category")) {
            //分类

            i = new Intent(context, ClassifyActivity.class);
            // The generic category screen gets no extras and no referer.
            context.startActivity(i);
            return true;
        } else if (path.contains("/cart")) {
            //购物车

            i = new Intent(context, MainActivity.class);
            // The encoded query is read only for logging.
            String query = uri.getEncodedQuery();
            Log.d("UrlJumpUtils", "qeury----" + query);

            // The id parameter is split on commas. For example, "id=12,34" is read as "12,34"
            // and passed on as ids {"12", "34"}.
            String substring = uri.getQueryParameter("id");
            if (substring != null) {
                String[] ids = substring.split(",");
                i.putExtra("ids", ids);

                int length = ids.length;
                for (int k = 0; k < length; k++) {
                    Log.d("UrlJumpUtils", "qeury----" + ids[k]);
                }
            }

            // Index 3 is always set; the ids extra appears only when the id parameter exists.
            i.putExtra("index", 3);
            postIncidentData(refererUrl, jumpUrl, i);

            IncidentRecordUtils.LoadingIncident(context, refererUrl, jumpUrl);
            context.startActivity(i);

            return true;
        } else if (path.contains("/share")) {
            //分享

            Uri mUri = Uri.parse(jumpUrl);
            // share_data must be JSON that Gson can map to WebInfoBean. An empty value, a parse
            // exception, or a null result (such as the JSON literal null) returns false, so the
            // URL goes to the web view.
            String shareData = mUri.getQueryParameter("share_data");
            if (TextUtils.isEmpty(shareData)) {
                return false;
            }

            Gson gson = new GsonBuilder().create();
            WebInfoBean bean = null;
            try {
                LogUtils.e("TAG", " shre data encode str = " + shareData);
                if (shareData == null) {
                    return false;
                }

                bean = gson.fromJson(shareData, WebInfoBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            if (bean == null)
                return false;

            // The login gate runs only after the payload has parsed, so an unparseable share link
            // never prompts a login.
            if (JumpLoginUtils.jumpLoginForResult(context, 1100)) {
                return true;
            }

            LogUtils.e("TAG", "shareData = " + shareData);

            // Paths without share_poster use the common share flow with the referer. Poster paths
            // also need a data query parameter.
            if (!path.contains("share_poster")) {


                ShareCommonActivity.share(context, bean, refererUrl);

            } else {
                String ext_data = mUri.getQueryParameter("data");
                if (!TextUtils.isEmpty(ext_data)) {
                    // This parse is outside the try block, so malformed data throws
                    // JsonSyntaxException from newJump. When data is empty, nothing opens and the
                    // route still returns true.
                    OneyuanHaibaoGoodsData oneyuanHaibaoGoodsData = gson.fromJson(ext_data, OneyuanHaibaoGoodsData.class);
                    //分享海报
                i = new Intent(context, ShareHaiBaoActivity.class);
                    postIncidentData(refererUrl, jumpUrl, i);
                i.putExtra("id", bean.getId());
                i.putExtra("type", bean.getType());
                i.putExtra("webInfoBean", bean);
                i.putExtra("oneyuanHaibaoGoodsData", oneyuanHaibaoGoodsData);
                i.putExtra("share_id", "");
                context.startActivity(i);
            }
            }

            return true;
        } else if (path.contains("newbie_oneyuan_note")) {
            //0元购默认营销文案
            String[] iDArrays = ContentUtil.getOneyuanIds(jumpUrl);

            // Index 0 becomes note_id and index 1 becomes share_id, so getOneyuanIds must return
            // at least two entries or ArrayIndexOutOfBoundsException is thrown. The match has no
            // leading slash, so the text may appear anywhere in the path.
            i = new Intent(context, OneyuanNoteActivity.class);
            postIncidentData(refererUrl, jumpUrl, i);
            i.putExtra("note_id", iDArrays[0]);
            i.putExtra("share_id", iDArrays[1]);
            context.startActivity(i);
            ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            return true;
        } else if ((path.contains("/order") && jumpUrl.contains("status"))
                || jumpUrl.endsWith("order")
                || (path.contains("order") && jumpUrl.contains("spm"))
                || (path.contains("order") && jumpUrl.contains("trace_data") && jumpUrl.contains("position"))) {
            //订单

            i = new Intent(context, OrderActivity.class);
            // The order route accepts four URL shapes, mixing path and whole-URL tests. For
            // example, /user/order?status=2 passes the first test and opens the order list with
            // status "2", and /user/order passes endsWith. status is read whenever the URL text
            // contains the word anywhere, so the extra can still be null.
            postIncidentData(refererUrl, jumpUrl, i);
            if (jumpUrl.contains("status")) {
                String status = uri.getQueryParameter("status");
                i.putExtra("status", status);
            }
            if (args.length >= 2) {
                // The second argument, when given, becomes the order screen's title.
                String title = args[1];
                i.putExtra("title", title);
            }
            context.startActivity(i);
            ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            return true;
        } else if (jumpUrl.contains("feedback")) {
            //消息反馈

            i = new Intent(context, FeedbackActivity.class);
            // feedback and setting are matched against the whole URL, so any link whose path or
            // query contains those words lands on these screens if no earlier route took it.
            context.startActivity(i);
            ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            return true;
        } else if (jumpUrl.contains("setting")) {
            //设置

            i = new Intent(context, SettingActivity.class);
            context.startActivity(i);
            ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            return true;
        } else if (path.contains("/address/new")) {
            //选择地址

            i = new Intent(context, AddressAddActivity.class);
            // Because this test runs before the general /address route, new-address links reach
            // AddressAddActivity. The full URL is passed on for that screen to read.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("url", jumpUrl);
            postIncidentData(refererUrl, jumpUrl, i);
            context.startActivity(i);
            ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            return true;
        } else if ((path.contains("/address") && jumpUrl.contains("trace_data") && jumpUrl.contains("position")) || (jumpUrl.contains("/address") && jumpUrl.contains("type=buy"))) {
            //跟换地址

            i = new Intent(context, AddressActivity.class);
            // Address selection needs either /address in the path with trace_data and position in
            // the URL, or /address and type=buy anywhere in the URL; for example /address?type=buy
            // matches the second form.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("url", jumpUrl);
            context.startActivity(i);
            ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            return true;

        } else if (path.contains("/groupbuy_open")) {
            //商品参团页

            if (context instanceof GoodsNewActivity) {
                // Group buy acts on the current goods screen instead of starting one. The incident
                // is recorded and groupBuyClick called only when context is a GoodsNewActivity;
                // from any other context nothing happens, and true is still returned, so no
                // fallback web view opens.
                IncidentRecordUtils.recordIncidentNew(context,"2","57.4.1");
                ((GoodsNewActivity) context).groupBuyClick();
            }
            return true;
        } else if (path.contains("/goodsbuy_open")) {
            //商品详情购买页

            if (context instanceof GoodsNewActivity) {
                // type selects the buy action. Empty passes buyClick a fresh untagged View,
                // group_not_buy skips the screen and posts a checkout request, and any other value
                // reaches buyClick as the View's tag.
                String buyType = uri.getQueryParameter("type");
                if(TextUtils.isEmpty(buyType)){
                    View view = new View(context);
                    ((GoodsNewActivity) context).buyClick(view);
                } else if("group_not_buy".equals(buyType)){
                    // The access token is read from SPHelper at the moment of the click.
                    groupNotBuy(context,buyType,uri.getQueryParameter("type_data"),SPHelper.getAccess_token());
                } else {
                    View view = new View(context);
                    view.setTag(buyType);
                    ((GoodsNewActivity) context).buyClick(view);
                }


            }
            return true;
        } else if (path.contains("/goods_jd/")) {
            //展示京东商品
            String goodsJDId = ContentUtil.getGoodsJDId(path);

            // These links open the same GoodsNewActivity as ordinary goods, with the id parsed
            // from the path. An empty id returns false, so the URL falls back to the web view.
            if(!TextUtils.isEmpty(goodsJDId)){
                i = new Intent(context, GoodsNewActivity.class);
                i.putExtra("goods_id", goodsJDId);
                postIncidentData(refererUrl, jumpUrl, i);
                i.putExtra("client_position", "57");
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);

                return true;
            }
            return false;
        } else if("1".equalsIgnoreCase(uri.getQueryParameter("is_image"))) {
            // Checked last, so it sees only URLs no route matched. is_image equal to 1 opens the
            // URL itself as a resizable image: ?is_image=1 qualifies, ?is_image=true does not.
            Intent intent = new Intent(context, ResizableImageViewActivity.class);
            intent.putExtra("imageUrl", jumpUrl);
            context.startActivity(intent);

            return true;
        }

        // Reached by any unmatched URL and by the login route when its gate returns false.
        return false;
    }

    /**
     * 发送埋点数据
     * @param context
     * @param refererUrl
     * @param pageUrl
     */
    private static void postIncidentDataGoodsNewActivity(Context context, String refererUrl, String pageUrl) {
        // Records a loading incident with the fixed code 57 for the given referer and page URLs.
        IncidentRecordUtils.LoadingIncident(context, "57", refererUrl, pageUrl);
    }

    public static void groupNotBuy(Context context,String buyType,String buyData,String accessToken){
        // Posts type, type_data and access_token to the checkout endpoint. The callback runs after
        // this method returns, so context is used later and must still be able to start activities
        // and show toasts then.
        OkHttpManager.post(new OkHttpManager.Param[]{new OkHttpManager.Param("type",buyType),
                new OkHttpManager.Param("type_data",buyData),
                new OkHttpManager.Param("access_token",accessToken)}, ApiDefine.KRAPI_CHECKOUT,
                new OkHttpManager.OkHttpCallback() {
                    @Override
                    public void onSuccess(String json) {
                        // ret 0 means success: the returned URL opens in the web view under the
                        // order-confirmation title. Any other ret shows data's message as a toast.
                        // Both paths read getData(), so a response without data throws inside the
                        // callback.
                        CheckOutBean checkOutBean = new Gson().fromJson(json, CheckOutBean.class);
                        if(checkOutBean.getRet() == 0){
                            Intent intent = new Intent(context,UrlWebViewActivity.class);
                            intent.putExtra("url", checkOutBean.getData().getUrl());
                            intent.putExtra("title","确认下单");
                            context.startActivity(intent);

                        }else {
                            Toast.makeText(context, checkOutBean.getData().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(String msg) {

                    }
                });
    }
    /**
     * 把来源页和落地页地址放入 intent
     *
     * @param pageUrl
     * @param intent
     */
    private static void postIncidentData(String refererUrl, String pageUrl, Intent intent) {
        // urlJump later reads page_url back as its referer, so the page opened here becomes the
        // referer of the next jump made from it.
        intent.putExtra("referer_url", refererUrl);
        intent.putExtra("page_url", pageUrl);
    }

    public boolean jump(Context context, String... args) {
        // jump matches ContentUtil patterns against the whole URL rather than its path, and
        // detects customer service by any orgid query parameter instead of a /client path. It
        // sends goods to GoodsActivity rather than GoodsNewActivity, adds no referer extras, and
        // returns false when the login gate declines or nothing matches.
        String jumpUrl = args[0];
        String storeId = ContentUtil.getStoreId(jumpUrl);
        String orgId = Uri.parse(jumpUrl).getQueryParameter("orgid");
        String goodsId = ContentUtil.getGoodsId(jumpUrl);

        LogUtils.e("TAG", " jump url --- " + jumpUrl);


        Intent intent;
        //店铺
        if (!TextUtils.isEmpty(storeId)) {
            intent = new Intent(context, StoreActivity.class);
            intent.putExtra("storeId", storeId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }
        //商品
        if (!TextUtils.isEmpty(goodsId)) {
            intent = new Intent(context, GoodsActivity.class);
            intent.putExtra("goods_id", goodsId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }
        //客服
        if (!TextUtils.isEmpty(orgId)) {
            String title = Uri.parse(jumpUrl).getQueryParameter("offiName");
            if (TextUtils.isEmpty(title)) {
                title = "示例商城官方客服";
            }
            String siteId = Uri.parse(jumpUrl).getQueryParameter("site_id");
            LogUtils.e("TAG", " siteId = " + siteId + " url = " + jumpUrl);
            intent = new Intent(context, CustomerChatActivity.class);
            intent.putExtra("orgId", orgId);
            intent.putExtra("storeName", title);
            intent.putExtra("storeId", siteId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }
        //跳转登录
        if (ContentUtil.getLoginUrl(jumpUrl)) {

            // This uses the same 1100 login gate as newJump. If it returns false, this branch
            // opens nothing and the method returns false.
            if (JumpLoginUtils.jumpLoginForResult(context, 1100)) {
                return true;
            }
        } else if (ContentUtil.isCommentOrder(jumpUrl)) {
            //点击去评价按钮
            String orderId = ContentUtil.getCommentOrderId(jumpUrl);
            Intent intent1 = new Intent(context, CommentGoodsActivity.class);
            intent1.putExtra("orderId", orderId);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent1);
            return true;
        } else if (ContentUtil.isSpecialTopic(jumpUrl)) {
            //获取id
            LogUtils.e("是不说专题", "是");
            // args[1] is the topic title, empty when absent; both topic styles then open
            // SpecialTopicActivity.
            String specialTopicId = ContentUtil.getSpecialTopicId(jumpUrl);
            String title = "";
            if (args.length >= 2) {
                title = args[1];
            }
            Intent intent1 = new Intent(context, SpecialTopicActivity.class);
            intent1.putExtra("title", title);
            intent1.putExtra("id", specialTopicId);
            LogUtils.e("jumpurl=", jumpUrl);
            LogUtils.e("specialTopicId", specialTopicId);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent1);
            return true;
        } else if (ContentUtil.isNewSpecialTopic(jumpUrl)) {
            //获取id
            LogUtils.e("是不说专题", "是");
            String specialTopicId = ContentUtil.getNewSpecialTopicId(jumpUrl);
            String title = "";
            if (args.length >= 2) {
                title = args[1];
            }
            Intent intent1 = new Intent(context, SpecialTopicActivity.class);
            intent1.putExtra("title", title);
            intent1.putExtra("id", specialTopicId);
            LogUtils.e("jumpurl=", jumpUrl);
            LogUtils.e("specialTopicId", specialTopicId);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent1);
            return true;
        } else if (!TextUtils.isEmpty(ContentUtil.getNoteId(jumpUrl))) {
            Intent intent1 = new Intent(context, NoteActivity.class);
            intent1.putExtra("noteId", ContentUtil.getNoteId(jumpUrl));
            context.startActivity(intent1);
            return true;
        }
        return false;
    }


}
