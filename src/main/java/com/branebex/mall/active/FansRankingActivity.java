/*
 * Shows a fans ranking screen: onCreate inflates the layout and calls initViews, which binds the
 * views, attaches an adapter to the shared itemList and then requests the ranking once. When the
 * server answers with ret 0, the response items replace the contents of itemList in place and the
 * adapter is notified, so the activity and the adapter must keep sharing that one list. The rules
 * text comes from the same response. Resume and pause report the screen to the Umeng analytics
 * agent.
 */
package com.branebex.mall.active;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.branebex.mall.R;
import com.branebex.mall.active.adapter.ActiveRankingFansItemAdapter;
import com.branebex.mall.active.bean.ActiveFansRankingBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.keeper.view.FullyLinearLayoutManager;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.SPHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 粉丝排行
 */

public class FansRankingActivity extends AppCompatActivity {
	private RelativeLayout rl_my_ranking;//我的排名

	private RecyclerView recycler_fans_ranking;//排行列表
	/**
	 * Owned by the activity and handed to the adapter by reference; it is cleared and refilled
	 * rather than replaced, so the adapter keeps seeing the new rows.
	 */
	private List<ActiveFansRankingBean.ActiveFansRankingBaseBean> itemList = new ArrayList<>();
	private ActiveRankingFansItemAdapter adapter;

	private ImageView img_my_icon;//我的图像
	private TextView text_my_ranking;//我的当前排名
	private TextView text_my_nickname;//昵称
	private TextView text_my_fans_number;//粉丝数
	private TextView text_active_rules;//活动规则


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.active_fans_ranking);
		// Lets the layout extend under the status bar while keeping the system insets stable as
		// bars show or hide.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		initViews();
	}


	private void initViews() {

		rl_my_ranking = (RelativeLayout) findViewById(R.id.rl_my_ranking);
		img_my_icon = (ImageView) findViewById(R.id.img_my_icon);
		text_my_ranking = (TextView) findViewById(R.id.text_my_ranking);
		text_my_nickname = (TextView) findViewById(R.id.text_my_nickname);
		text_my_fans_number = (TextView) findViewById(R.id.text_my_fans_number);
		text_active_rules = (TextView) findViewById(R.id.text_active_rules);
		recycler_fans_ranking = (RecyclerView) findViewById(R.id.recycler_fans_ranking);
		// The adapter must exist before getFansRanking runs, because the success callback notifies
		// it.
		setRecyclerView(recycler_fans_ranking, itemList);
		getFansRanking();
	}

	private void setRecyclerView(RecyclerView mRecyclerview, List<ActiveFansRankingBean.ActiveFansRankingBaseBean> mList){
		mRecyclerview.setHasFixedSize(true);
		mRecyclerview.setLayoutManager(new FullyLinearLayoutManager(this));
		mRecyclerview.setItemAnimator(new DefaultItemAnimator());
		// With nested scrolling off and focus disabled, the list does not pass scroll events to an
		// enclosing scroller or take focus when the screen opens.
		mRecyclerview.setNestedScrollingEnabled(false);
		mRecyclerview.setFocusable(false);
		adapter = new ActiveRankingFansItemAdapter(this, mList);
		mRecyclerview.setAdapter(adapter);
	}

	/**
	 * Takes a View so it can serve as a click handler; the transition is set after finish so it
	 * animates leaving this screen.
	 */
	public void back(View view){
		this.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	/**
	 * 粉丝排行
	 */
	private void getFansRanking() {
		GsonRequestHelper mHelper = new GsonRequestHelper(this);
		// The access token is appended directly to the endpoint string, and the request carries no
		// body.
		mHelper.sendGETRequest(ApiDefine.FANS_RANKING + SPHelper.getAccess_token(), ActiveFansRankingBean.class, true, null);
		mHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
			@Override
			public void onSuccess(Object mObject) {
				if (mObject != null) {
					ActiveFansRankingBean bean = (ActiveFansRankingBean) mObject;
					// Any ret other than 0, a null response or an error leaves the current rows
					// and rules text unchanged.
					if(bean.getRet() == 0){
						List<ActiveFansRankingBean.ActiveFansRankingBaseBean> list = bean.getData().getItems();
						itemList.clear();
						itemList.addAll(list);
						adapter.notifyDataSetChanged();
						text_active_rules.setText(bean.getData().getRules());
					}
				}
			}

			@Override
			public void onError(VolleyError mError) {

			}
		});
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	//屏幕统计(以下两个都是的)
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	//屏幕统计
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}




}
