/*
 * Runs a customer-service chat screen in which the user trades text, emoji GIF links and uploaded
 * images with a store over a WebSocket. Setup is a chain of network callbacks that must run in
 * order: initView calls getStoreIcon, whose success or error path calls getUserBaseInfo; on ret 0
 * that stores the nickname, head image and secret key and calls getUserToken, which stores the
 * token and guestId and hands off to connectSystem and startWebSocket. Until that chain ends,
 * webSocket is null and sends show an error toast. Incoming frames, local sends, notices and
 * history pages all go into the one chatList shared with ChatAdapter, then the view is refreshed
 * and scrolled to the end.
 */
package com.branebex.mall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.branebex.mall.adapter.ChatAdapter;
import com.branebex.mall.adapter.EmojiAdapter;
import com.branebex.mall.bean.AssignCustomerBean;
import com.branebex.mall.bean.ChatBaseBean;
import com.branebex.mall.bean.ChatHistoryBaseBean;
import com.branebex.mall.bean.ChatHistoryBean;
import com.branebex.mall.bean.ChatMessageBean;
import com.branebex.mall.bean.ChatUserInfoBaseBean;
import com.branebex.mall.bean.CustomerInfoBean;
import com.branebex.mall.bean.MessageNewBean;
import com.branebex.mall.bean.MessageNewInfoBean;
import com.branebex.mall.bean.TokenBaseBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.listener.MessageResponeListener;
import com.branebex.mall.model.ChatModel;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.AdapterUtils;
import com.branebex.mall.utils.ContentUtil;
import com.branebex.mall.utils.DateUtils;
import com.branebex.mall.utils.LogUtils;
import com.branebex.mall.utils.Md5;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.UIResize;
import com.branebex.mall.utils.Util;
import com.branebex.mall.widget.ItemDecorationDivider;
import com.branebex.mall.widget.SwipeRefreshLoadLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import tech.gusavila92.websocketclient.WebSocketClient;

/**
 * Keeps the views, the setup-chain results (token, guestId, nickName, headImg, secretKey) and the
 * chat list in fields, because every network callback and listener below reads or writes them
 * after the method that started it has returned.
 */
