/*
 * Runs the product search screen: hot keywords fetched through a presenter, a saved history of
 * past searches, and live suggestions while the user types. Any chosen keyword becomes a
 * search-result URL that UrlJumpUtils opens. Presenter results return through the SearchActivityV
 * callbacks, and suggestions are checked against the current input so late responses are dropped.
 * A broadcast receiver registered in initData records each successful search in the history list,
 * the cache and the history tag layout, keeping all three in step.
 */
package com.branebex.mall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.branebex.mall.adapter.SearchWordAdapter;
import com.branebex.mall.bean.GridStoreCategrayBean;
import com.branebex.mall.bean.SearchHistory;
import com.branebex.mall.bean.SearchHotBean;
import com.branebex.mall.bean.SearchHotKeywordBean;
import com.branebex.mall.bean.SearchKeyWordBean;
import com.branebex.mall.bean.SearchStoreNewBean;
import com.branebex.mall.bean.TraceBean;
import com.branebex.mall.cache.SearchHistoryCache;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.constant.PageUrlConstant;
import com.branebex.mall.presenter.SearchActivityP;
import com.branebex.mall.utils.DensityUtil;
import com.branebex.mall.utils.LogUtils;
import com.branebex.mall.utils.UrlJumpUtils;
import com.branebex.mall.view.SearchActivityV;
import com.branebex.mall.widget.CleanableEditText;
import com.branebex.mall.widget.FlowTagLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class SearchActivity extends BaseAppCompatActivity implements View.OnClickListener,TextView.OnEditorActionListener,SearchActivityV {
    /**
     * Keyword used, together with defalutUrl, when the user searches with an empty box. Both come
     * from the hot-keyword response, so without one the keyword stays empty and such a search does
     * nothing.
     */
    private String defalutKeyWord = "";
    @BindView(R.id.hotWrodsView)
    FlowTagLayout hotWrodsView;
    @BindView(R.id.historyWrodsView)
    FlowTagLayout flowTagLayoutHistory;
    @BindView(R.id.searchEditText)
    CleanableEditText searchEditText;
    @BindView(R.id.tipsView)
    TextView tipsView;
    private SearchActivityP searchActivityP;
    private String defalutUrl;//第一个默认搜索的的url
    private SearchHistoryCache searchHistoryCache;
    @BindView(R.id.rl_delete_history)
    RelativeLayout rlDeleteHistory;
    @BindView(R.id.rc_search_maybe)
    RecyclerView rvSearchMaybe;
    @BindView(R.id.ll_history)
    LinearLayout llSearchHistory;
    @BindView(R.id.view_hottips_line)
    View lineHotTips;
    private SearchWordAdapter searchWordAdapter;
    private SearchHistory searchHistory;
    public static final String SEARH_RESULT_BROADCAST="com.kunrou.mall.SearchActivity.searchResult";
    private SearchSuccessReceiver searchSuccessReceiver;
    private String curKeyWord;//当前输入的关键字
    String  storeId;
    /**
     * Search mode passed on to UrlJumpUtils. It stays "0" when the intent gives none; "2" or "99"
     * hide the hot-keyword section and also skip its request, so defalutUrl stays null.
     */
    private String  searchType="0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_hot);
        // Binding must come before initData and the setup below, which use the bound views.
        ButterKnife.bind(this);
        initData();
        searchEditText.setOnEditorActionListener(this);
        Drawable drawable = getResources().getDrawable(R.drawable.hot_word);
        drawable.setBounds(0, 0, 60, 60);//必须设置图片大小，否则不显示
        tipsView.setCompoundDrawables(drawable, null, null, null);
        getIntent().putExtra("page_url", PageUrlConstant.PAGE_URL_SEARCH);
        String key_word=getIntent().getStringExtra("key_word");
        if(key_word!=null)
        searchEditText.setHint(key_word);
        if(!TextUtils.isEmpty(getIntent().getStringExtra("searchType"))){
            searchType=getIntent().getStringExtra("searchType");
        }
         storeId=getIntent().getStringExtra("storeId");
        if(searchType.equalsIgnoreCase("2") ||searchType.equalsIgnoreCase("99")){ //不显示热门搜索
            tipsView.setVisibility(View.GONE);
            lineHotTips.setVisibility(View.GONE);
        }else{
            tipsView.setVisibility(View.VISIBLE);
            lineHotTips.setVisibility(View.VISIBLE);
            getSearchHot();
        }
        eventListner();

    }

    /**
     * 事件监听
     */

    private void eventListner(){
        // Tapping a suggestion searches it at once, with a URL built by getUrl rather than one
        // supplied by the server.
        searchWordAdapter.setSearchItemClick(new SearchWordAdapter.SearchItemClick() {
            @Override
            public void onSearchWordClick(String searchKey) {
                if(!TextUtils.isEmpty(searchKey)){
                    searchKeyword(searchKey,getUrl(searchKey));
                }
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnTextChanged(value = R.id.searchEditText, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onSearchTextChanged(CharSequence s) {
        String key_s = s.toString();
        if(key_s.length()>0){
            rvSearchMaybe.setVisibility(View.VISIBLE);
            curKeyWord=key_s;
            searchWordAdapter.removeAll();
            getSearchKeyword();
        }else{
            curKeyWord=null;
            rvSearchMaybe.setVisibility(View.GONE);
        }

    }

    /**
     * 获取商品搜索关键字
     */
    private void getSearchKeyword(){
        searchActivityP.getSearchKeyWord(curKeyWord);
    }
    /**
     * Adds one tag per saved item in list order. The item's searchTime becomes the view tag, so
     * the broadcast receiver can later find and remove that exact view.
     */
    private void initSearchHistory(SearchHistory searchHistory){
        SearchHistory.SearchItem searchItem;
        for (int i=0 ;i<searchHistory.searchItems.size();i++){
            searchItem=searchHistory.searchItems.get(i);
            addFlowTag(flowTagLayoutHistory,searchItem.searchKey,searchItem.searchTime,true,-1);
        }
    }
    private void initData(){
        searchActivityP=new SearchActivityP(this);
        searchActivityP.attachView(this);
        searchSuccessReceiver=new SearchSuccessReceiver();
        registerReceiver(searchSuccessReceiver,new IntentFilter(SEARH_RESULT_BROADCAST));
        searchHistoryCache=new SearchHistoryCache(this);
        // A null history hides the whole history section; the receiver shows it again once it
        // records a search.
        searchHistory=searchHistoryCache.getHistory();
        if(searchHistory!=null){
            initSearchHistory(searchHistory);
        }else{
            llSearchHistory.setVisibility(View.GONE);
        }
        searchWordAdapter=new SearchWordAdapter(this,new ArrayList<>());
        rvSearchMaybe.setLayoutManager(new LinearLayoutManager(this));
        rvSearchMaybe.setItemAnimator(new DefaultItemAnimator());
        rvSearchMaybe.setAdapter(searchWordAdapter);
    }
    private void getSearchHot(){
        searchActivityP.getSearchHotBean(true);
    }
    @OnClick(R.id.rl_delete_history)
    void deleteHistory(View view){
        showDeleteDialog();
    }

    private void showDeleteDialog(){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setMessage("删除后，将清空历史搜索记录");
        // Confirming clears the persisted cache, the in-memory list and the tag views together, so
        // the next recorded search starts a fresh SearchHistory.
        builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                searchHistoryCache.clearHistory();
                searchHistory=null;
                flowTagLayoutHistory.removeAllViews();
                llSearchHistory.setVisibility(View.GONE);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(true);
        AlertDialog alertDialog=builder.create();
        alertDialog.show();
        // Button colours are set after show(), since the dialog's buttons are only available once
        // it is shown.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(0xffEF072E);
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(0xff000000);
    }
    /**
     * 点击取消按钮时执行搜索
     */
    @OnClick(R.id.tv_cancel)
    void cancel(View view){
        goSearch();
    }

    /**
     * Searches the trimmed input. With an empty box it falls back to the hot-keyword default,
     * using the server's defalutUrl if one arrived. With no hot data defalutKeyWord is "", and
     * searchKeyword ignores it, so nothing opens.
     */
    private void goSearch(){
        String keyWord=searchEditText.getText().toString().trim();
        if(!TextUtils.isEmpty(keyWord)){
            searchKeyword(keyWord,getUrl(keyWord));
        }else{
            if(!TextUtils.isEmpty(defalutUrl)){
                searchKeyword(defalutKeyWord,defalutUrl);
            }else {
                searchKeyword(defalutKeyWord,getUrl(defalutKeyWord));
            }
        }

    }
    @Override
    public void onClick(View v) {
        // Handles hot-keyword tags only, since history tags have their own listener. A view tag
        // holding a server URL gets storeId appended, e.g. tag "X" with storeId "7" becomes
        // "X&storeId=7". An empty tag falls back to getUrl on the tag's text.
        String url="";
        if(v instanceof TextView){
            if(!TextUtils.isEmpty((String) v.getTag())){
               url=(String)v.getTag()+"&storeId="+storeId;
           }else
            url=getUrl(((TextView) v).getText().toString());
            searchKeyword(((TextView) v).getText().toString(),url);
        }
    }
    /**
     * Builds the result URL from the URL-encoded keyword and the URL-encoded JSON of a TraceBean
     * carrying that keyword. If encoding throws, both parts stay empty and the URL is still
     * returned.
     */
    private String getUrl(String keyWord){
        String keyWordEn="",traceDataEn="";
        try {
            keyWordEn=URLEncoder.encode(keyWord,"UTF-8");
            TraceBean traceBean = new TraceBean("18.1",keyWord);
            Gson gson = new GsonBuilder().create();
            String traceData = gson.toJson(traceBean);
            traceDataEn = URLEncoder.encode(traceData, "UTF-8");
        } catch (UnsupportedEncodingException e) {

        }

       return ApiDefine.API_URL_BASE+"/search/result?keyword="+keyWordEn+"&trace_data="+traceDataEn+"&storeId="+storeId;
    }

    /**
     * The second parameter is the URL to open and shadows the field of the same name. Blank
     * keywords are ignored, so an empty default never navigates.
     */
    private void searchKeyword(String keyWord,String defalutUrl){
        if(!TextUtils.isEmpty(keyWord.trim())){
            UrlJumpUtils.urlJump(this,defalutUrl,searchType);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Key-down events are handled, and so is a null event, which soft-keyboard actions
        // deliver.
        if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
            // IME_NULL covers the Enter key and IME_ACTION_SEARCH the keyboard's search button.
            // Either one hides the keyboard, runs goSearch and returns true to consume the event.
            if (actionId == EditorInfo.IME_NULL
                    || actionId == EditorInfo.IME_ACTION_SEARCH) {
                InputMethodManager m = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                m.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
               goSearch();
                return true;
            }
        }
        return false;
    }

    public void backClick(View view){
        finish();
    }

    @Override
    public void getGoodsDataResult(GridStoreCategrayBean goodsBean) {

    }

    @Override
    public void getStoresDataResult(SearchStoreNewBean storesBean) {

    }

    @Override
    public void getSearchHot(SearchHotBean searchHotBean) {
        // Only a response with ret 0 is used. Each hot keyword becomes a tag whose view tag is its
        // server URL, which onClick reads later. The same response supplies the default keyword
        // and URL for empty searches and replaces any hint set from the intent.
        if(searchHotBean!=null && searchHotBean.ret==0){
            for (int i=0;i<searchHotBean.data.hot_keywords.size();i++){
                SearchHotKeywordBean searchHotKeywordBean = searchHotBean.data.hot_keywords.get(i);
                String word=searchHotKeywordBean.word;
                String url=searchHotKeywordBean.url;
                addFlowTag(hotWrodsView,word,url,false,-1);
            }
            defalutKeyWord=searchHotBean.data.default_keyword;
            defalutUrl=searchHotBean.data.url;
            searchEditText.setHint(searchHotBean.data.official);
        }

    }

    @Override
    public void getSearchKeyWordResult(SearchKeyWordBean searchKeyWordBean, String curKeyWord) {
        // Drops responses whose keyword differs, ignoring case, from the current input. If the
        // user typed "ab" and then "abc", a late reply for "ab" is not shown.
        if(this.curKeyWord!=null && this.curKeyWord.equalsIgnoreCase(curKeyWord)){
            searchWordAdapter.resetData(searchKeyWordBean.getData().getWords());
        }
    }

    /**
     * Builds one tag TextView and adds it to the given layout, skipping blank words. url is stored
     * as the view tag: a server URL for hot words, a searchTime for history items. index -1
     * appends; any other value inserts at that position, e.g. 0 puts the newest history entry
     * first.
     */
    private void addFlowTag(FlowTagLayout flowTagLayout,final String word,String url,boolean isHistory,int index){
        if(TextUtils.isEmpty(word.trim())){
            return;
        }
        TextView textView=new TextView(this);
        ViewGroup.MarginLayoutParams marginLayoutParams=new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT,ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        marginLayoutParams.rightMargin=DensityUtil.dip2px(this,16);
        marginLayoutParams.bottomMargin=DensityUtil.dip2px(this,16);
        textView.setLayoutParams(marginLayoutParams);
        textView.setText(word);
        textView.setTextSize(12);
        textView.setPadding(DensityUtil.dip2px(this,12),DensityUtil.dip2px(this,5),DensityUtil.dip2px(this,12),DensityUtil.dip2px(this,5));
        textView.setTextColor(getResources().getColor(R.color.black_other));
        textView.setBackgroundResource(R.drawable.shape_coupon_highlight);
        // History tags search by rebuilding the URL from the word, since their view tag holds a
        // timestamp rather than a URL.
        if(!isHistory){
            textView.setOnClickListener(this);
        }else{
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchKeyword(word,getUrl(word));
                }
            });
        }
        textView.setTag(url);
        if(index!=-1){
            flowTagLayout.addView(textView,index);
        }else
        flowTagLayout.addView(textView);
    }

    @Override
    public void onError(String error, String msg) {
        LogUtils.d("SearchActivity","errorCome------"+error);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(searchActivityP!=null)
        searchActivityP.detachView();
        if(searchSuccessReceiver!=null)
        unregisterReceiver(searchSuccessReceiver);
    }

    /**
     * Records a successful search, sent as the search_key extra of a SEARH_RESULT_BROADCAST, as
     * the newest history entry. It keeps the list, the cache and the tag views in the same order.
     */
    class  SearchSuccessReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            String searchKey=intent.getStringExtra("search_key");
            if(searchKey!=null){
                if(searchHistory==null)
                    searchHistory=new SearchHistory();
                SearchHistory.SearchItem searchItem=new SearchHistory.SearchItem(""+System.currentTimeMillis(),searchKey);
                // A repeat of an existing key, compared ignoring case, removes the old entry and
                // its view, found by its searchTime tag, so the key moves to the front. The loop
                // breaks right after removing, since going on with a for-each after removing from
                // the list can throw ConcurrentModificationException.
                for (SearchHistory.SearchItem item:searchHistory.searchItems) {
                    if(searchItem.searchKey.equalsIgnoreCase(item.searchKey)){
                        searchHistory.searchItems.remove(item);
                        flowTagLayoutHistory.removeView(flowTagLayoutHistory.findViewWithTag(item.searchTime));
                        break;
                    }
                }
                // Caps the list at 10. With 10 items, the last and oldest is removed along with
                // its view before the new one is inserted at index 0, which leaves 10.
                if(searchHistory.searchItems.size()>=10){
                    SearchHistory.SearchItem searchItem1=searchHistory.searchItems.remove(searchHistory.searchItems.size()-1);
                    flowTagLayoutHistory.removeView(flowTagLayoutHistory.findViewWithTag(searchItem1.searchTime));
                }
                searchHistory.searchItems.add(0,searchItem);
                if(searchHistoryCache==null)
                    searchHistoryCache=new SearchHistoryCache(SearchActivity.this);
                searchHistoryCache.saveHistory(searchHistory);
                addFlowTag(flowTagLayoutHistory,searchItem.searchKey,searchItem.searchTime,true,0);
                // The section may be hidden because there was no history or it was cleared, so it
                // is shown again.
                if(llSearchHistory.getVisibility()!= View.VISIBLE)
                    llSearchHistory.setVisibility(View.VISIBLE);
            }else return;
        }
    }

}
