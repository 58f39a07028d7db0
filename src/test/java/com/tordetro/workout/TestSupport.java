/*
 * Helpers shared by the Robolectric tests: start builds MainActivity through its whole startup and
 * keeps its controller for rotate. Each user action (click, tap, menu) ends with idle, so work
 * posted to the main looper has run before the test reads the screen, and the readers take state
 * from views, the fragment manager and Robolectric's shadows.
 */
package com.tordetro.workout;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.tordetro.workout.adapter.WorkoutDatabase;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Starts MainActivity as the launcher does, on a fresh database, and drives it as a user would. */
public class TestSupport {

    /**
     * Set by start and used by rotate; rotate before any start throws NullPointerException.
     */
    private static ActivityController<MainActivity> controller;

    public static MainActivity start() {
        forgetDatabase();
        // Set before setup so the activity reads it while being built, whatever an earlier test
        // left in this static.
        AppUtils.language = 1;
        // setup() takes the activity through create, start, resume and making it visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        idle();
        return activity;
    }

    /** Turns the device: the started activity is destroyed and built anew around its fragments. */
    public static MainActivity rotate() {
        // The controller then holds the new activity, so a later rotate turns that one.
        MainActivity activity = controller.recreate().get();
        idle();
        return activity;
    }

    /** Drops the process-wide database object, so the next getInstance opens the file anew. */
    public static void forgetDatabase() {
        try {
            Field instance = WorkoutDatabase.class.getDeclaredField("instance");
            instance.setAccessible(true);
            // Static field, so the owner passed is null.
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Fragment shown(MainActivity activity) {
        // Null when no fragment fills main_content.
        return activity.getFragmentManager().findFragmentById(R.id.main_content);
    }

    public static void menu(MainActivity activity, int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        idle();
    }

    public static void click(View root, int viewId) {
        root.findViewById(viewId).performClick();
        idle();
    }

    /** Taps row position of a list or grid. */
    public static void tap(AbsListView list, int position) {
        // The row view is made with getView instead of taken from the list's children; the row id
        // passed is 0.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        idle();
    }

    public static List<String> titles(AbsListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> titles = new ArrayList<>();
        // Builds every row anew through getView, so rows off screen count too; each row must
        // contain txt_title.
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            titles.add(((android.widget.TextView) row.findViewById(R.id.txt_title)).getText().toString());
        }
        return titles;
    }

    public static String text(MainActivity activity, int viewId) {
        return ((android.widget.TextView) activity.findViewById(viewId)).getText().toString();
    }

    /**
     * Blocks the test thread for real time, then idles the main looper so work it has due runs.
     */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    public static android.app.AlertDialog dialog() {
        // The dialog created last, which may already have been dismissed.
        return (android.app.AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
