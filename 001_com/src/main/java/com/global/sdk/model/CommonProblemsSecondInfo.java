package com.global.sdk.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the CommonProblemsSecond request (the questions of a category, or of a search): status and, on
 * failure, the error text.
 */
public class CommonProblemsSecondInfo {
    public boolean status;
    public String errortext;
    private List<QuestionListBean> question_list;

    public List<QuestionListBean> getQuestionList() {
        return question_list;
    }

    /**
     * One question and its answer.
     */
    public static class QuestionListBean implements Serializable {
        private String id;
        private String content;
        private String answer;

        public String getContent() {
            return content;
        }

        public String getAnswer() {
            return answer;
        }
    }
}
