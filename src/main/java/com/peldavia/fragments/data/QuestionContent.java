/*
 * Holds a process-wide list of questions and a map of the same questions keyed by their id as
 * text; addQuestion and clearQuestion always update both, so lookups and list order agree.
 */
package com.peldavia.fragments.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Questions Content list.
 */
public class QuestionContent {

    /**
     * An array of questions.
     */
    public static final List<Question> QUESTIONS = new ArrayList<Question>();

    /**
     * A map of Questions, by ID.
     */
    public static final Map<String, Question> QUESTION_MAP = new HashMap<String, Question>();

    public static void clearQuestion() {
        QUESTIONS.clear();
        QUESTION_MAP.clear();
    }

    public static void addQuestion(Question q) {
        QUESTIONS.add(q);
        QUESTION_MAP.put(q.id + "", q);
    }

    /**
     * Questions item.
     */
    public static class Question {
        public final int type;
        public final int lenght;

        public final int id;
        public final String text;
        public final String defvalue;
        public final String value;
        /**
         * Boxed, so it is null whenever the caller passes null.
         */
        public final Boolean required;

        /**
         * The dev argument is stored as defvalue; type comes second and lenght sixth, both ints,
         * so swapping them still compiles.
         */
        public Question(int i, int type, Boolean required, String dev, String text, int lenght, String value) {
            this.id = i;
            this.type = type;
            this.required = required;
            this.defvalue = dev;
            this.text = text;
            this.lenght = lenght;
            this.value = value;
        }
    }
}
