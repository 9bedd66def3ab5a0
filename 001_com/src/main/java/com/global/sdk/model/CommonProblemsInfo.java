package com.global.sdk.model;

import java.util.List;

/**
 * Reply of the CommonProblems request (the FAQ categories): status and, on failure, the error text.
 */
public class CommonProblemsInfo {
    public boolean status;
    public String errortext;
    private List<TypeListBean> type_list;

    public List<TypeListBean> getTypeList() {
        return type_list;
    }

    /**
     * One FAQ category: its type (what the category's questions are asked by) and its title.
     */
    public static class TypeListBean {
        private String type;
        private String title;

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }
    }
}
