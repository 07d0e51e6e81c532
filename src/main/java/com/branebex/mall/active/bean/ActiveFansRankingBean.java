package com.branebex.mall.active.bean;

import java.util.List;

/**
 * Fans ranking response: ret 0 means success; data holds the ranked rows and the rules text.
 */
public class ActiveFansRankingBean {
    private int ret;
    private ActiveFansRankingDataBean data;

    public int getRet() {
        return ret;
    }

    public ActiveFansRankingDataBean getData() {
        return data;
    }

    public static class ActiveFansRankingDataBean {
        private List<ActiveFansRankingBaseBean> items;
        private String rules;

        public List<ActiveFansRankingBaseBean> getItems() {
            return items;
        }

        public String getRules() {
            return rules;
        }
    }

    /**
     * One ranked user. rank and children (the fans count) come as text; current_user marks the
     * signed-in user's own row.
     */
    public static class ActiveFansRankingBaseBean {
        private String rank;
        private boolean current_user;
        private String avatar_url;
        private String nickname;
        private String children;

        public String getRank() {
            return rank;
        }

        public boolean isCurrent_user() {
            return current_user;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public String getNickname() {
            return nickname;
        }

        public String getChildren() {
            return children;
        }
    }
}
