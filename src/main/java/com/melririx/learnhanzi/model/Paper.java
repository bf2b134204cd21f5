/*
 * Describes one published assignment for a user, persisted in the xUtils table paper and filled
 * from JSON by @JsonProperty names placed on the setters. The row key is paperPublishID rather
 * than paperID, so one paper can be stored once per publication without the rows colliding. Times,
 * states and flags are all kept as raw strings, so any comparing or ordering of them is left to
 * the code that reads them. uid and isdownload have no JSON names and describe local facts about
 * the row.
 */
package com.melririx.learnhanzi.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "paper")
public class Paper implements Serializable {
	/**
	 * 试卷id
	 */
	@Column(column = "paperID")
	private String paperID;
	/**
	 * 作业发布id
	 */
	@Column(column = "paperPublishID")
	@Id
	@NoAutoIncrement
	private String paperPublishID;

	/**
	 * 授课老师
	 */
	@Column(column = "teacherName")
	private String teacherName;
	/**
	 * 作业标题
	 */
	@Column(column = "publishName")
	private String publishName;
	/**
	 * 作业类型
	 */
	@Column(column = "paperType")
	private String paperType;

	/**
	 * 开始时间
	 */
	@Column(column = "beginTime")
	private String beginTime;
	/**
	 * 结束时间
	 */
	@Column(column = "endTime")
	private String endTime;
	/**
	 * 答题时间
	 */
	@Column(column = "answerTime")
	private String answerTime;
	/**
	 * 试卷状态：已批阅，待作答，...
	 */
	@Column(column = "paperState")
	private String paperState;
	/**
	 * 答题记录开始时间
	 */
	@Column(column = "recordBeginTime")
	private String recordBeginTime;
	/***
	 * record_id
	 */
	@Column(column = "recordID")
	private String recordID;

	/***
	 * record_state
	 */
	@Column(column = "recordState")
	private String recordState;
	
	/*
	 * 此试卷所属用户ID
	 */
	@Column(column="uid")
	private String uid;
	
	/**
	 * 此试卷是否被下载过
	 */
	@Column(column = "isdownload")
	private String isdownload;

	public String getPaperID() {
		return paperID;
	}

	/**
	 * Mapped from the key paperid; this is not the row key, so two Paper objects may hold the same
	 * value here.
	 */
	@JsonProperty("paperid")
	public void setPaperID(String paperID) {
		this.paperID = paperID;
	}
	
	public String getPaperPublishID() {
		return paperPublishID;
	}
	
	/**
	 * Mapped from paper_publish_id and used as the primary key with no auto-increment, so it must
	 * be set before the object is saved.
	 */
	@JsonProperty("paper_publish_id")
	public void setPaperPublishID(String paperPublishID) {
		this.paperPublishID = paperPublishID;
	}

	public String getTeacherName() {
		return teacherName;
	}

	@JsonProperty("teachername")
	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getPublishName() {
		return publishName;
	}

	@JsonProperty("publishname")
	public void setPublishName(String publishName) {
		this.publishName = publishName;
	}

	public String getPaperType() {
		return paperType;
	}

	@JsonProperty("type")
	public void setPaperType(String paperType) {
		this.paperType = paperType;
	}

	public String getBeginTime() {
		return beginTime;
	}

	@JsonProperty("begin_time")
	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	@JsonProperty("end_time")
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getAnswerTime() {
		return answerTime;
	}

	@JsonProperty("answertime")
	public void setAnswerTime(String answerTime) {
		this.answerTime = answerTime;
	}

	public String getPaperState() {
		return paperState;
	}

	@JsonProperty("state")
	public void setPaperState(String paperState) {
		this.paperState = paperState;
	}

	public String getRecordBeginTime() {
		return recordBeginTime;
	}
	
	@JsonProperty("record_begintime")
	public void setRecordBeginTime(String recordBeginTime) {
		this.recordBeginTime = recordBeginTime;
	}

	public String getRecordID() {
		return recordID;
	}

	@JsonProperty("record_id")
	public void setRecordID(String recordID) {
		this.recordID = recordID;
	}

	public String getRecordState() {
		return recordState;
	}

	@JsonProperty("record_state")
	public void setRecordState(String recordState) {
		this.recordState = recordState;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getIsdownload() {
		return isdownload;
	}

	/**
	 * Kept as a string flag rather than a boolean, so any check against it has to compare text
	 * values.
	 */
	public void setIsdownload(String isdownload) {
		this.isdownload = isdownload;
	}

}
