/*
 * Pairs the text of a feedback question with its id, both strings that stay null until set.
 */
package org.ixlatec.seafoodwatch.data.model;

/**
 * A question of the app feedback form.
 */
public class FeedbackItem {

    private String question;
    /**
     * Kept as a string, so the id is not parsed as a number here.
     */
    private String questionId;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }
}
