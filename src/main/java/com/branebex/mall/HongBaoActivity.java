/*
 * Shows a stack of up to three red-packet cards for the message ids passed in the launching
 * Intent, lets the user open the front card, and then shows that bonus's detail panel with donate
 * or give-to-friend actions. onCreate reads the extras, offsets the back cards and scales the
 * cards in one after another. Tapping a card's open image posts a detail request while the image
 * spins. A successful reply consumes the head of the ids and titles lists, hides the other cards
 * and runs TopMove and BottomMove, whose size animation ends by filling the detail panel. close()
 * rewinds the recorded animators and rebuilds the stack for the ids still left, and both close
 * paths finish the activity once the ids list is empty; donation and gifting send the
 * openMessageId saved when the card was opened.
 */
package com.branebex.mall;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.branebex.mall.anmi.Utils;
import com.branebex.mall.bean.BaseBean;
import com.branebex.mall.bean.BonusDetilBean;
import com.branebex.mall.bean.BonusInfo;
import com.branebex.mall.bean.DonationBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.net.GsonRequestHelper.OnResponseListener;
import com.branebex.mall.utils.AnimatorUtils;
import com.branebex.mall.utils.ImageCache;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.ToastUtils;
import com.branebex.mall.utils.UrlJumpUtils;
import com.branebex.mall.webview.BaseWebViewClient;
import com.branebex.mall.widget.DialogPushComment;
import com.branebex.mall.widget.DialogPushComment.OnDialogOk;
import com.branebex.mall.widget.DonateDialog;
import com.branebex.mall.widget.DonateDialog.OnDonateListener;
import com.branebex.mall.widget.GiveFriendDialog;
import com.branebex.mall.widget.GiveFriendDialog.OnGiveFriendListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the listener interfaces of the give-friend, donate and push-comment dialogs, so their
 * callbacks come back to giveFriend, onDonate and the two empty methods at the end.
 */
