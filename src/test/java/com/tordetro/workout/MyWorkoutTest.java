/*
 * Robolectric checks of the user's own workouts end to end: creating one through the add dialog,
 * deleting with a confirm, opening it, adding exercises with a break time and removing them. They
 * also cover editing the name, description and break, rotating, playing, and the rules for
 * built-in workouts. The helpers build on each other: startOnMyWorkouts moves to the second tab,
 * addWorkout fills the dialog, and workoutWithPushUps and backOnWorkoutWithPushUps reach a workout
 * holding Push-ups with a 5-second break. Dialogs and toasts are read through TestSupport after
 * each step.
 */
package com.tordetro.workout;

import static com.tordetro.workout.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tordetro.workout.UI.SlidingTabLayout;
import com.tordetro.workout.adapter.ExerciseListAdapter;
import com.tordetro.workout.adapter.WorkoutDatabase;
import com.tordetro.workout.fragment.AddExercisesFragment;
import com.tordetro.workout.fragment.CustomWorkoutFragment;
import com.tordetro.workout.fragment.EditWorkoutFragment;
import com.tordetro.workout.fragment.PlayFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MyWorkoutTest {

    private static MainActivity startOnMyWorkouts() {
        MainActivity activity = start();
        ((SlidingTabLayout) activity.findViewById(R.id.slidingTab)).getChildAt(1).performClick();
        idle();
        return activity;
    }

    private static ListView myWorkouts(MainActivity activity) {
        return (ListView) activity.findViewById(R.id.list_my_workouts);
    }

    private static void type(View root, int viewId, String text) {
        EditText edit = (EditText) root.findViewById(viewId);
        // Focus is requested before the text goes in, as it would be when a user types there.
        edit.requestFocus();
        edit.setText(text);
    }

    private static AlertDialog addWorkout(MainActivity activity, String name) {
        // Clicks the add button inside the current screen; the dialog this opens is then fetched
        // and filled.
        click(activity.findViewById(R.id.main_content), R.id.add_workout);
        AlertDialog dialog = dialog();
        type(dialog.getWindow().getDecorView(), R.id.edit_workout_name, name);
        // The description is the name plus ' description', which openedEmptyWorkoutRefusesToPlay
        // checks on the opened screen.
        type(dialog.getWindow().getDecorView(), R.id.edit_workout_description, name + " description");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Returned so a caller can see whether a refused name kept the dialog open.
        return dialog;
    }

    private static void clickInRow(AbsListView list, int position, int viewId) {
        // The row is built detached from the list; its button listener still acts on the adapter
        // and database, and idle runs what the click queued.
        list.getAdapter().getView(position, null, list).findViewById(viewId).performClick();
        idle();
    }

    /** Makes a workout, opens it and adds Push-ups (arms tab, row 0) with the given break. */
    private static MainActivity workoutWithPushUps(String timeBreak) {
        MainActivity activity = startOnMyWorkouts();
        addWorkout(activity, "Legs day");
        tap(myWorkouts(activity), 0);
        addArmsExercise(activity, 0, timeBreak);
        return activity;
    }

    /** From the opened workout, adds row position of the arms tab with the given break. */
    private static void addArmsExercise(MainActivity activity, int position, String timeBreak) {
        click(activity.findViewById(R.id.main_content), R.id.btn_add_exercises);
        // Page 0 of the exercise pager is the arms tab; its list is found inside that page's view.
        AbsListView arms = (AbsListView) ((ViewPager) activity.findViewById(R.id.exercise_pager)).getChildAt(0).findViewById(R.id.list_exercises);
        clickInRow(arms, position, R.id.btn_add_exercise);
        AlertDialog dialog = dialog();
        // edit_time takes the break for the exercise being added.
        type(dialog.getWindow().getDecorView(), R.id.edit_time, timeBreak);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static MainActivity backOnWorkoutWithPushUps() {
        MainActivity activity = workoutWithPushUps("5");
        activity.onBackPressed();
        idle();
        return activity;
    }

    private static int workoutId(MainActivity activity) {
        // Index 0 is the workout these tests create; each creates only one before calling this.
        return WorkoutDatabase.getInstance(activity).getMyWorkouts().get(0).getId();
    }

    @Test
    public void createRefusesABlankNameAndStoresTheRest() {
        MainActivity activity = startOnMyWorkouts();
        // A name of only a space is refused: the dialog stays up, a toast explains, and nothing is
        // stored.
        AlertDialog dialog = addWorkout(activity, " ");
        assertTrue(dialog.isShowing());
        assertEquals("Workout name is required", toast());
        assertTrue(WorkoutDatabase.getInstance(activity).getMyWorkouts().isEmpty());
        // The refused dialog is still open, so the test closes it before the next add.
        dialog.dismiss();

        assertFalse(addWorkout(activity, "Legs day").isShowing());
        addWorkout(activity, "Arms day");
        assertEquals(Arrays.asList("Legs day", "Arms day"), titles(myWorkouts(activity)));
    }

    @Test
    public void deleteAsksFirst() {
        MainActivity activity = startOnMyWorkouts();
        addWorkout(activity, "Legs day");
        addWorkout(activity, "Arms day");
        clickInRow(myWorkouts(activity), 0, R.id.btn_delete_workout);
        // The negative button cancels, so both workouts remain.
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(2, myWorkouts(activity).getCount());

        clickInRow(myWorkouts(activity), 0, R.id.btn_delete_workout);
        // Confirming deletes row 0, Legs day, from both the list and the database.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Collections.singletonList("Arms day"), titles(myWorkouts(activity)));
        assertEquals(1, WorkoutDatabase.getInstance(activity).getMyWorkouts().size());
    }

    @Test
    public void openedEmptyWorkoutRefusesToPlay() {
        MainActivity activity = startOnMyWorkouts();
        addWorkout(activity, "Legs day");
        tap(myWorkouts(activity), 0);
        assertTrue(shown(activity) instanceof CustomWorkoutFragment);
        assertEquals("Legs day", activity.getTitle().toString());
        assertEquals("Legs day description", text(activity, R.id.workout_description));
        // Play on a workout without exercises only shows a toast and stays on the same screen.
        click(activity.findViewById(R.id.main_content), R.id.btn_workout_play);
        assertEquals("This workout has no exercises yet", toast());
        assertTrue(shown(activity) instanceof CustomWorkoutFragment);
    }

    @Test
    public void addExercisesAsksForABreakAndListsThem() {
        // A blank break is refused with a toast, and the dialog stays open for the next tries.
        MainActivity activity = workoutWithPushUps(" ");
        assertEquals("Time break can not be blank", toast());
        // A number larger than an int can hold is refused too, and nothing reaches the workout.
        type(dialog().getWindow().getDecorView(), R.id.edit_time, "99999999999");
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Time break is not a valid number", toast());
        int workoutId = workoutId(activity);
        assertTrue(WorkoutDatabase.getInstance(activity).getWorkoutExercises(workoutId).isEmpty());
        // The refused dialog is closed by hand, leaving the add-exercises screen.
        dialog().dismiss();

        assertTrue(shown(activity) instanceof AddExercisesFragment);
        SlidingTabLayout tabs = (SlidingTabLayout) activity.findViewById(R.id.slidingTab);
        assertEquals(3, tabs.getChildCount());
        // Three tabs each weighted 1 show that the add screen's tab strip spreads them evenly.
        assertEquals(1f, ((LinearLayout.LayoutParams) tabs.getChildAt(2).getLayoutParams()).weight, 0f);
        AbsListView arms = (AbsListView) ((ViewPager) activity.findViewById(R.id.exercise_pager)).getChildAt(0).findViewById(R.id.list_exercises);
        clickInRow(arms, 0, R.id.btn_add_exercise);
        type(dialog().getWindow().getDecorView(), R.id.edit_time, "5");
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Exercise added", toast());
        View row = arms.getAdapter().getView(0, null, arms);
        // After an add, that row swaps its add button for a delete button.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.btn_add_exercise).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_delete_exercise).getVisibility());
        // Deleting from this screen acts at once, with no confirm dialog.
        row.findViewById(R.id.btn_delete_exercise).performClick();
        assertTrue(WorkoutDatabase.getInstance(activity).getWorkoutExercises(workoutId).isEmpty());
        clickInRow(arms, 0, R.id.btn_add_exercise);
        // This add is confirmed without typing, and the break checked below is still 5.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        activity.onBackPressed();
        idle();
        assertEquals(Collections.singletonList("Push-ups"), titles((ListView) activity.findViewById(R.id.list_exercises_custom_workout)));
        Exercise pushUps = WorkoutDatabase.getInstance(activity).getWorkoutExercises(workoutId).get(0);
        assertEquals(10, pushUps.getSeconds());
        assertEquals(5, pushUps.getBreakSeconds());
    }

    @Test
    public void removeAsksAndTakesTheExerciseOut() {
        MainActivity activity = backOnWorkoutWithPushUps();
        ListView exercises = (ListView) activity.findViewById(R.id.list_exercises_custom_workout);
        clickInRow(exercises, 0, R.id.btn_delete_exercise);
        // Removing from the opened workout asks first; the positive button confirms.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, exercises.getCount());
        assertTrue(WorkoutDatabase.getInstance(activity).getWorkoutExercises(workoutId(activity)).isEmpty());
    }

    @Test
    public void editRefusesBlanksAndSavesTheBreak() {
        MainActivity activity = backOnWorkoutWithPushUps();
        click(activity.findViewById(R.id.main_content), R.id.btn_edit_workout);
        assertTrue(shown(activity) instanceof EditWorkoutFragment);
        View root = activity.findViewById(R.id.main_content);
        // The edit screen starts with the break already stored on the workout's exercise.
        assertEquals("5", text(activity, R.id.edit_workout_time_break));
        // Blanks are tried in order: name, then break, then a break too large for an int. Each
        // gets its own toast, and the screen stays.
        type(root, R.id.edit_workout_name, "");
        click(root, R.id.btn_save);
        assertEquals("workout name is required", toast());
        type(root, R.id.edit_workout_name, "Leg day");
        type(root, R.id.edit_workout_time_break, "");
        click(root, R.id.btn_save);
        assertEquals("time break can not be blank", toast());
        type(root, R.id.edit_workout_time_break, "99999999999");
        click(root, R.id.btn_save);
        assertEquals("time break is not a valid number", toast());
        assertTrue(shown(activity) instanceof EditWorkoutFragment);

        type(root, R.id.edit_workout_description, "Squats and more");
        type(root, R.id.edit_workout_time_break, "20");
        // Robolectric's activity reports focus only where a test sets it; the user typed here last.
        shadowOf(activity).setCurrentFocus(root.findViewById(R.id.edit_workout_time_break));
        // A valid save returns to the opened workout with the new name and description, and writes
        // the 20-second break to its exercise.
        click(root, R.id.btn_save);
        assertTrue(shown(activity) instanceof CustomWorkoutFragment);
        assertEquals("Leg day", text(activity, R.id.workout_name));
        assertEquals("Squats and more", text(activity, R.id.workout_description));
        assertEquals(20, WorkoutDatabase.getInstance(activity).getWorkoutExercises(workoutId(activity)).get(0).getBreakSeconds());

        addArmsExercise(activity, 1, "5");
        // The exercise added after the edit reads 20 from getSeconds, though its dialog got 5.
        assertEquals(20, WorkoutDatabase.getInstance(activity).getWorkoutExercises(workoutId(activity)).get(1).getSeconds());
    }

    @Test
    public void turnedWorkoutScreenStillOpensItsScreens() {
        backOnWorkoutWithPushUps();
        // The rotated activity is rebuilt, so the edit button must work from the restored workout
        // screen.
        MainActivity activity = rotate();
        assertEquals("Legs day", activity.getTitle().toString());
        click(activity.findViewById(R.id.main_content), R.id.btn_edit_workout);
        assertTrue(shown(activity) instanceof EditWorkoutFragment);
    }

    @Test
    public void playRunsThroughTheWorkoutsExercises() {
        MainActivity activity = backOnWorkoutWithPushUps();
        click(activity.findViewById(R.id.main_content), R.id.btn_workout_play);
        assertTrue(shown(activity) instanceof PlayFragment);
        assertEquals("First Exercise : Push-ups", text(activity, R.id.txt_next_exercise));
        // After a skip, the screen shows exercise 1 of 1 with Push-ups' 10 seconds as 00:10.
        click(activity.findViewById(R.id.main_content), R.id.btn_skip);
        assertEquals("1/1", text(activity, R.id.txt_index_workout));
        assertEquals("00:10", text(activity, R.id.txt_time));
    }

    @Test
    public void builtInWorkoutsAreNotDeletedAndRepeatedExercisesCount() {
        MainActivity activity = start();
        WorkoutDatabase database = WorkoutDatabase.getInstance(activity);
        // Workout 1 is built in, so deleteMyWorkout leaves it and getWorkout still finds it.
        database.deleteMyWorkout(1);
        assertNotNull(database.getWorkout(1, 1));

        ExerciseListAdapter adapter = new ExerciseListAdapter(activity, R.layout.item_exercise_add,
                database.getExercisesByCategory(1), database, 7, 10);
        adapter.addExercise(2, 5);
        // Adding exercise 2 twice stores two rows, so the count is 2, and a single removeExercise
        // still clears isInWorkout.
        adapter.addExercise(2, 5);
        assertTrue(adapter.isInWorkout(2));
        assertEquals(2, database.countExercisesInWorkout(7));
        adapter.removeExercise(2);
        assertFalse(adapter.isInWorkout(2));
    }
}
