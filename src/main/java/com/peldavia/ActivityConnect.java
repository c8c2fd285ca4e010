/*
 * Connection settings screen: it fills the server, port, user and password fields from prefs, lets
 * the user pick the interface language, and on Connect or Logout stores or wipes those values,
 * logs out and restarts through SplashActivity. The fields can be edited only while not connected,
 * and a connected session shows Logout on the button. The button chooses its action by comparing
 * its current label with the localized connect and logout strings, so whatever onCreate and
 * refreshTextLang put on that label decides what a tap does. changeLanguage pushes the chosen
 * locale into the resources and relabels the screen. saveSettings and clearSettings both rewrite
 * the '#~#'-separated settings file in private app storage.
 */
package com.peldavia;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.peldavia.core.Configuration;
import com.peldavia.core.Constants;
import com.peldavia.core.CoreFactory;
import com.peldavia.tasks.LoadingTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

public class ActivityConnect extends CoreActivity implements LoadingTask.LoadingTaskFinishedListener {

    private EditText serverAddress;
    private EditText serverPort;
    private EditText user;
    private EditText password;
    private Button Connect;
    public Context mContext;
    public static final String PREFS_NAME = "MyPrefsFile";
    private TextView appVersion;

    private TextView description;
    private TextView lang_1;
    private TextView lang_2;
    private TextView lang_3;

