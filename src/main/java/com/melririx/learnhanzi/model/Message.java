package com.melririx.learnhanzi.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * 老师消息实体类
 * 
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Table(name = "message")
public class Message implements Serializable {
	/**
	 * 消息ID
	 */
	@Id
	@NoAutoIncrement
	@JsonProperty("msgid")
	@Getter
	@Setter
	private String msgid;// 消息id

	/**
	 * 发件人名字
	 */
	@Column(column = "senderName")
	@JsonProperty("sender_name")
	@Getter
	@Setter
	private String senderName;

	/**
	 * 标题
	 */
	@Column(column = "title")
	@JsonProperty("titile")
	@Getter
	@Setter
	private String title;

	/**
	 * 发件时间
	 */
	@Column(column = "sendTime")
	@JsonProperty("sendtime")
	@Getter
	@Setter
	private String sendTime;

	/**
	 * 发件人id
	 */
	@Column(column = "senderID")
	@JsonProperty("sender")
	@Getter
	@Setter
	private String senderID;

	/**
	 * 阅读状态
	 */
	@Column(column = "readState")
	@JsonProperty("state")
	@Getter
	@Setter
	private String readState;

	/**
	 * 内容
	 */
	@Column(column = "content")
	@Getter
	@Setter
	private String content;

	/**
	 * 消息状态（是否已下载）
	 */
	@Column(column = "msgState")
	@Getter
	@Setter
	private String msgState = "1";

	/**
	 * 回复阅读状态
	 */
	@Column(column = "replyReadState")
	@JsonProperty("re_state")
	@Getter
	@Setter
	private String replyReadState;

}
