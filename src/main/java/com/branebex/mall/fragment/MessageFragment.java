/*
 * Shows a paged list of messages of one type and marks them read through MessageCenterP, which
 * answers through the MessageCenterV callbacks getMsgList and changeMsgStatus. lazyLoad either
 * reports a pending message id held in SPHelper, whose success callback clears the list and
 * reloads it, or loads the first page directly. Pull-to-refresh resets the list and offset, and
 * load-more asks for the next page while isHasMore holds. messageList is the same object the
 * adapter draws, so it is only changed in place and followed by a notify call.
 */
package com.branebex.mall.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.branebex.mall.R;
import com.branebex.mall.adapter.MessageNewAdapter;
import com.branebex.mall.bean.BaseBean;
import com.branebex.mall.bean.MessageBean;
import com.branebex.mall.bean.MessageInfo;
import com.branebex.mall.presenter.MessageCenterP;
import com.branebex.mall.utils.LogUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.ToastUtils;
import com.branebex.mall.view.MessageCenterV;
import com.branebex.mall.widget.ItemDecorationDivider;
import com.branebex.mall.widget.SwipeRefreshLoadLayout;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment implements MessageCenterV {
    private boolean isHasMore = true; //是否还有更多
    private int limit = 10;//每页请求条数
    /**
     * Start index of the next page sent to the server; getMsgList adds limit after every page
     * response, and refresh or a pushed status change resets it to 0.
     */
    private int offset = 0;
    public final static String TYPE_ALL = "all";
    public final static String TYPE_ACTIVITY = "activity";
    public final static String TYPE_NOTICE = "notice";
    public final static String TYPE_BONUS = "bonus";

    private MessageCenterP messageCenterP;
    private String type;//消息类型
    private LinearLayout layout_no_message;//无消息的布局
    private SwipeRefreshLoadLayout swipeRefreshLayout;
    private View fragmentView;
    MessageNewAdapter adapter;
    /**
     * Shared with MessageNewAdapter, which is why it is emptied with removeAll instead of being
     * replaced by a new list.
     */
    List<MessageInfo> messageList = new ArrayList<>();
    RecyclerView recyclerView;
    private NotificationManager manager;

    public static MessageFragment newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messageCenterP = new MessageCenterP(getActivity());
        messageCenterP.attachView(this);
        // Arguments exist only when the fragment was built through newInstance; otherwise
        // getArguments returns null and this line throws.
        type = getArguments().getString("type");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so a second onCreateView reuses it and keeps the loaded
        // list.
        if (fragmentView == null)
            fragmentView = inflater.inflate(R.layout.fragment_message_layout, null);

        // A view can have only one parent, so the cached view is detached from its old container
        // before it is returned again.
        ViewGroup parent = (ViewGroup) fragmentView.getParent();
        if (parent != null) {
            parent.removeView(fragmentView);
        }
        swipeRefreshLayout = (SwipeRefreshLoadLayout) fragmentView.findViewById(R.id.swipe_refresh);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLoadLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Removing the list from itself empties it in place, keeping the adapter's
                // reference valid.
                messageList.removeAll(messageList);
                offset = 0;
                isHasMore = true;
                // isLoadMore is false here, but the refresh path of getMsgList still handles the
                // answer because refreshMsgList always sends refresh as true.
                refreshMsgList(false);
            }
        });

        swipeRefreshLayout.setLoadMoreListener(new SwipeRefreshLoadLayout.LoadMoreListener() {
            @Override
            public void loadMore() {
                if (isHasMore) {
                    refreshMsgList(true);
                } else {
                    ToastUtils.makeText(getActivity(), getResources().getString(R.string.str_no_more)).show();
                }

            }
        });
        layout_no_message = (LinearLayout) fragmentView.findViewById(R.id.layout_no_message);
        recyclerView = (RecyclerView) fragmentView.findViewById(R.id.recyclerView);
        setMessageRecyclerView(recyclerView, messageList);
        return fragmentView;
    }

    private void setMessageRecyclerView(RecyclerView recyclerView, final List<MessageInfo> messageList) {
        if (manager == null)
            manager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The RecyclerView comes from the cached view, so the divider is added only on the first
        // setup, while adapter is still null; adding it again would stack dividers.
        if (adapter == null)
            recyclerView.addItemDecoration(new ItemDecorationDivider(
                    getActivity(), R.drawable.recycler_view_divide, 0));
        adapter = new MessageNewAdapter(getActivity(), messageList);
        adapter.setOnItemClickListener(new MessageNewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                MessageInfo messageInfo = messageList.get(position);
                // message_id doubles as the system notification id, so it must parse as an int or
                // the click throws NumberFormatException.
                int id = Integer.parseInt(messageInfo.message_id);
                manager.cancel(id);
                // The row is marked read locally and redrawn before any server call, so it shows
                // as read even if the status request fails.
                messageInfo.status = 1;
                messageList.set(position, messageInfo);
                adapter.notifyItemChanged(position);
                // In the activity tab, messages with a type strictly between 300 and 400 are not
                // reported to the server, e.g. 350 is skipped while 300 and 400 are sent; in every
                // other tab each click is reported.
                if (!TYPE_ACTIVITY.equalsIgnoreCase(type) || (messageInfo.type <= 300 || messageInfo.type >= 400)) {
                    changeMsgStatus(messageInfo);
                }

            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * 根据id改变消息状态
     *
     * @param mid 消息message_id
     */
    private void changeMsgStatus(String mid) {
        // isPush true makes the changeMsgStatus callback clear the pending id and reload the list.
        messageCenterP.changeMsgStatus(SPHelper.getUid(), mid, true);
    }

    /**
     * 根据id改变消息状态
     */
    private void changeMsgStatus(MessageInfo info) {
        // isPush false, so the changeMsgStatus callback does nothing for ordinary clicks.
        messageCenterP.changeMsgStatus(SPHelper.getUid(), info.message_id, false);
    }

    @Override
    protected void lazyLoad() {
        LogUtils.e("mid", "mid:" + SPHelper.getMid());
        // A stored message id is reported first, and the list is then loaded from the
        // changeMsgStatus callback; with no stored id the list loads at once.
        if (!TextUtils.isEmpty(SPHelper.getMid())) {
            changeMsgStatus(SPHelper.getMid());
        } else {
            getMsgList();
        }
    }

    /**
     * 访问消息列表
     */
    private void getMsgList() {
        // Both trailing flags are false, so the answer goes through the non-refresh branch of
        // getMsgList.
        messageCenterP.getMessageList(
                "0",
                limit + "",
                offset + "",
                type, false, false);
    }

    /**
     * 刷新消息列表
     *
     * @param isLoadMore 是否加载更多
     */
    private void refreshMsgList(boolean isLoadMore) {
        // The final true routes the answer through the refresh branch of getMsgList.
        messageCenterP.getMessageList(
                "0",
                limit + "",
                offset + "",
                type, isLoadMore, true);
    }

    @Override
    public void changeMsgStatus(BaseBean baseBean, boolean isPush) {
        if (isPush) {
            //刷新列表
            SPHelper.setMid("");
            messageList.removeAll(messageList);
            offset = 0;
            isHasMore = true;
            refreshMsgList(true);
        }
    }

    @Override
    public void getMsgList(MessageBean messageBean, boolean refresh) {
        if (refresh) {
            // An empty page ends paging and keeps the current rows, showing the empty layout only
            // when nothing was loaded before.
            List<MessageInfo> messageList2 = messageBean.data.message;
            if (messageList2 != null && messageList2.size() == 0) {
                isHasMore = false;
                adapter.notifyDataSetChanged();
                if (messageList.size() == 0) {
                    layout_no_message.setVisibility(View.VISIBLE);
                }
                ToastUtils.makeText(getActivity(), getResources().getString(R.string.str_no_more)).show();
            } else {
                messageList.addAll(messageList2);
                adapter.notifyDataSetChanged();
                layout_no_message.setVisibility(View.GONE);
            }
            // offset advances even after an empty page, e.g. 20 becomes 30.
            offset = offset + limit;
            swipeRefreshLayout.setLoadMore(false);
            swipeRefreshLayout.setRefreshing(false);
        } else {
            // On the first load, paging ends when the whole list is shorter than limit: 7 rows
            // sets isHasMore false, while exactly 10 leaves it true.
            List<MessageInfo> messageList2 = messageBean.data.message;
            messageList.addAll(messageList2);
            adapter.notifyDataSetChanged();
            offset += limit;
            if (messageList.size() == 0) {
                layout_no_message.setVisibility(View.VISIBLE);
            } else {
                layout_no_message.setVisibility(View.GONE);
                if (messageList.size() < limit) {
                    isHasMore = false;
                }
            }
        }
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        // The layout may be null when the error arrives before onCreateView has run.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setLoadMore(false);
            swipeRefreshLayout.setRefreshing(false);
        }
        // If reporting the stored id failed, the id is dropped and the plain list is loaded, so
        // the tab still fills.
        if (!TextUtils.isEmpty(SPHelper.getMid())) {
            SPHelper.setMid("");
            getMsgList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in onCreate.
        if (messageCenterP != null)
            messageCenterP.detachView();
    }
}
