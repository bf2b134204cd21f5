/*
 * Represents one question of an assignment, saved as a row of the xUtils table problem and filled
 * from JSON through @JsonProperty names on the setters. paperPublishID ties each question to the
 * publication it belongs to, and recordID and answerID link it to an answering record; these three
 * setters carry no JSON names. Questions sort by problemNumber: compareTo turns that string into
 * an int with NumberCast and compares the ints. Every field except the int key is stored as a
 * string.
 */
package com.melririx.learnhanzi.model;

import com.melririx.learnhanzi.utils.NumberCast;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 问题实体类
 * 
 * 
 */
@Table(name = "problem")
public class Problem implements Comparable<Problem> {

	/**
	 * 主键
	 */
	@Id
	private int id;
	/**
	 * 题目ID
	 */
	@Column(column = "problemID")
	private String problemID;
	/**
	 * 原卷题型ID
	 */
	@Column(column = "problemTypeID")
	private String problemTypeID;
	/**
	 * 题型名字
	 */
	@Column(column = "problemTypeName")
	private String problemTypeName;
	/**
	 * 问题编号
	 */
	@Column(column = "problemNumber")
	private String problemNumber;
	/**
	 * 输入方式: 填空，选择，...
	 */
	@Column(column = "inputMode")
	private String inputMode;
	/**
	 * 题目状态
	 */
	@Column(column = "problemTypeState")
	private String problemTypeState;
	/**
	 * 字ID
	 */
	@Column(column = "wordID")
	private String wordID;
	/**
	 * 拼音ID
	 */
	@Column(column = "spellID")
	private String spellID;
	/**
	 * 词语ID
	 */
	@Column(column = "phraseID")
	private String phraseID;
	/**
	 * 近义词ID
	 */
	@Column(column = "similarID")
	private String similarID;

	/**
	 * 题目具体内容
	 */
	@Column(column = "content")
	private String content;

	/**
	 * 参考答案
	 */
	@Column(column = "answer")
	private String answer;

	/**
	 * 这道题的分数
	 */
	@Column(column = "score")
	private String score;

	/**
	 * 状态
	 */
	@Column(column = "state")
	private String state;

	/**
	 * 字
	 */
	@Column(column = "word")
	private String word;

	/**
	 * 词
	 */
	@Column(column = "phrase")
	private String phrase;

	/**
	 * issidiom
	 */
	@Column(column = "issidiom")
	private String issidiom;

	/**
	 * 拼音
	 */
	@Column(column = "spell")
	private String spell;

	/**
	 * spell_word
	 */
	@Column(column = "spellWord")
	private String spellWord;

	/**
	 * similar_word
	 */
	@Column(column = "similarWord")
	private String similarWord;

	/***
	 * similar_similar_word
	 */
	@Column(column = "similarSimilarWord")
	private String similarSimilarWord;

	// Questions belong to which paper
	/***
	 * paper_publish_id
	 */
	@Column(column = "paperPublishID")
	private String paperPublishID;

	/**
	 * answer_id
	 */
	@Column(column = "answerID")
	private String answerID;

	/**
	 * detail_answer 解析
	 */
	@Column(column = "detailAnswer")
	private String detailAnswer;
	// 七、八题与题干内容不同的文字需要二次作答
	@Column(column = "detailAnswer2")
	private String detailAnswer2;

	@Column(column = "recordID")
	private String recordID;

	// --------------------------------Getter and
	// Setter--------------------------------------------------
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getProblemID() {
		return problemID;
	}

	/**
	 * problemid from the server is the question's own id and is separate from the local int key;
	 * nothing in this class makes it unique across rows.
	 */
	@JsonProperty("problemid")
	public void setProblemID(String problemID) {
		this.problemID = problemID;
	}

	public String getProblemTypeID() {
		return problemTypeID;
	}

	@JsonProperty("problemtypeid")
	public void setProblemTypeID(String problemTypeID) {
		this.problemTypeID = problemTypeID;
	}

	public String getProblemTypeName() {
		return problemTypeName;
	}

	@JsonProperty("problem_type_name")
	public void setProblemTypeName(String problemTypeName) {
		this.problemTypeName = problemTypeName;
	}


	public String getProblemNumber() {
		return problemNumber;
	}

	/**
	 * Mapped from problem_number; compareTo reads this string, so its format decides the order in
	 * which questions sort.
	 */
	@JsonProperty("problem_number")
	public void setProblemNumber(String problemNumber) {
		this.problemNumber = problemNumber;
	}


	public String getInputMode() {
		return inputMode;
	}

	@JsonProperty("inputmode")
	public void setInputMode(String inputMode) {
		this.inputMode = inputMode;
	}

	public String getProblemTypeState() {
		return problemTypeState;
	}

	@JsonProperty("problemtypestate")
	public void setProblemTypeState(String problemTypeState) {
		this.problemTypeState = problemTypeState;
	}

