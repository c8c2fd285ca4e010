/*
 * Defines six question kinds as runtime Enum constants, numbered from 0 to 5. Typed is 0 and Label
 * is 5, so each ordinal matches its position in the list.
 */
package com.peldavia.sdk.api.clients;

public class QuestionType extends com.peldavia.sdk.api.runtime.Enum {

    public static final QuestionType Typed = new QuestionType("Typed", 0);
    public static final QuestionType Selected = new QuestionType("Selected", 1);
    public static final QuestionType SearchWhileTyping = new QuestionType("SearchWhileTyping", 2);
    public static final QuestionType TypedOrSelected = new QuestionType("TypedOrSelected", 3);
    public static final QuestionType Password = new QuestionType("Password", 4);
    public static final QuestionType Label = new QuestionType("Label", 5);

    protected QuestionType(String name, int ordinal) {
        super(name, ordinal);
    }

}
