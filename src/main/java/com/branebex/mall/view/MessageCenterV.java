/*
 * View contract for the message center: the message list arrives with a refresh flag, and status
 * changes arrive as a BaseBean with an isFirst flag.
 */
package com.branebex.mall.view;

import com.branebex.mall.bean.BaseBean;
import com.branebex.mall.bean.MessageBean;

public interface MessageCenterV extends MvpView {
    void getMsgList(MessageBean messageBean, boolean isRefresh);

    void changeMsgStatus(BaseBean latestBean, boolean isFirst);
}