	public String getWordID() {
		return wordID;
	}

	@JsonProperty("wordid")
	public void setWordID(String wordID) {
		this.wordID = wordID;
	}

	public String getSpellID() {
		return spellID;
	}

	@JsonProperty("spellid")
	public void setSpellID(String spellID) {
		this.spellID = spellID;
	}

	public String getPhraseID() {
		return phraseID;
	}

	@JsonProperty("phraseid")
	public void setPhraseID(String phraseID) {
		this.phraseID = phraseID;
	}

	public String getSimilarID() {
		return similarID;
	}

	@JsonProperty("similarid")
	public void setSimilarID(String similarID) {
		this.similarID = similarID;
	}

	public String getContent() {
		return content;
	}

	@JsonProperty("content")
	public void setContent(String content) {
		this.content = content;
	}

	public String getAnswer() {
		return answer;
	}

	@JsonProperty("answer")
	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getScore() {
		return score;
	}

	@JsonProperty("score")
	public void setScore(String score) {
		this.score = score;
	}

	public String getState() {
		return state;
	}

	@JsonProperty("state")
	public void setState(String state) {
		this.state = state;
	}

	public String getWord() {
		return word;
	}

	@JsonProperty("word")
	public void setWord(String word) {
		this.word = word;
	}

	public String getPhrase() {
		return phrase;
	}

	@JsonProperty("phrase")
	public void setPhrase(String phrase) {
		this.phrase = phrase;
	}

	public String getIssidiom() {
		return issidiom;
	}

	@JsonProperty("issidiom")
	public void setIssidiom(String issidiom) {
		this.issidiom = issidiom;
	}

	public String getSpell() {
		return spell;
	}

	@JsonProperty("spell")
	public void setSpell(String spell) {
		this.spell = spell;
	}

	public String getSpellWord() {
		return spellWord;
	}

	@JsonProperty("spellword")
	public void setSpellWord(String spellWord) {
		this.spellWord = spellWord;
	}

	public String getSimilarWord() {
		return similarWord;
	}

	/**
	 * The key similar_word uses an underscore while neighbouring keys such as similarsimilarword
	 * do not; incoming JSON must use exactly these spellings.
	 */
	@JsonProperty("similar_word")
	public void setSimilarWord(String similarWord) {
		this.similarWord = similarWord;
	}

	public String getSimilarSimilarWord() {
		return similarSimilarWord;
	}

	@JsonProperty("similarsimilarword")
	public void setSimilarSimilarWord(String similarSimilarWord) {
		this.similarSimilarWord = similarSimilarWord;
	}

	/**
	 * Orders questions by the numeric value of problemNumber. For example, if NumberCast yields 3
	 * for this question and 7 for the other, the result is -1 and this one sorts first; equal
	 * values give 0, so two questions with the same number are tied.
	 */
	@Override
	public int compareTo(Problem other) {
		// Both sides go through the same NumberCast conversion, so whatever it returns for an
		// empty or unusual problemNumber applies equally to both.
		int currentNumber = NumberCast.CastToNumber(this.getProblemNumber());
		int otherNumber = NumberCast.CastToNumber(other.getProblemNumber());
		// Explicit comparisons return -1, 0 or 1 instead of subtracting the ints, so large values
		// cannot overflow the result.
		if (currentNumber == otherNumber) {
			return 0;
		} else if (currentNumber > otherNumber) {
			return 1;
		} else {
			return -1;
		}
	}

	public String getAnswerID() {
		return answerID;
	}

	public void setAnswerID(String answerID) {
		this.answerID = answerID;
	}

	public String getPaperPublishID() {
		return paperPublishID;
	}

	/**
	 * The argument is named paperID but is stored as the publication id; the value passed must be
	 * the paper_publish_id, not the value of Paper.getPaperID().
	 */
	public void setPaperPublishID(String paperID) {
		this.paperPublishID = paperID;
	}

	public String getDetailAnswer() {
		return detailAnswer;
	}

	/**
	 * detailAnswer and detailAnswer2 are read from re_answer and re_answer2 respectively, not from
	 * keys named after the fields.
	 */
	@JsonProperty("re_answer")
	public void setDetailAnswer(String detailAnswer) {
		this.detailAnswer = detailAnswer;
	}

	public String getDetailAnswer2() {
		return detailAnswer2;
	}

	@JsonProperty("re_answer2")
	public void setDetailAnswer2(String detailAnswer2) {
		this.detailAnswer2 = detailAnswer2;
	}

	public String getRecordID() {
		return recordID;
	}

	/**
	 * Like answerID and paperPublishID, this setter declares no JSON key, so it depends on
	 * Jackson's default name if it is read from JSON at all.
	 */
	public void setRecordID(String recordID) {
		this.recordID = recordID;
	}
}
