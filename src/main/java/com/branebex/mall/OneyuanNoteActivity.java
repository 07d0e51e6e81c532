/*
 * Shows one note screen: onCreate reads note_id and share_id from the intent, attaches the
 * presenter and asks it to load the note, and the presenter answers through getOneyuanNote, which
 * passes a successful result to setData. setData fills the adapter's block list, loads the cover
 * with Glide, resizes the collapsing header to the cover's aspect ratio and shows or hides the
 * title. The share button first requires login (request code 1000), then turns the share_data
 * query parameter of the note's share_url from JSON into a WebInfoBean for sharing. isLogin is
 * refreshed in onResume and after a login result, and the menu adds a home button that opens
 * MainActivity at index 0.
 */
package com.branebex.mall;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.branebex.mall.adapter.NoteAdapter;
import com.branebex.mall.bean.NoteBean;
import com.branebex.mall.bean.NoteBlockBean;
import com.branebex.mall.bean.NoteDataBean;
import com.branebex.mall.bean.WebInfoBean;
import com.branebex.mall.constant.Constant;
import com.branebex.mall.presenter.OneyuanNoteActivityP;
import com.branebex.mall.utils.JumpLoginUtils;
import com.branebex.mall.utils.LogUtils;
import com.branebex.mall.utils.UmShareUtils;
import com.branebex.mall.view.OneyuanNoteActivityV;

import java.util.ArrayList;
import java.util.List;

public class OneyuanNoteActivity extends BaseAppCompatActivity implements OneyuanNoteActivityV {

    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private NoteAdapter noteAdapter;
    /**
     * The adapter is handed this list; setData clears and refills this same list and then calls
     * notifyDataSetChanged, rather than assigning a new list.
     */
    private List<NoteBlockBean> noteBlockBeans=new ArrayList<>();

