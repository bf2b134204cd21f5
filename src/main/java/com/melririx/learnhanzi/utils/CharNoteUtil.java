/*
 * Builds a lazily created single table that links each pinyin vowel, tone-marked or plain, to its
 * bare vowel and a note number, and looks entries up in either direction. Both lookups scan the
 * list in order and return the first match, or null when nothing matches.
 */
package com.melririx.learnhanzi.utils;

import com.melririx.learnhanzi.model.CharNote;

import java.util.ArrayList;
import java.util.List;

public class CharNoteUtil {

	/**
	 * Each string holds one vowel with the four tone marks and then the unmarked form, so a
	 * character's position 0 to 4 becomes its note number.
	 */
	static final String	eCharNote = "ēéěèe";
	static final String iCharNote = "īíǐìi";
	static final String oCharNote = "ōóǒòo";
	static final String uCharNote = "ūúǔùu";
	static final String aCharNote = "āáǎàa";

	static char yuanYin[] = { 'a', 'e', 'i', 'o', 'u' };

	static CharNoteUtil charNoteUtil = null;

	List<CharNote> charNoteList = null;

	private CharNoteUtil() {

		charNoteList = new ArrayList<CharNote>();

		addCharNote(eCharNote, "e");
		addCharNote(iCharNote, "i");
		addCharNote(oCharNote, "o");
		addCharNote(uCharNote, "u");
		addCharNote(aCharNote, "a");

	}

	public static CharNoteUtil getInstanse() {

		if (charNoteUtil == null)
			charNoteUtil = new CharNoteUtil();
		return charNoteUtil;
	}
	
	/**
	 * For example, addCharNote(aCharNote, "a") adds five entries, from "ā"/"a"/"0" to "a"/"a"/"4".
	 */
	private void addCharNote(String charNoteString, String charString) {

		for (int x=0 ; x<charNoteString.length();x++){
			CharNote charNote = new CharNote();
			
			charNote.setCharNote(""+charNoteString.charAt(x));
			charNote.setCharString(charString);
			charNote.setNoteString(""+x);
			
			charNoteList.add(charNote);
		}

	}	
	
	/**
	 * Because the unmarked vowels are stored too, a plain 'a' matches the note "4" entry of its
	 * group.
	 */
	public CharNote getCharNoteWithChar(char valueChar){
		
		CharNote resultCharNote = null;
		
		for (CharNote charNote : charNoteList) {
			
			if (charNote.getCharNote().equals(""+valueChar)){
				resultCharNote = charNote;
				break;
			}
		}
		
		return resultCharNote;
	}
	
	public CharNote getCharNoteWithCharAndNote(String charString,String noteString){
		CharNote resultCharNote = null;
		
		for (CharNote charNote : charNoteList) {
			
			if (charNote.getCharString().equals(charString) && charNote.getNoteString().equals(noteString)){
				resultCharNote = charNote;
				break;
			}
		}
		
		return resultCharNote;
	}	
	

	/**
	 * True only for the five lowercase ASCII vowels; tone-marked or uppercase vowels give false.
	 */
	public Boolean isYuanYin(char c){
		
		Boolean resultBoolean = false;
		
		for (char charItem : yuanYin){
			if (charItem == c){
				resultBoolean = true;
				break;
			}
		}
		
		return resultBoolean;
	}

}
