/*
 * Shows a profit summary: a total balance, a withdrawable amount, and three tabs, each with its
 * own amount, backed by a pager of fragments. onCreate binds the views, sets up the toolbar and
 * pager, creates the presenter and asks it to load the income summary. The presenter answers
 * through getIncomeAll, which fills in the amounts and the count badge. A tab can be chosen two
 * ways. Tapping a tab row moves the pager and restyles the tabs. Swiping the pager fires
 * onPageSelected, which also restyles the tabs and records an analytics incident for that page.
 */
package com.branebex.mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branebex.mall.adapter.ProfitNewFragmentAdapter;
import com.branebex.mall.bean.ProfitIncomBean;
import com.branebex.mall.bean.ProfitSummaryBean;
import com.branebex.mall.presenter.ProfileActivityP;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.view.ProfileActivityV;
import com.branebex.mall.widget.StoreListViewPager;

public class NewProfitActivity extends BaseAppCompatActivity implements ProfileActivityV{
	/**
	 * Created in initData and detached in onDestroy. It must exist before loadData runs.
	 */
	private ProfileActivityP profileActivityP;
	/**
	 * Looked up by findViewById rather than bound, so it is available only after setContentView.
	 */
	private TextView profitMoneyView;
	private ProfitNewFragmentAdapter adapter;
	private StoreListViewPager viewPager;

	@BindView(R.id.questionView)
	LinearLayout questionView;
	@BindView(R.id.withdrawView)
	LinearLayout withdrawView;

