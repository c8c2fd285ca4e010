/*
 * Tests JSONApiParser.mapTo_WorkflowSettings on workflow lists built by the workflow and question
 * helpers. The helpers write every field the parser reads, so a test can drop one field to see
 * what happens. The tests show that null list entries come back at the end with the length kept,
 * and that one workflow missing a required number aborts the whole parse.
 */
package com.peldavia.sdk.api.clients;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.peldavia.sdk.api.clients.communication.QuestionSettings;
import com.peldavia.sdk.api.clients.communication.WorkflowSettings;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.junit.Test;

public class JSONApiParserTest {

    /**
     * The boolean scan fields of a wire workflow; workflow() sets each of them to false.
     */
    static final String FLAGS = "ContinuousScan OneClickScan ScanPreview ColorAuto ColorBlackWhite ColorColor"
            + " ColorGrayscale4 ColorGrayscale8 ColorLock Resolution75 Resolution100 Resolution150 Resolution200"
            + " Resolution300 Resolution400 Resolution600 ResolutionLock SideADF SideADFDuplex SideADFFront"
            + " SideADFRear SideAuto SideAutoDuplex SideDuplexLong SideDuplexShort SideFlatbed SideLock SidePlaten"
            + " SideSheetfed SideSimplex SizeA3 SizeA4 SizeA4R SizeA5 SizeA5R SizeA6 SizeA6R SizeAuto SizeB4 SizeB5"
            + " SizeB5R SizeExecutive SizeFolio SizeInvoice SizeLegal SizeLetter SizeLock SizeLongPaper SizeMax"
            + " SizeMixed SizeMultiAuto TypeAuto TypeGraphics TypeLock TypeMixed TypePhoto TypePrinted TypeText"
            + " TypeTextAndPhoto";

    @SuppressWarnings("unchecked")
    static JSONObject workflow(long id, String name, JSONArray questions) {
        JSONObject w = new JSONObject();
        for (String flag : FLAGS.split(" ")) {
            w.put(flag, Boolean.FALSE);
        }
        for (String number : new String[]{"MinPages", "MaxPages", "Color", "Resolution", "Side", "Size", "Type"}) {
            // The numbers are stored as Long, the type json-simple gives integers when it parses
            // text.
            w.put(number, 1L);
        }
        w.put("Id", id);
        w.put("Name", name);
        w.put("QuestionsJson", questions);
        return w;
    }

    @SuppressWarnings("unchecked")
    static JSONObject question(long id, long type, boolean required, long min, long max, String regex) {
        JSONObject typed = new JSONObject();
        typed.put("LengthMin", min);
        typed.put("LengthMax", max);
        typed.put("RegularExpression", regex);
        JSONObject q = new JSONObject();
        q.put("Id", id);
        q.put("Type", type);
        q.put("Required", required);
        q.put("Dynamic", Boolean.FALSE);
        q.put("Name", "Question " + id);
        q.put("TypedSettings", typed);
        return q;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void workflowListMapsQuestionsAndLeavesNullsAtTheEnd() throws Exception {
        JSONArray questions = new JSONArray();
        // A required question of type 0 with lengths 2 to 8 and the regex [0-9]+.
        questions.add(question(7, 0, true, 2, 8, "[0-9]+"));
        questions.add(null);
        // A question with a null regex, to show that a missing regex does not stop the mapping.
        questions.add(question(8, 1, false, 0, 0, null));
        JSONArray list = new JSONArray();
        list.add(workflow(1, "Invoices", new JSONArray()));
        list.add(null);
        // The input is [Invoices, null, Contracts], and the questions are [7, null, 8].
        list.add(workflow(2, "Contracts", questions));

        // The objects are written to text first, so the parser reads the same form a server would
        // send.
        WorkflowSettings[] workflows = new JSONApiParser().mapTo_WorkflowSettings(list.toJSONString());

        // The array keeps the input length, 3, null entry included.
        assertEquals(3, workflows.length);
        assertEquals("Invoices", workflows[0].getName());
        assertEquals(0, workflows[0].getQuestionsJson().length);
        // Contracts, third in the input, now sits at index 1: non-null entries keep their order
        // and the null moves to the end.
        assertEquals(2, workflows[1].getId());
        assertNull(workflows[2]);
        QuestionSettings[] mapped = workflows[1].getQuestionsJson();
        // The question array does the same: [7, null, 8] becomes [7, 8, null].
        assertEquals(3, mapped.length);
        assertEquals(7, mapped[0].getId());
        assertTrue(mapped[0].isRequired());
        assertEquals(8, mapped[0].getTypedSettings().getLengthMax());
        assertEquals("[0-9]+", mapped[0].getTypedSettings().getRegularExpression());
        assertEquals(1, mapped[1].getType());
        assertNull(mapped[2]);
    }

    /**
     * MaxPages is removed from the only workflow, and the expected NullPointerException shows that
     * the parse of the whole list fails rather than skipping that entry.
     */
    @Test(expected = NullPointerException.class)
    public void aMissingRequiredNumberAbortsTheList() throws Exception {
        JSONObject broken = workflow(3, "Broken", new JSONArray());
        broken.remove("MaxPages");
        new JSONApiParser().mapTo_WorkflowSettings("[" + broken.toJSONString() + "]");
    }
}
