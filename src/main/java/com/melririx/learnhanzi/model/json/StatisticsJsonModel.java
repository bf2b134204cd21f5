/*
 * Holds three statistics strings read from the keys grade, classrank and tenWod. It does not
 * extend BaseJsonModel, so it has no error fields and no ignoreUnknown annotation.
 */
package com.melririx.learnhanzi.model.json;

import com.fasterxml.jackson.annotation.JsonProperty;

public class StatisticsJsonModel {

    private String grade;
    private String classRank;
    private String word;
    public String getGrade() {
        return grade;
    }
    @JsonProperty("grade")
    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getClassRank() {
        return classRank;
    }
    @JsonProperty("classrank")
    public void setClassRank(String classRank) {
        this.classRank = classRank;
    }

    public String getWord() {
        return word;
    }
    /**
     * The JSON key is spelled tenWod and must match the response exactly.
     */
    @JsonProperty("tenWod")
    public void setWord(String word) {
        this.word = word;
    }

}
