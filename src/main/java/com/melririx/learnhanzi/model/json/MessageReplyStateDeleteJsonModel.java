/*
 * Holds the two state strings se_state and re_state of the nested object in a message-reply
 * response. It does not extend BaseJsonModel, so it has no error fields.
 */
package com.melririx.learnhanzi.model.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Declared here because this class does not inherit the annotation from BaseJsonModel; unknown
 * keys are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class MessageReplyStateDeleteJsonModel {

    private String msgState;
    private String readState;

    public String getMsgState()
    {
        return msgState;
    }

    @JsonProperty("se_state")
    public void setMsgState(String msgState)
    {
        this.msgState=msgState;
    }

    public String getReadState()
    {
        return readState;
    }


    @JsonProperty("re_state")
    public void setReadState(String readState)
    {
        this.readState=readState;
    }

}
