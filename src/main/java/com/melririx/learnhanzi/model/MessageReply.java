/*
 * Stores one reply to a teacher message as a row of the xUtils table messagereply, keyed by a
 * string id that the database does not generate, so each reply must already carry its id when
 * saved. JSON keys are bound through @JsonProperty names placed on the setters; msgID, which links
 * the reply to its parent message, and replyState have no such name.
 */
package com.melririx.learnhanzi.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 老师消息回复实体类
 * 
 * 
 */
@Table(name = "messagereply")
public class MessageReply {
	/**
	 * 回复id
	 */
	@Id
	@NoAutoIncrement
	private String id;

	/**
	 * 回复人名字
	 */
	@Column(column = "aname")
	private String aname;
	/**
	 * 内容
	 */
	@Column(column = "content")
	private String content;

	/**
	 * 回复时间
	 */
	@Column(column = "replyTime")
	private String replyTime;
	/**
	 * 回复所属消息的ID
	 */
	@Column(column = "msgID")
	private String msgID;

	/**
	 * 回复状态（是否已查看）
	 */
	@Column(column = "replyState")
	private String replyState;

	public String getId() {
		return id;
	}

	@JsonProperty("id")
	public void setId(String id) {
		this.id = id;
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

	public String getAname() {
		return aname;
	}

	@JsonProperty("aname")
	public void setAname(String aname) {
		this.aname = aname;
	}

	public String getReplyState() {
		return replyState;
	}

	public void setReplyState(String replyState) {
		this.replyState = replyState;
	}

	public String getMsgID() {
		return msgID;
	}

	/**
	 * msgID is the only link from a reply back to its Message; nothing here checks that a message
	 * with this id exists.
	 */
	public void setMsgID(String msgID) {
		this.msgID = msgID;
	}
}