    private NoteDataBean noteDataBean;
    private OneyuanNoteActivityP oneyuanNoteActivityP;
    private ImageView noteCoverView;
    private String note_id;
    private String share_id;
    /**
     * Last seen login state, refreshed in onResume and when the login screen returns with
     * Constant.RESULT_CODE_LOGIN.
     */
    private boolean isLogin = false;
    private Toolbar toolbar;
    private static final int LIMIT = 20;
    private boolean isAllLoaded;
    private boolean isLoadingMore;
    private CollapsingToolbarLayout collapsing_toolbar;
    private AppBarLayout appBarLayout;
    private CoordinatorLayout coordinatorLayout;
    private TextView noteTitleView;
    /**
     * Passed to the adapter's setOneyuanMode in onCreate and never changed, so the adapter is
     * always in that mode here.
     */
    private boolean isOneyuan_Note=true;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oneyuan_note);
        noteCoverView = (ImageView) findViewById(R.id.noteCoverView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        linearLayoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        noteAdapter = new NoteAdapter(this);
        // At this point the list is empty and noteDataBean is null; setData calls update again
        // once the note arrives.
        noteAdapter.update(noteBlockBeans, null, noteDataBean);
        noteAdapter.setOneyuanMode(isOneyuan_Note);
        recyclerView.setAdapter(noteAdapter);
        // With no extras, note_id and share_id stay null and are still passed to the presenter
        // below.
        if (getIntent().getExtras()!=null){
            note_id = getIntent().getExtras().getString("note_id");
            share_id= getIntent().getExtras().getString("share_id");
        }
        collapsing_toolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        noteTitleView = (TextView) findViewById(R.id.noteTitleView);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        // The view is attached before loadOneyuanNoteData is called so the result has somewhere to
        // go; onDestroy detaches it.
        oneyuanNoteActivityP = new OneyuanNoteActivityP(this);
        oneyuanNoteActivityP.attachView(this);
        /**
         * 加载笔记数据
         * */
        oneyuanNoteActivityP.loadOneyuanNoteData(note_id,share_id);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initShareListener();
    }

    @Override
    public void onError(String errorMessage, String errorCode) {

    }


    @Override
    public void getOneyuanNote(NoteBean noteBean) {
        // A null result is ignored, leaving the screen empty.
        if (noteBean!=null){
            setData(noteBean);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (oneyuanNoteActivityP!=null){
            oneyuanNoteActivityP.detachView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isLogin != JumpLoginUtils.isLogin()) {
            isLogin = JumpLoginUtils.isLogin();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the request code shareClick passes to the login jump, so only a successful login
        // started from sharing updates isLogin here.
        if (requestCode == 1000 && resultCode == Constant.RESULT_CODE_LOGIN) {
            LogUtils.e("TAG", " goodsFirstFragment onActivityResult");
            isLogin = JumpLoginUtils.isLogin();
        }
    }
    /**
     * 初始化分享监听
     */
    private void initShareListener() {
        // The listener is set statically on ShareControlActivity, and its onStartShare does
        // nothing.
        ShareControlActivity.setShareListener(new UmShareUtils.OnShareListener() {
            @Override
            public void onStartShare() {
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_note, menu);
        setHomeMenuItem(menu);
        return true;
    }

    /**
     * Replaces the menuHome item's view with a custom layout; the click handler sits on the whole
     * action view, not only on the icon.
     */
    private void setHomeMenuItem(Menu menu) {
        MenuItem item = menu.findItem(R.id.menuHome);
        item.setActionView(R.layout.store_home_menu);
        View view = MenuItemCompat.getActionView(item);
        ImageView homeView = (ImageView) view.findViewById(R.id.homeView);
        homeView.setImageResource(R.drawable.main_normal);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(OneyuanNoteActivity.this, MainActivity.class);
                intent.putExtra("index", 0);
                startActivity(intent);
            }
        });
    }

    private void setData(NoteBean noteBean){
        // Only ret 0 is handled; any other value leaves the views and the block list as they were.
        if (noteBean.ret==0){
            noteDataBean=noteBean.data;
            if (noteAdapter!=null){
                noteAdapter.update(noteBlockBeans, null, noteDataBean);
            }
            Glide.with(this).load(noteBean.data.note.cover).asBitmap().listener(new RequestListener<String, Bitmap>() {
                @Override
                public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    // Scales the image height to the header width; for a 750x500 image and a
                    // 1080px wide toolbar, 500 * 1080 / 750 = 720. Multiplying before the integer
                    // division keeps the result from being truncated early.
                    int height = (resource.getHeight() * (collapsing_toolbar.getWidth()) / resource.getWidth());
                    // The app bar, cover and collapsing toolbar all get the same height, and each
                    // is asked to lay out again so the coordinator re-measures the header and the
                    // list below it.
                    appBarLayout.getLayoutParams().height = height;
                    noteCoverView.getLayoutParams().height = height;
                    collapsing_toolbar.getLayoutParams().height = height;
                    noteCoverView.requestLayout();
                    collapsing_toolbar.requestLayout();
                    collapsing_toolbar.forceLayout();
                    appBarLayout.requestLayout();
                    coordinatorLayout.requestLayout();
                    recyclerView.requestLayout();
                    // Returning false lets Glide still put the bitmap into noteCoverView.
                    return false;
                }
            }).into(noteCoverView);
            // The title line is shown only for a non-empty title_desc and removed from the layout
            // otherwise.
            if (!TextUtils.isEmpty(noteBean.data.note.title_desc)){
                noteTitleView.setText(noteBean.data.note.title_desc);
                noteTitleView.setVisibility(View.VISIBLE);
            }else{
                noteTitleView.setVisibility(View.GONE);
            }
            noteBlockBeans.clear();
            noteBlockBeans.addAll(noteBean.data.block);
            noteAdapter.notifyDataSetChanged();
        }
    }
    /**
     * 分享
     * @param view
     */
    public void shareClick(View view){
        // When this returns true the method stops without sharing; the same request code 1000 is
        // checked in onActivityResult.
        if (JumpLoginUtils.jumpLoginForResult(this, 1000)) {
            return;
        }
        // Sharing needs loaded data with a share_url; its share_data query parameter, decoded by
        // getQueryParameter, holds the JSON that Gson turns into a WebInfoBean.
        if (noteDataBean!=null&&noteDataBean.share_url!=null){
            Uri uri=Uri.parse(noteDataBean.share_url);
            String share_json=uri.getQueryParameter("share_data");
            Gson gson=new GsonBuilder().create();
            WebInfoBean webInfoBean=gson.fromJson(share_json,WebInfoBean.class);
            ShareCommonActivity.share(this,webInfoBean,page_url);
        }
    }
}
