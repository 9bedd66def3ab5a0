package com.global.sdk.model;

import java.util.List;

/**
 * Reply of /api/feedback/detail: one feedback and its messages (the user's first, then replies).
 */
public class FeedbackDetailInfo {
    public boolean status;
    public String errortext;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String title;
        private String category;
        private String create_time;
        private List<MessageBean> messages;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCategory() {
            return category;
        }

        public String getCreate_time() {
            return create_time;
        }

        public List<MessageBean> getMessages() {
            return messages;
        }
    }

    public static class MessageBean {
        /** "user" for the player's messages, "service" for support's. */
        private String sender;
        private String name;
        private String content;
        private String create_time;
        private List<String> files;

        public String getSender() {
            return sender;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public List<String> getFiles() {
            return files;
        }
    }
}
