/*
 * Endpoint constants derived from one domain: filePath holds uploaded files and rootURL is the app
 * API base, with each endpoint name appended to it. Changing domain moves every address at once.
 */
package com.melririx.hanzi.http;

public class HttpAddress
{

	public static final String domain = "http://old.hanzi-server.example/word/";
	/**
	 * Upload location sits directly under the domain, beside the app API, not under rootURL.
	 */
	public static final String filePath = domain + "upload/";
	// 请求根路径
	public static final String rootURL = domain + "app/";

	// 检查更新地址
	public static final String appGetVersion = rootURL + "getVersion";
	// 登陆请求地址
	public static final String loginURL = rootURL + "login";
	// 获取学习情况地址
	public static final String getStudentInfo = rootURL + "getstudentinfo";
	// 获题卡列表
	public static final String getPaperList = rootURL + "getpaperlist";
	// 修改学生信息
	public static final String updateInfo = rootURL + "modify_stuInfo";
	// 获取报告列表
	public static final String getReportList = rootURL + "getreportlist";
	// 获取疑难题目
	public static final String getProblems = rootURL + "getQuestions";
	// 学生回复消息（疑难答疑）
	public static final String replyMsg = rootURL + "studentReplyed";
	// 是否有老师回复
	public static final String receiveMsg = rootURL + "receiveMessage";
	// 分析统计
	public static final String statisticsInfo = rootURL + "staticticsStudent";
	// 查看（收到的）消息
	public static final String viewMsg = rootURL + "viewMessage";
	// 提交做题结果
	public static final String sumitPaper = rootURL + "submitDetails";
	// 修改密码
	public static final String changePwd = rootURL + "changePassword";
}