public class HongBaoActivity extends Activity implements OnClickListener,
		OnGiveFriendListener, OnDonateListener, OnDialogOk {
	private View btn_goto_profit;
	private View btn_profit;
	/**
	 * Compared against bonusInfo.bonus_type: 1 selects the profit panel and the yuan icon.
	 */
	private static int FANG_LI = 1;
	/**
	 * A bonus_type of 0 selects the coupon panel and the coupon icon.
	 */
	private static int XIAN_JIN_QUAN = 0;
	private View hongbao;
	private View hongbao2;
	private View hongbao3;
	private ImageView iv_open;
	private ImageView iv_top;
	private ImageView iv_icon;
	private View iv_bottom;
	private View rl_top;
	private View rl_open;
	private View btn_close;
	/**
	 * Stays 0 in the shown code, so the detail request always sends the id at the head of the
	 * list, the same id that the success handler then removes.
	 */
	private int position = 0;
	private TextView tv_hongbao_type;
	private View top_bar;
	private View ll_hongbao_detil;
	private View ll_discount_coupon_detil;
	private View donate_btn;
	private View give_btn;
	/**
	 * Parallel lists read from the Intent, kept in step: index 0 is always the card in front, and
	 * every removal takes index 0 from both lists.
	 */
	private ArrayList<String> ids;
	private ArrayList<String> messageTitles;
	private BonusInfo bonusInfo;
	/**
	 * Whether each card should be made visible; set from the id count in initHongBaoMargin and
	 * updated in closeHongBao and close.
	 */
	private boolean hongbaoShow = false;
	private boolean hongbao2Show = false;
	private boolean hongbao3Show = false;
	/**
	 * Display size in pixels; height is the end value of the bottom image's slide in BottomMove.
	 */
	private int width;
	private int height;

	private GiveFriendDialog dialog;
	private DonateDialog donateDialog;
	private DialogPushComment dialogPushComment;
	/**
	 * Length in milliseconds of every open-transition animator built in TopMove and BottomMove.
	 */
	private long duration = 300;
	private BounceInterpolator bounceInterpolator = new BounceInterpolator();
	/**
	 * Id of the bonus most recently opened with success; donation sends it, so it must be set
	 * before either dialog is used.
	 */
	private String openMessageId;
	private TextView btn_receive;
	private String buttonText;
	private String btn_url;
	private TextView tv_from;
	/**
	 * Holds the animators of the last open transition so close() can rewind each of them to its
	 * start values.
	 */
	private List<ValueAnimator> animators = new ArrayList<ValueAnimator>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_hongbao);

		// Looked up before getHongBaoCount runs, because that method sets this button's text and
		// visibility.
		btn_receive = (TextView) findViewById(R.id.btn_receive);
		btn_receive.setOnClickListener(this);

		// The tags 1, 2 and 3 are how getHongBaoDetil and resumeMagin tell which card was tapped.
		hongbao = findViewById(R.id.hongbao);
		hongbao.setTag(1);
		hongbao2 = findViewById(R.id.hongbao2);
		hongbao2.setTag(2);
		hongbao3 = findViewById(R.id.hongbao3);
		hongbao3.setTag(3);

		// Order matters: getHongBaoCount fills ids before initHongBaoMargin reads its size to
		// choose which cards to show.
		getHongBaoCount();
		initHongBaoMargin();
		
		tv_from = (TextView) findViewById(R.id.tv_from);
		
		btn_goto_profit = findViewById(R.id.btn_goto_profit);
		btn_goto_profit.setOnClickListener(this);
		btn_profit = findViewById(R.id.btn_profit);
		btn_profit.setOnClickListener(this);
		
		ll_discount_coupon_detil = findViewById(R.id.ll_discount_coupon_detil);
		ll_discount_coupon_detil.setVisibility(View.GONE);

		rl_top = findViewById(R.id.rl_top);
		iv_top = (ImageView) findViewById(R.id.iv_top);

		iv_open = (ImageView) hongbao.findViewById(R.id.iv_open);
		rl_open = findViewById(R.id.rl_open);

		tv_hongbao_type = (TextView) hongbao.findViewById(R.id.tv_hongbao_type);
		// messageTitles must be present and non-empty here, otherwise get(0) throws and the
		// activity fails to start.
		tv_hongbao_type.setText(messageTitles.get(0));

		iv_bottom = findViewById(R.id.iv_bottom);
		initBottomImg();

		ll_hongbao_detil = findViewById(R.id.ll_hongbao_detil);
		ll_hongbao_detil.setVisibility(View.GONE);
		btn_close = findViewById(R.id.btn_close);
		btn_close.setOnClickListener(this);

		donate_btn = findViewById(R.id.donate_btn);
		donate_btn.setOnClickListener(this);
		give_btn = findViewById(R.id.give_btn);
		give_btn.setOnClickListener(this);

		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();
		top_bar = findViewById(R.id.top_bar);

		// 设置打开和关闭按钮的监听器
		setClickListener(hongbao);
		setClickListener(hongbao2);
		setClickListener(hongbao3);
	}

	/**
	 * The two back cards use separate bottom images taken from ImageCache; onDestroy releases the
	 * same two resources.
	 */
	private void initBottomImg() {		
		ImageView hongbao2Bottom = (ImageView) hongbao2.findViewById(R.id.iv_bottom);
		ImageView hongbao3Bottom = (ImageView) hongbao3.findViewById(R.id.iv_bottom);
		hongbao2Bottom.setImageBitmap( ImageCache.getBitmap(R.drawable.hongbao_bottom_2) );
		hongbao3Bottom.setImageBitmap( ImageCache.getBitmap(R.drawable.hongbao_bottom_3) );
	}

	@Override
	protected void onDestroy() {
		ImageCache.clearBitmap(R.drawable.hongbao_bottom_2);
		ImageCache.clearBitmap(R.drawable.hongbao_bottom_3);
		super.onDestroy();
	}

	/**
	 * Wires one card: its open image starts the detail request for that card, and its close button
	 * discards the card.
	 */
	public void setClickListener(final View hongbaoView) {
		hongbaoView.findViewById(R.id.iv_open).setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						getHongBaoDetil(hongbaoView);

					}
				});
		hongbaoView.findViewById(R.id.close_button).setOnClickListener(
				new OnClickListener() {
					public void onClick(final View v) {
						closeHongBao(hongbaoView);
					}
				});
	}

	/** 更改红包的状态 */
	public void changeState(String changeId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", SPHelper.getUid());
		map.put("message_id", changeId);
		map.put("access_token", SPHelper.getAccess_token());
		GsonRequestHelper requestHelper = new GsonRequestHelper(this);
		requestHelper.sendPOSTRequest(ApiDefine.KRAPI_CHANGE_MESSAGE_STATUS,
				BaseBean.class, map, false, null);
		requestHelper.setOnResponseListener(new OnResponseListener() {
			@Override
			public void onSuccess(Object response) {
			}

			@Override
			public void onError(VolleyError volleyError) {

			}
		});
	}

	/**
	 * Hides the card and, if any ids remain, marks the head id read and drops it from both lists.
	 * When more than two ids are still left after the removal, the same card is scaled back in so
	 * the stack stays three deep: with 4 ids, one close leaves 3 and the card reappears, while
	 * with 3 ids one close leaves 2 and the card stays hidden. Every card then gets the default
	 * open image and the new head title, and the activity finishes once no ids remain.
	 */
	public void closeHongBao(View hongbaoView) {
		hongbaoView.setVisibility(View.GONE);
		if (ids.size() > 0) {
			changeState(ids.get(0));// 关闭红包就更改已读状态
			ids.remove(0);
			messageTitles.remove(0);
		}
		if (ids.size() > 2) {
			hongbaoShow = true;
			scaleHongBao(hongbaoView, null, hongbaoShow);
		}
		iv_open.setImageResource(R.drawable.open);
		((ImageView) hongbao3.findViewById(R.id.iv_open))
				.setImageResource(R.drawable.open);
		((ImageView) hongbao2.findViewById(R.id.iv_open))
				.setImageResource(R.drawable.open);
		if (messageTitles.size() > 0) {
			tv_hongbao_type.setText(messageTitles.get(0));
			((TextView) hongbao3.findViewById(R.id.tv_hongbao_type))
					.setText(messageTitles.get(0));
			((TextView) hongbao2.findViewById(R.id.tv_hongbao_type))
					.setText(messageTitles.get(0));
		}
		if (ids.size() == 0) {
			finish();
		}
	}

	/**
	 * 返回按钮的处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Posts the head id with status 0 and spins the tapped card's open image while the request is
	 * pending.
	 */
	private void getHongBaoDetil(final View hongbaoView) {
		GsonRequestHelper gsonRequestHelper = new GsonRequestHelper(this);
		Map<String, String> map = new HashMap<String, String>();
		map.put("access_token", SPHelper.getAccess_token());
		map.put("id", ids.get(position));
		map.put("status", String.valueOf(0));
		gsonRequestHelper.sendPOSTRequest(ApiDefine.GET_BONUS_MESSAGE,
				BonusDetilBean.class, map, false, null);
		final ObjectAnimator rotateAnimator = rotateyAnimRun(hongbaoView);
		gsonRequestHelper.setOnResponseListener(new OnResponseListener() {
			@Override
			public void onSuccess(Object response) {
				// Hidden on every successful response; close() shows it again when buttonText is
				// set.
				btn_receive.setVisibility(View.GONE);
				try {
					BonusDetilBean bean = (BonusDetilBean) response;
					if (bean.ret == 0) {
						// The head id is consumed only when ret is 0, and it is saved so later
						// donation requests can refer to it.
						openMessageId = ids.get(0);
						ids.remove(0);
						messageTitles.remove(0);
						// Cancel alone would leave the image at whatever angle it had reached;
						// setting the play time to 0 puts it back at rotation 0.
						rotateAnimator.cancel();
						rotateAnimator.setCurrentPlayTime(0);
						// Only the tapped card stays on screen; the other two are hidden according
						// to its tag.
						int tag = (Integer) hongbaoView.getTag();
						if (tag == 1) {
							hongbao2.setVisibility(View.GONE);
							hongbao3.setVisibility(View.GONE);
						} else if (tag == 2) {
							hongbao.setVisibility(View.GONE);
							hongbao3.setVisibility(View.GONE);
						} else {
							hongbao.setVisibility(View.GONE);
							hongbao2.setVisibility(View.GONE);
						}

						// bonusInfo must be assigned before TopMove, because TopMove's end
						// listener reads bonus_type.
						bonusInfo = bean.data.bonus_detil;
						TopMove(hongbaoView);
						BottomMove(hongbaoView);
					} else {
						ToastUtils.showText(HongBaoActivity.this, bean.data.msg);
						rotateAnimator.cancel();
						rotateAnimator.setCurrentPlayTime(0);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onError(VolleyError volleyError) {
				rotateAnimator.cancel();
				rotateAnimator.setCurrentPlayTime(0);
			}
		});
	}

	/**
	 * Pushes the back cards down and inward so they peek out behind the front card: hongbao3 by 40
	 * down and 20 on each side, hongbao2 by 20 and 10. These are raw pixel amounts, and
	 * resumeMagin subtracts the same numbers. All cards start hidden, and the flags are then set
	 * from the id count: 1 shows the front card only, 2 adds hongbao2, and 3 or more show all
	 * three. A null or empty list shows none.
	 */
	public void initHongBaoMargin() {
		LayoutParams layout_hongbao3 = (LayoutParams) hongbao3.getLayoutParams();
		layout_hongbao3.topMargin = layout_hongbao3.topMargin + 40;
		layout_hongbao3.leftMargin = layout_hongbao3.leftMargin + 20;
		layout_hongbao3.rightMargin = layout_hongbao3.rightMargin + 20;
		hongbao3.setLayoutParams(layout_hongbao3);
		hongbao2.setVisibility(View.GONE);

		LayoutParams layout_hongbao2 = (LayoutParams) hongbao2.getLayoutParams();
		layout_hongbao2.topMargin = layout_hongbao2.topMargin + 20;
		layout_hongbao2.leftMargin = layout_hongbao2.leftMargin + 10;
		layout_hongbao2.rightMargin = layout_hongbao2.rightMargin + 10;
		hongbao2.setLayoutParams(layout_hongbao2);
		hongbao3.setVisibility(View.GONE);
		hongbao2.setVisibility(View.GONE);
		hongbao.setVisibility(View.GONE);
		hongbaoShow = false;
		hongbao2Show = false;
		hongbao3Show = false;
		if (ids != null && ids.size() > 0) {
			switch (ids.size()) {
			case 1:
				hongbaoShow = true;
				break;
			case 2:
				hongbaoShow = true;
				hongbao2Show = true;
				break;
			case 3:
			case 4:
			case 5:
			default:
				hongbaoShow = true;
				hongbao2Show = true;
				hongbao3Show = true;
				break;
			}
		}
		// Chains the scale-ins: hongbao3 first, hongbao2 when it ends, and the front card last, so
		// the stack builds from the back. A card whose flag is false still runs its scale but
		// stays hidden.
		scaleHongBao(hongbao3, new AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				scaleHongBao(hongbao2, new AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {
					}

					@Override
					public void onAnimationRepeat(Animator animation) {
					}

					@Override
					public void onAnimationEnd(Animator animation) {
						scaleHongBao(hongbao, null, hongbaoShow);
					}

					@Override
					public void onAnimationCancel(Animator animation) {
					}
				}, hongbao2Show);

			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		}, hongbao3Show);
	}

	/**
	 * Reads the Intent extras; messageIds and messageTitles are expected to be the same length and
	 * in the same order.
	 */
	public void getHongBaoCount() {
		ids = getIntent().getStringArrayListExtra("messageIds");
		messageTitles = getIntent().getStringArrayListExtra("messageTitles");
		buttonText = getIntent().getStringExtra("buttonText");
		btn_url = getIntent().getStringExtra("btn_url");
		// The extra receive button is offered only when a non-empty buttonText was passed.
		if (!TextUtils.isEmpty(buttonText)) {
			btn_receive.setText(buttonText);
			btn_receive.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The animated value runs from 0 to 1 over 300 ms, and the update listener passes it through
	 * the bounce interpolator into both scale axes, so the card grows to full size with a bounce.
	 * With show false the visibility is left as it is.
	 */
	public void scaleHongBao(final View hongbaoView, AnimatorListener listener,
			boolean show) {
		if (show)
			hongbaoView.setVisibility(View.VISIBLE);
		ObjectAnimator scale = ObjectAnimator.ofFloat(hongbaoView, "xx", 0, 1)
				.setDuration(300);

		scale.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();
				hongbaoView.setScaleX(bounceInterpolator.getInterpolation(value));
				hongbaoView.setScaleY(bounceInterpolator.getInterpolation(value));
			}
		});
		if (listener != null)
			scale.addListener(listener);
		scale.start();
	}

	/**
	 * Slides the opened card's bottom image off the screen: its side margins shrink from 20dp to 0
	 * while its top margin grows from 190dp to the screen height.
	 */
	public void BottomMove(View v) {
		final View iv_bottom = v.findViewById(R.id.iv_bottom);
		ObjectAnimator margin = ObjectAnimator
				.ofInt(iv_bottom, "xxx", Utils.dp2px(20), 0).setDuration(
						duration);
		margin.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Each listener rewrites only its own margins and copies the others from the
				// current LayoutParams, so the two animators can run at the same time without
				// undoing each other.
				LayoutParams lp = (LayoutParams) iv_bottom.getLayoutParams();
				int value = (Integer) animation.getAnimatedValue();
				int top = lp.topMargin;
				lp.setMargins(value, top, value, 0);
				iv_bottom.setLayoutParams(lp);
			}
		});
		margin.start();

		ObjectAnimator height = ObjectAnimator.ofInt(iv_bottom, "xxx",
				Utils.dp2px(190), this.height).setDuration(duration);
		height.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				LayoutParams lp = (LayoutParams) iv_bottom.getLayoutParams();
				int value = (Integer) animation.getAnimatedValue();
				int left = lp.leftMargin;
				int right = lp.rightMargin;
				lp.setMargins(left, value, right, 0);
				iv_bottom.setLayoutParams(lp);
			}
		});
		height.start();
		// Recorded so close() can rewind them.
		animators.add(margin);
		animators.add(height);
	}

	/**
	 * Turns the opened card into the detail header. resumeMagin first drops the stacking offset so
	 * a back card lines up with the front position. The logo and close button are hidden, the top
	 * area shrinks and moves up, and the open circle moves up and gets smaller. When the circle's
	 * size animation ends, the top bar appears, the open image becomes the bonus-type icon and the
	 * detail panel is filled.
	 */
	public void TopMove(View v) {
		resumeMagin(v);
		final View rl_top = v.findViewById(R.id.rl_top);
		final View iv_121_logo = v.findViewById(R.id.iv_121_logo);
		final View close_button = v.findViewById(R.id.close_button);
		final View rl_open = v.findViewById(R.id.rl_open);
		final ImageView iv_open1 = (ImageView) v.findViewById(R.id.iv_open);
		close_button.setVisibility(View.GONE);
		iv_121_logo.setVisibility(View.GONE);
		ObjectAnimator margin = ObjectAnimator.ofInt(rl_top, "xxx",
				Utils.dp2px(20), 0).setDuration(duration);
		margin.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				LayoutParams lp = (LayoutParams) rl_top.getLayoutParams();
				int value = (Integer) animation.getAnimatedValue();
				// The top margin is three times the side margins: at a density of 3, dp2px(20)
				// gives 60 px at the sides and 180 px at the top, and both reach 0 together.
				lp.setMargins(value, value * 3, value, 0);
				rl_top.setLayoutParams(lp);
			}
		});
		margin.start();

		// The header height goes from 280dp to 130dp over the same duration.
		ObjectAnimator height = ObjectAnimator.ofInt(rl_top, "xxx",
				Utils.dp2px(280), Utils.dp2px(130)).setDuration(duration);
		height.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				LayoutParams lp = (LayoutParams) rl_top.getLayoutParams();
				int value = (Integer) animation.getAnimatedValue();
				lp.height = value;
				rl_top.setLayoutParams(lp);
			}
		});
		height.start();

		// The open circle's top margin goes from 160dp to 70dp while its size goes from 80dp to
		// 50dp.
		ObjectAnimator open_m = ObjectAnimator.ofInt(rl_open, "xxx",
				Utils.dp2px(160), Utils.dp2px(70)).setDuration(duration);
		open_m.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				LayoutParams lp = (LayoutParams) rl_open.getLayoutParams();
				int value = (Integer) animation.getAnimatedValue();
				lp.setMargins(0, value, 0, 0);
				rl_open.setLayoutParams(lp);
			}
		});
		open_m.start();

		ObjectAnimator open = ObjectAnimator.ofInt(rl_open, "xx", Utils.dp2px(80),
				Utils.dp2px(50)).setDuration(duration);
		open.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				LayoutParams lp = (LayoutParams) rl_open.getLayoutParams();
				int value = (Integer) animation.getAnimatedValue();
				lp.height = value;
				lp.width = value;
				rl_open.setLayoutParams(lp);
			}
		});
		open.addListener(new AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {
					}

					@Override
					public void onAnimationRepeat(Animator animation) {
					}

					// The detail appears only after this animation ends; any other bonus type
					// keeps the current image and shows no panel.
					@Override
					public void onAnimationEnd(Animator animation) {
						top_bar.setVisibility(View.VISIBLE);
						if (bonusInfo.bonus_type == FANG_LI) {
							iv_open1.setImageResource(R.drawable.icon_yuan);
						} else if (bonusInfo.bonus_type == XIAN_JIN_QUAN) {
							iv_open1.setImageResource(R.drawable.icon_quan);
						}
						showHongBaoDetil();
					}

					@Override
					public void onAnimationCancel(Animator animation) {
					}
				});
		open.start();

		// Spins the icon three full turns around the X axis during the transition.
		ObjectAnimator image = ObjectAnimator
				.ofFloat(iv_open1, "rotationX", 0, 360, 0, 360, 0, 360)
				.setDuration(duration);
		image.start();
		// All five animators are recorded so close() can return the card to its unopened layout.
		animators.add(margin);
		animators.add(height);
		animators.add(open_m);
		animators.add(open);
		animators.add(image);
	}

	/**
	 * Undoes the offset that initHongBaoMargin added to hongbao2 or hongbao3. The front card, tag
	 * 1, never got an offset and is left as it is.
	 */
	private void resumeMagin(View hongbaoView) {
		int tag = (Integer) hongbaoView.getTag();
		if (tag == 2) {
			LayoutParams lp = (LayoutParams) hongbao2.getLayoutParams();
			lp.topMargin = lp.topMargin - 20;
			lp.leftMargin = lp.leftMargin - 10;
			lp.rightMargin = lp.rightMargin - 10;
			hongbao2.setLayoutParams(lp);
		}
		if (tag == 3) {
			LayoutParams lp = (LayoutParams) hongbao3.getLayoutParams();
			lp.topMargin = lp.topMargin - 40;
			lp.leftMargin = lp.leftMargin - 20;
			lp.rightMargin = lp.rightMargin - 20;
			hongbao3.setLayoutParams(lp);
		}
	}

	/**
	 * Picks the profit panel or the coupon panel by bonus type; a null bonusInfo or any other type
	 * shows nothing.
	 */
	private void showHongBaoDetil() {
		if (bonusInfo != null) {
			if (bonusInfo.bonus_type == FANG_LI) {
				ll_hongbao_detil.setVisibility(View.VISIBLE);
				ll_hongbao_detil.setBackgroundResource(R.color.white);
				ll_hongbao_detil.requestLayout();
				displayFangli();
			} else if (bonusInfo.bonus_type == XIAN_JIN_QUAN) {
				ll_discount_coupon_detil.setVisibility(View.VISIBLE);
				displayXianjinQuan();
			}
		}
	}

	/**
	 * Fills the coupon panel. can_donate 1 shows the give button enabled in red, 0 shows it
	 * disabled in the hint colour, and 2 hides it and uses the shorter caption. Any other value
	 * leaves the button as it was. The local give_btn hides the field of the same name.
	 */
	private void displayXianjinQuan() {
		TextView tv_title = (TextView) ll_discount_coupon_detil
				.findViewById(R.id.tv_title);
		TextView tv_price = (TextView) ll_discount_coupon_detil
				.findViewById(R.id.tv_price);
		TextView give_btn = (TextView) ll_discount_coupon_detil
				.findViewById(R.id.give_btn);
		TextView tv_1 = (TextView) ll_discount_coupon_detil
				.findViewById(R.id.tv_1);
		if (!TextUtils.isEmpty(bonusInfo.from)) {
			tv_from.setText(bonusInfo.from);
		} else {
			tv_from.setText("");
		}
		if (bonusInfo.can_donate == 1) {
			give_btn.setVisibility(View.VISIBLE);
			give_btn.setEnabled(true);
			give_btn.setClickable(true);
			give_btn.setTextColor(getResources().getColor(R.color.normal_red));
			tv_1.setText("已存入您的卡券，可用于消费或");
		} else if (bonusInfo.can_donate == 0) {
			give_btn.setVisibility(View.VISIBLE);
			give_btn.setEnabled(false);
			give_btn.setClickable(false);
			give_btn.setTextColor(getResources().getColor(
					R.color.hongbao_hint_color));
			tv_1.setText("已存入您的卡券，可用于消费或");
		} else if(bonusInfo.can_donate == 2){
			give_btn.setVisibility(View.GONE);
			tv_1.setText("已存入您的卡券，可用于消费");
		}
		tv_title.setText(bonusInfo.bonus_msg);
		tv_price.setText(bonusInfo.bonus_price);
		// Makes the price text jump for 500 ms.
		AnimatorUtils.jumpAnimation(tv_price, 500);

		WebView website = (WebView) findViewById(R.id.quan_WebView);
		WebSettings webSet = website.getSettings();
		website.getSettings().setJavaScriptEnabled(true);
		website.setWebViewClient(new BaseWebViewClient(this, true, webSet
				.getUserAgentString()));
		// Renders the bonus HTML from bonusInfo.content with JavaScript on and no base URL.
		website.loadDataWithBaseURL(null, bonusInfo.content, "text/html",
				"utf-8", null);
	}

	/**
	 * Same rules as the coupon panel, applied to the donate button, caption and WebView of the
	 * profit panel.
	 */
	private void displayFangli() {
		TextView tv_title = (TextView) ll_hongbao_detil
				.findViewById(R.id.tv_title);
		TextView tv_price = (TextView) ll_hongbao_detil
				.findViewById(R.id.tv_price);
		TextView donate_btn = (TextView) ll_hongbao_detil
				.findViewById(R.id.donate_btn);
		TextView tv_1 = (TextView) ll_hongbao_detil.findViewById(R.id.tv_1);
		if (!TextUtils.isEmpty(bonusInfo.from)) {
			tv_from.setText(bonusInfo.from);
		} else {
			tv_from.setText("");
		}
		if (bonusInfo.can_donate == 1) {
			donate_btn.setVisibility(View.VISIBLE);
			donate_btn.setEnabled(true);
			donate_btn.setClickable(true);
			donate_btn
					.setTextColor(getResources().getColor(R.color.normal_red));
			tv_1.setText("已存入您的收益,可用于消费或");
		} else if (bonusInfo.can_donate == 0) {
			donate_btn.setVisibility(View.VISIBLE);
			donate_btn.setEnabled(false);
			donate_btn.setClickable(false);
			donate_btn.setTextColor(getResources().getColor(
					R.color.hongbao_hint_color));
			tv_1.setText("已存入您的收益,可用于消费或");
		} else if(bonusInfo.can_donate == 2){
			donate_btn.setVisibility(View.GONE);
			tv_1.setText("已存入您的收益,可用于消费");
		}
		tv_title.setText(bonusInfo.bonus_msg);
		tv_price.setText(bonusInfo.bonus_price);
		AnimatorUtils.jumpAnimation(tv_price, 500);

		WebView website = (WebView) findViewById(R.id.profit_WebView);
		WebSettings webSet = website.getSettings();
		website.getSettings().setJavaScriptEnabled(true);
		website.setWebViewClient(new BaseWebViewClient(this, true, webSet
				.getUserAgentString()));
		website.loadDataWithBaseURL(null, bonusInfo.content, "text/html",
				"utf-8", null);
	}

	/**
	 * Spins the open image for the pending request: 14 keyframes between 0 and 360 over 10 s,
	 * repeated 5 more times, so up to 60 s in all. The caller keeps the returned animator so it
	 * can cancel and rewind it when the reply arrives.
	 */
	public ObjectAnimator rotateyAnimRun(View v) {
		ObjectAnimator rotateAnimator = ObjectAnimator
				.ofFloat(v.findViewById(R.id.iv_open), "rotationX", 0, 360, 0,
						360, 0, 360, 0, 360, 0, 360, 0, 360, 0, 360).setDuration(10000);
		rotateAnimator.setRepeatCount(5);
		rotateAnimator.start();
		return rotateAnimator;
	}

	@Override
	public void onClick(View v) {
		// The donate and give buttons open dialogs whose confirmations return through onDonate and
		// giveFriend. The receive button jumps to btn_url and then leaves the activity.
		switch (v.getId()) {
		case R.id.btn_close:
			close();
			break;
		case R.id.btn_receive:
			UrlJumpUtils.urlJump(HongBaoActivity.this, btn_url);
			finish();
			break;
		case R.id.donate_btn:
			donateDialog = new DonateDialog(HongBaoActivity.this,
					R.style.CustomDialog);
			donateDialog.setOnDonateListener(this);
			donateDialog.show();
			break;
		case R.id.give_btn:// 赠送给朋友
			dialog = new GiveFriendDialog(HongBaoActivity.this,
					R.style.CustomDialog);
			dialog.setOnGiveFriendListener(this);
			dialog.show();
			break;
		case R.id.btn_goto_profit:
			jumpToCouponList();
			break;
		case R.id.btn_profit:
			jumpToProfit();
			break;
		default:
			break;
		}

	}

	/**
	 * Needs an opened bonus because it reads bonusInfo, and it opens the web page only when the
	 * bonus carries a url.
	 */
	private void jumpToCouponList() {
		if (!TextUtils.isEmpty(bonusInfo.url)) {
			Intent intent = new Intent(this, UrlWebViewActivity.class);
			intent.putExtra("url", bonusInfo.url);
			startActivity(intent);
		}
	}
	
	private void jumpToProfit(){
		Intent intent = new Intent(this, NewProfitActivity.class);
		startActivity(intent);
	}

	@Override
	public void giveFriend(String mobileNumber) {
		donation(mobileNumber);
	}

	@Override
	public void onDonate() {
		donation("");

	}

	/**
	 * Posts the opened bonus id, plus the mobile number when one is given. On ret 0 it dismisses
	 * whichever dialogs exist, and the server's message is shown as a toast on success and on
	 * failure alike.
	 */
	public void donation(String mobileNumber) {
		GsonRequestHelper gsonRequestHelper = new GsonRequestHelper(this);
		Map<String, String> map = new HashMap<String, String>();
		map.put("access_token", SPHelper.getAccess_token());
		map.put("id", openMessageId);
		if (!TextUtils.isEmpty(mobileNumber)) {
			map.put("mobile_number", mobileNumber);
		}
		gsonRequestHelper.sendPOSTRequest(ApiDefine.DONAT, DonationBean.class,
				map, true, null);
		gsonRequestHelper.setOnResponseListener(new OnResponseListener() {
			@Override
			public void onSuccess(Object response) {
				DonationBean bean = (DonationBean) response;
				if (bean.ret == 0) {
					if (donateDialog != null) {
						donateDialog.dismiss();
					}
					if (dialog != null) {
						dialog.dismiss();
					}
				}
				ToastUtils.showText(HongBaoActivity.this, bean.data.getMsg());
			}

			@Override
			public void onError(VolleyError volleyError) {
			}
		});
	}

	/**
	 * 收益和卡券界面关闭后的动画实现，显示刚才的红包
	 */
	private void close() {
		
		if (!TextUtils.isEmpty(buttonText)) {
			btn_receive.setVisibility(View.VISIBLE);
		}
		// Setting each animator back to time 0 makes its update listener reapply its start value,
		// which returns the margins and sizes to the unopened layout. Clearing the list lets the
		// next open record a fresh set.
		for (int i = 0; i < animators.size(); i++) {
			animators.get(i).setCurrentPlayTime(0L);
		}
		animators.clear();
		
		final View iv_121_logo = hongbao.findViewById(R.id.iv_121_logo);
		final View close_button = hongbao.findViewById(R.id.close_button);
		iv_121_logo.setVisibility(View.VISIBLE);
		close_button.setVisibility(View.VISIBLE);
		top_bar.setVisibility(View.GONE);
		ll_hongbao_detil.setVisibility(View.GONE);
		ll_discount_coupon_detil.setVisibility(View.GONE);
		if (hongbao2Show)
			hongbao2.setVisibility(View.VISIBLE);
		if (hongbao3Show)
			hongbao3.setVisibility(View.VISIBLE);
		// With three or more ids left, the front card gets the new head title and is scaled back
		// in. With fewer, every card gets the default image and the head title, the activity
		// finishes when no ids remain, and the last card of the stack is hidden. For example, 2
		// remaining ids hide hongbao3, and 1 remaining id hides hongbao2.
		if (ids.size() >= 3) {
			hongbaoShow = true;
			((TextView) hongbao.findViewById(R.id.tv_hongbao_type))
					.setText(messageTitles.get(0));
			scaleHongBao(hongbao, null, hongbaoShow);
			((ImageView) hongbao.findViewById(R.id.iv_open))
					.setImageResource(R.drawable.open);
		} else if (ids.size() < 3) {
			iv_open.setImageResource(R.drawable.open);
			((ImageView) hongbao3.findViewById(R.id.iv_open))
					.setImageResource(R.drawable.open);
			((ImageView) hongbao2.findViewById(R.id.iv_open))
					.setImageResource(R.drawable.open);
			if (messageTitles.size() > 0) {
				tv_hongbao_type.setText(messageTitles.get(0));
				((TextView) hongbao3.findViewById(R.id.tv_hongbao_type))
						.setText(messageTitles.get(0));
				((TextView) hongbao2.findViewById(R.id.tv_hongbao_type))
						.setText(messageTitles.get(0));
			}
			if (ids.size() == 0) {
				finish();
			}
			if (ids.size() == 1) {
				hongbao2Show = false;
				hongbao2.setVisibility(View.GONE);
			}
			if (ids.size() == 2) {
				hongbao3Show = false;
				hongbao3.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void toMarketComment() {
	}

	@Override
	public void toOpenPush() {
	}

}
