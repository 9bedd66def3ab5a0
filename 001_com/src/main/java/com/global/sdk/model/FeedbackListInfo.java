package com.global.sdk.model;

import java.util.List;

/**
 * Reply of /api/feedback/list: the user's feedback, newest first.
 */
public class FeedbackListInfo {
    public boolean status;
    public String errortext;
    private List<FeedbackBean> data;

    public List<FeedbackBean> getData() {
        return data;
    }

    public static class FeedbackBean {
        private String id;
        private String title;
        private String create_time;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
