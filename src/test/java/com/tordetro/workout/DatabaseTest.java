/*
 * Robolectric checks of WorkoutDatabase: the database copied on first start, a language-4 import
 * read back through the category screens, and reminders stored, changed, deleted and read with and
 * without weekdays.
 */
package com.tordetro.workout;

import static com.tordetro.workout.TestSupport.*;
import static org.junit.Assert.*;

import android.widget.GridView;
import android.widget.ListView;

import com.tordetro.workout.adapter.WorkoutDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Test
    public void firstStartCopiesTheDatabaseAndImportsLanguageFourOnce() {
        MainActivity activity = start();
        assertTrue(activity.getDatabasePath("Workout.db").exists());

        // A second activity is built after forgetDatabase; the count and titles below are read
        // from it.
        forgetDatabase();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The static language is switched before querying, so the count and titles come from
        // language-4 rows.
        AppUtils.language = 4;
        assertEquals(2, WorkoutDatabase.getInstance(activity).getExercisesByCategory(1).size());

        menu(activity, R.id.menu_exercises);
        tap((ListView) activity.findViewById(R.id.list_categories), 0);
        assertEquals(Arrays.asList("Flexiones", "Curl de biceps"), titles((GridView) activity.findViewById(R.id.list_exercises)));
    }

    @Test
    public void remindersAreStoredChangedAndDeleted() {
        WorkoutDatabase database = WorkoutDatabase.getInstance(start());
        // The zeros in the weekday array do not come back: {0, 2, 0, 4} reads back as {2, 4}.
        int id = database.insertReminder(7, 30, new int[]{0, 2, 0, 4}, 1);
        assertTrue(id > 0);
        Reminder stored = database.getReminders().get(0);
        assertEquals(id, stored.getId());
        assertEquals(7, stored.getHours());
        assertEquals(30, stored.getMinutes());
        assertEquals(1, stored.getState());
        assertArrayEquals(new int[]{2, 4}, stored.getWeekdays());

        database.updateReminderTime(id, 8, 15);
        database.updateReminderState(id, 0);
        // replaceWeekdays swaps the whole set, so only 5 remains.
        database.replaceWeekdays(id, new int[]{5});
        Reminder changed = database.getReminder(id);
        assertEquals(8, changed.getHours());
        assertEquals(15, changed.getMinutes());
        assertEquals(0, changed.getState());
        assertArrayEquals(new int[]{5}, changed.getWeekdays());

        database.deleteReminder(id);
        assertTrue(database.getReminders().isEmpty());
    }

    @Test
    public void reminderWithoutWeekdaysReadsBackNull() {
        WorkoutDatabase database = WorkoutDatabase.getInstance(start());
        // With every entry zero, getWeekdays reads back null rather than an empty array.
        int id = database.insertReminder(6, 0, new int[]{0, 0}, 1);
        assertNull(database.getReminder(id).getWeekdays());
    }
}
