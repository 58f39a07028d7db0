/*
 * Supplies the two pages of a pager: page 0 shows ListWorkoutFragment and page 1
 * MyWorkoutFragment, each created with the same localized title its tab shows.
 */
package com.tordetro.workout.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.support.v13.app.FragmentPagerAdapter;

import com.tordetro.workout.R;
import com.tordetro.workout.fragment.ListWorkoutFragment;
import com.tordetro.workout.fragment.MyWorkoutFragment;

// page 0 shows the app's workouts, page 1 the user's own workouts
public class WorkoutPagerAdapter2 extends FragmentPagerAdapter {
    /**
     * Used only to look up the title strings.
     */
    Context context = null;


    public WorkoutPagerAdapter2(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment = null;
        // Any position other than 0 or 1 returns null; getCount keeps the pager to those two.
        if (i == 0) {
            fragment = ListWorkoutFragment.newInstance(
                    context.getString(R.string.workout), "");
        } else if (i == 1) {
            fragment = MyWorkoutFragment.newInstance(
                    context.getString(R.string.my_workout), "");
        }


        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles match the strings passed to the fragments in getItem; other positions get an
        // empty title.
        if (position == 0) {
            return context.getString(R.string.workout);
        } else if (position == 1) {
            return context.getString(R.string.my_workout);
        }
        return "";
    }
}
