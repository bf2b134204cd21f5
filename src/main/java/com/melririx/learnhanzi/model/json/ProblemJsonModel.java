/*
 * Response model for a paper's problems: unlike the other list models, the array sits under
 * "problems" rather than "data", and the response also carries student_paper_publishId. Paging and
 * error fields are inherited.
 */
package com.melririx.learnhanzi.model.json;

import com.melririx.learnhanzi.model.Problem;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ProblemJsonModel extends BaseListJsonModel  {

    private List<Problem> problemList;
    private String studentPaperPublishID;

    public List<Problem> getProblemList() {
        return problemList;
    }

    @JsonProperty("problems")
    public void setProblemList(List<Problem> problemList) {
        this.problemList = problemList;
    }


    public String getStudentPaperPublishID() {
        return studentPaperPublishID;
    }

    /**
     * Read as a String, like every other identifier in these models.
     */
    @JsonProperty("student_paper_publishId")
    public void setStudentPaperPublishID(String studentPaperPublishID) {
        this.studentPaperPublishID = studentPaperPublishID;
    }


}
