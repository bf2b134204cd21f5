/*
 * Carries one submitted answer: a problem id and two answer strings in public fields.
 */
package com.melririx.learnhanzi.model;

/**
 * 向服务器提交题目答案用的类
 * 
 */
public class SumitProblem {

	public String problem_id;
	public String answer;
	public String answer2;

}
