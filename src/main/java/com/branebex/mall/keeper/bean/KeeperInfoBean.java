package com.branebex.mall.keeper.bean;

import java.io.Serializable;

/**
 * Shopkeeper info reply: the user with their shopkeeper level and fan counts, the sales total,
 * the next level milestone, and the sign-up progress text. Becoming a shopkeeper answers with the
 * same shape, carrying total or msg.
 */
public class KeeperInfoBean implements Serializable {
    private int ret;
    public DataBean data;

    public int getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private UserBean user;
        private OrderBean order;
        private MilestoneBean milestone;
        private ShopkeeperBean shopkeeper;
        private String total;
        private String msg;

        public UserBean getUser() {
            return user;
        }

        public OrderBean getOrder() {
            return order;
        }

        public MilestoneBean getMilestone() {
            return milestone;
        }

        public ShopkeeperBean getShopkeeper() {
            return shopkeeper;
        }

        public String getTotal() {
            return total;
        }

        public String getMsg() {
            return msg;
        }
    }

    /**
     * shopkeeper is null for a user who is not a shopkeeper; parent_id is empty without an
     * inviter.
     */
    public static class UserBean implements Serializable {
        private String parent_id;
        private String nickname;
        private String avatar_url;
        private String code;
        private String mobile;
        private ShopkeeperBean shopkeeper;
        private ChildrenBean children;

        public String getParent_id() {
            return parent_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public String getCode() {
            return code;
        }

        public String getMobile() {
            return mobile;
        }

        public ShopkeeperBean getShopkeeper() {
            return shopkeeper;
        }

        public ChildrenBean getChildren() {
            return children;
        }
    }

    /**
     * A shopkeeper level: level is "1" to "4", name is its display name.
     */
    public static class ShopkeeperBean implements Serializable {
        private String id;
        private String level;
        private String name;
        private String progress_text;

        public String getId() {
            return id;
        }

        public String getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public String getProgress_text() {
            return progress_text;
        }
    }

    /**
     * Number of fans who are shopkeepers and of fans who are ordinary users.
     */
    public static class ChildrenBean implements Serializable {
        private int shopkeeper;
        private int user;

        public int getShopkeeper() {
            return shopkeeper;
        }

        public int getUser() {
            return user;
        }
    }

    public static class OrderBean implements Serializable {
        private String sales;

        public String getSales() {
            return sales;
        }
    }

    /**
     * The next level (shopkeeper, null at the top level), the sales needed for it (end) and reached
     * so far (start), both numeric strings, and the number of managers still needed.
     */
    public static class MilestoneBean implements Serializable {
        private ShopkeeperBean shopkeeper;
        private String start;
        private String end;
        private String subordinate_num;

        public ShopkeeperBean getShopkeeper() {
            return shopkeeper;
        }

        public String getStart() {
            return start;
        }

        public String getEnd() {
            return end;
        }

        public String getSubordinate_num() {
            return subordinate_num;
        }
    }
}
