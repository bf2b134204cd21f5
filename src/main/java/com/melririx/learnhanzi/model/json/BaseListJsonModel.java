/*
 * Adds the paging keys pagecount and totalcount to the base error fields, both kept as Strings.
 * Subclasses add their own list property, usually under the "data" key.
 */
package com.melririx.learnhanzi.model.json;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 包含列表参数的JsonModel引用本类
 */
public class BaseListJsonModel extends BaseJsonModel {

    private String pageCount;
    private String totalCount;
    public String getPageCount() {
        return pageCount;
    }
    @JsonProperty("pagecount")
    public void setPageCount(String pageCount) {
        this.pageCount = pageCount;
    }
    public String getTotalCount() {
        return totalCount;
    }
    @JsonProperty("totalcount")
    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }





}
