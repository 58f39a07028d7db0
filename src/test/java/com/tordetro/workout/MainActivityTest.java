/*
 * Checks the screen the app opens on: the workouts pager with the two built-in workouts in its
 * grid, and My workout as the second tab.
 */
package com.tordetro.workout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.tordetro.workout.UI.SlidingTabLayout;
import com.tordetro.workout.fragment.WorkoutPagerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnTheWorkoutsScreen() {
        MainActivity activity = TestSupport.start();

        assertTrue(TestSupport.shown(activity) instanceof WorkoutPagerFragment);
        GridView workouts = (GridView) activity.findViewById(R.id.list_workouts);
        assertEquals(Arrays.asList("Full body", "Core blast"), TestSupport.titles(workouts));
        SlidingTabLayout tabs = (SlidingTabLayout) activity.findViewById(R.id.slidingTab);
        assertEquals("My workout", ((TextView) tabs.getChildAt(1)).getText().toString());
        // Prints the title and grid titles to the test output; it asserts nothing.
        System.out.println("MainActivity is up: " + activity.getTitle() + " lists " + TestSupport.titles(workouts));
    }
}
