/*
 * Shows the exercises of one workout as list rows, each with a title, an image loaded from the
 * app's assets and a delete button. Pressing delete stores the row index in pendingPosition and
 * opens one confirmation dialog that the constructor builds. The dialog's Ok button removes the
 * exercise's link to workoutId in the WorkoutDatabase and drops it from the in-memory list, then
 * the list is redrawn. initDialog has to run before showDialog, because showDialog uses the dialog
 * it creates. updateExercises swaps in a new list and redraws.
 */
package com.tordetro.workout.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordetro.workout.R;
import com.tordetro.workout.Exercise;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ExerciseDeleteAdapter extends BaseAdapter {

	Context context;
	int layoutId;
	ArrayList<Exercise> exercises;
	WorkoutDatabase store;
	/**
	 * Identifies the workout whose exercise links are deleted; it stays -1 until the constructor
	 * sets it.
	 */
	private int workoutId = -1;
	int timeBreak;

	AlertDialog.Builder dialogBuilder;
	AlertDialog deleteDialog;

	/**
	 * Row index from the last delete click; the dialog's Ok listener reads it later, which ties
	 * the confirmation to that row.
	 */
	private int pendingPosition;

	public ExerciseDeleteAdapter(Context context, int layoutId,
			ArrayList<Exercise> exercises, WorkoutDatabase store, int workoutId, int timeBreak) {
		this.context = context;
		this.store = store;
		this.layoutId = layoutId;
		this.exercises = exercises;

		this.workoutId = workoutId;
		this.timeBreak = timeBreak;
		// The dialog is built once here, and every delete click reuses it.
		initDialog();
	}

	public Exercise getExercise(int position) {
		return exercises.get(position);
	}

	public void initDialog() {
		dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setTitle(R.string.alert_delete_exercise);

		dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialogBuilder.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						deleteExercise(pendingPosition);
					}
				});

		deleteDialog = dialogBuilder.create();
		deleteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
	}

	public void updateExercises(ArrayList<Exercise> exercises) {
		this.exercises = exercises;
		notifyDataSetChanged();
	}

	public void showDialog() {
		// The check keeps a repeated delete tap from calling show on a dialog that is already
		// open.
		if (!deleteDialog.isShowing()) {
			deleteDialog.show();
		}
	}

	public void deleteExercise(int position) {
		// The database link goes first, then the list entry, then notifyDataSetChanged so the
		// ListView recounts its rows.
		store.deleteExerciseFromWorkout(getExercise(position).getExerciseId(), workoutId);
		exercises.remove(pendingPosition);
		notifyDataSetChanged();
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
		// Every row reports id 0, so rows are told apart only by position.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ExerciseDeleteHolder holder = null;

		// A null convertView means there is no recycled row to reuse: the layout is inflated and
		// its child views are cached in a holder stored as the tag. Otherwise the cached holder is
		// read back.
		if (convertView == null) {
			holder = new ExerciseDeleteHolder();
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
			holder = (ExerciseDeleteHolder) convertView.getTag();
		}
		final Exercise exercise = getExercise(position);

		if (holder.titleView != null) {
			String title = exercises.get(position).getName();
			holder.titleView.setText(title);
		}

		if (holder.imageView != null) {
			Drawable image = null;
			// The asset path is "image/" plus the exercise's image name plus ".png", so an image
			// named squat opens image/squat.png. try-with-resources closes the stream; a missing
			// file prints the IOException and leaves image null.
			try (InputStream stream = context.getAssets()
					.open("image/" + exercise.getImage() + ".png")) {
				image = Drawable.createFromStream(stream, null);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The ImageView changes only when an image was decoded; without one, a recycled row
			// keeps the picture it showed before.
			if (image != null) {
				holder.imageView.setImageDrawable(image);	
			}
		}

		if (holder.deleteButton != null) {
			// Each bind attaches a new listener that captures this row's position, so a recycled
			// view acts on the row it now shows.
			holder.deleteButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					pendingPosition = position;
					showDialog();
				}
			});
		}

		return convertView;
	}

	static class ExerciseDeleteHolder {
		TextView titleView;
		ImageView imageView;
		Button addButton;
		Button deleteButton;
	}

}
