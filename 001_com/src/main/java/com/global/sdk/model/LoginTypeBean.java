package com.global.sdk.model;

import java.util.List;

/**
 * The user's last login type and bound accounts (action user.get_last_login_type).
 */
public class LoginTypeBean {
    private String last_login_type;
    private List<AccountListBean> account_list;

    public String getLast_login_type() {
        return last_login_type;
    }

    public List<AccountListBean> getAccount_list() {
        return account_list;
    }

    public static class AccountListBean {
        private String type;
        private String info;
        private String account;

        public String getType() {
            return type;
        }

        public String getInfo() {
            return info;
        }

        public String getAccount() {
            return account;
        }
    }
}
