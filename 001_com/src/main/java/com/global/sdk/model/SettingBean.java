/*
 * Holds the SDK's settings record as plain fields with getters and setters, grouped into nested
 * static classes for evaluation, customer contacts, real-name config, ad rules and discounted
 * payments. Nothing is validated or derived, so each field keeps whatever was last set, and an
 * unset object or list field is null. LoginManager reads this object through Config:
 * evaluation.enable and play_time decide whether the play timer starts, and time_interval is split
 * into two yyyy-MM-dd dates for the rating-dialog window. Several flags and counts are stored as
 * String rather than boolean or int, so readers must parse or compare the text themselves.
 */
package com.global.sdk.model;

import java.util.List;

/**
 * Accessor names follow the fields exactly, mixing get and is prefixes, and login_type uses
 * getlogin_type/setlogin_type. Callers must use the names as written.
 */
public class SettingBean {

    private boolean enable_customer;
    /**
     * Stored as a primitive, but its accessors use Boolean. getEnable_ip boxes, so it never
     * returns null. setEnable_ip unboxes, so passing null throws NullPointerException.
     */
    private boolean enable_ip;
    /**
     * Boxed and null until set. Unboxing it into a boolean throws NullPointerException, so callers
     * should compare it with Boolean.TRUE or check for null first.
     */
    private Boolean enable_realname;
    private boolean enable_agreement_popup;
    /**
     * Reaching the nested values takes getRealname_config().getAppota(), and either step can
     * return null.
     */
    private RealNameBean realname_config;
    private String login_type;
    /**
     * enable_payment and enable_ads are text values, not booleans, so a check on them must compare
     * strings.
     */
    private String enable_payment;
    private String enable_ads;
    private boolean enable_try;
    private boolean enable_no_limit_pay;
    /**
     * Read by LoginManager.startPlayTimer and checkDialog. When null, both skip their work.
     */
    private EvaluationBean evaluation;
    private boolean status;
    private CustomerBean customer;
    private AdsRuleBean ads_rule;
    private AdsRuleV2Bean ads_rule_v2;
    /**
     * Both lists are null until their setters are called. An empty list and a missing list are
     * different states here.
     */
    private List<AdsRuleV3Bean> ads_rule_v3;
    private List<DiscountPayBean> discount_pay;
    private String game_image_url;

    public boolean getEnable_customer() {
        return enable_customer;
    }

    public void setEnable_customer(boolean enable_customer) {
        this.enable_customer = enable_customer;
    }


    public Boolean getEnable_ip() {
        return enable_ip;
    }

    public void setEnable_ip(Boolean enable_ip) {
        this.enable_ip = enable_ip;
    }

    public Boolean getEnable_realname() {
        return enable_realname;
    }

    public void setEnable_realname(Boolean enable_realname) {
        this.enable_realname = enable_realname;
    }

    public RealNameBean getRealname_config() {
        return realname_config;
    }

    public void setRealname_config(RealNameBean realname_config) {
        this.realname_config = realname_config;
    }

    public String getlogin_type() {
        return login_type;
    }

    public void setlogin_type(String login_type) {
        this.login_type = login_type;
    }

    public String getEnable_payment() {
        return enable_payment;
    }

    public void setEnable_payment(String enable_payment) {
        this.enable_payment = enable_payment;
    }

    public boolean isEnable_try() {
        return enable_try;
    }

    public void setEnable_try(boolean enable_try) {
        this.enable_try = enable_try;
    }

    public String getEnable_ads() {
        return enable_ads;
    }

    public void setEnable_ads(String enable_ads) {
        this.enable_ads = enable_ads;
    }

    public EvaluationBean getEvaluation() {
        return evaluation;
    }

    public void setEvaluation(EvaluationBean evaluation) {
        this.evaluation = evaluation;
    }

