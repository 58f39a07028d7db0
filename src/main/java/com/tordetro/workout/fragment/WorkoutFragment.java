/*
 * Shows one workout's exercise list, name and description. Tapping a row opens that exercise, and
 * the start button opens a PlayFragment for the whole workout. The list, adapter and Workout row
 * are loaded from WorkoutDatabase in onCreate. Because the instance is retained across activity
 * recreation, they are loaded once and reused by each new view, while onAttach refreshes the
 * activity and fragment manager fields. Ids 100 and 101 hide the name and description.
 */
package com.tordetro.workout.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tordetro.workout.AppUtils;
import com.tordetro.workout.Exercise;
import com.tordetro.workout.MainActivity;
import com.tordetro.workout.R;
import com.tordetro.workout.Workout;
import com.tordetro.workout.adapter.SectionExerciseAdapter;
import com.tordetro.workout.adapter.WorkoutDatabase;

import java.util.ArrayList;

public class WorkoutFragment extends Fragment {
    private String title="";
    private int workoutId;
    /**
     * The title is kept under the key "param1" and the workout id under "param2"; onCreate reads
     * the same keys.
     */
    public static WorkoutFragment newInstance(String title, int workoutId) {
        WorkoutFragment fragment = new WorkoutFragment();
        Bundle args = new Bundle();
        args.putString("param1", title);
        args.putInt("param2", workoutId);
        fragment.setArguments(args);
        return fragment;
    }
    MainActivity activity;
    WorkoutDatabase workoutStore;
    SectionExerciseAdapter exerciseAdapter;
    FloatingActionButton startButton;
    ArrayList<Exercise> exercises;
    TextView nameView,descriptionView;
    FragmentManager fragmentManager;
    Workout workoutInfo;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The retained instance is attached to each new activity, so these follow it.
        this.activity = (MainActivity) activity;
        fragmentManager = this.activity.getFragmentManager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the instance retained, onCreate runs once per instance, so the database reads below
        // are not repeated on rotation.
        setRetainInstance(true);
        if (getArguments() != null) {
            title = getArguments().getString("param1");
            workoutId = getArguments().getInt("param2");
        }

        activity = (MainActivity) getActivity();
        // An empty title leaves the activity's current title in place; the field defaults to ""
        // when no arguments are set.
        if(title.length()>0)
            activity.setTitle(title);

        workoutStore = WorkoutDatabase.getInstance(activity);

		activity.getActionBarCompat().setDisplayHomeAsUpEnabled(true);
        activity.getActionBarCompat().setDisplayShowHomeEnabled(true);
        fragmentManager = activity.getFragmentManager();
        
        exercises = workoutStore.getWorkoutExercises(workoutId);
        exerciseAdapter = new SectionExerciseAdapter(activity, R.layout.item_exercise_workout, exercises, workoutStore);
        // The Workout row supplies the name and description shown in onCreateView and the title
        // set in onResume.
        workoutInfo = workoutStore.getWorkout(workoutId, 1);
        AppUtils.log("WorkoutFragment.onCreate item = " + workoutInfo);

        
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_workout, container, false);
        startButton = (FloatingActionButton)rootView.findViewById(R.id.btn_workout_play);
        ListView exerciseList = (ListView) rootView.findViewById(R.id.list_exercises);
        nameView = (TextView) rootView.findViewById(R.id.workout_name);
        descriptionView = (TextView) rootView.findViewById(R.id.workout_description);

        // 100: stretching, 101: warm-up; these have no name or description shown
        if(workoutId==100 || workoutId==101){
            nameView.setVisibility(View.GONE);
            descriptionView.setVisibility(View.GONE);
        }
        else{
            nameView.setText(workoutInfo.getName());
            descriptionView.setText(workoutInfo.getDescription());
        }

        exerciseList.setAdapter(exerciseAdapter);
        exerciseList.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                // The click position is used directly as an index into exercises, the same list
                // the adapter was given.
                Exercise exercise = exercises.get(i);
                Fragment fragment = ExerciseFragment.newInstance(exercise.getName(),exercise.getExerciseId());
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                AppUtils.configureTransaction(fragmentTransaction);
                fragmentTransaction.replace(R.id.main_content,fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
        
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PlayFragment plays the exercises of workoutId, which also decides what happens
                // when the session ends.
                PlayFragment playFragment = PlayFragment.newInstance(title,workoutId);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                AppUtils.configureTransaction(fragmentTransaction);
                fragmentTransaction.replace(R.id.main_content,playFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
        return rootView;
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

	@Override
	public void onResume() {
		super.onResume();
        // When a Workout row was found, its name replaces the title set in onCreate.
        if(workoutInfo!=null)
            activity.setTitle(workoutInfo.getName());
		activity.showBannerAd();
	}
}
