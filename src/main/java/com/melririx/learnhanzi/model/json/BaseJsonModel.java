/*
 * Common base for response models, holding the errno and errmsg fields that every subclass
 * inherits alongside its own payload keys.
 */
package com.melririx.learnhanzi.model.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Keys without a matching setter are skipped instead of making deserialization fail.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class BaseJsonModel {
    protected String errorMsg;
    protected String errorNo;


    /**
     * A response succeeded when errorNo equals this string; both sides are Strings, so compare
     * them with equals.
     */
    public static final String SUCCESSNO="0";

    public String getErrorMsg() {
        return errorMsg;
    }
    @JsonProperty("errmsg")
    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorNo() {
        return errorNo;
    }
    @JsonProperty("errno")
    public void setErrorNo(String errorNo) {
        this.errorNo = errorNo;
    }
}
