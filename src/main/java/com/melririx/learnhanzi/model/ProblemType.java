/*
 * Enumerates sections one to twelve by their Chinese numerals; fromString maps a numeral back to
 * its constant.
 */
package com.melririx.learnhanzi.model;

public enum ProblemType {
	Yi("一"),
	Er("二"),
	San("三"),
	Si("四"),
	Wu("五"),
	Liu("六"),
	Qi("七"),
	Ba("八"),
	Jiu("九"),
	Shi("十"),
	ShiYi("十一"),
	ShiEr("十二");
	
	private final String typeName;
	
	private ProblemType(String name) {
		this.typeName = name;
	}
	
	public String getTypeName() {
		return typeName;
	}
	
	public static ProblemType fromString(String typeName) {
		// Yi is returned when nothing matches, including for null input.
		ProblemType resultType = ProblemType.Yi;
		for (ProblemType aType : ProblemType.values()) {
			if (aType.getTypeName().equals(typeName)) {
				resultType = aType;
			}
		}
		return resultType;
	}
}
