/*
 * Holds one character, a second string its field comment calls an address, and its stroke-order
 * text; the accessors only store and return values and check nothing.
 */
package com.melririx.learnhanzi.model;

/**
 * 汉字笔顺实体类
 * 
 */
public class CharNote {
	/** 汉字 **/
	private String charString;
	/** 汉字地址 **/
	private String noteString;
	/** 汉字笔顺 **/
	private String charNote;

	public String getCharNote() {
		return charNote;
	}

	public void setCharNote(String charNote) {
		this.charNote = charNote;
	}

	public String getCharString() {
		return charString;
	}

	public void setCharString(String charString) {
		this.charString = charString;
	}

	public String getNoteString() {
		return noteString;
	}

	public void setNoteString(String noteString) {
		this.noteString = noteString;
	}
}
