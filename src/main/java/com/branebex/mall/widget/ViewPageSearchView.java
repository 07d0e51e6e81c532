/*
 * Runs the search bar at the top of a page. The constructor binds its views under the given
 * parent, builds the check-in dialog and requests the hot search keyword. When the keyword arrives
 * it is shown and saved in official, and a tap on the search area logs an event and opens
 * SearchActivity with it. The share button forwards to an outside listener. The check-in path
 * first checks login, then calls the check-in API and shows the dialog for three seconds or toasts
 * the server message.
 */
package com.branebex.mall.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.branebex.mall.MallApp;
import com.branebex.mall.MessageCenterActivity;
import com.branebex.mall.R;
import com.branebex.mall.SearchActivity;
import com.branebex.mall.bean.CheckinBaseBean;
import com.branebex.mall.bean.SearchHotBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.constant.PageUrlConstant;
import com.branebex.mall.retrofit.OkHttpManager;
import com.branebex.mall.retrofit.RetrofitInit;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.JumpLoginUtils;
import com.branebex.mall.utils.SPHelper;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ViewPageSearchView
{
    private Context context;
    @BindView(R.id.tv_search_keyword)
    TextView tvSearchKeyWord;
    private String official;
    private OnFirstPageShareClickListener onFirstPageShareClickListener;
    private Dialog dialog;
    /**
     * Created with no looper, so it uses the looper of the thread that builds this object; the
     * delayed dismiss runs on that thread.
     */
    private Handler handler = new Handler();//=签到提示框=
    /**
     * Posted 3000 ms after the check-in dialog is shown.
     */
    private Runnable runnable = new Runnable()
    {
        @Override
        public void run()
        {
            if (dialog != null)
            {
                dialog.dismiss();
            }
        }
    };

    public ViewPageSearchView(Context context, View parent)
    {
        this.context = context;
        ButterKnife.bind(this, parent);
        // Built once and reused for every successful check-in.
        dialog = new Dialog(context, R.style.myDialog);
        dialog.setContentView(R.layout.dialog_checkin);
        initData();
    }

    private void initData()
    {
        loadSearchKeyWord();
    }

    @OnClick(R.id.btn_share_fp)
    void onFirstPageShareClick(View v)
    {
        // The listener must be set through setOnFirstPageShareClickListener before the button is
        // tapped.
        onFirstPageShareClickListener.onFirstPageShareClick();
    }

    public void setOnFirstPageShareClickListener(OnFirstPageShareClickListener onFirstPageShareClickListener)
    {
        this.onFirstPageShareClickListener = onFirstPageShareClickListener;
    }

    //==加载搜索关键字==
    private void loadSearchKeyWord()
    {
        // The request runs on an IO thread and its result arrives on the main thread, which the
        // TextView update in onNext needs.
        RetrofitInit.getApi()
                .getSearchHotBean()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SearchHotBean>()
                {
                    @Override
                    public void onCompleted()
                    {

                    }

                    // A failed request leaves the layout's text in place and official null.
                    @Override
                    public void onError(Throwable e)
                    {

                    }

                    @Override
                    public void onNext(SearchHotBean searchHotBean)
                    {
                        // A missing body or data, or an empty keyword, keeps the current text, so
                        // an earlier keyword is never replaced by a blank.
                        if (searchHotBean != null
                                && searchHotBean.data != null
                                && !TextUtils.isEmpty(searchHotBean.data.official))
                        {
                            official = searchHotBean.data.official;
                            tvSearchKeyWord.setText(official);
                        }
                    }
                });
    }

    @OnClick(R.id.searchLayout)
    void goSearch(View v)
    {
        searchClick();
    }

    private void searchClick()
    {
        IncidentRecordUtils.LoadingIncident(context, MallApp.WEB_URL_BASE, PageUrlConstant.PAGE_URL_SEARCH);
        Intent intent = new Intent(context, SearchActivity.class);
        // The keyword extra is added only once it has loaded; before that, SearchActivity opens
        // without it.
        if (official != null)
        {
            intent.putExtra("key_word", official);
        }
        context.startActivity(intent);
    }

    void goMessage(View view)
    {
        // When jumpLogin returns true, nothing else happens: no event is recorded and the message
        // centre does not open.
        if (JumpLoginUtils.jumpLogin(context))
        {
            return;
        }
        IncidentRecordUtils.recordIncidentNew(context, "2", "6.23.1");
        Intent intent = new Intent(context, MessageCenterActivity.class);
        context.startActivity(intent);
    }

    //=签到=
    void check(View view)
    {
        // 1000 is the request code passed with the login redirect. checkin runs only when this
        // call returns false.
        if (JumpLoginUtils.jumpLoginForResult(context, 1000))
        {
            return;
        }
        checkin();
    }

    //=点击-签到=
    private void checkin()
    {
        // The stored access token is the only parameter sent.
        OkHttpManager.Param[] params = new OkHttpManager.Param[]{
                new OkHttpManager.Param("access_token", SPHelper.getAccess_token())
        };
        IncidentRecordUtils.recordIncidentNew(context, "3", "30");
        OkHttpManager.get(params, ApiDefine.KRAPI_CHECKIN, new OkHttpManager.OkHttpCallback()
        {
            @Override
            public void onSuccess(String o)
            {
                Gson gson = new Gson();
                CheckinBaseBean bean = gson.fromJson(o, CheckinBaseBean.class);
                if (bean != null)
                {
                    // A ret of 0 counts as success; any other ret shows data.msg in a short toast.
                    if (bean.getRet() == 0)
                    {
                        dialog.show();
                        // Each success posts another delayed dismiss, and whichever runs first
                        // closes the dialog.
                        handler.postDelayed(runnable, 3000);
                    } else
                    {
                        Toast.makeText(context, bean.getData().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            // Errors show neither the dialog nor a toast.
            @Override
            public void onError(String e)
            {

            }
        });
    }

    //=分享监听=
    public interface OnFirstPageShareClickListener
    {
        void onFirstPageShareClick();
    }
}
