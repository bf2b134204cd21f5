/*
 * Turns an HTML page of exercises into Item_Problem objects with jsoup, and reads a sample page
 * from assets. Each div.row at an odd index becomes one problem: its first child is the header,
 * and each later child becomes one item string whose form depends on the ProblemType.
 */
package com.melririx.learnhanzi.utils;

import android.content.Context;

import com.melririx.learnhanzi.model.Item_Problem;
import com.melririx.learnhanzi.model.ProblemType;
import com.lidroid.xutils.util.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class HtmlParse {

    public static List<Item_Problem> parseProblemContent(String htmlContent, ProblemType problemType) {
        //de:创建网页对象
        Document doc = Jsoup.parse(htmlContent);

        List<Item_Problem> itemProblems = new ArrayList<Item_Problem>();

        //De:取到所有class为row的div
        Elements elements = doc.select("div.row");
        //De:从第二个起隔行遍历

        for (int i = 1; i < elements.size(); i += 2) {
            //Element:表示一个div.row
            Element element = elements.get(i);
            // Only odd row indexes are read: with five rows, rows 1 and 3 become two problems and
            // rows 0, 2 and 4 are skipped.
            Item_Problem item_Problem = new Item_Problem();

            //De:找出其下所有子元素
            Elements divElements = element.children();
            //de: 取得第一个作为表头内容
            item_Problem.setHeader(divElements.first().text());
            // Children after the first become items, so a row with a single child gives a problem
            // with a header and no items.
            for (int j = 1; j < divElements.size(); j++) {
                //de:取出子元素
                Element divElement = divElements.get(j);

                // Problem types without a case here add no items.
                switch (problemType) {
                    case Qi:

                        // Text with the character before a '.' underlined and coloured by
                        // PotSpanUtil.
                        item_Problem.getItems().add(PotSpanUtil.potSpanUtil(divElement.text()));
                        break;

                    // Every ')' is replaced by the first input's value and one ')' is appended, so
                    // text "ab( )" with value "x" becomes "ab( x)".
                    case ShiYi:
                        String content = PotSpanUtil.potSpanUtil(divElement.text());
                        String words = divElement.select("input").first().attr("value");
                        content = content.replace(")", words);
                        item_Problem.getItems().add(content + ")");
                        break;
                    // Only the value attribute of the first child element is kept; the text is not
                    // used.
                    case Shi:
                    case Jiu:
                        item_Problem.getItems().add(divElement.child(0).attr("value"));
                        break;
                    // Converted text followed directly by the first input's value.
                    case Ba:
                        content = PotSpanUtil.potSpanUtil(divElement.text());
                        String spellString = divElement.select("input").first().attr("value");
                        item_Problem.getItems().add(String.format("%s%s", content, spellString));
                        break;
                }
            }
            itemProblems.add(item_Problem);
        }
        return itemProblems;
    }

    /**
     * Reads assets/html.txt whole, sized by available(), and decodes it with the platform default
     * charset; returns null on IOException.
     */
    public static String getTestHtmlString(Context context) {
        String s = null;

        try {
            InputStream htmlContent = context.getAssets().open("html.txt");
            byte[] bytes = new byte[htmlContent.available()];
            htmlContent.read(bytes);
            htmlContent.close();
            s = new String(bytes);
            LogUtils.d("html:" + s);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return s;
    }
}
