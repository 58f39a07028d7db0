/*
 * Shows one user workout, with its name, description and exercises, and buttons to play it, add
 * exercises or edit its details. onCreate loads the time break, exercise list and workout from the
 * shared WorkoutDatabase instance. onCreateView builds an ExerciseDeleteAdapter over them and
 * wires each button to a transaction that replaces the main content and goes on the back stack.
 * onResume calls loadWorkout, which reads all three again and pushes the new list into the
 * adapter, so changes made on the add or edit screens show after Back.
 */
package com.tordetro.workout.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.tordetro.workout.AppUtils;
import com.tordetro.workout.MainActivity;
import com.tordetro.workout.R;
import com.tordetro.workout.Exercise;
import com.tordetro.workout.Workout;
import com.tordetro.workout.adapter.ExerciseDeleteAdapter;
import com.tordetro.workout.adapter.WorkoutDatabase;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link CustomWorkoutFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CustomWorkoutFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_WORKOUT_NAME = "param1";
    private static final String ARG_WORKOUT_ID = "param2";

    private String workoutName;
    private int workoutId;
    int timeBreak;

    MainActivity activity;
    WorkoutDatabase database;
    Workout workout;
    /**
     * Kept so the click handlers can map a list position to an Exercise and check for an empty
     * workout; loadWorkout replaces it with a freshly read list.
     */
    ArrayList<Exercise> exercises;
    ExerciseDeleteAdapter exerciseAdapter;

    FragmentManager fragmentManager;

    Button playButton;
    TextView nameView;
    TextView descriptionView;


    /**
     * Rereads the workout, time break and exercises for workoutId. The text views are set only
     * when both exist, but the adapter call has no check, so this may only run after onCreateView
     * has built exerciseAdapter, as it does when called from onResume.
     */
    public void loadWorkout(){
        workout = database.getWorkout(workoutId, 2);
        timeBreak = database.getTimeBreak(workoutId);
        if(descriptionView != null && nameView != null){
            nameView.setText(workout.getName());
            descriptionView.setText(workout.getDescription());
        }
        // Reassigning the field keeps the click handlers and the adapter on the same list, so a
        // tapped position finds the right exercise.
        exercises = database.getWorkoutExercises(workoutId);
        exerciseAdapter.updateExercises(exercises);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param workoutName Workout name.
     * @param workoutId Workout id.
     * @return A new instance of fragment CustomWorkoutFragment.
     */
    public static CustomWorkoutFragment newInstance(String workoutName, int workoutId) {
        CustomWorkoutFragment fragment = new CustomWorkoutFragment();
        // Arguments go in a Bundle so the framework can recreate the fragment through the empty
        // constructor and still hand them to onCreate.
        Bundle args = new Bundle();
        args.putString(ARG_WORKOUT_NAME, workoutName);
        args.putInt(ARG_WORKOUT_ID, workoutId);
        fragment.setArguments(args);
        return fragment;
    }
    public CustomWorkoutFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The retained instance is attached to each new activity, so these follow it.
        activity = (MainActivity) context;
        fragmentManager = activity.getFragmentManager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps the database and lists across configuration changes instead
        // of reloading them.
        setRetainInstance(true);
        // Without arguments, workoutName stays null and workoutId stays 0, and the database reads
        // below then use id 0.
        if (getArguments() != null) {
            workoutName = getArguments().getString(ARG_WORKOUT_NAME);
            workoutId = getArguments().getInt(ARG_WORKOUT_ID);
        }
        activity = (MainActivity) getActivity();
        database = WorkoutDatabase.getInstance(activity);

        // Turns on the Up arrow in the action bar for this nested screen.
        activity.getActionBarCompat().setDisplayHomeAsUpEnabled(true);
        activity.getActionBarCompat().setDisplayShowHomeEnabled(true);

        fragmentManager = activity.getFragmentManager();

        // The time break is handed to the adapter and to the add-exercises screen; loadWorkout
        // reads it again after an edit.
        timeBreak = database.getTimeBreak(workoutId);
        exercises = database.getWorkoutExercises(workoutId);

        workout = database.getWorkout(workoutId, 2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_custom_workout, container, false);

        playButton = (Button) rootView.findViewById(R.id.btn_workout_play);
        ListView lv = (ListView) rootView.findViewById(R.id.list_exercises_custom_workout);

        nameView = (TextView) rootView.findViewById(R.id.workout_name);
        descriptionView = (TextView) rootView.findViewById(R.id.workout_description);

        // workouts 100 and 101 show no name and description
        if(workoutId == 100 || workoutId == 101){
            // loadWorkout later sets text on these views without checking the id, but they stay
            // GONE, so nothing shows.
            nameView.setVisibility(View.GONE);
            descriptionView.setVisibility(View.GONE);
        } else {
            nameView.setText(workout.getName());
            descriptionView.setText(workout.getDescription());
        }


        // Built with the view, so its delete dialog belongs to the activity that shows it.
        exerciseAdapter = new ExerciseDeleteAdapter(activity, R.layout.item_exercise_custom,
                exercises, database, workoutId, timeBreak);
        lv.setAdapter(exerciseAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the exercise's detail screen; ExerciseFragment looks the exercise up by
                // this id and uses the name only as its title.
                Exercise exercise = exercises.get(position);
                ExerciseFragment exerciseFragment = ExerciseFragment.newInstance(exercise.getName(), exercise.getExerciseId());
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                AppUtils.configureTransaction(fragmentTransaction);
                fragmentTransaction.replace(R.id.main_content, exerciseFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty workout shows a message, and no PlayFragment is started.
                if(exercises.size() == 0 ){
                    AppUtils.showMessage(activity, R.string.workout_empty);
                }else
                {
                    // workoutName comes from the arguments, not from the reloaded workout, so
                    // after a rename PlayFragment still gets the name this fragment was created
                    // with.
                    PlayFragment playFragment = PlayFragment.newInstance(workoutName, workoutId);
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    AppUtils.configureTransaction(fragmentTransaction);
                    fragmentTransaction.replace(R.id.main_content, playFragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
            }
        });


        Button addExercise = (Button) rootView.findViewById(R.id.btn_add_exercises);
        addExercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes on the time break as last read by onCreate or loadWorkout;
                // AddExercisesFragment hands it to its pager adapter.
                AddExercisesFragment addExerciseFragment = AddExercisesFragment.newInstance(timeBreak, workoutId);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                AppUtils.configureTransaction(fragmentTransaction);
                fragmentTransaction.replace(R.id.main_content, addExerciseFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        Button editWorkout = (Button) rootView.findViewById(R.id.btn_edit_workout);
        editWorkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // EditWorkoutFragment pops the back stack when it saves. That resumes this
                // fragment, so loadWorkout shows the new name, description and time break.
                EditWorkoutFragment editWorkoutFragment = EditWorkoutFragment.
                        newInstance(workout.getName(), workout.getId());
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                AppUtils.configureTransaction(fragmentTransaction);
                fragmentTransaction.replace(R.id.main_content, editWorkoutFragment);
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
        // The title uses the workout as loadWorkout reloads it, so a renamed workout shows its new
        // name.
        loadWorkout();
        activity.setTitle(workout.getName());

    }
}
