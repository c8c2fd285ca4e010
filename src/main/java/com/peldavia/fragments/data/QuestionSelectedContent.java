/*
 * Holds a process-wide list of selected answers, each tied to its parent question, and a map of
 * the same selections keyed by the answer's value rather than by an id.
 */
package com.peldavia.fragments.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionSelectedContent {

    /**
     * An array of Question Selected.
     */
    public static final List<QuestionSelected> QUESTIONSELECTED = new ArrayList<QuestionSelected>();

    /**
     * A map of Questions selected, by value.
     */
    public static final Map<String, QuestionSelected> QUESTION_MAP = new HashMap<String, QuestionSelected>();

    public static void clearQuestion() {
        QUESTIONSELECTED.clear();
        QUESTION_MAP.clear();
    }

    public static void addQuestion(QuestionSelected q) {
        QUESTIONSELECTED.add(q);
        // Two selections with the same value share one map entry, the later one winning, while the
        // list keeps both; a null value is accepted as a HashMap key.
        QUESTION_MAP.put(q.value, q);
    }

    public static class QuestionSelected {
        public final QuestionContent.Question parent;
        public final String value;
        public final String key;

        public QuestionSelected(QuestionContent.Question parnt, String value, String key) {
            this.parent = parnt;
            this.value = value;
            this.key = key;
        }
    }
}
