package com.branebex.mall.bean;

/**
 * Answer of register, log-in and third-party sign-in. On ret 0 data carries the session; on ret
 * 41003 (account not bound yet) it carries bind_type, bind_id and bind_hash for the bind screen.
 * msg is the server's text for the user.
 */
public class RegisterBean {
    private int ret;
    private RegisterDataBean data;

    public int getRet() {
        return ret;
    }

    public RegisterDataBean getData() {
        return data;
    }

    public static class RegisterDataBean {
        private String access_token;
        private String user_id;
        private String user_tag;
        public int auth_type;
        private UserBean user;
        private String msg;
        private String bind_type;
        private String bind_id;
        private String bind_hash;

        public String getAccess_token() {
            return access_token;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getUser_tag() {
            return user_tag;
        }

        public UserBean getUser() {
            return user;
        }

        public String getMsg() {
            return msg;
        }

        public String getBind_type() {
            return bind_type;
        }

        public String getBind_id() {
            return bind_id;
        }

        public String getBind_hash() {
            return bind_hash;
        }
    }

    /**
     * The signed-in user; code is the user's shopkeeper invitation code.
     */
    public static class UserBean {
        private String nickname;
        private String avatar_url;
        private String code;

        public String getNickname() {
            return nickname;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public String getCode() {
            return code;
        }
    }
}
