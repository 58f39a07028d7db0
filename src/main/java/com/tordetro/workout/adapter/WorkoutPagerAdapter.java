package com.tordetro.workout.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import com.tordetro.workout.R;
import com.tordetro.workout.fragment.ListExerciseFragment;

/**
 * Pages are list fragments, one per title, numbered from 1.
 */
public class WorkoutPagerAdapter extends FragmentPagerAdapter {

	String[] titles;
	int workoutId;
	int timeBreak;
	int mode;
	
	public WorkoutPagerAdapter(FragmentManager fm, String[] titles, 
			int workoutId, int timeBreak) {
		super(fm);
		this.titles = titles;
		this.workoutId = workoutId;
		this.timeBreak = timeBreak;
		// mode is fixed at 2, so pages are always the add-style list tied to workoutId and timeBreak.
		this.mode = 2;
	}

	// Fragment shown on the given page
	@Override
	public Fragment getItem(int position) {
		ListExerciseFragment listExerciseFragment = null;
		// Any mode other than 1 or 2 returns null.
		if (mode == 1) {
			listExerciseFragment = ListExerciseFragment.newInstance(titles[position], position + 1, R.layout.item_exercise);
		}
		else if (mode == 2){
			listExerciseFragment = ListExerciseFragment.newInstance(
					titles[position], position + 1, R.layout.item_exercise_add,
					workoutId, timeBreak);
		}
		
		return listExerciseFragment;
	}

	// Number of pages
	@Override
	public int getCount() {
		return titles.length;
	}

	// Title of the given page
	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

}
