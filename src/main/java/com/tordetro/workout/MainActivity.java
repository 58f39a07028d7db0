/*
 * Runs every screen as a fragment in main_content, pushing each menu-driven swap onto the back
 * stack, and passes the banner and popup calls to its AdNetwork. workoutActive decides which menu
 * resource is inflated and whether Back pops a screen or refreshes the shown one. The menu only
 * follows a change of that flag once onCreateOptionsMenu runs again.
 */
package com.tordetro.workout;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.tordetro.workout.fragment.CategoryFragment;
import com.tordetro.workout.fragment.FavoritesFragment;
import com.tordetro.workout.fragment.PlayFragment;
import com.tordetro.workout.fragment.Refreshable;
import com.tordetro.workout.fragment.WorkoutFragment;
import com.tordetro.workout.fragment.WorkoutPagerFragment;

import adnetwork.AdNetwork;

/**
 * Hosts every screen in main_content, starting with the workouts pager. While a workout is
 * playing (workoutActive, set by PlayFragment) the menu holds only Finish, and Back or the home
 * button ask the shown screen to update itself instead of going back.
 */
@SuppressWarnings("deprecation")
public class MainActivity extends Activity {

    public boolean workoutActive = false;
    /**
     * Created in onCreate, so the ad methods need onCreate to have run; it is package-visible, and
     * the tests read its banner view through it.
     */
    AdNetwork ads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ads = new AdNetwork((ViewGroup) findViewById(R.id.ad_banner), getResources().getColor(R.color.banner));
        // On recreation, such as a rotation, the fragment manager restores the shown screens
        // itself. So the pager is only added on a fresh start; adding it again would put a second
        // pager over the restored one.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.main_content, WorkoutPagerFragment.newInstance("", "")).commit();
        }
    }

    public ActionBar getActionBarCompat() {
        return getActionBar();
    }

    public void showBannerAd() {
        ads.showBanner();
    }

    public void hideBannerAd() {
        ads.hideBanner();
    }

    public void showPopupAd() {
        ads.showPopup();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(workoutActive ? R.menu.play : R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The home button goes through onBackPressed, so it follows the same workout-active
            // and back-stack rules as Back.
            onBackPressed();
        } else if (id == R.id.menu_finish) {
            ((PlayFragment) getFragmentManager().findFragmentById(R.id.main_content)).showFinishDialog();
        } else if (id == R.id.menu_workouts) {
            // Each menu choice builds a fresh fragment, even when that screen is already shown,
            // and stacks it through showFragment.
            showFragment(WorkoutPagerFragment.newInstance("", ""));
        } else if (id == R.id.menu_exercises) {
            showFragment(new CategoryFragment());
        } else if (id == R.id.menu_favorites) {
            showFragment(FavoritesFragment.newInstance(getString(R.string.favorites), ""));
        } else if (id == R.id.menu_stretching) {
            showFragment(WorkoutFragment.newInstance(getString(R.string.stretching), 100));
        } else if (id == R.id.menu_warm_up) {
            showFragment(WorkoutFragment.newInstance(getString(R.string.warm_up), 101));
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // While playing, Back never pops the stack; the shown fragment is cast to Refreshable, so
        // only a screen implementing it may sit in main_content then.
        if (workoutActive) {
            ((Refreshable) getFragmentManager().findFragmentById(R.id.main_content)).update();
        } else if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        AppUtils.configureTransaction(transaction);
        transaction.replace(R.id.main_content, fragment);
        // A null name leaves the entry unnamed; Back pops it and brings back the screen it
        // replaced.
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
