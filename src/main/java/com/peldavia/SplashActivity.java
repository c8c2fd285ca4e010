/*
 * Runs the startup screen. It walks a chain of runtime permission checks, where each grant
 * reported to onRequestPermissionsResult triggers the next check, until permissionsGranted2 finds
 * external storage readable. permissionsGranted2 then fills the shared Configuration with device
 * identity and screen size, and with fields read from two app-private files joined by "#~#". It
 * then starts a LoadingTask, whose onTaskFinished callback opens MainActivity and closes this
 * screen. A denied permission shows a dialog whose OK button finishes the activity instead.
 */
package com.peldavia;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.peldavia.core.Configuration;
import com.peldavia.core.Constants;
import com.peldavia.core.CoreFactory;
import com.peldavia.tasks.LoadingTask;

import java.io.FileInputStream;
import java.util.regex.Pattern;

/**
 * Implements the loading task's finish listener so the task can hand control back once its work is
 * done.
 */
public class SplashActivity extends Activity implements LoadingTask.LoadingTaskFinishedListener
{

    /**
     * Anchor view for every rationale Snackbar, so it must be looked up in onCreate before any
     * request method runs.
     */
    private TextView mMainTextView;

    /**
     * Filled from the languages_array resource in onCreate.
     */
    public String[] lang_list = null;

    private TelephonyManager tlManager;


    public static ProgressDialog progress;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Log.d("PeldaviaMobile", " SplashActivity >> Create");

        // Looked up before the permission checks below, because a request method may show a
        // Snackbar on this view straight away.
        mMainTextView = (TextView) findViewById(R.id.mainTextView);
        tlManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

        lang_list = getResources().getStringArray(R.array.languages_array);
        // Runs before the permission chain starts, so it happens whichever branch follows.
        CoreFactory.create();

