/*
 * Holds one graded assignment report for a user, kept in the xUtils table report with reportID as
 * a key the database does not generate. JSON is bound through @JsonProperty names on the setters,
 * and ignoreUnknown lets payloads carry extra keys without failing the parse. paperPublishID has
 * the same name as the key Paper uses, though this class only stores the string. Ranks and grade
 * are kept as text, not numbers.
 */
package com.melririx.learnhanzi.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 报告性质类
 * 
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Table(name = "report")
public class Report implements Serializable {

	/**
	 * report ID
	 */
	@Id
	@NoAutoIncrement
	private String reportID;

	/**
	 * Read from the camel-case key paperPublishId, whereas Paper reads paper_publish_id; the two
	 * payloads spell this key differently.
	 */
	@Column(column = "paperPublishID")
	private String paperPublishID;

	// record id
	@Column(column = "RecordID")
	private String RecordID;

	/**
	 * 老师名字
	 */
	@Column(column = "teacherName")
	private String teacherName;

	/**
	 * 作业标题
	 */
	@Column(column = "publishName")
	private String publishName;

	/**
	 * 开始答题时间
	 */
	@Column(column = "beginTime")
	private String beginTime;

	/**
	 * 截至时间
	 */
	@Column(column = "endTime")
	private String endTime;

	/**
	 * 班级排名
	 */
	@Column(column = "classRank")
	private String classRank;

	/**
	 * 年级排名
	 */
	@Column(column = "gradeRank")
	private String gradeRank;

	/**
	 * 等级
	 */
	@Column(column = "grade")
	private String grade;

	/**
	 * 状态
	 */
	@Column(column = "state")
	private String state;
	
	/*
	 * 此report所属用户ID
	 */
	@Column(column="uid")
	private String uid;

	public String getTeacherName() {
		return teacherName;
	}

	@JsonProperty("teachername")
	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getPublishName() {
		return publishName;
	}

	@JsonProperty("publishname")
	public void setPublishName(String publishName) {
		this.publishName = publishName;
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

	public String getClassRank() {
		return classRank;
	}

	/**
	 * Ranks arrive as strings, so sorting by classrank or graderank needs a numeric conversion
	 * first.
	 */
	@JsonProperty("classrank")
	public void setClassRank(String classRank) {
		this.classRank = classRank;
	}

	public String getGradeRank() {
		return gradeRank;
	}

	@JsonProperty("graderank")
	public void setGradeRank(String gradeRank) {
		this.gradeRank = gradeRank;
	}

	public String getGrade() {
		return grade;
	}

	@JsonProperty("grade")
	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getState() {
		return state;
	}

	@JsonProperty("state")
	public void setState(String state) {
		this.state = state;
	}

	public String getReportID() {
		return reportID;
	}

	/**
	 * The server's id key becomes reportID, the row key, so it must be present before the report
	 * is saved.
	 */
	@JsonProperty("id")
	public void setReportID(String reportID) {
		this.reportID = reportID;
	}

	public String getPaperPublishID() {
		return paperPublishID;
	}

	@JsonProperty("paperPublishId")
	public void setPaperPublishID(String paperPublishID) {
		this.paperPublishID = paperPublishID;
	}

	public String getRecordID() {
		return RecordID;
	}

	/**
	 * The field RecordID starts with a capital letter and its setter declares no JSON name, as
	 * with setUid.
	 */
	public void setRecordID(String recordID) {
		RecordID = recordID;
	}
}
