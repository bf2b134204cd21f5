/*
 * Chooses the display text of a problem from its group's type, using PotSpanUtil for the coloured
 * forms.
 */
package com.melririx.learnhanzi.utils;

import com.melririx.learnhanzi.model.Problem;
import com.melririx.learnhanzi.model.ProblemGroupInfo;

public class ProblemUtil {

    public static CharSequence getProblemText(ProblemGroupInfo problemGroupInfo, Problem problem){

        CharSequence text="";

        // Yi colours the word inside the phrase, Er replaces it with its spelling in brackets, San
        // and Wu show only the word, and Si and Liu blank it out as "(  )"; any other type returns
        // the empty string.
        switch (problemGroupInfo.getProblemType()){

            case Yi:
                text = PotSpanUtil.potSpanUtil(problem.getPhrase(), problem.getWord());
                break;
            case Er:
                text = PotSpanUtil.potSpanUtil(problem.getPhrase(),problem.getWord(),problem.getSpell());
                break;
            case San:
            case Wu:
                text = problem.getWord();
                break;
            case Si:
            case Liu:
                text = problem.getPhrase().replace(problem.getWord(), "(  )");
                break;
        }

        return text;
    }



}
