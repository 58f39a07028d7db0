/*
 * Lists exercises with add and delete buttons whose visibility follows whether the WorkoutDatabase
 * already links each exercise to workoutId. Add records the row in selectedPosition and opens a
 * break-time dialog; its Ok button parses the entered number, inserts the exercise with
 * exerciseTime and that break, and refreshes. Delete removes the link at once, with no
 * confirmation. Every bind asks the database for membership, so the notifyDataSetChanged after
 * each change is what swaps the buttons.
 */
package com.tordetro.workout.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordetro.workout.AppUtils;
import com.tordetro.workout.R;
import com.tordetro.workout.Exercise;

import java.util.ArrayList;

public class ExerciseListAdapter extends BaseAdapter {

	Context context;
	int layoutId;
	ArrayList<Exercise> exercises;
	ArrayList<Exercise> allExercises;
	WorkoutDatabase store;
	private int workoutId = -1;
	/**
	 * Row index from the last add click; the dialog's Ok listener uses it to pick the exercise.
	 */
	private int selectedPosition;
	/**
	 * Exercise duration stored with every insert; the break is entered separately for each add in
	 * the dialog.
	 */
	int exerciseTime;

	AlertDialog.Builder dialogBuilder;
	AlertDialog breakTimeDialog;

	public ExerciseListAdapter(Context context, int layoutId,
			ArrayList<Exercise> exercises, WorkoutDatabase store, int workoutId, int exerciseTime) {
		this.context = context;
		this.store = store;
		this.layoutId = layoutId;
		// The given list is copied, so later changes the caller makes to it do not change the rows
		// shown.
		this.exercises = new ArrayList<Exercise>();
		this.exercises.addAll(exercises);

		this.allExercises = new ArrayList<Exercise>();
		this.allExercises.addAll(exercises);
		initDialogs();
		this.workoutId = workoutId;
		this.exerciseTime = exerciseTime;
		// Runs after workoutId and exerciseTime are set; the earlier call builds a dialog that this
		// one replaces.
		initDialogs();
	}

	public Exercise getExercise(int position) {
		return exercises.get(position);
	}

	public void initDialogs() {
		dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setTitle(R.string.set_break_time);

		LayoutInflater inflater = LayoutInflater.from(context);
		final View dialogView = inflater.inflate(R.layout.dialog_add_exercise,
				null);

		dialogBuilder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		// The listener is null here and the real Ok handler is attached in onShow, because a
		// builder button listener always closes the dialog. This one must stay open on blank or
		// non-numeric input.
		dialogBuilder.setPositiveButton("Ok", null);

		dialogBuilder.setView(dialogView);
		breakTimeDialog = dialogBuilder.create();
		breakTimeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});

		breakTimeDialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				// getButton returns the button only once the dialog is shown, which is why the
				// handler is attached in onShow.
				Button okButton = breakTimeDialog
						.getButton(DialogInterface.BUTTON_POSITIVE);
				okButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						EditText timeBreakText = (EditText) dialogView
								.findViewById(R.id.edit_time);
						String textTimeBreak = timeBreakText.getText()
								.toString();
						// Text that is empty or only whitespace shows a message and leaves the
						// dialog open.
						if (textTimeBreak.trim().length() == 0) {
							AppUtils.showMessage(context, R.string.time_break_not_blank);
						} else {
							int timeBreak;
							try {
								// "30" gives 30, while text such as "30s" throws
								// NumberFormatException; a message is then shown and return keeps
								// the dialog open with no insert.
								timeBreak = Integer.valueOf(textTimeBreak);
							} catch (NumberFormatException e) {
								AppUtils.showMessage(context, R.string.time_break_invalid);
								return;
							}
							// The exercise comes from the row chosen before the dialog opened, and
							// exerciseTime comes from the constructor.
							addExercise(
									getExercise(selectedPosition).getExerciseId(),
									timeBreak);
							AppUtils.showMessage(context, R.string.add_exercise_successful);
							breakTimeDialog.dismiss();
						}
					}
				});
			}
		});
	}

	public void addExercise(int exerciseId, int timeBreak) {
		store.insertExerciseInWorkout(workoutId, exerciseId, exerciseTime, timeBreak);
		// Only the database changes here; the redraw calls isInWorkout again, so the row switches
		// from add to delete.
		notifyDataSetChanged();
	}

	public void showDialog() {
		if (!breakTimeDialog.isShowing()) {
			breakTimeDialog.show();
		}
	}

	public void removeExercise(int exerciseId) {
		store.deleteExerciseFromWorkout(exerciseId, workoutId);
		notifyDataSetChanged();
	}

	/**
	 * Each call queries the database, and getView makes up to two calls per row.
	 */
	public boolean isInWorkout(int exerciseId) {
		return store.isExerciseInWorkout(exerciseId, workoutId);
	}

	@Override
	public int getCount() {
		return exercises.size();
	}

	@Override
	public Object getItem(int position) {
		return getExercise(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ExerciseListHolder holder = null;

		if (convertView == null) {
			holder = new ExerciseListHolder();
			convertView = LayoutInflater.from(context).inflate(layoutId,
					parent, false);

			holder.titleView = (TextView) convertView
					.findViewById(R.id.txt_title);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.image);
			holder.addButton = (Button) convertView
					.findViewById(R.id.btn_add_exercise);
			holder.deleteButton = (Button) convertView
					.findViewById(R.id.btn_delete_exercise);
			convertView.setTag(holder);
		} else {
			holder = (ExerciseListHolder) convertView.getTag();
		}
		final Exercise exercise = getExercise(position);

		if (holder.titleView != null) {
			String title = exercises.get(position).getName();
			holder.titleView.setText(title);
		}

		if (holder.imageView != null) {
			int id = context.getResources().getIdentifier(exercises.get(position).getImage(),
					"drawable", context.getPackageName());

			if (id > 0) {
				holder.imageView.setImageResource(id);
			}

		}

		// Visibility is set in both branches because a recycled row may still carry the state of
		// the exercise it showed before.
		if (holder.addButton != null) {
			if (isInWorkout(exercise.getExerciseId())) {
				holder.addButton.setVisibility(View.INVISIBLE);
			} else {
				holder.addButton.setVisibility(View.VISIBLE);
			}
			holder.addButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Setting selectedPosition after show is still in time, because it is read
					// only when Ok is tapped.
					showDialog();
					selectedPosition = position;
				}
			});

		}

		if (holder.deleteButton != null) {
			if (isInWorkout(exercise.getExerciseId())) {
				holder.deleteButton.setVisibility(View.VISIBLE);
			} else {
				holder.deleteButton.setVisibility(View.INVISIBLE);
			}
			holder.deleteButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The link is removed immediately; the row stays in the list, and the redraw
					// shows its add button again.
					removeExercise(exercise.getExerciseId());
				}
			});
		}

		return convertView;
	}

	static class ExerciseListHolder {
		TextView titleView;
		ImageView imageView;
		Button addButton;
		Button deleteButton;
	}
}
