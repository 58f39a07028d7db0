/*
 * Shows saved workouts as rows with a title, a drawable image, and edit and delete buttons. Delete
 * stores the row index in pendingPosition and opens one confirmation dialog that the constructor
 * builds. Ok deletes the workout from the WorkoutDatabase by its id, removes it from the list and
 * redraws. The list passed to the constructor, or the one later set by updateWorkouts, is the list
 * that delete changes.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.tordetro.workout.R;
import com.tordetro.workout.Workout;

import java.util.ArrayList;

public class WorkoutListAdapter extends BaseAdapter {

	Context context;
	ArrayList<Workout>  workouts;
	int layoutId;
	WorkoutDatabase store;
	/**
	 * Row index from the last delete click; the dialog's Ok listener reads it.
	 */
	private int pendingPosition;
	AlertDialog.Builder dialogBuilder;
	AlertDialog deleteDialog;

	public WorkoutListAdapter(Context context, WorkoutDatabase store, 
			ArrayList<Workout> workouts, int layoutId) {
		this.context = context;
		this.store = store;
		this.workouts = workouts;
		this.layoutId = layoutId;
		initDialog();
	}
	
	public Workout getWorkout(int position) {
		return workouts.get(position);
	}

	public void initDialog() {
		dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setTitle(R.string.alert_delete_workout);
		dialogBuilder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						deleteWorkout(pendingPosition);
					}
				});
		dialogBuilder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		
		deleteDialog = dialogBuilder.create();
	}

	/**
	 * Only the list reference changes; the rows shown change at the next redraw.
	 */
	public void updateWorkouts(ArrayList<Workout> workouts) {
		this.workouts = workouts;
	}

	public void showDialog() {
		// The check keeps a repeated tap from showing the same dialog twice.
		if (!deleteDialog.isShowing()) {
			deleteDialog.show();
		}
	}

	public void deleteWorkout(int position) {
		// The id is read before removal because removing shifts later rows down by one; deleting
		// position 2 of 5 moves the old row 3 to index 2.
		int id = workouts.get(position).getId();
		store.deleteMyWorkout(id);
		workouts.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return workouts.size();
	}

	@Override
	public Object getItem(int position) {
		return getWorkout(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		WorkoutListHolder holder = null;
		
		if (convertView == null) {
			holder = new WorkoutListHolder();
			convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
			
			holder.titleView = (TextView)convertView.findViewById(R.id.txt_title);
			holder.imageView = (ImageView)convertView.findViewById(R.id.image);
			holder.editButton = (Button)convertView.findViewById(R.id.btn_edit_workout);
			holder.deleteButton = (Button)convertView.findViewById(R.id.btn_delete_workout);
			convertView.setTag(holder);
		}
		else {
			holder = (WorkoutListHolder)convertView.getTag();
		}
		
		// titleView and imageView are used without a null check, so the layout is expected to
		// contain txt_title and image.
		Workout workout = workouts.get(position);
		holder.titleView.setText(workout.getName());
		int id = context.getResources().getIdentifier(workout.getImage(), 
				"drawable", context.getPackageName());
		// getIdentifier returns 0 for an unknown drawable name, and then a recycled row keeps its
		// previous image.
		if (id > 0) {
			holder.imageView.setImageResource(id);
		}
		
		if (holder.editButton != null) {
			holder.editButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
		}
		
		
		if (holder.deleteButton != null) {
			holder.deleteButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// position is captured on each bind, so the index matches the row this view
					// currently shows.
					pendingPosition = position;
					showDialog();
				}
			});
		}
		
		return convertView;
	}
	
	static class WorkoutListHolder {
		TextView titleView;
		ImageView imageView;
		Button editButton;
		Button deleteButton;
	}

}
