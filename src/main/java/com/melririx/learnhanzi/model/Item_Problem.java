/*
 * Holds one multiple-choice row: a header plus its option strings, kept in a mutable list that
 * callers fill through getItems().
 */
package com.melririx.learnhanzi.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择题的一行：题头和它的选项。
 */
public class Item_Problem {
    private String header;
    private List<String> items = new ArrayList<String>();

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public List<String> getItems() {
        return items;
    }

    /**
     * 把所有选项连成一行。
     */
    public String contractItems() {
        // Each option is followed by two spaces and trim drops the last pair: options A.甲 and B.乙
        // give "A.甲  B.乙", and no options give an empty string.
        StringBuilder stringBuilder = new StringBuilder();
        for (String item : items) {
            stringBuilder.append(item).append("  ");
        }
        return stringBuilder.toString().trim();
    }
}
