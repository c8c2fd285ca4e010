/*
 * Drives the capture flow end to end under Robolectric: files are picked from DCIM/Peldavia
 * through SelectActivity, a workflow row on the main screen is tapped, and the result is checked
 * in the FTP root of the PeldaviaServer started in setUp. Each test begins from setUp's state: a
 * main screen listing two workflows and three small files in the picker folder. Row 0 of the
 * workflow list sends to Workflow-1, and row 1 sends to Workflow-2, whose four questions must be
 * answered on QuestionActivity first. stored waits for an upload to land and returns the capture
 * folder's files, so assertions only run once the answers file exists.
 */
package com.peldavia;

import static com.peldavia.AppDriver.find;
import static com.peldavia.AppDriver.idleUntil;
import static com.peldavia.AppDriver.launchNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.text.method.PasswordTransformationMethod;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.peldavia.core.CoreFactory;
import com.peldavia.sdk.api.clients.communication.QuestionSettings;
import com.peldavia.stub.PeldaviaServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CaptureTest {

    /**
     * The server whose FTP root is where every upload is checked.
     */
    private PeldaviaServer server;
    private MainActivity main;
    /**
     * The picker folder. setUp fills it with a.jpg, b.jpg and scan.pdf, each holding "content of "
     * plus its own name, so read can match an upload to the file it came from.
     */
    private File dcim;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        AppDriver.device();
        // Starts MainActivity with the ALICE settings and waits for 2 workflow rows, so
        // tapWorkflow(0) and tapWorkflow(1) both find a row.
        main = StartTest.start(StartTest.ALICE);
        StartTest.workflowList(main, 2);
        dcim = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Peldavia");
        for (String name : new String[]{"a.jpg", "b.jpg", "scan.pdf"}) {
            // Files.write creates no parent directories, so DCIM/Peldavia must already exist at
            // this point. Each file's text is unique, so a.jpg's upload cannot be mistaken for
            // b.jpg's.
            Files.write(new File(dcim, name).toPath(), ("content of " + name).getBytes());
        }
    }

    /** Picks a file in the SelectActivity the activity opened. */
    private static SelectActivity pick(Activity from, String name) {
        // launchNext takes the SelectActivity that from started. The loop then clicks every entry
        // equal to name, so a name that is not listed clicks nothing and two equal entries would
        // both be clicked.
        SelectActivity select = launchNext(from, SelectActivity.class);
        ListView list = find(select, R.id.select_list);
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).equals(name)) {
                list.performItemClick(null, i, i);
            }
        }
        return select;
    }

    /** The question screen the activity opened, once it shows the four questions. */
    private static QuestionActivity questions(Activity from) {
        QuestionActivity questions = launchNext(from, QuestionActivity.class);
        // Waits for the list to exist and lay out exactly four rows; with fewer rows,
        // getChildAt(3) in the tests would return null.
        idleUntil(() -> questions.findViewById(R.id.list) != null
                && ((RecyclerView) questions.findViewById(R.id.list)).getChildCount() == 4);
        return questions;
    }

    /**
     * row is a laid-out child index, not an adapter position. In these tests, 0 sends to
     * Workflow-1 and 1 sends to Workflow-2.
     */
    private void tapWorkflow(int row) {
        ((RecyclerView) find(main, R.id.list)).getChildAt(row).performClick();
    }

    /** The one capture folder of the workflow on the FTP server, once the answers file is there. */
    private File[] stored(int workflow) {
        // The server keeps each workflow's uploads under Workflow-N in its FTP root, one subfolder
        // per capture.
        File root = new File(server.getFtpRoot(), "Workflow-" + workflow);
        // listFiles is null until the folder exists. The wait ends once there is exactly one
        // capture subfolder and it holds exactly one .json file, so the counts asserted afterwards
        // see the answers file written.
        idleUntil(() -> root.listFiles() != null && root.listFiles().length == 1
                && root.listFiles()[0].list((d, n) -> n.endsWith(".json")).length == 1);
        File[] files = root.listFiles()[0].listFiles();
        // listFiles gives no fixed order; sorting by path keeps files[0], files[1] and files[2]
        // stable across runs.
        Arrays.sort(files);
        return files;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()));
    }

    @Test
    public void twoPickedFilesAreSentToTheWorkflowsFtpFolder() throws Exception {
        // rel_fol and image_folder both open the picker. Each pick finishes SelectActivity at
        // once, and the main screen counts both picks, so the count is 2 here.
        find(main, R.id.rel_fol).performClick();
        assertTrue(pick(main, "a.jpg").isFinishing());
        find(main, R.id.image_folder).performClick();
        pick(main, "b.jpg");
        assertEquals(2, CoreFactory.Prefs().getNum_takePhoto());

        tapWorkflow(0);
        // Three entries: the two picked files and the answers file. With more than one file, the
        // first picked file is named after its capture folder plus _1.
        File[] files = stored(1);
        assertEquals(3, files.length);
        String folder = files[0].getParentFile().getName();
        assertEquals(folder + "_1", files[0].getName());
        assertEquals("content of a.jpg", read(files[0]));
        assertEquals("content of b.jpg", read(files[1]));
        // The upload runs in the background, and the bottom bar reads Done only after it ends.
        idleUntil(() -> ((TextView) main.findViewById(R.id.bottombarinfo)).getText().toString().equals("Done"));
    }

    @Test
    public void withNoFileChosenTheWorkflowOpensThePickerAndSendsThePick() throws Exception {
        // With nothing picked, tapping the workflow opens the picker instead of sending.
        tapWorkflow(0);
        pick(main, "scan.pdf");
        File[] files = stored(1);
        // One file plus the answers file. A lone file takes the capture folder's name with no _1
        // suffix, unlike in the two-file test.
        assertEquals(2, files.length);
        assertEquals(files[0].getParentFile().getName(), files[0].getName());
        assertEquals("content of scan.pdf", read(files[0]));
    }

    @Test
    public void questionsAreCheckedThenSentWithTheFiles() throws Exception {
        find(main, R.id.rel_fol).performClick();
        pick(main, "a.jpg");
        find(main, R.id.rel_fol).performClick();
        pick(main, "b.jpg");
        tapWorkflow(1);
        // Workflow-2's row opens QuestionActivity instead of sending, and questions waits for its
        // four rows.
        QuestionActivity questions = questions(main);
        RecyclerView list = find(questions, R.id.list);
        EditText number = list.getChildAt(0).findViewById(R.id.question_name);

        // Each pair is an input for the first question and the toast text it must produce. The
        // empty value, 12ab and 123456789 are each refused when send is tapped.
        for (String[] wrong : new String[][]{{"", "a value is required"}, {"12ab", "the value has the wrong format"},
                {"123456789", "the value is too long"}}) {
            number.setText(wrong[0]);
            find(questions, R.id.button_send).performClick();
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains(wrong[1]));
        }
        // None of the refused sends may reach the server.
        assertFalse(new File(server.getFtpRoot(), "Workflow-2").exists());

        number.setText("1234");
        // Tapping the second question's field shows its choices in the same list, which then has
        // three rows. Tapping the third choice brings back the four question rows.
        list.getChildAt(1).findViewById(R.id.question_name).performClick();
        idleUntil(() -> ((RecyclerView) questions.findViewById(R.id.list)).getChildCount() == 3);
        ((RecyclerView) find(questions, R.id.list)).getChildAt(2).performClick();
        idleUntil(() -> ((RecyclerView) questions.findViewById(R.id.list)).getChildCount() == 4);
        RecyclerView reloaded = find(questions, R.id.list);
        // The row shows the chosen label, Legal, while the answers file checked below stores LEG
        // for it.
        assertEquals("Legal", ((EditText) reloaded.getChildAt(1).findViewById(R.id.question_name)).getText().toString());

        EditText pin = reloaded.getChildAt(3).findViewById(R.id.question_name);
        pin.setText("9999");
        // The GO action on the last field sends just as button_send does, with no button tap.
        pin.onEditorAction(EditorInfo.IME_ACTION_GO);
        File[] files = stored(2);
        assertEquals(3, files.length);
        String answers = read(files[2]);
        // The answers file holds each answer as a VariableValue entry: the typed number, the
        // chosen value and the PIN.
        assertTrue(answers, answers.contains("\"VariableValue\":\"1234\"") && answers.contains("\"VariableValue\":\"LEG\"")
                && answers.contains("\"VariableValue\":\"9999\""));
    }

    @Test
    public void aReusedQuestionRowTakesOnlyTheQuestionItNowShows() throws Exception {
        find(main, R.id.rel_fol).performClick();
        pick(main, "a.jpg");
        tapWorkflow(1);
        QuestionActivity questions = questions(main);
        RecyclerView list = find(questions, R.id.list);

        // Scrolling hands the department (selected) row to the contract number (typed) question.
        RecyclerView.ViewHolder department = list.getChildViewHolder(list.getChildAt(1));
        // Binding the holder laid out at row 1 to position 0 mimics RecyclerView reusing a row
        // while scrolling. The row must set itself up for question 0 and not keep the selection
        // question's setup.
        list.getAdapter().bindViewHolder(department, 0);
        EditText number = department.itemView.findViewById(R.id.question_name);
        // A key listener means the field accepts typing again, as question 0 needs.
        assertNotNull(number.getKeyListener());
        // GO on the still-empty rebound field must run question 0's required check.
        number.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("a value is required"));

        // And the PIN (password) row to the contract number too.
        RecyclerView.ViewHolder pin = list.getChildViewHolder(list.getChildAt(3));
        // The PIN row is reused the same way and must drop its password masking.
        list.getAdapter().bindViewHolder(pin, 0);
        EditText reused = pin.itemView.findViewById(R.id.question_name);
        assertFalse(reused.getTransformationMethod() instanceof PasswordTransformationMethod);
        reused.setText("5678");
        // getQuestionsJson holds one entry per question in list order. The typed text must land
        // only in entry 0, not in entry 3 for the PIN question the row showed before.
        QuestionSettings[] settings = CoreFactory.Funcs().getWorkflow().getQuestionsJson();
        assertEquals("5678", settings[0].getVariableValue());
        assertNotEquals("5678", settings[3].getVariableValue());
    }

    @Test
    public void theQuestionScreenOpenedFromThePickerAndTurnedGoesBackToThePicker() throws Exception {
        tapWorkflow(1);
        // Tapping Workflow-2 with nothing picked opens the picker, and picking a.jpg starts
        // QuestionActivity from SelectActivity. startNext hands back a controller so the test can
        // turn that screen.
        ActivityController<QuestionActivity> opened = AppDriver.startNext(pick(main, "a.jpg"), QuestionActivity.class);
        Configuration landscape = new Configuration(opened.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Back after the turn must still lead to the picker, so the screen's record of where it
        // was opened from has to survive the configuration change.
        opened.configurationChange(landscape);
        opened.get().onBackPressed();
        assertEquals(SelectActivity.class.getName(), shadowOf(opened.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theQuestionScreenOpenedFromTheMainScreenAfterASendFromThePickerStaysOnBack() throws Exception {
        tapWorkflow(1);
        // This first question screen is opened from the picker. Sending from it and waiting for it
        // to finish sets up the case where a later screen, opened from main, must not inherit that
        // origin.
        QuestionActivity questions = questions(pick(main, "a.jpg"));
        ((EditText) ((RecyclerView) find(questions, R.id.list)).getChildAt(0).findViewById(R.id.question_name)).setText("1234");
        find(questions, R.id.button_send).performClick();
        stored(2);
        idleUntil(questions::isFinishing);
        find(main, R.id.rel_fol).performClick();
        pick(main, "b.jpg");
        tapWorkflow(1);
        QuestionActivity fromMain = launchNext(main, QuestionActivity.class);
        fromMain.onBackPressed();
        // Back on a question screen opened from main starts no other activity.
        assertNull(shadowOf(fromMain).getNextStartedActivity());
    }

    @Test
    public void aStoreThatTheFtpServerRefusesIsReportedAsAFailure() throws Exception {
        // A plain file named Workflow-1 in the FTP root occupies the folder name the upload needs,
        // so the store is refused.
        assertTrue(new File(server.getFtpRoot(), "Workflow-1").createNewFile());
        find(main, R.id.rel_fol).performClick();
        pick(main, "a.jpg");
        tapWorkflow(0);
        // The bottom bar reports the failure in place of Done.
        idleUntil(() -> ((TextView) main.findViewById(R.id.bottombarinfo)).getText().toString().equals("The upload failed"));
    }
}