public class CustomerChatActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private RecyclerView chat_recyclerview;
    private EditText edit_chat;
    private Button btn_image;
    private RecyclerView emoji_recyclerview;
    private ViewPager face_viewpager;
    private Toolbar toolbar;
    private TextView text_notice;

    private EmojiAdapter emojiAdapter;
    private ChatAdapter adapter;

    //表情区域
    private boolean isVisbilityEmoji = false;
    private LinearLayout layout_emoji_grid;
    /**
     * Filled from res by addEmojiList. An emoji's grid position is also used as an index into
     * gifUrls, so res and gifUrls must keep the same length and order (both hold ten entries).
     */
    private List<Integer> emojiList = new ArrayList<>();
    /**
     * Ten drawable ids shown as emoji icons; entry i matches gifUrls[i].
     */
    private int[] res = {
            R.drawable.emoji_2600, R.drawable.emoji_2601, R.drawable.emoji_2602, R.drawable.emoji_2603,
            R.drawable.emoji_2604, R.drawable.emoji_2605, R.drawable.emoji_2606, R.drawable.emoji_2607,
            R.drawable.emoji_2608, R.drawable.emoji_2609};

    /**
     * GIF addresses sent when an emoji is picked, matched to res by index; selecting position 3
     * uses gifUrls[3].
     */
    private String[] gifUrls = {
            "http://kefu.example/assets/img/global/face/糗大了.gif",
            "http://kefu.example/assets/img/global/face/飞吻.gif",
            "http://kefu.example/assets/img/global/face/hi.gif",
            "http://kefu.example/assets/img/global/face/害怕.gif",
            "http://kefu.example/assets/img/global/face/派红包.gif",
            "http://kefu.example/assets/img/global/face/送玫瑰.gif",
            "http://kefu.example/assets/img/global/face/生气.gif",
            "http://kefu.example/assets/img/global/face/伤心.gif",
            "http://kefu.example/assets/img/global/face/挖鼻孔.gif",
            "http://kefu.example/assets/img/global/face/晕.gif"};
    /**
     * Static screen values written by getScreenMatrix; being static, they hold the values from the
     * last instance that ran onCreate.
     */
    public static double scaleRate;
    public static double scaleRate_W;
    public static int screenWidth;
    public static int screenHeight;
    /**
     * The store id is appended straight to this path, so the request is the base path plus the id,
     * with no query string.
     */
    private static final String GET_STORE_ICON = MallApp.API_URL_BASE + "/h5/get_site_logo/";
    /**
     * Stays null until connectSystem calls startWebSocket; attemptSend and the image-upload
     * callback check for null before sending.
     */
    private WebSocketClient webSocket;
    /**
     * Access token returned by getUserToken and written into every outgoing frame by
     * getWebSocketSendMessage.
     */
    private String token;
    /**
     * Init frame built by connectSystem; onOpen sends it whenever the connection opens, so it must
     * be set before startWebSocket runs.
     */
    private String initMessage;
    /**
     * Read from a string resource through the application instance when the activity object is
     * constructed, before onCreate.
     */
    private String webSocketUrl = MallApp.getInstance().getString(R.string.chat_socket_url);
    String nickName;
    private String storeId;
    private String storeName;

    /**
     * Request code for the image picker; onActivityResult handles only results that carry this
     * code.
     */
    private static final int REQUEST_IMAGE = 2;
    /**
     * Paths from the last pick; selectImages passes them back as default_list so the picker opens
     * with them already selected.
     */
    private ArrayList<String> mSelectPath;
    private Socket mSocket;
    private String offiOrgId;
    private String offiStoreId;
    private String offiStoreName;
    /**
     * When null, getChatJson falls back to kfCode "-1" and empty name and head-image values.
     */
    private CustomerInfoBean kfInfo;
    private String retMsg;
    /**
     * Parsed from the "orgId" extra, or 2 when that extra is empty; used in the user-info URL, the
     * token sign and the history requests.
     */
    int orgId;

    private Gson gson;
    /**
     * Raw "chat_params" extra; assignCustomer adds it to its JSON only when it is not empty.
     */
    String chat_params_str = "";

    private SwipeRefreshLoadLayout swipeRefreshLayout;
    /**
     * Set in getUserToken by parsing uid; it goes into every outgoing frame and every history
     * request as the guest id.
     */
    private int guestId;

    /**
     * Starts as an empty string, so a message that arrives before or without a successful icon
     * fetch gets an empty icon rather than null.
     */
    private String storeIconUrl = "";
    /**
     * Created lazily by noticeMsgRead the first time it is needed.
     */
    ChatModel chatModel;
    /**
     * Set together with nickName and secretKey from the user-info response; headImg becomes the
     * avatar on uploaded-image bubbles, and secretKey feeds the sign in getUserToken.
     */
    String headImg;
    String secretKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_customer_chat);
        // storeId and orgId both come from the same "orgId" extra, so the store id doubles as the
        // organisation id.
        storeId = getIntent().getStringExtra("orgId");
        storeName = getIntent().getStringExtra("storeName");
        // Falls back to a fixed title when no store name is passed; both title views show
        // storeName.
        if (TextUtils.isEmpty(storeName)) {
            storeName = "客服";
        }
        // With the extra present it is parsed as a decimal int ("12" gives 12, and non-numeric
        // text throws NumberFormatException); without it both orgId and storeId become 2 so they
        // stay in agreement.
        String orgId1 = getIntent().getStringExtra("orgId");
        if (!TextUtils.isEmpty(orgId1)) {
            orgId = Integer.parseInt(orgId1);
        } else {
            orgId = 2;
            storeId = "2";
        }
        chat_params_str = getIntent().getStringExtra("chat_params");
        LogUtils.e("TAG", chat_params_str);
        gson = new Gson();
        // Must run before initView, because the view sizing in initToolbar and initView reads the
        // scale rates that getScreenMatrix saves to SPHelper.
        getScreenMatrix();
        // initView builds the chat adapter and then starts the network chain, so the adapter
        // exists before any callback appends to chatList.
        initView();
    }

    /**
     * First step of the setup chain: fetches the store logo address, then always moves on to
     * getUserBaseInfo, whether the request succeeds or fails.
     */
    public void getStoreIcon() {
        OkHttpUtils
                .get()
                .url(GET_STORE_ICON + storeId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("webSocket:异常", e.toString());
                        // A failed icon request does not block the chat; it only leaves
                        // storeIconUrl empty.
                        getUserBaseInfo();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("webSocket:", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Overwrites storeIconUrl only when "data" is present and not JSON
                            // null; otherwise the empty default stays.
                            if (jsonObject.has("data") && !jsonObject.isNull("data")) {
                                storeIconUrl = jsonObject.getString("data");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after the try block, so malformed JSON still lets the chain
                        // continue.
                        getUserBaseInfo();
                    }
                });
    }

    /**
     * Opens the chat connection; connectSystem must set initMessage and token first, because
     * onOpen and later sends read them.
     */
    private void startWebSocket() {
        URI uri;
        try {
            // An invalid URL returns early and leaves webSocket null, so every later send shows
            // the connection-error toast.
            uri = new URI(webSocketUrl);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return;
        }

        webSocket = new WebSocketClient(uri) {
            @Override
            public void onOpen() {
                Log.e("webSocket", "连接成功");
                // The init frame goes out first on each open, before any user message can be sent.
                if (initMessage != null) {
                    send(initMessage);
                }
            }

            @Override
            public void onTextReceived(String message) {
                Log.e("webSocket", "回复：" + message);
                // Library callbacks run off the main thread; chatList and the adapter are touched
                // only inside runOnUiThread so the list and the RecyclerView are changed on the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (message != null) {
                            ChatMessageBean fromJson = null;
                            try {
                                JSONObject jsonObject = new JSONObject(message);
                                JSONObject data = jsonObject.getJSONObject("data");
                                // A "data" object that has an "init" key is the reply to the init
                                // frame and produces no bubble.
                                if (data.has("init")) {
                                    return;
                                }
                                fromJson = new GsonBuilder().create().fromJson(data.toString(), ChatMessageBean.class);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (fromJson != null) {
                                ChatBaseBean bean = new ChatBaseBean();
                                // Only the type "text" is shown as text; any other type puts its
                                // content into the image-URL slot.
                                if (fromJson.getType().equals("text")) {
                                    bean.setMsgContent(fromJson.getContent());
                                } else {
                                    bean.setImgUrl(fromJson.getContent());
                                }
                                bean.setUserIcon(storeIconUrl);
                                // Type "0" marks the other side's messages, "1" the user's own and
                                // "2" notices from noticeOpt; ChatAdapter is given all three.
                                bean.setType("0");
                                bean.setTime(fromJson.getSend_time());
                                chatList.add(bean);
                                adapter.setChatList(chatList);
                                adapter.notifyDataSetChanged();
                                // Scrolls to the newest entry, which is always the last index
                                // after an append.
                                chat_recyclerview.getLayoutManager().scrollToPosition(chatList.size() - 1);
                            }
                        }
                    }
                });
            }

            @Override
            public void onBinaryReceived(byte[] data) {
                Log.e("webSocket", "onBinaryReceived：" + data.toString());
            }

            @Override
            public void onPingReceived(byte[] data) {

            }

            @Override
            public void onPongReceived(byte[] data) {

            }

            @Override
            public void onException(Exception e) {
                Log.e("webSocket", "onException：" + e.toString());
            }

            @Override
            public void onCloseReceived() {
                Log.e("webSocket", "关闭webSocket");
            }
        };
        // Times are in milliseconds: 10 s to connect, 60 s without data before a read times out,
        // and a reconnect attempt 5 s after a drop.
        webSocket.setConnectTimeout(10000);
        webSocket.setReadTimeout(60000);
        webSocket.enableAutomaticReconnection(5000);
        webSocket.connect();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the client when the activity goes away; the null check covers a setup chain that
        // never reached startWebSocket.
        if (webSocket != null) {
            webSocket.close();
        }
    }

    /**
     * Second step of the chain: asks for the user's chat profile, with uid, orgid and site_id in
     * the query string, and parses the reply into ChatUserInfoBaseBean.
     */
    private void getUserBaseInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("access_token", SPHelper.getAccess_token());
        map.put("uid", SPHelper.getUid());
        map.put("orgid", String.valueOf(orgId));
        map.put("site_id", storeId);
        String baseurl = ApiDefine.KRAPI_CHAT_USER_INFO + "?uid=" + SPHelper.getUid() + "&orgid=" + orgId + "&site_id=" + storeId;
        System.out.println("get_user_info url:" + baseurl);
        GsonRequestHelper helper = new GsonRequestHelper(this);
        helper.sendGETRequest(baseurl, ChatUserInfoBaseBean.class, true, null);
        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object object) {
                ChatUserInfoBaseBean userInfoBaseBean = (ChatUserInfoBaseBean) object;
                // Only ret 0 moves on; any other code, or an error, ends the chain here, so no
                // token is fetched and webSocket stays null.
                if (userInfoBaseBean != null && userInfoBaseBean.getRet() == 0) {
                    if (userInfoBaseBean != null) {
                        nickName = userInfoBaseBean.getNickName();
                        headImg = userInfoBaseBean.getHeadImg();
                        secretKey = userInfoBaseBean.getKf_secret_key();
                        // Must come after secretKey is stored, because getUserToken builds its
                        // sign from it.
                        getUserToken();
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    /**
     * Works out scale factors against a 640x1136 design size; a 1080x1920 screen gives scaleRate_W
     * = 1080/640 = 1.6875 and scaleRate = 1920/1136 ≈ 1.690. Both are saved to SPHelper as floats
     * for the sizing helpers.
     */
    private void getScreenMatrix() {
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        //缩放比例，以 640x1136 为基准
        scaleRate_W = screenWidth * 1.0 / 640;
        scaleRate = screenHeight * 1.0 / 1136;
        SPHelper.setScaleRate((float) scaleRate);
        SPHelper.setScaleRate_W((float) scaleRate_W);
        System.out.println("screenW=" + screenWidth + " screenH=" + screenHeight + " scaleRate_W=" + scaleRate_W + " scaleRate_H=" + scaleRate);
    }

    /**
     * toolbar
     */
    private void initToolbar() {
        final TextView mTitle = (TextView) findViewById(R.id.text_chat_title);
        mTitle.requestFocus();
        // Width comes from the 330-unit design size run through AdapterUtils with the saved width
        // rate, so it follows screen width.
        mTitle.getLayoutParams().width = (int) AdapterUtils.getImageWidth(SPHelper.getScaleRate_W(), 330);
        mTitle.setText(storeName);
        ImageButton img_close = (ImageButton) findViewById(R.id.img_chat_close);
        UIResize.setLinearResizeUINew3(img_close, 22, 12);
        LinearLayout layout_close = (LinearLayout) findViewById(R.id.layout_close);
        layout_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        // comm_toolbar may be the Toolbar itself or a container that holds base_toolbar; both
        // layouts end up in the toolbar field.
        final View bar = findViewById(R.id.comm_toolbar);
        if (bar != null) {
            if (bar instanceof Toolbar) {
                toolbar = (Toolbar) bar;
            } else {
                toolbar = (Toolbar) bar.findViewById(R.id.base_toolbar);
            }
            // Installed as the action bar so getSupportActionBar below returns it, and the
            // navigation icon acts as a close button that goes through back().
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.img_chat_close);

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    back();
                }
            });

            // Shows storeName in the custom title view and turns off the action bar's own title so
            // the name does not appear twice.
            TextView title = (TextView) bar.findViewById(R.id.toolbar_title);
            title.setText(storeName);
            title.requestFocus();
            if (title != null) {
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
        }
    }

    /**
     * 初始化布局
     */
    private void initView() {
        initToolbar();
        text_notice = (TextView) findViewById(R.id.text_notice);
        //实例化控件
        final RelativeLayout opt_layout = (RelativeLayout) findViewById(R.id.rl_chat_opt);
        UIResize.setLinearResizeUINew3(opt_layout, 640, 85);
        edit_chat = (EditText) findViewById(R.id.edit_chat);
        edit_chat.getLayoutParams().height = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), 60);

        // Any touch on the input box closes the emoji grid; returning false lets the EditText
        // still take focus and place its cursor.
        edit_chat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isVisbilityEmoji = false;
                layout_emoji_grid.setVisibility(View.GONE);
                return false;
            }
        });
        btn_image = (Button) findViewById(R.id.btn_image);
        UIResize.setLinearResizeUINew3(btn_image, 50, 50);
        // Both buttons use the activity as their listener; onClick tells them apart by view id.
        btn_image.setOnClickListener(this);
        Button btn_send = (Button) findViewById(R.id.btn_send);
        UIResize.setRelativeResizeUI(btn_send, 110, 55);
        btn_send.setOnClickListener(this);
        layout_emoji_grid = (LinearLayout) findViewById(R.id.layout_emoji_grid);

        /* 表情区域 */
        UIResize.setLinearResizeUINew3(layout_emoji_grid, 640, 255);
        face_viewpager = (ViewPager) findViewById(R.id.face_viewpager);
        UIResize.setLinearResizeUINew3(face_viewpager, 640, 220);
        emoji_recyclerview = (RecyclerView) findViewById(R.id.emoji_recyclerview);

        // emojiList must be filled before setEmojiRecyclerView hands it to EmojiAdapter.
        addEmojiList();
        setEmojiRecyclerView(emoji_recyclerview, emojiList);

        chat_recyclerview = (RecyclerView) findViewById(R.id.chat_recyclerview);

        swipeRefreshLayout = (SwipeRefreshLoadLayout) findViewById(R.id.recycler_swipe);
        // Pull-to-refresh and load-more only stop their spinners here; no history is requested
        // from these listeners.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLoadLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        swipeRefreshLayout.setLoadMoreListener(new SwipeRefreshLoadLayout.LoadMoreListener() {
            @Override
            public void loadMore() {
                swipeRefreshLayout.setLoadMore(false);
            }
        });

        setTitle(storeName);
        // chatList is still empty at this point; later appends reach the screen through
        // setChatList and notifyDataSetChanged.
        setChatRecyclerView(chat_recyclerview, chatList);

        getStoreIcon();

    }

    /**
     * 表情list
     */
    private void addEmojiList() {
        // Appends every id in res in order; each call adds all of them again, so it runs once,
        // from initView.
        for (int i = 0; i < res.length; i++) {
            emojiList.add(res[i]);
        }
    }

    /**
     * Lays the emojis out four to a row, so the ten icons fill rows of 4, 4 and 2.
     */
    private void setEmojiRecyclerView(RecyclerView recyclerView, List<Integer> emojiList) {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new ItemDecorationDivider(
                this, R.drawable.recycler_view_divide, 0
        ));

        emojiAdapter = new EmojiAdapter(this, emojiList);
        emojiAdapter.setOnEmojiSelectListener(new EmojiAdapter.OnEmojiSelectListener() {
            @Override
            public void onEmojiSelect(int position) {
                // The adapter's position picks the GIF with the same index as the tapped icon;
                // Util.parseHttpMsg turns the address into message text before getChatJson builds
                // the JSON object.
                String s = Util.parseHttpMsg(gifUrls[position]);
                getChatJson(s);
            }
        });
        recyclerView.setAdapter(emojiAdapter);
    }

    /**
     * The single list behind ChatAdapter; every path that adds a message appends to it or inserts
     * into it, then calls setChatList and notifyDataSetChanged.
     */
    List<ChatBaseBean> chatList = new ArrayList<>();

    /**
     * 聊天详情recycler
     */
    private void setChatRecyclerView(RecyclerView recyclerView, List<ChatBaseBean> chatList) {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new ItemDecorationDivider(
                this, R.drawable.recycler_view_divide, 0
        ));
        adapter = new ChatAdapter(this, chatList);
        recyclerView.setAdapter(adapter);
        recyclerView.getLayoutManager().scrollToPosition(chatList.size() - 1);
        // Tapping the conversation hides the keyboard and, if the emoji grid is marked open,
        // closes it.
        adapter.setOnRecyclerViewClickListener(new ChatAdapter.OnRecyclerViewClickListener() {
            @Override
            public void onRecyclerClick() {
                hideInputManager(CustomerChatActivity.this);
                if (isVisbilityEmoji) {
                    isVisbilityEmoji = false;
                    layout_emoji_grid.setVisibility(View.GONE);
                }
            }
        });
    }

    private String testImageUrl = "http://down.tutu001.com/d/file/20101129/2f5ca0f1c9b6d02ea87df74fcc_560.jpg";
    /**
     * Read from SPHelper when the activity object is constructed; getUserToken sends it and parses
     * it as an int, so it must hold a decimal number.
     */
    String uid = SPHelper.getUid();
    /**
     * Copied onto each notice bubble created by noticeOpt.
     */
    private String krMobile = null;
    private boolean isHasQueryChat = false;

    @Override
    public void onClick(View v) {
        // Routes the image button to the picker and the send button to attemptSend; other ids fall
        // through and do nothing.
        switch (v.getId()) {
            case R.id.btn_image:
                selectImages();
                break;
            case R.id.btn_send:
                attemptSend();
                break;
        }
    }

    /**
     * Encodes the bitmap as PNG into memory; PNG is lossless, so the quality value of 100 has no
     * effect on the output.
     */
    public byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                // Get the result list of select image paths
                mSelectPath = data.getStringArrayListExtra("select_result");
                // Each picked image is uploaded on its own request, so replies can arrive in any
                // order; start grows by one per image so the history offset counts these messages
                // too.
                for (final String path : mSelectPath) {
                    start++;
                    // The bitmap is decoded and converted to base64 at size 500 only to build msg
                    // for getChatJson below; the upload itself posts the file from disk.
                    Bitmap bitmap = Util.decodeUriAsBitmap(path);
                    String imgStr = Util.imgToBase64(bitmap, 500);
                    final String msg = Util.parseImgMsg(imgStr);
                    File file = new File(path);
                    String url_pic = ApiDefine.CHAT_UPLOAD_IMAGE;
                    OkHttpUtils.postFile()
                            .file(file)
                            .url(url_pic)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    Log.e("webSocket", e.toString());
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        // A usable reply has ret 0 and a "data" string that is
                                        // itself JSON with a "path" field; anything else adds no
                                        // bubble.
                                        if (jsonObject.has("ret") && !jsonObject.isNull("ret") && jsonObject.getInt("ret") == 0) {
                                            if (jsonObject.has("data") && !jsonObject.isNull("data")) {
                                                String data = jsonObject.getString("data");
                                                JSONObject pathJson = new JSONObject(data);
                                                if (pathJson.has("path") && !pathJson.isNull("path")) {
                                                    String path = pathJson.getString("path");
                                                    Log.e("webSocket", "发送图片返回的地址：" + path);
                                                    // The upload can finish before the socket exists; in
                                                    // that case the user gets a toast and no bubble is
                                                    // added.
                                                    if (webSocket == null) {
                                                        Toast.makeText(CustomerChatActivity.this, R.string.error_connect, Toast.LENGTH_SHORT).show();
                                                        return;
                                                    }
                                                    // Sends the server path as the frame content, then
                                                    // shows the image locally as the user's own type "1"
                                                    // message with the current time.
                                                    webSocket.send(getWebSocketSendMessage(path));
                                                    ChatBaseBean bean = new ChatBaseBean();
                                                    bean.setType("1");
                                                    bean.setTime(DateUtils.getDateDetail(System.currentTimeMillis()));
                                                    bean.setUserIcon(headImg);
                                                    // Own images go through setImgPath, while images
                                                    // received on the socket go through setImgUrl.
                                                    bean.setImgPath(path);
                                                    chatList.add(bean);
                                                    adapter.setChatList(chatList);
                                                    adapter.notifyDataSetChanged();
                                                    chat_recyclerview.getLayoutManager().scrollToPosition(chatList.size() - 1);
                                                }
                                            }
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                    JSONObject msgObj = getChatJson(msg);
                    System.out.println("chatJson:" + msgObj.toString());
                }
            }
        }
    }


    /**
     * Opens the multi-image picker with the camera shown, at most 9 images and multi-select mode
     * (1).
     */
    private void selectImages() {
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
// 是否显示相机
        intent.putExtra("show_camera", true);
// 最大可选择图片数量
        intent.putExtra("max_select_count", 9);
// 选择模式：多选
        intent.putExtra("select_count_mode", 1);
// 默认选择
        if (mSelectPath != null && mSelectPath.size() > 0) {
            intent.putExtra("default_list", mSelectPath);
        }
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * The first back press closes an open emoji grid; a later one finishes the activity, with
     * overridePendingTransition after finish so the slide-out animation plays.
     */
    private void back() {
        if (isVisbilityEmoji) {
            isVisbilityEmoji = false;
            layout_emoji_grid.setVisibility(View.GONE);
        } else {
            finish();
            overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        }
    }


    /**
     * 隐藏键盘
     */
    public void hideInputManager(Context context) {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        } catch (Exception e) {
            Log.e("CHAT", "hideInputManager Catch error,skip it!", e);
        }
    }

    /**
     * Third step of the chain: posts uid as a form field and reads an access token from the reply.
     * The sign is the MD5 of orgId, the current millisecond timestamp and secretKey joined as
     * text, so orgId 2, timestamp t and key k hash "2" + t + k.
     */
    private void getUserToken() {
        String baseurl = MallApp.API_URL_BASE + "/h5/kefu_gettoken";
        System.out.println("url:" + baseurl);
        Map<String, String> map = new HashMap<>();
        String timestamp = String.valueOf(System.currentTimeMillis());
        String beforeMd5 = orgId + timestamp + secretKey;
        Md5 md5 = new Md5();
        String sign = md5.md5s(beforeMd5);
        System.out.println("sign:" + sign);
        System.out.println("orgId:" + orgId + "\n" + "timestamp:" + timestamp);
        map.put("uid", uid);
        OkHttpUtils.post()
                .url(baseurl)
                .addParams("uid", uid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("webSocket tokken:", e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Continues only when ret is 0 and data holds a JSON string with a
                            // non-null access_token.
                            if (jsonObject.has("ret") && !jsonObject.isNull("ret") && jsonObject.getInt("ret") == 0) {
                                if (jsonObject.has("data") && !jsonObject.isNull("data")) {
                                    String data = jsonObject.getString("data");
                                    JSONObject tokenJson = new JSONObject(data);
                                    if (tokenJson.has("access_token") && !tokenJson.isNull("access_token")) {
                                        token = tokenJson.getString("access_token");
                                        // guestId comes from uid, so uid must be a decimal string;
                                        // connectSystem then needs both the token and guestId.
                                        guestId = Integer.parseInt(uid);
                                        connectSystem(token);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Builds the init frame with the same keys as getWebSocketSendMessage and content "init",
     * keeps it in initMessage, and only then opens the socket so onOpen can send it.
     */
    private void connectSystem(String token) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("token", token);
            jsonObject.put("uid", guestId);
            jsonObject.put("site_id", storeId);
            jsonObject.put("nickname", nickName);
            jsonObject.put("event", "query");
            jsonObject.put("content", "init");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("webSocket", "connectSystem: " + jsonObject.toString());
        initMessage = jsonObject.toString();
        //开启webSocket连接
        startWebSocket();
    }

    /**
     * Socket.IO-style listener: on a connect error it shows the connection-error toast on the UI
     * thread.
     */
    private Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(CustomerChatActivity.this, R.string.error_connect, Toast.LENGTH_LONG).show();
                }
            });
        }
    };

    /**
     * On connect it runs assignCustomer on the UI thread.
     */
    private Emitter.Listener connect = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    assignCustomer();
                }
            });
        }
    };

    /**
     * Builds a JSON object with guestId, orgId, OS type, app version and, when present,
     * chat_params, and logs it.
     */
    private void assignCustomer() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(chat_params_str)) {
                jsonObject.put("chat_params", chat_params_str);
            }
            jsonObject.put("guestId", guestId);
            jsonObject.put("orgId", orgId);
            jsonObject.put("ostype", "android");
            jsonObject.put("version", ContentUtil.getVersionCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.e("assignCustomer", jsonObject.toString());
    }

    /**
     * Expects args[0] to be a JSON string; a non-empty retMsg is shown as a toast, otherwise each
     * history entry in msgList becomes a bubble with the staff head image and is appended to
     * chatList.
     */
    private Emitter.Listener assignCustomer = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(CustomerChatActivity.this, "分配客服", Toast.LENGTH_SHORT).show();
                    String data = (String) args[0];
                    AssignCustomerBean bean = gson.fromJson(data, new TypeToken<List<AssignCustomerBean>>() {
                    }.getType());
                    if (bean != null) {
                        String errorMessage = bean.getRetMsg();
                        if (!TextUtils.isEmpty(errorMessage)) {
                            Toast.makeText(CustomerChatActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                        } else {
                            List<ChatHistoryBaseBean> list = bean.getMsgList();
                            for (ChatHistoryBaseBean history : list) {
                                ChatBaseBean chatBaseBean = new ChatBaseBean(history.getMsg(),
                                        history.getKfHeadImg(), history.getMsgType(), 0);
                                chatList.add(chatBaseBean);
                            }
                            adapter.setChatList(chatList);
                            adapter.notifyDataSetChanged();//更新数据集
                            chat_recyclerview.getLayoutManager().scrollToPosition(chatList.size() - 1);
                        }

                    }
                }
            });

        }
    };

    /**
     * Creates chatModel on first use and reports the given conversation as read; the reply is
     * parsed into TokenBaseBean and "200" is only logged. The callback replaces the shared gson
     * field with a new instance.
     */
    private void noticeMsgRead(int orgId, String currentOrgId, int guestId, String type, String kfCode, String convId) {
        if (chatModel == null) {
            chatModel = new ChatModel(this);
        }
        chatModel.noticeRead(orgId, currentOrgId, guestId, type, kfCode, convId, new MessageResponeListener() {
            @Override
            public void onError(Call call, Exception e) {
                LogUtils.e("TAG", "error");
            }

            @Override
            public void onMessageRespone(String response, String errorMsg, Object data) {
                gson = new Gson();
                TokenBaseBean tokenBaseBean = gson.fromJson(response, TokenBaseBean.class);
                String retCode = tokenBaseBean.getRetCode();
                if (retCode.equals("200")) {
                    LogUtils.e("TAG", "success");
                }
            }
        });
    }

    /**
     * Logs the disconnect on the UI thread and changes no state.
     */
    private Emitter.Listener disconnect = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.e("TAG", "listener disconnect ");
                }
            });
        }
    };

    /**
     * Expects args[0] to be a JSONObject holding msgInfo. The type test passes only when msgType
     * is "0"; for that case HTML text is reduced to plain text, and images go either to a decoded
     * bitmap (base64 data) or to an image URL.
     */
    private Emitter.Listener onNewMessage = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject data = (JSONObject) args[0];
                    System.out.println("msg data:" + data);
                    if (data != null) {
                        MessageNewInfoBean infoBean = gson.fromJson(data.toString(), new TypeToken<MessageNewInfoBean>() {
                        }.getType());
                        MessageNewBean msgInfo = infoBean.getMsgInfo();
                        if (msgInfo != null) {
                            String msgType = msgInfo.getMsgType();
                            if (!msgType.equals("1") && msgType.equals("0")) {
                                ChatBaseBean chatBaseBean;
                                if (!Util.isHasImg(msgInfo.getMsg())) {
                                    String message = Html.fromHtml(msgInfo.getMsg()).toString();
                                    chatBaseBean = new ChatBaseBean(message, msgInfo.getKfHeadImg(), msgType, 0);
                                    chatBaseBean.setTime(msgInfo.getSendTime());
                                } else {
                                    chatBaseBean = new ChatBaseBean("显示图片", msgInfo.getKfHeadImg(), msgInfo.getMsgType(), 0);
                                    chatBaseBean.setTime(msgInfo.getSendTime());
                                    String imgUrl = parseHtml(msgInfo.getMsg());
                                    if (Util.isBase64(imgUrl)) {
                                        chatBaseBean.setBitmap(Util.getBitmap(parseBase64(imgUrl)));
                                    } else {
                                        chatBaseBean.setImgUrl(imgUrl);
                                    }
                                }
                                chatList.add(chatBaseBean);
                                adapter.setChatList(chatList);
                                adapter.notifyDataSetChanged();//更新数据集
                                chat_recyclerview.getLayoutManager().scrollToPosition(chatList.size() - 1);
                                // Counts the live message in start so the next history page skips
                                // it.
                                start += 1;
                            }
                        }
                    }
                }
            });
        }
    };

    /**
     * 添加提示消息
     */
    private void noticeOpt(String msg) {
        String time = DateUtils.getDateDetail(System.currentTimeMillis());
        ChatBaseBean chatBaseBean = new ChatBaseBean();
        chatBaseBean.setTime(time);
        chatBaseBean.setMsgContent(msg);
        chatBaseBean.setType("2");
        chatBaseBean.krMobile = krMobile;
        chatList.add(chatBaseBean);
        adapter.setChatList(chatList);
        adapter.notifyDataSetChanged();//更新数据集
        chat_recyclerview.getLayoutManager().scrollToPosition(chatList.size() - 1);
        edit_chat.setText("");
    }

    /**
     * Empty input only puts focus back on the box. Otherwise the text is sent first and addMsg
     * then reads the same box again, so the box must not change between the two steps.
     */
    private void attemptSend() {
        String msg = edit_chat.getText().toString();
        if (TextUtils.isEmpty(msg)) {
            edit_chat.requestFocus();
            return;
        }
        if (webSocket != null) {
            webSocket.send(getWebSocketSendMessage(msg));
        } else {
            Log.e("webSocket", "断开连接");
            Toast.makeText(this, R.string.error_connect, Toast.LENGTH_SHORT).show();
            return;
        }
        addMsg();
    }

    @NonNull
    private String getWebSocketSendMessage(String msg) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("token", token);
            jsonObject.put("uid", guestId);
            jsonObject.put("site_id", storeId);
            jsonObject.put("nickname", nickName);
            jsonObject.put("event", "query");
            jsonObject.put("content", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Builds a message object with staff fields from kfInfo (or fallbacks), guest fields from the
     * profile, msgType "1" and a millisecond timestamp as clientMsgId; the caller receives the
     * object.
     */
    private JSONObject getChatJson(String msg) {
        String kfCode;
        String kfName;
        String kfHeadImg;
        if (kfInfo != null) {
            kfCode = kfInfo.getKfCode();
            kfName = kfInfo.getNickName();
            kfHeadImg = kfInfo.getHeadImg();
        } else {
            kfCode = "-1";
            kfName = "";
            kfHeadImg = "";
        }

        String gName = nickName;
        String gHeadImg = headImg;
        String clientMsgId = String.valueOf(System.currentTimeMillis());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("kfCode", kfCode);
            jsonObject.put("kfName", kfName);
            jsonObject.put("kfHeadImg", kfHeadImg);
            jsonObject.put("guestId", guestId);
            jsonObject.put("gName", gName);
            jsonObject.put("gHeadImg", gHeadImg);
            jsonObject.put("msgType", "1");
            jsonObject.put("orgId", orgId);
            jsonObject.put("clientMsgId", clientMsgId);
            jsonObject.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Shows the just-sent text as a type "1" bubble using the avatar stored in SPHelper, then
     * clears the box so the next send starts empty.
     */
    private void addMsg() {
        ChatBaseBean chatBaseBean = new ChatBaseBean();
        chatBaseBean.setMsgContent(edit_chat.getText().toString());
        chatBaseBean.setType("1");
        chatBaseBean.setTime(DateUtils.getDateDetail(System.currentTimeMillis()));
        chatBaseBean.setUserIcon(SPHelper.getAvatar());
        chatList.add(chatBaseBean);
        adapter.setChatList(chatList);
        adapter.notifyDataSetChanged();//更新数据集
        chat_recyclerview.getLayoutManager().scrollToPosition(chatList.size() - 1);
        edit_chat.setText("");
    }

    /**
     * start is the number of records already shown and is sent as the history offset; count is the
     * page size of 6; index tracks where refreshChatHistory scrolls after it prepends a page.
     */
    private int start = 0;
    private int count = 6;
    private int index = 1;

    /**
     * Posts guestId, orgId, start, count and token, then appends the returned page from its last
     * entry to its first. Type "0" entries use the staff head image and setImgUrl; all others use
     * the guest head image and setImgPath. Base64 images are decoded to bitmaps in both cases.
     */
    private void queryChatHistory() {
        String url = ApiDefine.QUERY_CHAT_RECORD;
        System.out.println("url:" + url);
        Map<String, String> map = new HashMap<>();
        map.put("guestId", String.valueOf(guestId));
        map.put("orgId", String.valueOf(orgId));
        map.put("start", String.valueOf(start));
        map.put("count", String.valueOf(count));
        map.put("token", token);
        GsonRequestHelper helper = new GsonRequestHelper(this);
        helper.sendPOSTRequest(url, ChatHistoryBean.class, map, true, null);
        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object object) {
                ChatHistoryBean chatHistoryBean = (ChatHistoryBean) object;
                if (chatHistoryBean.getRetCode().equals("200")) {
                    List<ChatHistoryBaseBean> list = chatHistoryBean.getChatList();
                    if (list != null && list.size() > 0) {
                        for (int i = list.size() - 1; i >= 0; i--) {
                            ChatHistoryBaseBean history = list.get(i);
                            boolean isImage = Util.isHasImg(history.getMsg());
                            ChatBaseBean chatBaseBean = null;
                            if (history.getMsgType().equals("0")) {
                                if (!isImage) {
                                    String message = Html.fromHtml(history.getMsg()).toString();
                                    chatBaseBean = new ChatBaseBean(message, history.getKfHeadImg(), history.getMsgType(), 0);
                                    chatBaseBean.setTime(history.getSendTime());
                                } else {
                                    chatBaseBean = new ChatBaseBean("显示图片", history.getKfHeadImg(), history.getMsgType(), 0);
                                    chatBaseBean.setTime(history.getSendTime());
                                    String imgUrl = parseHtml(history.getMsg());
                                    boolean isBase64 = Util.isBase64(imgUrl);
                                    if (isBase64) {
                                        imgUrl = parseBase64(imgUrl);
                                        Bitmap bitmap = Util.getBitmap(imgUrl);
                                        chatBaseBean.setBitmap(bitmap);
                                    } else {
                                        chatBaseBean.setImgUrl(imgUrl);
                                    }
                                }
                            } else {
                                if (!isImage) {
                                    String message = Html.fromHtml(history.getMsg()).toString();
                                    chatBaseBean = new ChatBaseBean(message, history.getgHeadImg(), history.getMsgType(), 0);
                                    chatBaseBean.setTime(history.getSendTime());
                                } else {
                                    chatBaseBean = new ChatBaseBean("显示图片", history.getgHeadImg(), history.getMsgType(), 0);
                                    chatBaseBean.setTime(history.getSendTime());
                                    String imgPath = parseHtml(history.getMsg());
                                    boolean isBase64 = Util.isBase64(imgPath);
                                    if (isBase64) {
                                        imgPath = parseBase64(imgPath);
                                        Bitmap bitmap = Util.getBitmap(imgPath);
                                        chatBaseBean.setBitmap(bitmap);
                                    } else {
                                        chatBaseBean.setImgPath(imgPath);
                                    }
                                }
                            }
                            chatList.add(chatBaseBean);
                            adapter.setChatList(chatList);
                        }
                        adapter.notifyDataSetChanged();//更新数据集
                        adapter.notifyDataSetChanged();//更新数据集
                        chat_recyclerview.getLayoutManager().scrollToPosition(chatList.size() - 1);
                        // Moves the offset past this page so the next request fetches the
                        // following records.
                        start += list.size();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    // A notice bubble with retMsg is added whether or not the page held any
                    // records.
                    noticeOpt(retMsg);
                } else {
                    noticeOpt(retMsg);
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    /**
     * 解析图片数据
     * (http|data):"?(.*?)(\"|>|\s+)
     */
    private String parseHtml(String msg) {
        String imgUrl = null;
        Pattern pattern = Pattern.compile("(http|data):\"?(.*?)(\"|>|\\s+)");
        Matcher matcher = pattern.matcher(msg);

        if (matcher.find()) {
            imgUrl = matcher.group().split("\"")[0];
        }
        LogUtils.e("imgUrl", "" + imgUrl);
        return imgUrl;
    }

    /**
     * 图片为base64，取逗号后的数据部分
     */
    private String parseBase64(String msg) {
        System.out.println("html :" + msg);
        msg = msg.split(",")[1];
        System.out.println("imgUrlNew :" + msg);
        return msg;
    }

    /**
     * Same request as queryChatHistory, but it puts the page at the top of the list. It shows a
     * toast and resets index when the page is empty, and shows only the toast when the return code
     * is not "200".
     */
    private void refreshChatHistory() {
        String url = ApiDefine.QUERY_CHAT_RECORD;
        System.out.println("url:" + url);
        Map<String, String> map = new HashMap<>();
        map.put("guestId", String.valueOf(guestId));
        map.put("orgId", String.valueOf(orgId));
        map.put("start", String.valueOf(start));
        map.put("count", String.valueOf(count));
        map.put("token", token);
        GsonRequestHelper helper = new GsonRequestHelper(this);
        helper.sendPOSTRequest(url, ChatHistoryBean.class, map, true, null);
        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onError(VolleyError error) {
                error.printStackTrace();
            }

            @Override
            public void onSuccess(Object object) {
                ChatHistoryBean chatHistoryBean = (ChatHistoryBean) object;
                if (chatHistoryBean.getRetCode().equals("200")) {
                    List<ChatHistoryBaseBean> list = chatHistoryBean.getChatList();
                    System.out.println();
                    if (list != null && list.size() > 0) {
                        for (int i = list.size() - 1; i >= 0; i--) {
                            ChatHistoryBaseBean history = list.get(i);
                            System.out.println("msg:" + history.getMsg());
                            boolean isImage = Util.isHasImg(history.getMsg());
                            ChatBaseBean chatBaseBean = null;
                            if (history.getMsgType().equals("0")) {
                                if (!isImage) {
                                    String message = Html.fromHtml(history.getMsg()).toString();
                                    chatBaseBean = new ChatBaseBean(message, history.getKfHeadImg(), history.getMsgType(), 0);
                                    chatBaseBean.setTime(history.getSendTime());
                                } else {
                                    chatBaseBean = new ChatBaseBean("显示图片", history.getKfHeadImg(), history.getMsgType(), 0);
                                    chatBaseBean.setTime(history.getSendTime());
                                    //解析图片数据
                                    String imgUrl = parseHtml(history.getMsg());
                                    boolean isBase64 = Util.isBase64(imgUrl);
                                    if (isBase64) {
                                        imgUrl = parseBase64(imgUrl);
                                        Bitmap bitmap = Util.getBitmap(imgUrl);
                                        chatBaseBean.setBitmap(bitmap);
                                    } else {
                                        chatBaseBean.setImgUrl(imgUrl);
                                    }
                                }
                            } else {
                                if (!isImage) {
                                    String message = Html.fromHtml(history.getMsg()).toString();
                                    chatBaseBean = new ChatBaseBean(message, history.getgHeadImg(), history.getMsgType(), 0);
                                    chatBaseBean.setTime(history.getSendTime());
                                } else {
                                    chatBaseBean = new ChatBaseBean("显示图片", history.getgHeadImg(), history.getMsgType(), 0);
                                    chatBaseBean.setTime(history.getSendTime());
                                    String imgPath = parseHtml(history.getMsg());
                                    boolean isBase64 = Util.isBase64(imgPath);
                                    if (isBase64) {
                                        imgPath = parseBase64(imgPath);
                                        Bitmap bitmap = Util.getBitmap(imgPath);
                                        chatBaseBean.setBitmap(bitmap);
                                    } else {
                                        chatBaseBean.setImgPath(imgPath);
                                    }
                                }
                            }
                            // With a page of n entries, i runs from n-1 down to 0, so the insert
                            // positions are 0, 1, …, n-1; for n = 3, entry 2 goes to position 0
                            // and entry 0 to position 2, reversing the page above the older
                            // messages.
                            int chatBeanNum = list.size() - 1;
                            chatList.add(chatBeanNum - i, chatBaseBean);
                            adapter.setChatList(chatList);
                        }
                        adapter.notifyDataSetChanged();//更新数据集
                        // The scroll target is computed before index grows: a list of 5 plus a
                        // page of 3 gives 8, so with index 1 it scrolls to 8 - 1 - 1 = 6, and
                        // index then becomes 4.
                        chat_recyclerview.getLayoutManager().scrollToPosition(chatList.size() - 1 - index);
                        start += list.size();
                        swipeRefreshLayout.setRefreshing(false);
                        index += list.size();
                    } else {
                        index = 1;
                        Toast.makeText(CustomerChatActivity.this, "已没有更多消息记录", Toast.LENGTH_SHORT).show();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } else {
                    Toast.makeText(CustomerChatActivity.this, "已没有更多消息记录", Toast.LENGTH_SHORT).show();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }
}
