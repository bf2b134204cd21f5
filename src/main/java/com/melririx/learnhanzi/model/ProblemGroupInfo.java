/*
 * Pairs a section number with a description and derives its question type: setProblemNumber fills
 * problemType through ProblemType.fromString, and toString turns that type into the section
 * heading. setProblemNumber must be called before toString, because a switch on a null problemType
 * throws NullPointerException.
 */
package com.melririx.learnhanzi.model;

/***
 * 题组信息，根据大题序号确定题目类型和标题
 * 
 * 
 */
public class ProblemGroupInfo {
	/**
	 * 题组说明
	 */
	private String description;
	/***
	 * 大题序号
	 */
	private String problemNumber;

	/**
	 * 题目类型
	 */
	private ProblemType problemType;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getProblemNumber() {
		return problemNumber;
	}

	public void setProblemNumber(String problemNumber) {
		this.problemNumber = problemNumber;
		// A numeral with no matching constant, such as 十三, falls back to Yi, so its heading reads
		// as section one.
		this.problemType = ProblemType.fromString(problemNumber);
	}

	public ProblemType getProblemType() {
		return problemType;
	}

	@Override
	public String toString() {
		String resultString = "";
		switch (problemType) {
		case Yi:
			resultString = "一、为高亮字注音";
			break;
		case Er:
			resultString = "二、根据拼音写汉字";
			break;
		case San:
			resultString = "三、为多音字组词";
			break;
		case Si:
			resultString = "四、选字填词";
			break;
		case Wu:
			resultString = "五、辨析形近字并注音组词";
			break;
		case Liu:
			resultString = "六、成语填空";
			break;
		case Qi:
			resultString = "七、选择高亮字注音没有错误的一组";
			break;
		case Ba:
			resultString = "八、选择高亮字读音有错误的一组";
			break;
		case Jiu:
			resultString = "九、选择下列词语中有错别字的一组";
			break;
		case Shi:
			resultString = "十、选择下列词语中有两个错别字的一组";
			break;
		case ShiYi:
			resultString = "十一、选择高亮字的字形和解释都正确的一组";
			break;
		// ShiEr has no heading here, so it reaches this branch and toString returns an empty
		// string.
		default:
			break;
		}
		return resultString;
	}
}
