/*
 * Carries the questions of one lesson as a three-level tree. The reply holds a result code and a
 * list of questions, each question holds its options, and each option records whether it is
 * correct and whether the user ticked it. Every level is a plain getter and setter bean with no
 * checks, so a list missing from the reply leaves its field null.
 */
package com.rallevo.leintegration.bean;

import java.util.List;

/**
 * Reply of QueryKnowledgeDetail / QueryKnowledgeTestAnswerDetail: the questions of one lesson.
 */
public class SchoolDetailBean {
    private int resultCode;
    private List<QuestionListBean> questionList;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public List<QuestionListBean> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<QuestionListBean> questionList) {
        this.questionList = questionList;
    }

    public static class QuestionListBean {
        private String id;
        private String title;
        /**
         * The question type is kept as the raw String from the reply; no set of allowed values is
         * enforced here.
         */
        private String type;
        private List<OptionListBean> optionList;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<OptionListBean> getOptionList() {
            return optionList;
        }

        public void setOptionList(List<OptionListBean> optionList) {
            this.optionList = optionList;
        }

        public static class OptionListBean {
            private String id;
            private String content;
            /**
             * Both flags default to false when not set, so an option missing either value reads as
             * neither correct nor chosen; comparing the two per option separates a correct pick
             * from a wrong one.
             */
            private boolean right;
            private boolean userChecked;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public boolean isRight() {
                return right;
            }

            public void setRight(boolean right) {
                this.right = right;
            }

            public boolean isUserChecked() {
                return userChecked;
            }

            public void setUserChecked(boolean userChecked) {
                this.userChecked = userChecked;
            }
        }
    }
}
