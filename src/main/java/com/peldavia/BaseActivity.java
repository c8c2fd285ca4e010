/*
 * Base for drawer screens. After a subclass sets its layout, onPostCreate wires the navigation
 * drawer, styles its header with the app fonts, and checks the entry for the current screen. The
 * menu items at positions 1 and 2 are shown or hidden from the static Configuration flags each
 * time getNavigationView runs. Layouts used with this class need R.id.drawer_layout and
 * R.id.left_Menu, including a header with the two drawer-top text views.
 */
package com.peldavia;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.peldavia.core.Configuration;
import com.peldavia.core.CoreFactory;

public class BaseActivity extends CoreActivity {

    /**
     * Set to this activity in onCreate. Its toString is later matched against screen class names
     * to choose the checked drawer item.
     */
    protected Context mContext;

    private DrawerLayout mDrawer;
    private ActionBarDrawerToggle drawerToggle;
    private Toolbar toolbar;
    private NavigationView nvDrawer;
    //navigation view
    private NavigationView navigationView;
    private DrawerLayout drawerLayout;

    /**
     * Looks the view up on every call and reapplies visibility. The item at position 1 follows
     * SPARAM_ALLOWVERIFICATION and the one at position 2 follows SPARAM_ALLOWREPOSITORY; 0 hides
     * an item and any other value shows it.
     */
    public NavigationView getNavigationView() {
        navigationView = (NavigationView) findViewById(R.id.left_Menu);
        MenuItem menVer = navigationView.getMenu().getItem(1);
        MenuItem menRep = navigationView.getMenu().getItem(2);
        if (Configuration.SPARAM_ALLOWVERIFICATION == 0) {
            menVer.setVisible(false);
        } else {
            menVer.setVisible(true);
        }
        if (Configuration.SPARAM_ALLOWREPOSITORY == 0) {
            menRep.setVisible(false);
        } else {
            menRep.setVisible(true);
        }
        return navigationView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mContext = this;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    private void initToolbar() {
    }

    /**
     * Each selection toggles the checked state, closes the drawer and opens the matching screen.
     * Capture and verification send calling-activity=1 and finish the current screen. Repository
     * sends request=1 and preferences sends no extra, and both keep the current screen underneath.
     * Any other id returns false.
     */
    private void setUpNav() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.left_Menu);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                if (menuItem.isChecked()) {
                    menuItem.setChecked(false);
                } else {
                    menuItem.setChecked(true);
                }

                drawerLayout.closeDrawers();

                switch (menuItem.getItemId()) {
                    case R.id.menu_capture:
                        Intent intentMain = new Intent(mContext, MainActivity.class);
                        intentMain.putExtra("calling-activity", 1);
                        startActivity(intentMain);
                        finish();
                        return true;
                    case R.id.menu_verification:
                        Intent intentVerification = new Intent(mContext, VerificationActivity.class);
                        intentVerification.putExtra("calling-activity", 1);
                        startActivity(intentVerification);
                        finish();
                        return true;
                    case R.id.menu_dbms:
                        Intent intentDbms = new Intent(mContext, RepositoryActivity.class);
                        intentDbms.putExtra("request", 1);
                        startActivity(intentDbms);
                        return true;
                    case R.id.menu_preferences:
                        Intent intentPreferences = new Intent(mContext, SettingsPrefActivity.class);
                        startActivity(intentPreferences);
                        return true;
                }
                return false;
            }
        });
    }

    /**
     * Shows count in the item's action view, and zero or negative clears it. Needs setUpNav to
     * have run and the item's action view to be a TextView.
     */
    public void setMenuCounter(@IdRes int itemId, int count) {
        TextView view = (TextView) navigationView.getMenu().findItem(itemId).getActionView();
        view.setText(count > 0 ? String.valueOf(count) : null);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after the subclass's onCreate has set the content view, so the drawer
        // views can be found here.
        setUpNav();
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/segoeuisl.ttf");
        Typeface typeFaceItalic = Typeface.createFromAsset(getAssets(), "fonts/segoeuii.ttf");
        View header = getNavigationView().getHeaderView(0);
        TextView menu_title = (TextView) header.findViewById(R.id.text_logo_drawertop);
        menu_title.setTypeface(typeFace);

        TextView menu_username = (TextView) header.findViewById(R.id.text_user_drawertop);
        menu_username.setTypeface(typeFaceItalic);

        menu_title.setText(mContext.getResources().getString(R.string.title_drawer));
        // The user name appears only when connected. Otherwise it is hidden but still takes up its
        // space.
        if (CoreFactory.Funcs().isConnected()) {
            menu_username.setText(CoreFactory.Prefs().getUser());
        } else {
            menu_username.setVisibility(View.INVISIBLE);
        }

        if (mContext != null) {
            // The default Activity toString starts with the full class name, such as
            // com.peldavia.MainActivity@1a2b, so a substring check identifies the screen.
            if (mContext.toString().contains("MainActivity")) {
                getNavigationView().setCheckedItem(R.id.menu_capture);
            } else if (mContext.toString().contains("VerificationActivity")) {
                getNavigationView().setCheckedItem(R.id.menu_verification);
            } else if (mContext.toString().contains("RepositoryActivity")) {
                getNavigationView().setCheckedItem(R.id.menu_dbms);
            }

        }

    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


}
