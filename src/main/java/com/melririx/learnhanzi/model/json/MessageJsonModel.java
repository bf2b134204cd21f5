/*
 * Response model whose "data" array is read into a list of Message objects, with paging and error
 * fields inherited.
 */
package com.melririx.learnhanzi.model.json;

import com.melririx.learnhanzi.model.Message;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class MessageJsonModel extends BaseListJsonModel {

    private List<Message> messageList;
    public List<Message> getMessageList() {
        return messageList;
    }
    @JsonProperty("data")
    public void setMessageList(List<Message> messageList) {
        this.messageList = messageList;
    }

}