        // INTERNET is a normal permission granted at install time, so the else branch is the usual
        // path. The if branch sets the splash font and start text before asking.
        int rc = ActivityCompat.checkSelfPermission(this, Manifest.permission.INTERNET);
        if (rc != PackageManager.PERMISSION_GRANTED) {
            TextView text = (TextView) findViewById(R.id.activity_splash_textView);
            Typeface myFont = Typeface.createFromAsset(getAssets(), "fonts/segoeui.ttf");
            text.setTypeface(myFont);
            text.setText(getResources().getString(R.string.start));
            Log.d("PeldaviaMobile", " SplashActivity >> RequestPermission Internet");
            requestInternetPermission();
        } else {
            Log.d("PeldaviaMobile", " SplashActivity >> RequestPermission Internet Allow");
            permissionsGranted1();
        }

    }

    private static final int RC_HANDLE_READPHONESTATE_PERM = 4;

    /**
     * Step after INTERNET. It asks for READ_PHONE_STATE if missing (request code 4); when already
     * held it jumps straight to the loading step.
     */
    private void permissionsGranted1()
    {
        int rc = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        if (rc != PackageManager.PERMISSION_GRANTED) {
            requestReadPhoneStatePermission();
        } else {
            permissionsGranted2();
        }
    }

    /**
     * Step reached once READ_PHONE_STATE is granted. It asks for READ_EXTERNAL_STORAGE (code 5)
     * or, if that is already held, goes to the loading step.
     */
    private void permissionsGranted3()
    {
        int rc = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (rc != PackageManager.PERMISSION_GRANTED) {
            requestReadExternaStoragePermission();
        }  else
        {
            permissionsGranted2();

        }
    }

    /**
     * Step reached once READ_EXTERNAL_STORAGE is granted. It asks for ACCESS_NETWORK_STATE (code
     * 6) or, if that is held, moves on to the camera check.
     */
    private void permissionsGranted4()
    {
        int rc = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE);
        if (rc != PackageManager.PERMISSION_GRANTED) {
            requestAccessNetworkStatePermission();
        }  else
        {
            permissionsGranted5();
        }
    }

    /**
     * Public, unlike the other request codes. Its value 7 must stay distinct from the others,
     * because onRequestPermissionsResult routes results by code alone.
     */
    public static final int RC_HANDLE_CAMERA_PERM = 7;
    /**
     * Last check in the chain. A grant of CAMERA (code 7) leads to permissionsGranted2, as does
     * already holding it.
     */
    private void permissionsGranted5()
    {
        int rc = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (rc != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission();
        }  else
        {
            permissionsGranted2();
        }
    }

    private static final int RC_HANDLE_READCONTACT_PERM = 8;
    /**
     * Asks for READ_CONTACTS with request code 8 if it is missing, otherwise goes to the loading
     * step.
     */
    private void permissionsGranted6()
    {
        int rc = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
        if (rc != PackageManager.PERMISSION_GRANTED) {
            requestCotactPermission();
        }  else
        {
            permissionsGranted2();
        }
    }

    private static final int RC_HANDLE_READEXTERNALSTORAGE_PERM = 5;
    /**
     * Each request method follows one pattern. When the system says no rationale is needed, which
     * covers both a first request and "don't ask again", it requests at once. Otherwise it shows
     * an indefinite Snackbar whose OK button makes the request. The result arrives in
     * onRequestPermissionsResult under the given code.
     */
    private void requestReadExternaStoragePermission()
    {
        Log.d("PeldaviaMobile", " SplashActivity >> RequestPermission ReadExternalStorage");
        final String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};

        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
            ActivityCompat.requestPermissions(this, permissions, RC_HANDLE_READEXTERNALSTORAGE_PERM);
            return;
        }

        // Captured because inside the anonymous listener "this" would refer to the listener, not
        // the activity.
        final Activity thisActivity = this;

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityCompat.requestPermissions(thisActivity, permissions,
                        RC_HANDLE_READEXTERNALSTORAGE_PERM);
            }
        };

        // LENGTH_INDEFINITE keeps the Snackbar up until the user acts, so the chain waits here
        // until OK is pressed.
        Snackbar.make(mMainTextView, R.string.permission_readexternalstorage_rationale,
                Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.ok, listener)
                .show();
    }

    private static final int RC_HANDLE_ACCESSNETWORKSTATE_PERM = 6;
    /**
     * Same pattern as the storage request, for ACCESS_NETWORK_STATE under code 6.
     */
    private void requestAccessNetworkStatePermission()
    {
        Log.d("PeldaviaMobile", " SplashActivity >> RequestPermission AccessNetworkState");
        final String[] permissions = new String[]{Manifest.permission.ACCESS_NETWORK_STATE};

        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
            ActivityCompat.requestPermissions(this, permissions, RC_HANDLE_ACCESSNETWORKSTATE_PERM);
            return;
        }

        final Activity thisActivity = this;

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityCompat.requestPermissions(thisActivity, permissions,
                        RC_HANDLE_ACCESSNETWORKSTATE_PERM);
            }
        };

        Snackbar.make(mMainTextView, R.string.permission_readphonestate_rationale,
                Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.ok, listener)
                .show();
    }

    /**
     * Same pattern for READ_PHONE_STATE under code 4.
     */
    private void requestReadPhoneStatePermission()
    {
        Log.d("PeldaviaMobile", " SplashActivity >> RequestPermission ReadPhoneState");
        final String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE};

        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
            ActivityCompat.requestPermissions(this, permissions, RC_HANDLE_READPHONESTATE_PERM);
            return;
        }

        final Activity thisActivity = this;

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityCompat.requestPermissions(thisActivity, permissions,
                        RC_HANDLE_READPHONESTATE_PERM);
            }
        };

        Snackbar.make(mMainTextView, R.string.permission_readphonestate_rationale,
                Snackbar.LENGTH_INDEFINITE)
                .setAction( R.string.ok, listener)
                .show();
    }

    /**
     * Same pattern for CAMERA under code 7.
     */
    private void requestCameraPermission()
    {
        Log.d("PeldaviaMobile", " SplashActivity >> RequestPermission Camera");
        final String[] permissions = new String[]{Manifest.permission.CAMERA};

        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]))
        {
            ActivityCompat.requestPermissions(this, permissions, RC_HANDLE_CAMERA_PERM);
            return;
        }

        final Activity thisActivity = this;

        View.OnClickListener listener = new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                ActivityCompat.requestPermissions(thisActivity, permissions,
                        RC_HANDLE_CAMERA_PERM);
            }
        };

        Snackbar.make(mMainTextView,R.string.permission_camera_rationale,
                Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.ok, listener)
                .show();
    }

    /**
     * Same pattern for READ_CONTACTS, with the direct request sent under code 8.
     */
    private void requestCotactPermission()
    {
        Log.d("PeldaviaMobile", " SplashActivity >> RequestPermission Camera");
        final String[] permissions = new String[]{Manifest.permission.READ_CONTACTS};

        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]))
        {
            ActivityCompat.requestPermissions(this, permissions, RC_HANDLE_READCONTACT_PERM);
            return;
        }

        final Activity thisActivity = this;

        View.OnClickListener listener = new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                ActivityCompat.requestPermissions(thisActivity, permissions,
                        RC_HANDLE_CAMERA_PERM);
            }
        };

        Snackbar.make(mMainTextView,R.string.permission_camera_rationale,
                Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.ok, listener)
                .show();
    }

    /**
     * Drives the permission chain. Codes 3 to 7 are handled here and anything else goes to the
     * superclass. A grant moves to the next step, for example code 5 granted leads to
     * permissionsGranted4 and the network-state check. A denial, or an empty result from a
     * cancelled request, shows an explanatory dialog instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode != RC_HANDLE_INTERNET_PERM &&
                requestCode != RC_HANDLE_READPHONESTATE_PERM &&
                requestCode != RC_HANDLE_READEXTERNALSTORAGE_PERM &&
                requestCode != RC_HANDLE_ACCESSNETWORKSTATE_PERM &&
                requestCode != RC_HANDLE_CAMERA_PERM
                ) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // An empty grantResults array means the request was interrupted, so the length check must
        // come before reading index 0. An empty array falls through to the denial dialog.
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == RC_HANDLE_INTERNET_PERM) {
                permissionsGranted1();
            }
            else if (requestCode == RC_HANDLE_READPHONESTATE_PERM) {
                permissionsGranted3();
            }
            else if (requestCode == RC_HANDLE_READEXTERNALSTORAGE_PERM) {
                permissionsGranted4();
            }
            else if (requestCode == RC_HANDLE_ACCESSNETWORKSTATE_PERM) {
                permissionsGranted5();
            }
            else if (requestCode == RC_HANDLE_CAMERA_PERM) {
                permissionsGranted2();
            }
            // Returning here keeps a granted result from also showing the denial dialog below.
            return;
        }

        // Pressing OK on the denial dialog closes the splash screen, so the app does not go on
        // without the permission.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        };
        // The dialog message depends on which request was refused. The title is always the app
        // name.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        if (requestCode == RC_HANDLE_INTERNET_PERM) {
            builder.setTitle(R.string.app_name)
                    .setMessage(R.string.permission_internet_rationale)
                    .setPositiveButton(R.string.ok, listener)
                    .show();
        }

        else if (requestCode ==  RC_HANDLE_READPHONESTATE_PERM) {
            builder.setTitle(R.string.app_name)
                    .setMessage(R.string.permission_readphonestate_rationale)
                    .setPositiveButton(R.string.ok, listener)
                    .show();
        }

        else if (requestCode == RC_HANDLE_READEXTERNALSTORAGE_PERM) {
            builder.setTitle(R.string.app_name)
                    .setMessage(R.string.permission_readexternalstorage_rationale)
                    .setPositiveButton(R.string.ok, listener)
                    .show();
        }

        else if(requestCode == RC_HANDLE_ACCESSNETWORKSTATE_PERM){
            builder.setTitle(R.string.app_name)
                    .setMessage(R.string.permission_internet_rationale)
                    .setPositiveButton(R.string.ok, listener)
                    .show();
        }

        else if(requestCode == RC_HANDLE_READCONTACT_PERM){
            builder.setTitle(R.string.app_name)
                    .setMessage(R.string.permission_internet_rationale)
                    .setPositiveButton(R.string.ok, listener)
                    .show();
        }
        else if(requestCode == RC_HANDLE_CAMERA_PERM)
        {
            builder.setTitle(R.string.app_name)
                    .setMessage(R.string.permission_camera_rationale)
                    .setPositiveButton(R.string.ok, listener)
                    .show();
        }
    }

   /**
    * Loading step. Without READ_EXTERNAL_STORAGE it asks for it and stops. Otherwise it records
    * device details, reads the preferences file and then the settings file into Configuration.
    * Last, it starts the LoadingTask, which runs whether or not the reads succeeded.
    */
   private void permissionsGranted2()
       {
           int rc = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
           if (rc != PackageManager.PERMISSION_GRANTED) {
               Log.d("PeldaviaMobile", " SplashActivity >> RequestPermission ReadExternalStorage");
               // The chain comes back here once the permission is granted.
               requestReadExternaStoragePermission();
               return;
           } else {
               Log.d("PeldaviaMobile", " SplashActivity >> RequestPermission ReadExternalStorage Allow");
           }

               // A missing settings file makes openFileInput throw. That is caught
               // at the end, so the loading task still runs with whatever Configuration already
               // holds.
               try {
                   Log.d("PeldaviaMobile", " SplashActivity >> RequestPermission OK");

               try {
                   // getDeviceId needs READ_PHONE_STATE on Android 6 and later. A
                   // SecurityException or any other failure in this block is caught just below, so
                   // the device fields may stay unset while loading continues.
                   Configuration.PARAM_DEVICEID = getUniqueID();
                   Log.d("Detailed", " SplashActivity >> GetDevice id " + Configuration.PARAM_DEVICEID);

                   Configuration.PARAM_DEVICENAME = getPhoneName();
                   Log.d("Detailed", " SplashActivity >> GetDevice name " + Configuration.PARAM_DEVICENAME);

                   Configuration.PARAM_DEVICEDESCRIPTION = android.os.Build.MODEL;
                   Log.d("Detailed", " SplashActivity >> GetDevice description " + Configuration.PARAM_DEVICEDESCRIPTION);
                   // Stores the screen size in Configuration, and the following log reads it back
                   // from there.
                   displayDimension();

                    Log.d("Detailed", " SplashActivity >> GetDeviceDisplayDimension x: " + Configuration.getInstance().getDisplay_width() + " y: " + Configuration.getInstance().getDisplay_height() );

               } catch(Exception e)
               {
                   // Only logs. The preferences and settings reads below still run.
                   Log.d("Error", " SplashActivity >> Set Device id " + e);
               }

               // Has its own catch, so a missing or malformed preferences file is logged and the
               // settings file below is still read.
               try {
                   String[] data_preferences;
                   String cookieData_preferences;
                   byte[] encodedData_preferences;
                   FileInputStream fis_preferences = openFileInput(Constants.devicePreference);

                   // available() sizes the buffer for the whole file, and a single read() fills
                   // it.
                   encodedData_preferences = new byte[fis_preferences.available()];
                   fis_preferences.read(encodedData_preferences);
                   fis_preferences.close();
                   if (encodedData_preferences == null) {
                       Log.d("PeldaviaMobile", " SplashActivity >> preferences encodedData not successful ");
                   } else {
                       cookieData_preferences = new String(encodedData_preferences);
                       // Pattern.quote makes "#~#" match literally, and the limit of -1 keeps
                       // trailing empty fields. For example, "dir#~#0#~#1" gives ["dir","0","1"]
                       // and "dir#~#0#~#" gives ["dir","0",""].
                       data_preferences = cookieData_preferences.split(Pattern.quote("#~#"), -1);
                       if (data_preferences == null) {
                           TextView text = (TextView) findViewById(R.id.activity_splash_textView);
                           Typeface myFont = Typeface.createFromAsset(getAssets(), "fonts/segoeui.ttf");
                           text.setTypeface(myFont);
                           text.setText(getResources().getString(R.string.start));
                           Log.d("PeldaviaMobile", " SplashActivity >> Pattern preferences Leght not equal 2 is lenght:" + data_preferences.length);
                       } else {

                           // Field 0 is a folder string. Fields 1 and 2 must parse as integers.
                           Configuration.getInstance().setDefaulFolder(data_preferences[0]);
                           Log.d("PeldaviaMobile", " SplashActivity >> GetData Preferences " + data_preferences[0]);

                           // A non-numeric field throws NumberFormatException, and fewer than
                           // three fields throws ArrayIndexOutOfBoundsException. Either lands in
                           // the catch below, and setters that already ran keep their values.
                           Configuration.getInstance().setDeleteFileProcess(Integer.parseInt(data_preferences[1]));
                           Log.d("PeldaviaMobile", " SplashActivity >> GetData Preferences " + data_preferences[1]);

                           Configuration.getInstance().setAllowFolderBrowse(Integer.parseInt(data_preferences[2]));
                           Log.d("PeldaviaMobile", " SplashActivity >> GetData Preferences " + data_preferences[2]);

                           Log.d("PeldaviaMobile", " SplashActivity >> Preferences encodeddData successful ");
                       }
                   }
               } catch (Exception e) {
                   // Swallowed on purpose so the settings read can still proceed.
                   e.printStackTrace();
                   Log.d("Detailed", " SplashActivity >> structure to preferences encodeData " + e);

               }
               TextView text;
               String[] data;
               String cookieData;
               byte[] encodedData;
               // Unlike the preferences read, this one sits in the outer try, so a missing file
               // skips the rest of the settings handling and goes straight to the LoadingTask.
               FileInputStream fis = openFileInput(Constants.deviceSettings);

               encodedData = new byte[fis.available()];
               fis.read(encodedData);
               fis.close();
               if (encodedData == null) {
                   Log.d("PeldaviaMobile", " SplashActivity >> encodedData not successful ");
               } else {
                   text = (TextView) findViewById(R.id.activity_splash_textView);
                   cookieData = new String(encodedData);
                   // Expects six fields in this order: server address, port, user, password,
                   // language, selected file. For example, "host#~#8080#~#u#~#p#~#en#~#f" sets
                   // port 8080 and language "en".
                   data = cookieData.split(Pattern.quote("#~#"), -1);
                   if (data == null) {
                       TextView tSplash = (TextView) findViewById(R.id.activity_splash_textView);
                       Typeface myFSplash = Typeface.createFromAsset(getAssets(), "fonts/segoeui.ttf");
                       tSplash.setTypeface(myFSplash);
                       tSplash.setText(getResources().getString(R.string.start));
                       Log.d("PeldaviaMobile", " SplashActivity >> Pattern Leght not equal 6 is lenght:" + data.length);
                   } else {

                       Configuration.getInstance().setServer_address(data[0]);
                       Log.d("PeldaviaMobile", " SplashActivity >> GetData " + data[0]);

                       // A non-numeric port throws here. The server address set just before stays,
                       // and user, password, language and file are left as they were.
                       Configuration.getInstance().setPort(Integer.parseInt(data[1]));
                       Log.d("PeldaviaMobile", " SplashActivity >> GetData " + data[1]);

                       Configuration.getInstance().setUser(data[2]);
                       Log.d("PeldaviaMobile", " SplashActivity >> GetData " + data[2]);

                       Configuration.getInstance().setPassword(data[3]);
                       // The password is written to Configuration but masked in the log.
                       Log.d("PeldaviaMobile", " SplashActivity >> GetData ****");
                       // Elements of a split result are never null, so this check always passes.
                       // With fewer than five fields, data[4] throws instead, and the outer catch
                       // skips the locale update.
                       if (data[4] != null) {
                           Configuration.getInstance().setLanguage(data[4]);
                           Log.d("PeldaviaMobile", " SplashActivity >> GetData " + data[4]);
                       }

                       if (data[5] != null) {
                           Configuration.getInstance().setSelectedFile(data[5]);
                           Log.d("PeldaviaMobile", " SplashActivity >> GetData " + data[5]);
                       }

                       Log.d("PeldaviaMobile", " SplashActivity >> encodeddData successful ");

                       // The language is applied to the resource configuration first, and
                       // updateConfiguration then makes it take effect. Only after that is the
                       // "connecting" text fetched, so it shows in the chosen language.
                       Resources res = this.getResources();
                       DisplayMetrics displayMetrics = res.getDisplayMetrics();
                       Configuration.getInstance().changeLanguage(res.getConfiguration());
                       res.updateConfiguration(res.getConfiguration(), displayMetrics);
                       text.setText(this.getResources().getString(R.string.connectingsever));
                   }

               }

           } catch (Exception e) {
               // Catches a missing settings file, a bad port, too few fields, or a resource
               // failure. Any of these skips the remaining settings handling without stopping the
               // loading step.
               e.printStackTrace();
               Log.d("Error", " SplashActivity >> structure to encodeData " + e);
           }


               // Always runs after the file reads, so the loading task starts even with default or
               // partial Configuration values.
               ProgressBar progressBar = (ProgressBar) findViewById(R.id.activity_splash_progress_bar);
           // The activity is passed twice, once as the SplashActivity context and once as the
           // finish listener whose onTaskFinished ends the splash.
           new LoadingTask(progressBar, SplashActivity.this, this).execute("Connect");
    }

    /**
     * Request code 3 starts the chain. A grant leads to permissionsGranted1.
     */
    private static final int RC_HANDLE_INTERNET_PERM = 3;
    /**
     * Same Snackbar-or-direct-request pattern as the other request methods, for INTERNET under
     * code 3.
     */
    private void requestInternetPermission()
    {
        final String[] permissions = new String[]{Manifest.permission.INTERNET};

        Log.d("PeldaviaMobile", " SplashActivity >> RequestPermission Internet");

        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
            ActivityCompat.requestPermissions(this, permissions, RC_HANDLE_INTERNET_PERM);
            return;
        }

        final Activity thisActivity = this;

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityCompat.requestPermissions(thisActivity, permissions,
                        RC_HANDLE_INTERNET_PERM);
            }
        };

        Snackbar.make(mMainTextView, R.string.permission_internet_rationale,
                Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.ok, listener)
                .show();
    }

    /**
     * Called by the LoadingTask when it completes. This is the only shown way off the splash
     * screen other than finishing after a denied permission.
     */
    @Override
    public void onTaskFinished()
    {
        completeSplash();
    }

    /**
     * Starts MainActivity before finishing this one. The transition override comes last so that it
     * applies to that switch.
     */
    private void completeSplash()
    {
        startApp();
        finish();

        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    private void startApp()
    {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
    }

    /**
     * Prefers the telephony device id. When that returns null, for example on devices without
     * telephony, it falls back to the Settings.Secure ANDROID_ID. getDeviceId is called twice,
     * once to test and once to read.
     */
    public String getUniqueID() {
        String myAndroidDeviceId = "";
        TelephonyManager mTelephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (mTelephony.getDeviceId() != null){
            myAndroidDeviceId = mTelephony.getDeviceId();
        }else{
            myAndroidDeviceId = android.provider.Settings.Secure.getString(getApplicationContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        }
        return myAndroidDeviceId;
    }

    public String getPhoneName() {
        String deviceName = "";
        // Reads the "bluetooth_name" secure setting by its literal key. The result may be null if
        // the setting is absent.
        deviceName = Settings.Secure.getString(this.getContentResolver(), "bluetooth_name");

        return deviceName;
    }



    /**
     * Display.getSize reports the app's usable window size in pixels. On a phone in portrait, x is
     * the width and y is the height.
     */
    public void displayDimension(){
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // getSize fills the Point in place. Its x and y then become the display width and height
        // in Configuration.
        display.getSize(size);
        Configuration.getInstance().setDisplay_width(size.x);
        Configuration.getInstance().setDisplay_height(size.y);
    }

}