    /**
     * Language display names from R.array.languages_array. An index into this array is what the
     * lang_1 and lang_2 tags hold, what the More dialog reports as its row, and what
     * changeLanguage receives as text.
     */
    public String lang_list[] = null;
    private int constantLanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Both the font and lang_list only need the app's resources, so they can be loaded before
        // the layout is set. lang_list must exist before changeLanguage(null) further down,
        // because refreshTextLang reads it.
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/segoeuisl.ttf");
        lang_list = getResources().getStringArray(R.array.languages_array);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.title_activity_settings));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The floating button opens an external web page in the device browser.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example"));
                startActivity(browserIntent);

            }
        });

        //get elements
        description = (TextView) findViewById(R.id.textview);
        lang_1 = (TextView) findViewById(R.id.lang_1);
        lang_2 = (TextView) findViewById(R.id.lang_2);
        lang_3 = (TextView) findViewById(R.id.lang_3);

        //changin the font
        lang_1.setTypeface(typeFace);
        lang_2.setTypeface(typeFace);
        lang_3.setTypeface(typeFace);
        // The third language label looks like a link because tapping it opens the full language
        // list instead of switching directly.
        lang_3.setTextColor(getResources().getColor(R.color.blue_peldavia));
        lang_3.setLinksClickable(true);

        appVersion = (TextView) findViewById(R.id.textview_app_version);
        appVersion.setText("v "+ BuildConfig.VERSION_NAME);

        Connect = (Button) findViewById(R.id.button_connect);


        //changin the font of the fields
        serverAddress = (EditText) findViewById(R.id.edit_text_server);
        serverAddress.setTypeface(typeFace);
        serverPort = (EditText) findViewById(R.id.edit_text_port);
        serverPort.setTypeface(typeFace);
        user = (EditText) findViewById(R.id.edit_text_username);
        user.setTypeface(typeFace);
        password = (EditText) findViewById(R.id.edit_text_password);
        password.setTypeface(typeFace);

        // Shows the localized Connect text on the keyboard's Go key, so the password field can
        // submit the form straight from the keyboard.
        password.setImeActionLabel(getResources().getString(R.string.connect), EditorInfo.IME_ACTION_GO);

        password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Hardware Enter (once, as it goes down), IME_ACTION_DONE or the Go (Connect)
                // action saves, logs out and restarts, just like the Connect button. Returning
                // false still lets the IME run its default handling.
                if (((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN))
                        || (actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_GO)) {
                    saveSettings();
                    CoreFactory.Funcs().logout();
                    Intent intent = new Intent(ActivityConnect.this, SplashActivity.class);
                    startActivity(intent);
                    ActivityConnect.this.finish();
                }

                return false;
            }
        });

        //Language
        changeLanguage(null);

        lang_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is an Integer index set by refreshTextLang. toString turns it into the
                // text form changeLanguage expects, e.g. tag 1 becomes "1".
                changeLanguage(lang_1.getTag().toString());
            }
        });

        lang_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeLanguage(lang_2.getTag().toString());
            }
        });

        lang_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final AlertDialog.Builder builderSingle = new AlertDialog.Builder(ActivityConnect.this);
                // The adapter is filled in lang_list order, so a row position in the dialog equals
                // an index into lang_list.
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(ActivityConnect.this, android.R.layout.select_dialog_singlechoice);

                for (int i = 0; i < lang_list.length; i++) {
                    arrayAdapter.add(lang_list[i]);
                }

                builderSingle.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row, for example the third row passes "2". That is
                        // the same index form the quick-pick labels use.
                        changeLanguage("" + which);
                    }
                });
                builderSingle.show();
            }
        });

        // Every field is disabled first and re-enabled only when not connected, so a logged-in
        // session shows the stored values read-only.
        serverAddress.setEnabled(false);
        serverPort.setEnabled(false);
        user.setEnabled(false);
        password.setEnabled(false);

        mContext = getApplicationContext();
        if (!CoreFactory.Funcs().isConnected()) {

            serverAddress.setEnabled(true);
            serverPort.setEnabled(true);
            user.setEnabled(true);
            password.setEnabled(true);

        } else {
            Connect.setText(R.string.logout);
        }


        Connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The branch is picked by the label text in the current locale. refreshTextLang
                // re-sets the label after each language change so that one of these comparisons
                // can still match. If neither string matches, the tap does nothing.
                if (Connect.getText().toString().equals(getResources().getString(R.string.logout))) {

                    // Logout wipes the fields, prefs and both stored files before logging out, so
                    // the splash screen starts from empty server, user and password values.
                    clearSettings();

                    CoreFactory.Funcs().logout();
                    Intent intent = new Intent(ActivityConnect.this, SplashActivity.class);
                    startActivity(intent);
                    ActivityConnect.this.finish();

                } else if (Connect.getText().toString().equals(getResources().getString(R.string.connect))) {
                    // The typed values are saved before any existing session is dropped and before
                    // the app restarts through SplashActivity.
                    saveSettings();
                    CoreFactory.Funcs().logout();
                    Intent intent = new Intent(ActivityConnect.this, SplashActivity.class);
                    startActivity(intent);
                    finish();
                }

            }
        });

        Log.d(BuildConfig.TAG, "SettingsDialog >> Create settings");
        // Loads the stored values into the fields after all listeners are set. The port is an int,
        // so it is turned into text by concatenating it with an empty string.
        serverAddress.setText(CoreFactory.Prefs().getServer_address().toString(), TextView.BufferType.EDITABLE);
        serverPort.setText("" + CoreFactory.Prefs().getPort(), TextView.BufferType.EDITABLE);
        user.setText(CoreFactory.Prefs().getUser(), TextView.BufferType.EDITABLE);
        password.setText(CoreFactory.Prefs().getPassword());


    }

    @Override
    public void onTaskFinished() {
    }

    /**
     * Copies the fields into prefs, then rewrites Peldavia.device.settings as '#~#'-separated
     * values: server, port, user, password, language and, only when a file is selected and not
     * connected, the selected file. Otherwise the line ends with a trailing separator. If the port
     * is not numeric, parseInt throws before the file is written; address and port are already
     * stored in prefs by then, while user and password are not.
     */
    public void saveSettings() {
        Log.d(BuildConfig.TAG, "ActivityConnect >> Saving settings");
        // The field is null only if this runs before onCreate has found the views, and in that
        // case nothing is stored.
        if (serverAddress != null) {
            try {

                CoreFactory.Prefs().setServer_address(serverAddress.getText().toString());
                CoreFactory.Prefs().setPort(Integer.parseInt(serverPort.getText().toString()));
                CoreFactory.Prefs().setUser(user.getText().toString());
                CoreFactory.Prefs().setPassword(password.getText().toString());

                //file
                try {
                    Log.d(BuildConfig.TAG, "ActivityConnect >> Create File Settings");
                    File file = new File(getApplicationContext().getFilesDir(), Constants.deviceSettings);
                    if (file.exists()) {
                        file.delete();
                    }
                    String SaveFile = "";
                    // Example without a selected file: server "srv", port "1987", user "u",
                    // password "p" and language "1" give "srv#~#1987#~#u#~#p#~#1#~#".
                    if (!CoreFactory.Prefs().getSelectedFile().equals("") && !CoreFactory.Funcs().isConnected()) {
                        SaveFile = serverAddress.getText().toString() + "#~#"
                                + serverPort.getText().toString() + "#~#"
                                + user.getText().toString() + "#~#"
                                + password.getText().toString() + "#~#"
                                + CoreFactory.Prefs().getLanguage() + "#~#"
                                + CoreFactory.Prefs().getSelectedFile().toString();
                    } else {
                        SaveFile = serverAddress.getText().toString() + "#~#"
                                + serverPort.getText().toString() + "#~#"
                                + user.getText().toString() + "#~#"
                                + password.getText().toString() + "#~#"
                                + CoreFactory.Prefs().getLanguage() + "#~#";
                    }
                    FileOutputStream fos = openFileOutput(Constants.deviceSettings, Context.MODE_PRIVATE);
                    fos.write(SaveFile.getBytes());
                    fos.close();
                    Log.d(BuildConfig.TAG, "ActivityConnect >> Create File Settings SUCCESS");
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Log.d(BuildConfig.TAG, "ActivityConnect >> Create File Settings FAIL");
                    Toast.makeText(ActivityConnect.this, ex.getMessage(), Toast.LENGTH_LONG).show();
                }



            } catch (Exception e) {
                e.printStackTrace();
                Log.d("Error", "ActivityConnect >> Saving settings FAILED");
            }
        }
    }

    /**
     * Resets the fields, prefs and both stored files. Server, user, password and selected file
     * become empty, the port becomes 1987, the default folder becomes empty, and the delete-file
     * and folder-browse prefs become -1. The static Configuration flags are set to 1, and the
     * language is kept. The settings line keeps saveSettings' layout; with language "1" it reads
     * "#~#1987#~##~##~#1#~#".
     */
    public void clearSettings() {

        Log.d(BuildConfig.TAG, "ActivityConnect >> Clear settings");
        serverAddress.setText("", TextView.BufferType.EDITABLE);
        // Uses the same port value as the prefs write below, so the field, prefs and file all
        // agree.
        serverPort.setText("1987", TextView.BufferType.EDITABLE);
        user.setText("", TextView.BufferType.EDITABLE);
        password.setText("", TextView.BufferType.EDITABLE);
        try {

            CoreFactory.Prefs().setServer_address("");
            CoreFactory.Prefs().setPort(1987);
            CoreFactory.Prefs().setUser("");
            CoreFactory.Prefs().setPassword("");
            // With the selected file cleared, the settings line written next ends with a bare
            // separator.
            CoreFactory.Prefs().setSelectedFile("");

            try {
                Log.d(BuildConfig.TAG, "ActivityConnect >> Create File Settings");
                File file = new File(getApplicationContext().getFilesDir(), Constants.deviceSettings);
                if (file.exists()) {
                    file.delete();
                }
                String SaveFile = serverAddress.getText().toString() + "#~#"
                        + serverPort.getText().toString() + "#~#"
                        + user.getText().toString() + "#~#"
                        + password.getText().toString() + "#~#"
                        + CoreFactory.Prefs().getLanguage() + "#~#"
                        + CoreFactory.Prefs().getSelectedFile().toString();
                FileOutputStream fos = openFileOutput(Constants.deviceSettings, Context.MODE_PRIVATE);
                fos.write(SaveFile.getBytes());
                fos.close();
                Log.d(BuildConfig.TAG, "ActivityConnect >> Create File Settings SUCCESS");
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.d(BuildConfig.TAG, "ActivityConnect >> Create File Settings FAIL");
                Toast.makeText(ActivityConnect.this, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
            CoreFactory.Prefs().setDefaulFolder("");
            CoreFactory.Prefs().setDeleteFileProcess(-1);
            CoreFactory.Prefs().setAllowFolderBrowse(-1);

            // Static flags read by other screens. For example, BaseActivity hides the drawer items
            // at positions 1 and 2 when the verification or repository flag is 0, so setting them
            // to 1 shows those items again.
            Configuration.SPARAM_KEEPORIGINAL = 1;
            Configuration.SPARAM_ALLOWFOLDERBROWSE = 1;
            Configuration.SPARAM_ALLOWREPOSITORY = 1;
            Configuration.SPARAM_ALLOWVERIFICATION = 1;

            try {
                Log.d(BuildConfig.TAG, "ActivityConnect >> Create File Preferences");
                File file = new File(getApplicationContext().getFilesDir(), Constants.devicePreference);
                if (file.exists()) {
                    file.delete();
                }
                // Preference file layout: default folder, delete-file value and folder-browse
                // value, joined with '#~#' and with no trailing separator.
                String SaveFile = CoreFactory.Prefs().getDefaultFolder() + "#~#"
                        + CoreFactory.Prefs().getDeleteFileProcess() + "#~#"
                        + CoreFactory.Prefs().getAllowFolderBrowse();
                FileOutputStream fos = openFileOutput(Constants.devicePreference, Context.MODE_PRIVATE);
                fos.write(SaveFile.getBytes());
                fos.close();
                Log.d(BuildConfig.TAG, "ActivityConnect >> Create File Preferences SUCCESS");
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.d(BuildConfig.TAG, "ActivityConnect >> Create File Settings FAIL");
                Toast.makeText(ActivityConnect.this, ex.getMessage(), Toast.LENGTH_LONG).show();
            }


        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Error", "ActivityConnect >> Saving settings FAILED");
        }
    }

    /**
     * sel_lang is a lang_list index as text, or null to reapply the stored language. Given an
     * index, it maps it through getLanguageFromIndex, stores the result as the language, and saves
     * settings. In either case it lets prefs edit the resource Configuration, pushes that with
     * updateConfiguration and relabels the screen.
     */
    public void changeLanguage(String sel_lang) {
        Log.d(BuildConfig.TAG, "ActivityConnect >> Start change language");
        if (sel_lang != null) {
            CoreFactory.Prefs().setLanguage("" + CoreFactory.Prefs().getLanguageFromIndex(sel_lang));
        }
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        android.content.res.Configuration conf = res.getConfiguration();
        CoreFactory.Prefs().changeLanguage(conf);
        // Must happen before refreshTextLang, so the getString calls there return text from the
        // new locale.
        res.updateConfiguration(conf, dm);

        if (sel_lang != null) {
            // saveSettings also stores whatever is currently typed in the fields, not just the
            // language.
            saveSettings();
        }


        refreshTextLang(sel_lang);

    }

    /**
     * Picks the two quick-pick labels and their lang_list index tags, sets lang_3 to More, and
     * resets the button and description text. When first_case is non-null, meaning a user-driven
     * change, it also re-hints the inputs, retitles the toolbar and restores Logout when
     * connected.
     */
    public void refreshTextLang(String first_case) {

        if (CoreFactory.Prefs().getLanguage() != null) {
            // The stored language is numeric text. Any value other than 0 shows lang_list[1]
            // first, and 0 shows lang_list[0].
            if (Integer.parseInt(CoreFactory.Prefs().getLanguage()) != 0) {
                lang_1.setText(lang_list[1]);
                lang_1.setTag(1);
            } else {
                lang_1.setText(lang_list[0]);
                lang_1.setTag(0);
            }

            // lang_2 takes the first entry whose mapped language differs from the stored one,
            // whose name is not English and which differs from lang_1. If none qualifies, lang_2
            // keeps its previous text and tag.
            for (int i = 0; i < lang_list.length; i++) {
                if (Integer.parseInt(CoreFactory.Prefs().getLanguage()) != CoreFactory.Prefs().getLanguageFromIndex("" + i)) {
                    if (!lang_list[i].toLowerCase().equals("english") && !lang_list[i].equals(lang_1.getText())) {
                        lang_2.setText(lang_list[i]);
                        lang_2.setTag(i);
                        break;
                    }
                }
            }
        } else {
            // With no stored language, the device locale's display name decides the second label:
            // English offers lang_list[2], any other locale offers lang_list[1]. lang_1 is index 0
            // in both cases.
            String local_language = Locale.getDefault().getDisplayLanguage().toLowerCase();


            lang_1.setTag(0);

            if (local_language.equals("english")) {
                lang_1.setText(lang_list[0]);
                lang_2.setText(lang_list[2]);
                lang_2.setTag(2);
            } else {
                lang_1.setText(lang_list[0]);
                lang_2.setText(lang_list[1]);
                lang_2.setTag(1);
            }
        }

        lang_3.setText(R.string.more);

        // This sets Connect even when connected. onCreate then re-sets Logout itself, and
        // user-driven changes fix it in the first_case block below.
        if (Connect != null && description != null) {
            Connect.setText(getResources().getString(R.string.connect));
            description.setText(getResources().getString(R.string.connectstart));
        }

        if (first_case != null) {
            // The activity is not recreated, so hints and the title must be fetched again to show
            // the new locale's strings.
            TextInputLayout tserver = (TextInputLayout) findViewById(R.id.text_input_server);
            TextInputLayout tport = (TextInputLayout) findViewById(R.id.text_input_port);
            TextInputLayout tuser = (TextInputLayout) findViewById(R.id.text_input_user);
            TextInputLayout tpass = (TextInputLayout) findViewById(R.id.text_input_pass);
            // This is the same view as the Connect field.
            Button tconnect = (Button) findViewById(R.id.button_connect);

            tserver.setHint(getResources().getString(R.string.server_address));
            tport.setHint(getResources().getString(R.string.port));
            tuser.setHint(getResources().getString(R.string.username));
            tpass.setHint(getResources().getString(R.string.password));

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setTitle(getResources().getString(R.string.title_activity_settings));

            if (!CoreFactory.Funcs().isConnected()) {
                tconnect.setText(R.string.connect);
            } else {
                tconnect.setText(R.string.logout);
            }


        }

    }

    /**
     * Runs for touches that no child view handles. It hides the soft keyboard of the focused field
     * and always reports the event as consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focused = getCurrentFocus();
        if (focused != null) {
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
        return true;
    }

    /**
     * Back goes to MainActivity with the calling-activity extra the drawer also sends, and
     * finishes this screen.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(ActivityConnect.this, MainActivity.class);
        intent.putExtra("calling-activity", 1);
        startActivity(intent);
        finish();
    }
}
