/*
 * Response model for a single message and its replies: id, content, replytime, the seState and
 * reState strings, a "reply" array of MessageReply objects and a nested "state_detele" object. The
 * error fields come from BaseJsonModel, and all scalar values are kept as Strings.
 */
package com.melririx.learnhanzi.model.json;

import com.melririx.learnhanzi.model.MessageReply;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class MessageReplayJsonModel  extends BaseJsonModel {

    private String    id;
    private String  seState;
    private String reState;
    private List<MessageReply> replys;
    private String content;
    private String replyTime;
    private MessageReplyStateDeleteJsonModel msgStates;

    public String getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    public String getSeState() {
        return seState;
    }
    @JsonProperty("seState")
    public void setSeState(String seState) {
        this.seState = seState;
    }

    public String getReState() {
        return reState;
    }
    @JsonProperty("reState")
    public void setReState(String reState) {
        this.reState = reState;
    }

    public List<MessageReply> getReplys() {
        return replys;
    }
    /**
     * The JSON key is "reply" even though the Java property is the plural replys.
     */
    @JsonProperty("reply")
    public void setReplys(List<MessageReply> replys) {
        this.replys = replys;
    }

    public String getContent() {
        return content;
    }
    @JsonProperty("content")
    public void setContent(String content) {
        this.content = content;
    }

    public String getReplyTime() {
        return replyTime;
    }
    @JsonProperty("replytime")
    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public MessageReplyStateDeleteJsonModel getMsgStates() {
        return msgStates;
    }
    /**
     * This nested object is read into its own model class, which declares its own handling of
     * unknown keys.
     */
    @JsonProperty("state_detele")
    public void setMsgStates(MessageReplyStateDeleteJsonModel msgStates) {
        this.msgStates = msgStates;
    }
}
