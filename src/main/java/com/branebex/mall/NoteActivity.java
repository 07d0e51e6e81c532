/*
 * Shows one note in detail. It fetches the note with a GET request, then hands the note's blocks
 * and comments to NoteAdapter for display in a RecyclerView. More comments are paged in as the
 * list is scrolled to its end. Likes, shares and new comments are posted, and the counters are
 * updated from the replies. A video overlay can be placed over a tapped list item and switched to
 * landscape full screen. The paging state (offset, isLoadingMore, isAllLoaded) is shared by the
 * scroll listener and the response handlers. Paging stays off until the first detail reply sets
 * offset.
 */
package com.branebex.mall;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.branebex.mall.adapter.NoteAdapter;
import com.branebex.mall.bean.BaseRetBean;
import com.branebex.mall.bean.NoteBean;
import com.branebex.mall.bean.NoteBlockBean;
import com.branebex.mall.bean.NoteCommentBean;
import com.branebex.mall.bean.NoteCommentPageBean;
import com.branebex.mall.bean.NoteDataBean;
import com.branebex.mall.bean.VoteBean;
import com.branebex.mall.bean.WebInfoBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.constant.Constant;
import com.branebex.mall.listener.RecyclerViewItemListener;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.DensityUtil;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.JumpLoginUtils;
import com.branebex.mall.utils.LogUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.widget.MediaController;
import com.branebex.mall.widget.VideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as three listeners: network replies for the detail and comment-page requests, full-screen
 * clicks from the media controller, and item clicks from the adapter.
 */
