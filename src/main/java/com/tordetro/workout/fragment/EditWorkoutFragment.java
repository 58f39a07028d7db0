/*
 * Edits a workout's name, description and time break. onCreate reads the workout and its time
 * break from WorkoutDatabase, and onCreateView fills three text fields with them and attaches the
 * save handler. The handler checks the fields and parses the time break. saveWorkout then writes
 * the values for workoutId and pops the back stack to the previous screen.
 */
package com.tordetro.workout.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.tordetro.workout.AppUtils;
import com.tordetro.workout.MainActivity;
import com.tordetro.workout.R;
import com.tordetro.workout.Workout;
import com.tordetro.workout.adapter.WorkoutDatabase;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link EditWorkoutFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class EditWorkoutFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_WORKOUT_NAME = "param1";
    private static final String ARG_WORKOUT_ID = "param2";

    private String workoutName;
    private int workoutId;
    /**
     * Read only to fill in the time-break field; the value that gets saved is parsed from the
     * field's text.
     */
    private int timeBreak;

    MainActivity activity;
    private EditText nameEdit, descriptionEdit, timeBreakEdit;
    private Button saveButton;
    WorkoutDatabase database;
    Workout workout;
    FragmentManager fragmentManager;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param workoutName Workout name.
     * @param workoutId Workout id.
     * @return A new instance of fragment EditWorkoutFragment.
     */
    public static EditWorkoutFragment newInstance(String workoutName, int workoutId) {
        EditWorkoutFragment fragment = new EditWorkoutFragment();
        Bundle args = new Bundle();
        args.putString(ARG_WORKOUT_NAME, workoutName);
        args.putInt(ARG_WORKOUT_ID, workoutId);
        fragment.setArguments(args);
        return fragment;
    }
    public EditWorkoutFragment() {
        // Required empty public constructor
    }

    /**
     * Hides the soft keyboard using the window token of the view passed in.
     */
    public void hideKeyboard(View view){
        InputMethodManager keyboard = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.hideSoftInputFromWindow(view.getWindowToken(),0);
    }

    /**
     * The update is keyed by the workoutId field, not by any argument. Popping the back stack
     * returns to the screen that opened this one, and CustomWorkoutFragment reloads from the
     * database when it resumes.
     */
    public void saveWorkout(String workoutName, String workoutDescription, int workoutTimeBreak){
        database.updateWorkout(workoutName, workoutDescription, workoutTimeBreak, this.workoutId);
        // popBackStack is queued rather than run at once, so the message and keyboard calls that
        // follow saveWorkout in the click handler still run with this fragment's activity.
        fragmentManager.popBackStack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            workoutName = getArguments().getString(ARG_WORKOUT_NAME);
            workoutId = getArguments().getInt(ARG_WORKOUT_ID);
        }
        activity = (MainActivity) getActivity();
        fragmentManager = activity.getFragmentManager();

        database = WorkoutDatabase.getInstance(activity);
        workout = database.getWorkout(workoutId, 2);
        timeBreak = database.getTimeBreak(workoutId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_edit_workout, container, false);
        nameEdit = (EditText)rootView.findViewById(R.id.edit_workout_name);
        descriptionEdit = (EditText)rootView.findViewById(R.id.edit_workout_description);
        timeBreakEdit = (EditText)rootView.findViewById(R.id.edit_workout_time_break);
        saveButton = (Button)rootView.findViewById(R.id.btn_save);


        nameEdit.setText(workout.getName());
        descriptionEdit.setText(workout.getDescription());
        // The int is turned into text by appending an empty string, because setText with an int
        // would be read as a string resource id.
        timeBreakEdit.setText(timeBreak + "");

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String workoutName = nameEdit.getText().toString();
                String workoutDescription = descriptionEdit.getText().toString();
                String workoutTimeBreakText = timeBreakEdit.getText().toString();
                // The checks stop at the first failure. A name of only spaces counts as blank;
                // next a blank time break is refused, and then one that does not parse.
                if (workoutName.trim().length() == 0) {
                    AppUtils.showMessage(activity, "workout name is required");
                } else if (workoutTimeBreakText.trim().length() == 0) {
                    AppUtils.showMessage(activity, "time break can not be blank");
                } else {
                    int workoutTimeBreak;
                    try {
                        // The untrimmed text is parsed, so surrounding spaces, decimals or values
                        // beyond the int range throw here. A negative value such as -5 parses and
                        // is saved.
                        workoutTimeBreak = Integer.valueOf(workoutTimeBreakText);
                    } catch (NumberFormatException e) {
                        AppUtils.showMessage(activity, "time break is not a valid number");
                        // Returning before saveWorkout writes nothing and keeps this screen open.
                        return;
                    }
                    saveWorkout(workoutName, workoutDescription, workoutTimeBreak);
                    AppUtils.showMessage(activity, R.string.update_successful);
                    hideKeyboard(activity.getCurrentFocus());
                }
            }
        });
        return rootView;
    }

}
