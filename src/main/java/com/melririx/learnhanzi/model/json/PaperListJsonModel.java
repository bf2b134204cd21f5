/*
 * Response model whose "data" array is read into a list of Paper objects, with paging and error
 * fields inherited.
 */
package com.melririx.learnhanzi.model.json;

import com.melririx.learnhanzi.model.Paper;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class PaperListJsonModel extends BaseListJsonModel {
    private List<Paper> paperList;

    public List<Paper> getPaperList() {
        return paperList;
    }
    @JsonProperty("data")
    public void setPaperList(List<Paper> paperList) {
        this.paperList = paperList;
    }
}
