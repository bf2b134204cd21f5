/*
 * Response model whose "data" array is read into a list of Report objects, with paging and error
 * fields inherited.
 */
package com.melririx.learnhanzi.model.json;

import com.melririx.learnhanzi.model.Report;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ReportListJsonModel extends BaseListJsonModel  {

    private List<Report> reportList;

    public List<Report> getReportList() {
        return reportList;
    }
    @JsonProperty("data")
    public void setReportList(List<Report> reportList) {
        this.reportList = reportList;
    }

}
