/*
 * Drives MainActivity's workout screens under Robolectric: the workout grid, the exercise list,
 * then play with its breaks, pause, the complete dialog and the menus. Each test starts a fresh
 * activity, opens the first workout and clicks through it, checking texts, visibility, spoken
 * words and sounds. Two kinds of waiting are used: ready() moves the main looper's clock on
 * without real time passing, while sleep and waitUntilChanged let real time pass and then idle the
 * looper, which the countdown checks depend on. PlayFragment's private tts and soundPool fields
 * are read by reflection to reach their shadows.
 */
package com.tordetro.workout;

import static com.tordetro.workout.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.SoundPool;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.tordetro.workout.fragment.PlayFragment;
import com.tordetro.workout.fragment.WorkoutFragment;
import com.tordetro.workout.fragment.WorkoutPagerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    /**
     * Taps the first grid cell; on the fresh database that start() opens, this is Full body, with
     * Push-ups, Squats and Plank.
     */
    private static MainActivity openFullBody() {
        MainActivity activity = start();
        tap((GridView) activity.findViewById(R.id.list_workouts), 0);
        return activity;
    }

    /**
     * Presses play on the workout screen, lets the ready delay pass and returns whatever now fills
     * main_content; the cast throws ClassCastException if play did not replace the workout screen.
     */
    private static PlayFragment play(MainActivity activity) {
        click(activity.findViewById(R.id.main_content), R.id.btn_workout_play);
        ready();
        return (PlayFragment) shown(activity);
    }

    /** Lets the main looper's clock pass the half second after which the ready speech starts. */
    private static void ready() {
        // 600 ms rather than 500 leaves a margin, so the delayed start has surely run by the time
        // idleFor returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /**
     * A fresh RoboMenu is filled by the activity on each call, so the count follows its current
     * state: 1 item while a workout plays, 5 after quitting.
     */
    private static int menuSize(MainActivity activity) {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        return menu.size();
    }

    /** Skips the break and presses Next on the exercise, as the user can. */
    private static void skipAndNext(MainActivity activity) {
        click(activity.findViewById(R.id.main_content), R.id.btn_skip);
        click(activity.findViewById(R.id.main_content), R.id.btn_next);
    }

    /**
     * INVISIBLE and GONE both count as not visible.
     */
    private static boolean visible(MainActivity activity, int viewId) {
        return activity.findViewById(viewId).getVisibility() == View.VISIBLE;
    }

    /** Runs the main looper every 100 ms, as the UI thread would, until the view's text changes. */
    private static void waitUntilChanged(MainActivity activity, int viewId, String before) {
        // Gives up after 40 steps (4 s) without failing, so a countdown that never moved is
        // reported by the caller's next assertion.
        for (int waited = 0; text(activity, viewId).equals(before) && waited < 4000; waited += 100) sleep(100);
    }

    /**
     * Holds every utterance since the fragment's TextToSpeech was made, in order, so index 0 is
     * the first thing said.
     */
    private static List<String> spoken(PlayFragment play) {
        ShadowTextToSpeech tts = shadowOf((TextToSpeech) field(play, "tts"));
        return tts.getSpokenTextList();
    }

    /**
     * Reads a declared field of PlayFragment, private ones included, so owner must be a
     * PlayFragment; any lookup or access failure becomes an AssertionError that fails the test.
     */
    private static Object field(Object owner, String name) {
        try {
            java.lang.reflect.Field field = PlayFragment.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void workoutShowsItsExercises() {
        MainActivity activity = openFullBody();
        assertTrue(shown(activity) instanceof WorkoutFragment);
        assertEquals("Full body", activity.getTitle().toString());
        assertEquals("Full body", text(activity, R.id.workout_name));
        assertEquals("Arms, legs and core in one short round.", text(activity, R.id.workout_description));
        assertEquals(Arrays.asList("Push-ups", "Squats", "Plank"), titles((ListView) activity.findViewById(R.id.list_exercises)));
    }

    /**
     * The ready break lasts 10 s, is followed by 3, 2, 1 and the start phrase, and the first
     * exercise then runs for 30 s.
     */
    @Test
    public void readyBreakCountsDownThenTheExerciseRuns() {
        MainActivity activity = openFullBody();
        PlayFragment play = play(activity);
        assertTrue(visible(activity, R.id.time_break_layout));
        assertFalse(visible(activity, R.id.play_view));
        assertEquals("10", text(activity, R.id.txt_break_timer));
        assertEquals(10, ((ProgressBar) activity.findViewById(R.id.progressbar_timer)).getMax());
        assertEquals("First Exercise : Push-ups", text(activity, R.id.txt_next_exercise));
        assertEquals("Get ready", spoken(play).get(0));

        // Waits for the first tick; the progress bar tracks the seconds left, so 9 left gives
        // progress 9 of max 10.
        waitUntilChanged(activity, R.id.txt_break_timer, "10");
        int left = Integer.parseInt(text(activity, R.id.txt_break_timer));
        assertTrue(left < 10);
        assertEquals(left, ((ProgressBar) activity.findViewById(R.id.progressbar_timer)).getProgress());
        assertTrue(shadowOf((SoundPool) field(play, "soundPool")).wasResourcePlayed(R.raw.tick));

        // Up to 12 s, more than the 10-s break, for the exercise view to appear.
        for (int waited = 0; !visible(activity, R.id.play_view) && waited < 12000; waited += 100) sleep(100);
        assertTrue(spoken(play).containsAll(Arrays.asList("3", "2", "1", "Start with Push-ups")));
        assertEquals("Push-ups", text(activity, R.id.txt_exercise_name));
        assertEquals("1/3", text(activity, R.id.txt_index_workout));
        assertEquals("00:30", text(activity, R.id.txt_time));
        // The animation is loaded with loadDataWithBaseURL; only the gif path inside the data is
        // checked.
        assertTrue(shadowOf((WebView) activity.findViewById(R.id.webview_image)).getLastLoadDataWithBaseURL().data.contains("image/garms.gif"));
        waitUntilChanged(activity, R.id.txt_time, "00:30");
        assertEquals("00:29", text(activity, R.id.txt_time));
    }

    /**
     * After the rotation the workout screen and its title survive, and play still starts from the
     * rebuilt screen.
     */
    @Test
    public void turnedWorkoutScreenStartsPlay() {
        openFullBody();
        MainActivity activity = rotate();
        assertEquals("Full body", activity.getTitle().toString());
        assertTrue(play(activity) instanceof PlayFragment);
    }

    /**
     * Next pressed during the ready break restarts it at 10; 2.5 s later it must read 8, while a
     * second countdown still running alongside would drive it lower.
     */
    @Test
    public void nextDuringABreakLeavesOneCountdown() {
        MainActivity activity = openFullBody();
        play(activity);
        click(activity.findViewById(R.id.main_content), R.id.btn_next);
        assertEquals("10", text(activity, R.id.txt_break_timer));
        sleep(2500);
        assertEquals("8", text(activity, R.id.txt_break_timer));
    }

    @Test
    public void pauseFreezesTheClockAndNextMovesOn() {
        MainActivity activity = openFullBody();
        PlayFragment play = play(activity);
        // Skip ends the ready break, so the 30-s exercise clock starts.
        click(activity.findViewById(R.id.main_content), R.id.btn_skip);
        waitUntilChanged(activity, R.id.txt_time, "00:30");
        String counted = text(activity, R.id.txt_time);
        assertNotEquals("00:30", counted);

        // btn_play toggles pause: while paused a still image replaces the animated web view and
        // the time must not move for 2.2 s.
        click(activity.findViewById(R.id.main_content), R.id.btn_play);
        assertTrue(visible(activity, R.id.imageview_image));
        assertFalse(visible(activity, R.id.webview_image));
        sleep(2200);
        assertEquals(counted, text(activity, R.id.txt_time));
        click(activity.findViewById(R.id.main_content), R.id.btn_play);
        assertTrue(visible(activity, R.id.webview_image));
        waitUntilChanged(activity, R.id.txt_time, counted);
        assertNotEquals(counted, text(activity, R.id.txt_time));

        // Next during an exercise opens a 15-s break that names the following exercise; the two
        // spaces before the colon are part of the expected text.
        click(activity.findViewById(R.id.main_content), R.id.btn_next);
        assertTrue(visible(activity, R.id.time_break_layout));
        assertEquals("15", text(activity, R.id.txt_break_timer));
        assertEquals("Next exercise  : Squats", text(activity, R.id.txt_next_exercise));
        click(activity.findViewById(R.id.main_content), R.id.btn_skip);
        assertEquals("2/3", text(activity, R.id.txt_index_workout));
        // Seconds are shown as mm:ss, so 7 gives 00:07.
        play.updateTimerDisplay(7);
        assertEquals("00:07", text(activity, R.id.txt_time));
    }

    /**
     * On the complete dialog, the negative button repeats the workout from its ready break, the
     * neutral one returns to the workout screen and requests one popup ad, and the positive one
     * opens the Stretching workout.
     */
    @Test
    public void completeDialogRepeatsFinishesOrStretches() {
        MainActivity activity = openFullBody();
        play(activity);
        // Three passes run through all three Full body exercises.
        for (int i = 0; i < 3; i++) skipAndNext(activity);
        AlertDialog complete = dialog();
        assertTrue(complete.isShowing());

        complete.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ready();
        assertEquals("First Exercise : Push-ups", text(activity, R.id.txt_next_exercise));
        assertEquals("10", text(activity, R.id.txt_break_timer));

        for (int i = 0; i < 3; i++) skipAndNext(activity);
        dialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertTrue(shown(activity) instanceof WorkoutFragment);
        assertEquals(1, activity.ads.popupRequests);

        play(activity);
        for (int i = 0; i < 3; i++) skipAndNext(activity);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(shown(activity) instanceof WorkoutFragment);
        assertEquals("Stretching", activity.getTitle().toString());
        assertEquals(Arrays.asList("Lunges", "Bicep curls"), titles((ListView) activity.findViewById(R.id.list_exercises)));
    }

    /**
     * Stretching, opened from the menu, hides the workout name and ends with a toast instead of a
     * dialog; Warm-up ends with a dialog whose positive button leads to the pager of workouts.
     */
    @Test
    public void stretchingClosesWithAToastAndWarmUpLeadsToTheWorkouts() {
        MainActivity activity = start();
        menu(activity, R.id.menu_stretching);
        assertEquals(View.GONE, activity.findViewById(R.id.workout_name).getVisibility());
        play(activity);
        for (int i = 0; i < 2; i++) skipAndNext(activity);
        assertTrue(shown(activity) instanceof WorkoutFragment);
        assertEquals("Stretching finished", toast());

        menu(activity, R.id.menu_warm_up);
        assertEquals("Warm-up", activity.getTitle().toString());
        play(activity);
        for (int i = 0; i < 2; i++) skipAndNext(activity);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(shown(activity) instanceof WorkoutPagerFragment);
    }

    /**
     * While playing, the menu has a single item; Finish and Home each ask in a dialog whose
     * negative button keeps play going, and Back followed by the positive button quits to the
     * workout screen.
     */
    @Test
    public void whilePlayingTheMenuFinishesAndBackAsksToQuit() {
        MainActivity activity = openFullBody();
        play(activity);
        assertTrue(activity.workoutActive);
        assertEquals(1, menuSize(activity));

        menu(activity, R.id.menu_finish);
        AlertDialog finish = dialog();
        assertTrue(finish.isShowing());
        finish.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();

        menu(activity, android.R.id.home);
        AlertDialog quit = dialog();
        assertTrue(quit.isShowing());
        quit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(shown(activity) instanceof PlayFragment);

        activity.onBackPressed();
        idle();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(shown(activity) instanceof WorkoutFragment);
        assertFalse(activity.workoutActive);
        assertEquals(5, menuSize(activity));
        assertEquals(1, activity.ads.popupRequests);
    }
}
