/*
 * Robolectric checks of the exercise screens: categories and their lists, and the banner shown on
 * some screens and hidden on others. They also cover the exercise detail before and after
 * rotation, favourites toggled from a workout's list and then played, icon clearing in a recycled
 * row, and the letter index. Each test starts the app through TestSupport and drives it by menu
 * items, taps and clicks.
 */
package com.tordetro.workout;

import static com.tordetro.workout.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.tordetro.workout.adapter.SectionExerciseAdapter;
import com.tordetro.workout.adapter.TitleIconAdapter;
import com.tordetro.workout.adapter.WorkoutDatabase;
import com.tordetro.workout.fragment.CategoryFragment;
import com.tordetro.workout.fragment.ExerciseFragment;
import com.tordetro.workout.fragment.ListExerciseFragment;
import com.tordetro.workout.fragment.PlayFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ExercisesTest {

    private static boolean bannerShown(MainActivity activity) {
        // Reads the banner view through MainActivity's package-visible ads field.
        return activity.ads.banner.getVisibility() == View.VISIBLE;
    }

    @Test
    public void categoriesListTheirExercises() {
        MainActivity activity = start();
        menu(activity, R.id.menu_exercises);
        assertTrue(shown(activity) instanceof CategoryFragment);
        // The category screen shows the banner; the exercise grid reached from it hides it.
        assertTrue(bannerShown(activity));
        ListView categories = (ListView) activity.findViewById(R.id.list_categories);
        assertEquals(Arrays.asList("Arms Exercises", "Legs Exercises", "Core Exercises"), titles(categories));

        // Row 1 is the second category, legs.
        tap(categories, 1);
        assertTrue(shown(activity) instanceof ListExerciseFragment);
        assertFalse(bannerShown(activity));
        assertEquals(Arrays.asList("Squats", "Lunges"), titles((GridView) activity.findViewById(R.id.list_exercises)));
    }

    @Test
    public void recycledRowWithoutAnIconShowsNone() {
        MainActivity activity = start();
        TitleIconAdapter adapter = new TitleIconAdapter(activity, R.layout.item_list_image,
                new String[]{"Arms", "Other"}, new int[]{R.drawable.arms, -1});
        // Row 0 is built first with an icon and then reused for the row whose icon is -1; the
        // assertion needs the old drawable cleared, not left over.
        View row = adapter.getView(0, null, null);
        adapter.getView(1, row, null);
        assertNull(((ImageView) row.findViewById(R.id.image)).getDrawable());
    }

    private static void assertShowsExercise(MainActivity activity, String name, String description) {
        assertTrue(shown(activity) instanceof ExerciseFragment);
        assertEquals(name, activity.getTitle().toString());
        assertEquals(description, ((TextView) activity.findViewById(R.id.txt_exercise_description)).getText().toString());
        // The detail image is checked as HTML loaded into the WebView; both exercises reached in
        // these tests use the same image path.
        assertTrue(shadowOf((WebView) activity.findViewById(R.id.webview_image)).getLastLoadDataWithBaseURL().data.contains("image/garms.gif"));
        assertTrue(bannerShown(activity));
    }

    @Test
    public void tappedExerciseIsTheOneShown() {
        MainActivity activity = start();
        menu(activity, R.id.menu_exercises);
        tap((ListView) activity.findViewById(R.id.list_categories), 0);
        // Bicep curls is row 2 with index 1; Push-ups is row 1 with index 2.
        tap((GridView) activity.findViewById(R.id.list_exercises), 1);
        assertShowsExercise(activity, "Bicep curls", "Curl the weights up to your shoulders, elbows at your sides.");
        // Rotation rebuilds the activity, and the restored screen must still show the same
        // exercise.
        activity = rotate();
        assertShowsExercise(activity, "Bicep curls", "Curl the weights up to your shoulders, elbows at your sides.");

        // Three pops undo the three stacked screens (detail, exercise grid and category list),
        // ending on the workouts pager.
        activity.onBackPressed();
        idle();
        activity.onBackPressed();
        idle();
        activity.onBackPressed();
        idle();
        // Reaching Push-ups through a workout checks that this second route opens the right row as
        // well.
        tap((GridView) activity.findViewById(R.id.list_workouts), 0);
        tap((ListView) activity.findViewById(R.id.list_exercises), 0);
        assertShowsExercise(activity, "Push-ups", "Lower your chest to the floor and push back up, body straight.");
    }

    @Test
    public void favoriteMarkTogglesAndFavoritesPlay() {
        MainActivity activity = start();
        menu(activity, R.id.menu_favorites);
        ListView favorites = (ListView) activity.findViewById(R.id.list_favorite);
        // Favourites start empty in the copied database.
        assertEquals(0, favorites.getCount());
        activity.onBackPressed();
        idle();

        tap((GridView) activity.findViewById(R.id.list_workouts), 1);
        ListView exercises = (ListView) activity.findViewById(R.id.list_exercises);
        // getView builds a detached row; clicking its mark still writes the favourite, which names
        // reads back from the database.
        View mark = exercises.getAdapter().getView(1, null, exercises).findViewById(R.id.check_favorite);
        assertFalse(mark.isSelected());
        // One click both selects the mark and stores the exercise as a favourite.
        mark.performClick();
        assertTrue(mark.isSelected());
        assertEquals(Collections.singletonList("Crunches"), names(WorkoutDatabase.getInstance(activity)));

        menu(activity, R.id.menu_favorites);
        favorites = (ListView) activity.findViewById(R.id.list_favorite);
        assertEquals(Collections.singletonList("Crunches"), titles(favorites));
        // Tapping a favourite opens PlayFragment and sets the activity title to that exercise's
        // name.
        tap(favorites, 0);
        assertTrue(shown(activity) instanceof PlayFragment);
        assertEquals("Crunches", activity.getTitle().toString());
        assertEquals("First Exercise : Plank", ((TextView) activity.findViewById(R.id.txt_next_exercise)).getText().toString());
    }

    private static java.util.List<String> names(WorkoutDatabase database) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (Exercise exercise : database.getFavoriteExercises()) names.add(exercise.getName());
        return names;
    }

    @Test
    public void unmarkedFavoriteLeavesTheFavorites() {
        MainActivity activity = start();
        tap((GridView) activity.findViewById(R.id.list_workouts), 0);
        ListView exercises = (ListView) activity.findViewById(R.id.list_exercises);
        View mark = exercises.getAdapter().getView(2, null, exercises).findViewById(R.id.check_favorite);
        mark.performClick();
        // A second click on the same mark undoes the first, both in the view and in the database.
        mark.performClick();
        assertFalse(mark.isSelected());
        assertTrue(WorkoutDatabase.getInstance(activity).getFavoriteExercises().isEmpty());
    }

    @Test
    public void sectionIndexFindsTheFirstExerciseOfALetter() {
        MainActivity activity = start();
        SectionExerciseAdapter adapter = new SectionExerciseAdapter(activity, R.layout.item_exercise,
                WorkoutDatabase.getInstance(activity).getExercisesByCategory(1), WorkoutDatabase.getInstance(activity));
        // The section string puts # at 0 and A at 1, so B is section 2. In category 1's list it
        // maps to position 1, Bicep curls, while P (section 16) maps to position 0, Push-ups.
        assertEquals(1, adapter.getPositionForSection("#ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf('B')));
        assertEquals(0, adapter.getPositionForSection("#ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf('P')));
    }
}
