/*
 * Builds coloured HTML markup from exercise text, either as a string or as a Spanned from
 * Html.fromHtml.
 */
package com.melririx.learnhanzi.utils;

import android.text.Html;
import android.text.Spanned;

public class PotSpanUtil {

	public static String potSpanUtil(String value){
		
		// Only the first '.' is located; the character before it is taken, and every pair of that
		// character and '.' becomes the character underlined in blue, so "a.b" gives the markup
		// for "a" followed by "b".
		if (value.contains(".")){
			char c = value.charAt(value.indexOf(".")-1);
			value = value.replace(c + ".", "<font color=\"#22A2FE\"><u>" +c+"</u></font>");
		}
		
		return value;
	}
	
	public static Spanned potSpanUtil(String phrase,String word){
		
		// Every occurrence of word is coloured blue and padded with a space on each side.
		String text = phrase.replace(word, String.format(" <font color=\"#22A2FE\">%s</font> ",word));
		return Html.fromHtml(text);
	}
	public static Spanned potSpanUtil(String phrase,String word,String spell){
		
		// Every occurrence of word is replaced by its spelling in blue parentheses.
		String text = phrase.replace(word, String.format(" <font color=\"#22A2FE\">(%s)</font> ",spell));
		return Html.fromHtml(text);
	}	
}
