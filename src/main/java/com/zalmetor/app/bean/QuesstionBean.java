/*
 * Maps an exam reply through three levels: the envelope (code and msg), DataBean with the pass
 * mark and the questions, and one QuestionsListBean per question. Every getter has a setter so
 * fastjson can fill it. code and qualified_score are ints, while score and option_type stay text.
 * A reply without data leaves getData() null.
 */
package com.zalmetor.app.bean;

import java.util.List;

/**
 * Exam question set: code 0 is success, data holds the pass mark and the questions. Parsed with
 * fastjson, so every level has setters.
 */
public class QuesstionBean {

    /**
     * An int field, so when the reply omits code it stays 0, the same value as success.
     */
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The pass mark as a whole number. Each question's score is text, so a total needs each
         * score parsed, e.g. "10" + "20" gives 30 against a pass mark of 30.
         */
        private int qualified_score;
        private List<QuestionsListBean> questions_list;

        public int getQualified_score() {
            return qualified_score;
        }

        public void setQualified_score(int qualified_score) {
            this.qualified_score = qualified_score;
        }

        public List<QuestionsListBean> getQuestions_list() {
            return questions_list;
        }

        public void setQuestions_list(List<QuestionsListBean> questions_list) {
            this.questions_list = questions_list;
        }

        /**
         * One question. answer holds the option letters ("a".."h"), comma-joined for a
         * multi-choice question (option_type "2"); score is numeric text.
         */
        public static class QuestionsListBean {

            private String id;
            private String question;
            /**
             * For option_type "2" split it on commas, e.g. "a,c" gives the letters a and c.
             */
            private String answer;
            /**
             * Option texts. The letters "a" to "h" in answer can name at most eight of them.
             */
            private List<String> options;
            /**
             * Numeric text. Integer.parseInt throws NumberFormatException if it is not a number.
             */
            private String score;
            /**
             * Text, so compare it with "2", not the number 2, to detect a multi-choice question.
             */
            private String option_type;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getQuestion() {
                return question;
            }

            public void setQuestion(String question) {
                this.question = question;
            }

            public String getAnswer() {
                return answer;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }

            public List<String> getOptions() {
                return options;
            }

            public void setOptions(List<String> options) {
                this.options = options;
            }

            public String getScore() {
                return score;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public String getOption_type() {
                return option_type;
            }

            public void setOption_type(String option_type) {
                this.option_type = option_type;
            }
        }
    }
}