    public CustomerBean getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerBean customer) {
        this.customer = customer;
    }

    public AdsRuleBean getAds_rule() {
        return ads_rule;
    }

    public void setAds_rule(AdsRuleBean ads_rule) {
        this.ads_rule = ads_rule;
    }

    public AdsRuleV2Bean getAds_rule_v2() {
        return ads_rule_v2;
    }

    public void setAds_rule_v2(AdsRuleV2Bean ads_rule_v2) {
        this.ads_rule_v2 = ads_rule_v2;
    }

    public boolean isEnable_no_limit_pay() {
        return enable_no_limit_pay;
    }

    public void setEnable_no_limit_pay(boolean enable_no_limit_pay) {
        this.enable_no_limit_pay = enable_no_limit_pay;
    }

    public String getGame_image_url() {
        return game_image_url;
    }

    public void setGame_image_url(String game_image_url) {
        this.game_image_url = game_image_url;
    }

    /**
     * status is a primitive, so it reads false when never set.
     */
    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<AdsRuleV3Bean> getAds_rule_v3() {
        return ads_rule_v3;
    }

    /**
     * The list passed in is stored as is, not copied, and the getter returns the same object.
     * Changes made through either reference are seen by every holder of this bean.
     */
    public void setAds_rule_v3(List<AdsRuleV3Bean> ads_rule_v3) {
        this.ads_rule_v3 = ads_rule_v3;
    }

    public List<DiscountPayBean> getDiscount_pay() {
        return discount_pay;
    }

    public void setDiscount_pay(List<DiscountPayBean> discount_pay) {
        this.discount_pay = discount_pay;
    }

    public boolean isEnable_agreement_popup() {
        return enable_agreement_popup;
    }

    public void setEnable_agreement_popup(boolean enable_agreement_popup) {
        this.enable_agreement_popup = enable_agreement_popup;
    }

    /**
     * Holds only one nested AppotaBean, which carries a game_id and a secret_key as strings.
     */
    public static class RealNameBean {
        private AppotaBean appota;

        public AppotaBean getAppota() {
            return appota;
        }

        public void setAppota(AppotaBean appota) {
            this.appota = appota;
        }

        public static class AppotaBean {

            private String game_id;
            private String secret_key;

            public String getGame_id() {
                return game_id;
            }

            public void setGame_id(String game_id) {
                this.game_id = game_id;
            }

            public String getSecret_key() {
                return secret_key;
            }

            public void setSecret_key(String secret_key) {
                this.secret_key = secret_key;
            }
        }
    }

    /**
     * Settings for the rating prompt. LoginManager starts the play timer only when enable is true
     * and play_time is non-empty. It also shows the dialog only while the current time lies
     * between the two dates in time_interval.
     */
    public static class EvaluationBean {

        private boolean enable;
        private boolean multi_trigger;
        private String game_level;
        /**
         * Kept as a string. LoginManager only tests it for emptiness before starting TimerSever.
         */
        private String play_time;
        /**
         * Expected as "start,end", with each part in yyyy-MM-dd form. LoginManager splits on the
         * comma and needs at least two parts, and the end date is exclusive.
         */
        private String time_interval;
        private String like_url;
        private String roast_link;
        /**
         * Two separate lists of rule strings, one general and one for Android. Either may be null
         * when unset.
         */
        private List<String> rule_group;
        private List<String> android_rule_group;

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public boolean isMulti_trigger() {
            return multi_trigger;
        }

        public void setMulti_trigger(boolean multi_trigger) {
            this.multi_trigger = multi_trigger;
        }

        public String getGame_level() {
            return game_level;
        }

        public void setGame_level(String game_level) {
            this.game_level = game_level;
        }

        public String getPlay_time() {
            return play_time;
        }

        public void setPlay_time(String play_time) {
            this.play_time = play_time;
        }

        public String getTime_interval() {
            return time_interval;
        }

        public void setTime_interval(String time_interval) {
            this.time_interval = time_interval;
        }

        public String getLike_url() {
            return like_url;
        }

        public void setLike_url(String like_url) {
            this.like_url = like_url;
        }

        public String getRoast_link() {
            return roast_link;
        }

        public void setRoast_link(String roast_link) {
            this.roast_link = roast_link;
        }

        public List<String> getRule_group() {
            return rule_group;
        }

        public void setRule_group(List<String> rule_group) {
            this.rule_group = rule_group;
        }

        public List<String> getAndroid_rule_group() {
            return android_rule_group;
        }

        public void setAndroid_rule_group(List<String> android_rule_group) {
            this.android_rule_group = android_rule_group;
        }
    }

    /**
     * Contact values for customer support, all plain strings that may be null when unset.
     */
    public static class CustomerBean {

        private String facebook_page;
        private String facebook_pageid;
        private String email;
        private String vip_customer_page;

        public String getFacebook_page() {
            return facebook_page;
        }

        public void setFacebook_page(String facebook_page) {
            this.facebook_page = facebook_page;
        }

        public String getFacebook_pageid() {
            return facebook_pageid;
        }

        public void setFacebook_pageid(String facebook_pageid) {
            this.facebook_pageid = facebook_pageid;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getVip_customer_page() {
            return vip_customer_page;
        }

        public void setVip_customer_page(String vip_customer_page) {
            this.vip_customer_page = vip_customer_page;
        }
    }

    /**
     * First form of the ad rule. priority, polls_num and polls_list are all strings, so any
     * numeric or list meaning has to be parsed by the reader.
     */
    public static class AdsRuleBean {

        private String priority;
        private String polls_num;
        private String polls_list;

        public String getPriority() {
            return priority;
        }

        public void setPriority(String priority) {
            this.priority = priority;
        }

        public String getPolls_num() {
            return polls_num;
        }

        public void setPolls_num(String polls_num) {
            this.polls_num = polls_num;
        }

        public String getPolls_list() {
            return polls_list;
        }

        public void setPolls_list(String polls_list) {
            this.polls_list = polls_list;
        }
    }

    /**
     * Second form of the ad rule: a polling_type and polls_num, plus a list of type/param string
     * pairs.
     */
    public static class AdsRuleV2Bean {

        private String polling_type;
        private String polls_num;
        private List<ListBean> list;

        public String getPolling_type() {
            return polling_type;
        }

        public void setPolling_type(String polling_type) {
            this.polling_type = polling_type;
        }

        public String getPolls_num() {
            return polls_num;
        }

        public void setPolls_num(String polls_num) {
            this.polls_num = polls_num;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One entry of the polling list, made of a type string and a param string.
         */
        public static class ListBean {

            private String type;
            private String param;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getParam() {
                return param;
            }

            public void setParam(String param) {
                this.param = param;
            }
        }
    }

    /**
     * Pairs a payment_code with its info text. SettingBean keeps a list of these in discount_pay.
     */
    public static class DiscountPayBean {

        private String payment_code;
        private String info;

        public String getPayment_code() {
            return payment_code;
        }

        public void setPayment_code(String payment_code) {
            this.payment_code = payment_code;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }
    }

    /**
     * Third form of the ad rule. Each entry carries its own enable_ads and type alongside the
     * polling fields of AdsRuleBean, and SettingBean holds a list of them, so several rule sets
     * can coexist.
     */
    public static class AdsRuleV3Bean {

        private String enable_ads;
        private String type;
        private String polls_num;
        private String polls_list;
        private String priority;

        public String getEnable_ads() {
            return enable_ads;
        }

        public void setEnable_ads(String enable_ads) {
            this.enable_ads = enable_ads;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPolls_num() {
            return polls_num;
        }

        public void setPolls_num(String polls_num) {
            this.polls_num = polls_num;
        }

        public String getPolls_list() {
            return polls_list;
        }

        public void setPolls_list(String polls_list) {
            this.polls_list = polls_list;
        }

        public String getPriority() {
            return priority;
        }

        public void setPriority(String priority) {
            this.priority = priority;
        }
    }
}
