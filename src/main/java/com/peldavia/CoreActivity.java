package com.peldavia;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's AppCompat screens (toolbar as action bar, support fragments).
 */
public class CoreActivity extends AppCompatActivity {
}
