/*
 * Holds one question as plain mutable String fields: its text and image, answer items and their
 * images, the answer key, a story, an explanation, and the ids that tie it to an exam, category,
 * type, answer, story and explanation. Nothing is checked or converted. Each field stays null
 * until its setter runs, and each getter returns exactly what was set. Eight of the seventeen
 * fields have only a setter, so they can be written but not read back through this class.
 */
package com.galdador.aducerdascermat.POJO;

/**
 * One question of a set, as ParserExam reads it; answer and answer_image hold their items joined
 * by Config.SEPARATOR.
 */
public class Exam {

    private String questionId;
    /**
     * Kept next to typeId. The two are set independently, and nothing here keeps them consistent.
     */
    private String type;
    private String question;
    private String questionImage;
    private String answer;
    private String examId;
    private String categoryId;
    private String typeId;
    private String answerId;
    private String storyId;
    private String explanationId;
    private String story;
    private String storyImage;
    /**
     * Held separately from answer. It is not derived from the joined answer items and is only what
     * its setter was given.
     */
    private String answerKey;
    private String answerImage;
    private String explanation;
    private String explanationImage;

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getQuestionImage() {
        return questionImage;
    }

    public void setQuestionImage(String questionImage) {
        this.questionImage = questionImage;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public void setStoryId(String storyId) {
        this.storyId = storyId;
    }

    public void setExplanationId(String explanationId) {
        this.explanationId = explanationId;
    }

    public void setStory(String story) {
        this.story = story;
    }

    public void setStoryImage(String storyImage) {
        this.storyImage = storyImage;
    }

    public String getAnswerKey() {
        return answerKey;
    }

    public void setAnswerKey(String answerKey) {
        this.answerKey = answerKey;
    }

    public String getAnswerImage() {
        return answerImage;
    }

    public void setAnswerImage(String answerImage) {
        this.answerImage = answerImage;
    }

    public String getExplanation() {
        return explanation;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public void setExplanationImage(String explanationImage) {
        this.explanationImage = explanationImage;
    }
}