	@BindView(R.id.main_content)
	CoordinatorLayout coordinatorLayout;

	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.toolbarTitle)
	TextView toolbarTitle;
	@BindView(R.id.backView)
	ImageButton backView;

	@BindView(R.id.tv_title_jijiang)
	TextView tv_title_jijiang;
	@BindView(R.id.tv_title_yidaozhang)
	TextView tv_title_yidaozhang;
	@BindView(R.id.tv_title_yizhichu)
	TextView tv_title_yizhichu;
	@BindView(R.id.tv_jijiang)
	TextView tv_jijiang;
	@BindView(R.id.tv_yidaozhang)
	TextView tv_yidaozhang;
	@BindView(R.id.tv_yizhichu)
	TextView tv_yizhichu;
	@BindView(R.id.tv_tixian)
	TextView tv_tixian;
	@BindView(R.id.pointView)
	TextView pointView;
	@BindView(R.id.rl_jijiang)
	View rl_jijiang;
	@BindView(R.id.rl_yidaozhang)
	View rl_yidaozhang;
	@BindView(R.id.rl_yizhichu)
	View rl_yizhichu;
	@BindView(R.id.diver_jjdz)
	View diver_jjdz;
	@BindView(R.id.diver_ydz)
	View diver_ydz;
	@BindView(R.id.diver_yzc)
	View diver_yzc;



	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_profit);

		// Binding needs the content view already set, and must finish before toolbar and backView
		// are used below.
		ButterKnife.bind(this);
		setSupportActionBar(toolbar);
		// The action bar's own title is hidden, so the text set in toolbarTitle is the title the
		// user sees.
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		toolbar.setTitle(R.string.incident_pos25);
		toolbarTitle.setText(R.string.incident_pos25);

		viewPager = (StoreListViewPager) findViewById(R.id.viewPager);
		// The adapter uses the support fragment manager, so each page is a fragment managed by
		// this activity.
		adapter =  new ProfitNewFragmentAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);

		// 余额
		profitMoneyView = (TextView)findViewById(R.id.profitMoneyView);

		// The order matters: initData creates the presenter that loadData calls, and eventlistner
		// needs the pager from just above.
		initData();

		loadData();

		eventlistner();
	}

	private void eventlistner(){
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Rows map to pager pages 0, 1 and 2. When setCurrentItem changes the page, ViewPager also
		// calls onPageSelected, which restyles the tabs again and records the incident.
		rl_jijiang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(0);
				selectJijiang();
			}
		});
		rl_yidaozhang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(1);
				selectYidaozhang();
			}
		});
		rl_yizhichu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(2);
				selectYizhichu();
			}
		});

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			// Restyles the tabs and records the matching incident for pages 0 to 2. Any other
			// position is ignored.
			@Override
			public void onPageSelected(int position) {
				if(position==0){
					selectJijiang();
					IncidentRecordUtils.recordIncidentNew(NewProfitActivity.this, "2", "27.3.1");
				}else if(position==1){
					selectYidaozhang();
					IncidentRecordUtils.recordIncidentNew(NewProfitActivity.this, "2", "27.3.2");
				}else if(position==2){
					selectYizhichu();
					IncidentRecordUtils.recordIncidentNew(NewProfitActivity.this, "2", "27.3.3");
				}

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}
	
	@OnClick(R.id.questionView)
	void goCashOut(View v){//收益提现
		IncidentRecordUtils.recordIncidentNew(this, "2", "27.1.1");
		Intent intent = new Intent(this, WithdrawlsActivity.class);
		startActivityForResult(intent, 100);
	}

	/**
	 * Each select method shows exactly one divider and colours that tab's title and amount black.
	 * The other two tabs get the goods_market_price colour.
	 */
	private void selectJijiang(){
		diver_jjdz.setVisibility(View.VISIBLE);
		diver_ydz.setVisibility(View.GONE);
		diver_yzc.setVisibility(View.GONE);
		tv_title_jijiang.setTextColor(getResources().getColor(R.color.black));
		tv_jijiang.setTextColor(getResources().getColor(R.color.black));

		tv_title_yidaozhang.setTextColor(getResources().getColor(R.color.goods_market_price));
		tv_yidaozhang.setTextColor(getResources().getColor(R.color.goods_market_price));

		tv_title_yizhichu.setTextColor(getResources().getColor(R.color.goods_market_price));
		tv_yizhichu.setTextColor(getResources().getColor(R.color.goods_market_price));
	}

	/**
	 * Same scheme as selectJijiang, with the middle tab highlighted.
	 */
	private void selectYidaozhang(){
		diver_jjdz.setVisibility(View.GONE);
		diver_ydz.setVisibility(View.VISIBLE);
		diver_yzc.setVisibility(View.GONE);
		tv_title_jijiang.setTextColor(getResources().getColor(R.color.goods_market_price));
		tv_jijiang.setTextColor(getResources().getColor(R.color.goods_market_price));

		tv_title_yidaozhang.setTextColor(getResources().getColor(R.color.black));
		tv_yidaozhang.setTextColor(getResources().getColor(R.color.black));

		tv_title_yizhichu.setTextColor(getResources().getColor(R.color.goods_market_price));
		tv_yizhichu.setTextColor(getResources().getColor(R.color.goods_market_price));
	}

	/**
	 * Same scheme, with the third tab highlighted.
	 */
	private void selectYizhichu(){
		diver_jjdz.setVisibility(View.GONE);
		diver_ydz.setVisibility(View.GONE);
		diver_yzc.setVisibility(View.VISIBLE);
		tv_title_jijiang.setTextColor(getResources().getColor(R.color.goods_market_price));
		tv_jijiang.setTextColor(getResources().getColor(R.color.goods_market_price));

		tv_title_yidaozhang.setTextColor(getResources().getColor(R.color.goods_market_price));
		tv_yidaozhang.setTextColor(getResources().getColor(R.color.goods_market_price));

		tv_title_yizhichu.setTextColor(getResources().getColor(R.color.black));
		tv_yizhichu.setTextColor(getResources().getColor(R.color.black));
	}


	/**
	 * Asks the presenter for the income summary, which comes back through getIncomeAll.
	 */
	private void loadData() {
		profileActivityP.loadIncomeAll();
	}

	private void initData() {

		profileActivityP = new ProfileActivityP(this);
		// The presenter receives this activity both as its constructor argument and as the
		// attached view.
		profileActivityP.attachView(this);
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The presenter is null only if onCreate stopped before initData. Detaching is skipped in
		// that case.
		if (profileActivityP != null) {
			profileActivityP.detachView();
		}

	}

	//region 接口实现
	@Override
	public void onError(String errorMsg, String errorCode) {

	}

	@Override
	public void getIncomeAll(ProfitSummaryBean profitSummaryBean) {
		// The screen is updated only for ret 0 with non-null data and money. Any other response
		// leaves every view as it was.
		if (profitSummaryBean.getRet() == 0
				&& profitSummaryBean.getData() != null
				&& profitSummaryBean.getData().getMoney() != null){

			// A value of 0 hides the withdraw section; any other value shows it.
			if (profitSummaryBean.getData().is_show_withdraw==0)
				withdrawView.setVisibility(View.GONE);
			else
				withdrawView.setVisibility(View.VISIBLE);

			String withdrawnIncome = profitSummaryBean.getData().getMoney().getAll();

			if (withdrawnIncome!=null){
				// Amounts are shown as received, prefixed with the yen sign. A null amount leaves
				// that view's previous text in place.
				profitMoneyView.setText("¥"+withdrawnIncome);
			}

			String canWithdrawnIncome = profitSummaryBean.getData().getMoney().getAvailable();
			if (canWithdrawnIncome != null){
				tv_tixian.setText("¥" + canWithdrawnIncome);
			}

			String curWillIncome = profitSummaryBean.getData().getMoney().expected_amount;
			if (curWillIncome != null){
				tv_jijiang.setText("¥" + curWillIncome);
			}

			String curIncome = profitSummaryBean.getData().getMoney().total_amount;
			if (curIncome != null){
				tv_yidaozhang.setText("¥" + curIncome);
			}

			String curOut = profitSummaryBean.getData().getMoney().taken_amount;
			if (curOut != null){
				tv_yizhichu.setText("¥" + curOut);
			}

			String unreadCount = profitSummaryBean.getData().getMoney().expected_count;

			// The count must be numeric text, because parseInt throws on anything else. For
			// example, "3" shows the badge with 3, while "0" or null hides it.
			if (unreadCount != null && Integer.parseInt(unreadCount) > 0){
				pointView.setText(unreadCount);
				pointView.setVisibility(View.VISIBLE);
			}else{
				pointView.setVisibility(View.GONE);
			}
		}
	}


	@Override
	public void getWillIncome(ProfitIncomBean p, String sign) {
	}

	@Override
	public void getIncomeAndOut(ProfitIncomBean p, String sign) {
	}

	//endregion

}