public class NoteActivity extends BaseAppCompatActivity
        implements GsonRequestHelper.OnResponseListener, MediaController.onClickIsFullScreenListener, RecyclerViewItemListener {
    /**
     * Page size asked for when loading more comments. A reply with fewer comments than this marks
     * the list as fully loaded.
     */
    private static final int LIMIT = 20;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private NoteAdapter noteAdapter;
    /**
     * Kept as the same instance: setData clears and refills it rather than replacing it.
     */
    private List<NoteBlockBean> noteBlockBeans = new ArrayList<>();
    /**
     * Replaced by the detail reply's own list in setData(NoteBean), and later pages are appended
     * to it. Because the reference changes, the adapter is given the new list through update.
     */
    private List<NoteCommentBean> noteCommentBeans = new ArrayList<>();
    private EditText noteCommentEditText;//评论
    private LinearLayout comment_send;//评论发送
    private LinearLayout comment_layout;//评论布局
    /**
     * Overwritten by the "noteId" extra whenever the intent has extras.
     */
    private String noteId = "3";
    private TextView voteView;
    private TextView shareView;
    /**
     * Cached login state. onResume compares it with the current state to decide whether to fetch
     * the detail again.
     */
    private boolean isLogin = false;
    private boolean isLoadingMore;//上拉加载更多的标识，
    private boolean isAllLoaded;// 是否加载完全部
    /**
     * Stays -1 until the first detail reply, and the scroll listener only pages while it is >= 0.
     * It is then set to the first page's comment count and grows by the size of each later page.
     */
    private int offset = -1;
    private FrameLayout voteCountFrameLayout;
    private FrameLayout shareCountFrameLayout;
    /**
     * Null until the first successful detail reply. Later detail replies only refresh its
     * share_data.
     */
    private NoteDataBean noteDataBean;
    private int firstPageCommentCount = 0;
    private RelativeLayout videoLayout;
    private VideoView videoView;
    private ProgressBar progressBar;
    private MediaController customController;
    /**
     * Adapter position of the item the video overlay sits on, or -1 when no video is showing.
     */
    private int videoPosition = -1;
    /**
     * Y of that item, reapplied to the overlay on scroll and when leaving full screen.
     */
    private float videoPositionY;
    /**
     * Inline box size passed in from the tapped item. It is restored when full screen ends.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Real frame size reported by MediaPlayer, used to keep the video's aspect ratio inside the
     * box.
     */
    private int videoScaleWidth;
    private int videoScaleHeight;
    /**
     * Set just before the orientation request, so onConfigurationChanged knows which layout to
     * build.
     */
    private boolean isFullScreen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.note_layout);
        isLogin = JumpLoginUtils.isLogin();
        voteView = (TextView) findViewById(R.id.voteView);
        shareView = (TextView) findViewById(R.id.shareView);
        Drawable share = getResources().getDrawable(R.drawable.share);
        // setCompoundDrawables uses the drawable's own bounds, so the bounds must be set first.
        // Here they are 60x60 px.
        share.setBounds(0, 0, 60, 60);
        shareView.setCompoundDrawables(share, null, null, null);
        Drawable vote = getResources().getDrawable(R.drawable.selector_vote);
        vote.setBounds(0, 0, 60, 60);
        voteView.setCompoundDrawables(vote, null, null, null);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        noteAdapter = new NoteAdapter(this);
        // The adapter starts with empty lists and a null noteDataBean. These are filled once the
        // detail reply arrives.
        noteAdapter.update(noteBlockBeans, noteCommentBeans, noteDataBean);
        recyclerView.setAdapter(noteAdapter);
        noteAdapter.setOneyuanMode(false);
        noteAdapter.setItemListener(this);
        noteCommentEditText = (EditText) findViewById(R.id.edit_comment);
        comment_send = (LinearLayout) findViewById(R.id.comment_send);
        comment_layout = (LinearLayout) findViewById(R.id.comment_layout);
        voteCountFrameLayout = (FrameLayout) findViewById(R.id.vote_count);
        shareCountFrameLayout = (FrameLayout) findViewById(R.id.share_count);
        // While the comment box has focus, the send button replaces the vote and share counters.
        // Losing focus swaps them back and hides the soft keyboard.
        noteCommentEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    comment_send.setVisibility(View.VISIBLE);
                    voteCountFrameLayout.setVisibility(View.GONE);
                    shareCountFrameLayout.setVisibility(View.GONE);
                    recyclerView.clearFocus();
                } else {
                    voteCountFrameLayout.setVisibility(View.VISIBLE);
                    shareCountFrameLayout.setVisibility(View.VISIBLE);
                    comment_send.setVisibility(View.GONE);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(noteCommentEditText.getWindowToken(), 0);
                }
            }
        });

        // Bundle.getString gives null if extras exist but hold no "noteId" key.
        if (getIntent().getExtras() != null) {
            noteId = getIntent().getExtras().getString("noteId");
        }
        // Handles three jobs on every scroll: paging in comments, keeping the video overlay over
        // its item, and checking how far the header has scrolled.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = linearLayoutManager.getItemCount();
                // Any scroll drops focus from the comment box, which through its focus listener
                // hides the keyboard and brings back the counters.
                noteCommentEditText.clearFocus();
                // Only downward scrolls (dy > 0) with the last item visible and more comments left
                // can start a page load.
                if (dy > 0 && !isAllLoaded && lastVisiblePosition >= totalItemCount - 1) {
                    synchronized (NoteActivity.this) {
                        // isLoadingMore blocks duplicate requests while one is in flight, and
                        // offset >= 0 waits for the detail reply. The request offset is the
                        // current list size: with 20 comments held, it asks for
                        // offset=20&limit=20.
                        if (!isLoadingMore && offset >= 0) {
                            getNoteCommentData(ApiDefine.KRAPI_NOTE_COMMENT, noteId, false, noteCommentBeans.size(), LIMIT);
                        }
                    }
                }
                // When the item leaves the screen, findViewByPosition returns null, so playback
                // stops and the overlay hides. Otherwise the overlay follows the item's Y.
                if (videoPosition >= 0) {
                    View itemView = linearLayoutManager.findViewByPosition(videoPosition);
                    if (itemView == null) {
                        videoPosition = -1;
                        videoView.stopPlayback();
                        videoLayout.setVisibility(View.GONE);
                    } else {
                        videoPositionY = itemView.getY();
                        videoLayout.setY(videoPositionY);
                        videoLayout.requestLayout();
                    }
                }
                View firstItemView = linearLayoutManager.findViewByPosition(0);
                if (firstItemView != null) {
                    float y = firstItemView.getY();
                    float showHeight = firstItemView.getHeight() - DensityUtil.dip2px(NoteActivity.this, 45);
                    // Fraction of the header scrolled off: y = -100 with showHeight 200 gives 0.5.
                    // It exceeds 1 once the header has scrolled more than showHeight out of view.
                    float divisor = -y / showHeight;
                    if (!(divisor > 1)) {
                        int alphaState = divisor < 0 ? -1 : divisor == 0 ? 0 : 1;
                    }

                } else {
                    // Once the header item is no longer laid out, the toolbar background is fully
                    // opaque (alpha 255).
                    toolbar.getBackground().setAlpha(255);
                }

            }
        });
        // When the list takes focus, the comment box loses it, which hides the keyboard.
        recyclerView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    noteCommentEditText.clearFocus();
                }
            }
        });
        recyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noteCommentEditText.clearFocus();
            }
        });

        getNoteDetail(noteId);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // 255 makes the toolbar background fully opaque to start.
        toolbar.getBackground().setAlpha(255);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        videoLayout = (RelativeLayout) findViewById(R.id.video_layout);
        videoView = (VideoView) findViewById(R.id.videoView);
        progressBar= (ProgressBar) findViewById(R.id.progressBar);

        // The controller's full-screen button calls back into setOnClickIsFullScreen.
        customController = new MediaController(this);
        customController.setClickIsFullScreenListener(this);
        videoView.setMediaController(customController);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches the detail again when the login state changed while away. Since noteDataBean is
        // usually set by then, setData only refreshes share_data.
        if (isLogin != JumpLoginUtils.isLogin()) {
            isLogin = JumpLoginUtils.isLogin();
            getNoteDetail(noteId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the request code passed to jumpLoginForResult by voteClick, commentSendClick and
        // shareClick.
        if (requestCode == 1000) {
            if (resultCode == Constant.RESULT_CODE_LOGIN) {//登陆成功返回
                LogUtils.e("TAG", " goodsFirstFragment onActivityResult");
                isLogin = JumpLoginUtils.isLogin();
                getNoteDetail(noteId);
            }
        } else if (resultCode == Constant.RESULT_CODE_SHARE_INFO) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("access_token", SPHelper.getAccess_token());
            params.put("note_id", noteId);
            params.put("source", "1");
            params.put("type", "0");//0分享
            GsonRequestHelper helper = new GsonRequestHelper(this);
            helper.sendPOSTRequest(ApiDefine.KRAPI_NOTE_CARETE, VoteBean.class, params, true, null);
            helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
                @Override
                public void onSuccess(Object response) {
                    if (response != null && response instanceof VoteBean) {
                        VoteBean voteBean = (VoteBean) response;
                        if (voteBean.ret == 0) {
                            // Keeps the cached note in step with the server count shown in
                            // shareView.
                            noteDataBean.note.share_count = voteBean.data.share_count;
                            shareView.setText(String.valueOf(voteBean.data.share_count));
                        }
                    }
                }

                @Override
                public void onError(VolleyError error) {

                }
            });
        }
    }

    /**
     * Sends the note id and access token in the query. The reply goes to this activity's
     * onSuccess, which dispatches on the reply type.
     */
    private void getNoteDetail(String noteId) {
        GsonRequestHelper helper = new GsonRequestHelper(this);
        helper.sendGETRequest(ApiDefine.KRAPI_NOTE_DETAIL + "?note_id=" + noteId + "&access_token=" + SPHelper.getAccess_token(), NoteBean.class, true, null);
        helper.setOnResponseListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_note, menu);
        setHomeMenuItem(menu);
        return true;
    }

    //首页按钮
    private void setHomeMenuItem(Menu menu) {
        // Replaces the menu item with a custom action view. Tapping it opens MainActivity with
        // index 0.
        MenuItem homeMenu = menu.findItem(R.id.menuHome);
        homeMenu.setActionView(R.layout.store_home_menu);
        View view = MenuItemCompat.getActionView(homeMenu);
        ImageView homeView = (ImageView) view.findViewById(R.id.homeView);
        homeView.setImageResource(R.drawable.main_normal);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(NoteActivity.this, MainActivity.class);
                mainIntent.putExtra("index", 0);
                startActivity(mainIntent);
            }
        });
    }

    //获取评论列表
    private void getNoteCommentData(String noteCommentUrl, String noteId, boolean isShow, int offset, int limit) {
        // Set before the request so the scroll listener won't fire another one. It is cleared in
        // onSuccess or onError.
        isLoadingMore = true;
        GsonRequestHelper noteCommentHelper = new GsonRequestHelper(this);
        StringBuffer stringBuffer = new StringBuffer(noteCommentUrl);
        stringBuffer.append("?access_token=" + SPHelper.getAccess_token());
        stringBuffer.append("&note_id=" + noteId);
        // offset and limit are added only when offset >= 0 and limit > 0. For example, offset 20
        // and limit 20 add "&offset=20&limit=20".
        if (offset >= 0) {
            stringBuffer.append("&offset=" + String.valueOf(offset));
        }
        if (limit > 0) {
            stringBuffer.append("&limit=" + String.valueOf(limit));
        }

        noteCommentHelper.sendGETRequest(stringBuffer.toString(), NoteCommentPageBean.class, isShow, null);
        noteCommentHelper.setOnResponseListener(this);
    }


    @Override
    public void onError(VolleyError error) {
        // Clearing the flag lets the next scroll to the end retry the page.
        isLoadingMore = false;
        LogUtils.e("error", error.getMessage());
    }

    @Override
    public void onSuccess(Object response) {
        // Dispatches on the reply's type: NoteBean for the detail, NoteCommentPageBean for a
        // comment page. A null reply leaves isLoadingMore set.
        if (response != null) {
            if (response instanceof NoteBean) {
                NoteBean noteBean = (NoteBean) response;
                setData(noteBean);
            } else if (response instanceof NoteCommentPageBean) {
                setData((NoteCommentPageBean) response);
            }
            isLoadingMore = false;
        }
    }

    //笔记详情
    private void setData(NoteBean noteBean) {

        // ret 0 marks a successful reply. Any other value leaves the screen as it is.
        if (noteBean.ret == 0) {
            // Only the first successful reply fills the screen. Later ones, such as after a login
            // change, refresh just the share data.
            if (noteDataBean != null) {//已加载时只更新分享数据
                noteDataBean.share_data = noteBean.data.share_data;
                return;
            }
            noteDataBean = noteBean.data;
            // The reply's comment list becomes the working list, so the adapter is updated with
            // the new reference.
            noteCommentBeans = noteBean.data.comments;
            firstPageCommentCount = noteBean.data.comments.size();
            if (noteAdapter != null) {
                noteAdapter.update(noteBlockBeans, noteCommentBeans, noteDataBean);
            }
            // Counts above 999 are capped in the label: 1500 shows "999+", while 999 shows "999".
            if (noteBean.data.note.like_count > 999) {
                voteView.setText("999+");
            } else {
                voteView.setText(String.valueOf(noteBean.data.note.like_count));
            }
            if (noteBean.data.note.share_count > 999) {
                shareView.setText("999+");
            } else {
                shareView.setText(String.valueOf(noteBean.data.note.share_count));
            }
            if (noteDataBean.note.is_like) {
                voteView.setSelected(true);
            } else {
                voteView.setSelected(false);
            }
            // Blocks are copied into the existing list instance rather than replacing it.
            noteBlockBeans.clear();
            noteBlockBeans.addAll(noteBean.data.block);
            noteAdapter.notifyDataSetChanged();
            // Moving offset to the first page's size (>= 0) turns on scroll paging.
            offset = noteCommentBeans.size();
        }
    }


    /**
     * 加载评论列表
     *
     * @param commentPageBean
     */
    private void setData(NoteCommentPageBean commentPageBean) {
        // Each page moves offset forward. A page shorter than LIMIT ends paging: 12 comments set
        // isAllLoaded. A full page of exactly 20 leaves it false, so one more request is sent,
        // which returns 0 comments and then sets it.
        if (commentPageBean.ret == 0) {
            isAllLoaded = false;
            firstPageCommentCount = 0;
            offset += commentPageBean.data.comments.size();
            if (commentPageBean.data.comments.size() < LIMIT) {
                isAllLoaded = true;
            } else {
                isAllLoaded = false;
            }
            noteCommentBeans.addAll(commentPageBean.data.comments);
            noteAdapter.notifyDataSetChanged();

        }

    }


    /**
     * 点赞
     *
     * @param view
     */
    public void voteClick(View view) {
        // Logs the tap before the login check, so it is counted even when the user is sent to log
        // in.
        IncidentRecordUtils.recordIncidentNew(this,"2","201.2.1");

        // When this returns true, the method stops here; the login result comes back through
        // onActivityResult with request code 1000.
        if (JumpLoginUtils.jumpLoginForResult(this, 1000)) {
            return;
        }
        if (noteDataBean == null) {
            return;
        }
        // action "1" likes the note and "0" unlikes it, chosen from the current is_like state.
        // type "1" marks a vote, whereas the share post uses type "0".
        String like = "0";
        if (noteDataBean.note.is_like) {
            like = "0";
        } else {
            like = "1";
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", SPHelper.getAccess_token());
        params.put("note_id", noteId);
        params.put("source", "1");
        params.put("type", "1");
        params.put("action", like);
        GsonRequestHelper helper = new GsonRequestHelper(this);
        helper.sendPOSTRequest(ApiDefine.KRAPI_NOTE_CARETE, VoteBean.class, params, true, null);
        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                if (response != null && response instanceof VoteBean) {
                    VoteBean voteBean = (VoteBean) response;
                    if (voteBean.ret == 0) {
                        noteDataBean.note.like_count = voteBean.data.like_count;
                        voteView.setText(String.valueOf(voteBean.data.like_count));
                        // is_like flips only after the server confirms. The selected state drives
                        // the selector_vote drawable.
                        noteDataBean.note.is_like = !noteDataBean.note.is_like;
                        if (noteDataBean.note.is_like) {
                            voteView.setSelected(true);
                        } else {
                            voteView.setSelected(false);
                        }
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    public void commentSendClick(View view) {
        if (JumpLoginUtils.jumpLoginForResult(this, 1000)) {
            return;
        }
        // Only non-blank trimmed text is sent.
        if (!noteCommentEditText.getText().toString().trim().equals("") && noteCommentEditText.getText().toString().trim() != null) {
            // Kept so the text can be put back in the box if sending fails.
            final String content = noteCommentEditText.getText().toString().trim();
            Map<String, String> params = new HashMap<String, String>();
            params.put("access_token", SPHelper.getAccess_token());
            params.put("note_id", noteId);
            params.put("content", noteCommentEditText.getText().toString().trim());
            GsonRequestHelper helper = new GsonRequestHelper(this);
            helper.sendPOSTRequest(ApiDefine.KRAPI_COMMENT_SEND, BaseRetBean.class, params, true, null);
            helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
                @Override
                public void onSuccess(Object response) {
                    if (response != null && response instanceof BaseRetBean) {
                        BaseRetBean baseRetBean = (BaseRetBean) response;
                        // After a successful post, all comments are reloaded from offset 0 with no
                        // limit parameter, and they replace the current list.
                        if (baseRetBean.getRet() == 0) {
                            isLoadingMore = true;
                            GsonRequestHelper noteCommentHelper = new GsonRequestHelper(NoteActivity.this);
                            StringBuffer stringBuffer = new StringBuffer(ApiDefine.KRAPI_NOTE_COMMENT);
                            stringBuffer.append("?access_token=" + SPHelper.getAccess_token());
                            stringBuffer.append("&note_id=" + noteId);
                            stringBuffer.append("&offset=0");

                            noteCommentHelper.sendGETRequest(stringBuffer.toString(), NoteCommentPageBean.class, false, null);
                            noteCommentHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
                                @Override
                                public void onSuccess(Object response) {
                                    isLoadingMore = false;
                                    if (response != null && response instanceof NoteCommentPageBean) {
                                        NoteCommentPageBean commentPageBean = (NoteCommentPageBean) response;
                                        if (commentPageBean.ret == 0) {
                                            // Reset so scroll paging can continue after the
                                            // reload.
                                            isAllLoaded = false;
                                            noteCommentBeans.clear();
                                            noteCommentBeans.addAll(commentPageBean.data.comments);
                                            noteAdapter.update(noteDataBean,noteCommentBeans);
                                        }
                                    }
                                }

                                @Override
                                public void onError(VolleyError error) {
                                    isLoadingMore = false;
                                }
                            });

                        }
                    }

                }

                @Override
                public void onError(VolleyError error) {
                    // Puts the typed comment back, since the box was cleared as soon as the
                    // request went out.
                    noteCommentEditText.setText(content);
                    Toast.makeText(NoteActivity.this, "评论发送失败", Toast.LENGTH_SHORT).show();
                }
            });

            // Runs right after sending, before any reply. Clearing focus also hides the keyboard.
            noteCommentEditText.clearFocus();
            noteCommentEditText.setText("");
        }
    }

    /**
     * Tapping the list area drops the comment box's focus, which hides the keyboard.
     */
    public void recyclerViewClick(View view) {
        noteCommentEditText.clearFocus();
    }

    public void shareClick(View view) {
        if (JumpLoginUtils.jumpLoginForResult(this, 1000)) {
            return;
        }
        // Does nothing until a detail reply has supplied share_data. The share fields, the note id
        // and the "note" tag go into a WebInfoBean.
        if (noteDataBean != null && noteDataBean.share_data != null) {
            ShareCommonActivity.share(this, new WebInfoBean(noteDataBean.share_data.url, noteDataBean.share_data.friend_url,
                    noteDataBean.share_data.share_img, noteDataBean.share_data.share_title, noteDataBean.share_data.share_content, noteDataBean.share_data.type, noteId, "", "", "", "note"), page_url);

        }
    }

    /**
     * 屏幕方向改变
     * 有的时候我们想要在程序运行时自由变换程序的显示方式，如手机的重力感应，当手机竖屏时，屏幕内容也是竖屏的，
     * 反之屏幕内容也变成了横屏布局。这一智能化的功能在Android程序中也能够得以实现。
     * <p>
     * Activity支持改变方向
     * Android可以不重新启动Activity就让应用程序支持运行时改变屏幕的方向。这是通过监听哪些由设备移动所导致的配置改变并声明它们来实现的
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Runs after setOnClickIsFullScreen requests an orientation. isFullScreen was set there
        // before the change, and it picks which layout is built.
        super.onConfigurationChanged(newConfig);
        // Leaving full screen brings back the comment bar and toolbar, clears the full-screen
        // window flags, and puts the overlay back at its inline size and item Y.
        if (!isFullScreen) {
            comment_layout.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.VISIBLE);
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            videoLayout.getLayoutParams().width = videoWidth;
            videoLayout.getLayoutParams().height = videoHeight;
            videoLayout.setY(videoPositionY);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoLayout.getLayoutParams();
            layoutParams.setMargins(DensityUtil.dip2px(this, 12), 0, DensityUtil.dip2px(this, 12), DensityUtil.dip2px(this, 6));
            ViewGroup.LayoutParams layoutParams1 = videoView.getLayoutParams();

            // Fits the video inside the box at its real aspect ratio. Box 600x300 (2.0) with video
            // 1280x720 (1.78): the box is wider, so height stays 300 and width becomes 300*1.78 =
            // 533. Otherwise width stays fixed and height is scaled.
            if (videoWidth / (float) videoHeight > videoScaleWidth / (float) videoScaleHeight) {
                int layoutParamsWidth = (int) (videoHeight * (videoScaleWidth / (float) videoScaleHeight));
                int layoutParamsHeight = videoHeight;
                layoutParams1.width = layoutParamsWidth;
                layoutParams1.height = layoutParamsHeight;
            } else {
                int layoutParamsWidth = videoWidth;
                int layoutParamsHeight = (int) (videoWidth * (videoScaleHeight / (float) videoScaleWidth));
                layoutParams1.width = layoutParamsWidth;
                layoutParams1.height = layoutParamsHeight;
            }
            videoView.setLayoutParams(layoutParams1);

        } else {
            // Entering full screen hides the chrome, sets FLAG_FULLSCREEN, sizes the overlay to
            // the display and moves it to Y 0.
            comment_layout.setVisibility(View.GONE);
            toolbar.setVisibility(View.GONE);
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoLayout.getLayoutParams();
            layoutParams.height = DensityUtil.getDisplyaMetrics(this).heightPixels;
            layoutParams.width = DensityUtil.getDisplyaMetrics(this).widthPixels;
            layoutParams.setMargins(0, 0, 0, 0);
            videoLayout.setLayoutParams(layoutParams);
            videoLayout.setY(0);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
            // Here the ratio comes from the video view's current size rather than the media size.
            // Screen 1920x1080 (1.78) with view 400x300 (1.33): the screen is wider, so height is
            // 1080 and width is 1080*1.33 = 1440.
            if (layoutParams.width / (float) layoutParams.height > videoView.getWidth() / (float) videoView.getHeight()) {
                int layoutParamsWidth = (int) (layoutParams.height * (videoView.getWidth() / (float) videoView.getHeight()));
                int layoutParamsHeight = layoutParams.height;
                layoutParams1.width = layoutParamsWidth;
                layoutParams1.height = layoutParamsHeight;
            } else {
                int layoutParamsWidth = layoutParams.width;
                int layoutParamsHeight = (int) (layoutParams.width * (videoView.getHeight() / (float) videoView.getWidth()));
                layoutParams1.width = layoutParamsWidth;
                layoutParams1.height = layoutParamsHeight;
            }
            videoView.setLayoutParams(layoutParams1);
        }

    }

    @Override
    public void setOnClickIsFullScreen() {
        // The flag is set at the same time as the orientation request; the layout itself changes
        // in onConfigurationChanged.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            isFullScreen = true;
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            isFullScreen = false;
        }
    }

    /**
     * Expects the item at position to be on screen, since its view is read at once to place the
     * overlay.
     */
    public void playVideo(String url, int width, int height, int position) {
        videoPosition = position;
        View itemView = linearLayoutManager.findViewByPosition(videoPosition);
        videoWidth = width;
        videoHeight = height;
        videoPositionY = itemView.getY();
        videoLayout.setY(videoPositionY);
        videoView.setEnabled(false);
        videoLayout.getLayoutParams().width = width;
        videoLayout.getLayoutParams().height = height;
        videoLayout.setVisibility(View.VISIBLE);
        // The progress bar and the background set below stay until onPrepared fires.
        progressBar.setVisibility(View.VISIBLE);
        // Tapping the overlay shows or hides the controller.
        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (customController.isShowing()) {
                    customController.hide();
                } else {
                    customController.show();
                }
            }
        });
        videoView.setBackgroundResource(R.color.viewfinder_frame);
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
        videoView.requestFocus();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Records the real frame size and fits it into the box as in
                // onConfigurationChanged. Box 600x400 (1.5) with video 640x480 (1.33): height 400
                // and width 400*1.33 = 533.
                progressBar.setVisibility(View.GONE);
                int videoActualWidth = mediaPlayer.getVideoWidth();
                int videoActualHeight = mediaPlayer.getVideoHeight();
                videoScaleWidth = videoActualWidth;
                videoScaleHeight = videoActualHeight;
                int layoutParamsWidth = videoWidth;
                int layoutParamsHeight = videoHeight;
                ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();

                if (videoWidth / (float) videoHeight > videoScaleWidth / (float) videoScaleHeight) {
                    layoutParamsWidth = (int) (videoHeight * (videoScaleWidth / (float) videoScaleHeight));
                    layoutParamsHeight = videoHeight;
                } else {
                    layoutParamsWidth = videoWidth;
                    layoutParamsHeight = (int) (videoWidth * (videoScaleHeight / (float) videoScaleWidth));
                }
                layoutParams.width = layoutParamsWidth;
                layoutParams.height = layoutParamsHeight;
                videoView.setLayoutParams(layoutParams);
                videoView.start();
                videoView.setBackgroundResource(0);
            }
        });
        // When the video ends, the overlay hides, the position resets and the screen goes back to
        // portrait.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                videoLayout.setVisibility(View.GONE);
                videoPosition = -1;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                isFullScreen = false;

            }
        });
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });

        customController.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (customController.isShowing()) {
                    customController.hide();
                } else {
                    customController.show();
                }
            }
        });
        // A view holds one touch listener, so this replaces the one set above. Returning true
        // consumes every touch on the video view.
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Consumes every touch on the controller as well.
        customController.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    public void itemClick(View view) {
        // The adapter tags the view with its NoteBlockItem and stores the position under a tag
        // keyed by the view's id. Views without an item tag are ignored.
        NoteBlockBean.NoteBlockItem noteBlockItem = (NoteBlockBean.NoteBlockItem) view.getTag();
        if (noteBlockItem != null) {
            int position = (int) view.getTag(view.getId());
            playVideo(noteBlockItem.videoUrl, noteBlockItem.videoWidth, noteBlockItem.videoHeight, position);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Whenever the activity leaves the foreground, playback stops, the overlay hides and the
        // screen goes back to portrait. The null guard covers views that are only found in
        // onCreate.
        if (videoLayout != null && videoView != null) {
            videoView.stopPlayback();
            videoPosition = -1;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            isFullScreen = false;
            videoLayout.setVisibility(View.GONE);
        }
    }
}
