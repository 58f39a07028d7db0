/*
 * Lists exercises with an alphabetical section index for fast scrolling, add buttons that open a
 * break-time dialog, and a favorite mark that writes straight to the WorkoutDatabase. getSections
 * gives the ListView 27 labels built from ALPHABET, and getPositionForSection maps a label back to
 * the first exercise whose name starts with it. A row's add button records selectedPosition and
 * opens the dialog, whose Ok handler parses the break and inserts the exercise. Each tap on the
 * favorite mark updates the database, the Exercise object and the view's selected state together.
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
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.tordetro.workout.R;
import com.tordetro.workout.Exercise;

import java.util.ArrayList;

public class SectionExerciseAdapter extends BaseAdapter implements SectionIndexer {
	
	/**
	 * Section labels in order: "#" at index 0, then A to Z at indexes 1 to 26.
	 */
	private static String ALPHABET = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	
	
	Context context;
	int layoutId;
	ArrayList<Exercise> exercises;
	ArrayList<Exercise> allExercises;
	WorkoutDatabase store;
	private int workoutId = -1;
	private int selectedPosition;
	
	AlertDialog.Builder dialogBuilder;
	AlertDialog timeDialog;

	public SectionExerciseAdapter(Context context, int layoutId,
			ArrayList<Exercise> exercises, WorkoutDatabase store) {
		this.context = context;
		this.store = store;
		this.layoutId = layoutId;
		// The caller's list is copied, so changes made outside do not shift the rows.
		this.exercises = new ArrayList<Exercise>();
		this.exercises.addAll(exercises);
		
		this.allExercises = new ArrayList<Exercise>();
		this.allExercises.addAll(exercises);
		initDialog();
	}
	
	public void onItemClicked(int position) {
		
	}

	public void addExercise(int exerciseId, int timeBreak) {
		// Always inserts with a time of 10; workoutId stays -1 as no setter is shown.
		store.insertExerciseInWorkout(workoutId, exerciseId, 10, timeBreak);
	}
	
	public void showMessage(String message) {
		
	}

	public String[] getAlphabet() {
		// Builds one single-character string per ALPHABET character, so index 1 gives "A"; each
		// call returns a new array.
		String[] sectionList = new String[ALPHABET.length()];
		for (int i = 0; i < ALPHABET.length(); ++i) {
			sectionList[i] = "" + ALPHABET.charAt(i);
		}
		return sectionList;
	}

	public void initDialog() {
		dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setTitle(R.string.add_workout);
		
		LayoutInflater inflater = LayoutInflater.from(context);
		final View dialogView = inflater.inflate(R.layout.dialog_add_exercise, null);

		dialogBuilder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// Builder button listeners close the dialog after the click, so blank or non-numeric
		// input, reported through showMessage, ends the dialog with no insert.
		dialogBuilder.setNegativeButton("Ok",
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						EditText timeBreakText = (EditText)dialogView.findViewById(R.id.edit_time);
						String textTimeBreak = timeBreakText.getText().toString();
						if (textTimeBreak.trim().length() == 0) {
							showMessage("time break can not be blank");
						}
						else {
							int timeBreak;
							try {
								// Text such as "ten" throws NumberFormatException, and return
								// skips the insert.
								timeBreak = Integer.valueOf(textTimeBreak);
							} catch (NumberFormatException e) {
								showMessage("time break is not a valid number");
								return;
							}
							// selectedPosition was set by the row's add button just before the
							// dialog opened.
							addExercise(((Exercise)getItem(selectedPosition)).getExerciseId(), timeBreak);
						}
					}
				});
		
		dialogBuilder.setView(dialogView);
		timeDialog = dialogBuilder.create();
		timeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
	}
	
	public void showDialog() {
		if (!timeDialog.isShowing()) {
			timeDialog.show();
		}
	}

	@Override
	public int getCount() {
		return exercises.size();
	}

	@Override
	public Object getItem(int position) {
		return exercises.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// A linear scan that compares the upper-cased first letter of each name with the section's
		// character; section 2 ('B') returns the first index whose name starts with b or B. With
		// no match it returns 0, so the list jumps to the top, and section 0 ("#") matches only a
		// name that starts with '#'.
		for (int i = 0; i < getCount(); ++i) {
			if (exercises.get(i).getName().toUpperCase().charAt(0) == ALPHABET.charAt(sectionIndex)) {
				return i;
			}
		}
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Every position reports section 0.
		return 0;
	}

	@Override
	public Object[] getSections() {
		return getAlphabet();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ExerciseHolder holder = null;
		
		// The ListView passes a recycled row when it has one, and the views cached in its holder
		// are reused instead of being looked up again.
		if (convertView == null) {
			holder = new ExerciseHolder();
			convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
			
			holder.titleView = (TextView)convertView.findViewById(R.id.txt_title);
			holder.imageView = (ImageView)convertView.findViewById(R.id.image);
			holder.checkView = (ImageView)convertView.findViewById(R.id.check_favorite);
			holder.addButton = (Button)convertView.findViewById(R.id.btn_add_exercise);
			holder.deleteButton = (Button)convertView.findViewById(R.id.btn_delete_exercise);
			convertView.setTag(holder);
		}
		else {
			holder = (ExerciseHolder)convertView.getTag();
		}
		final Exercise exercise = (Exercise)getItem(position);
			
		if (holder.titleView != null) {
			String title = exercises.get(position).getName();
			holder.titleView.setText(title);
		}
		
		if (holder.imageView != null) {
			// getIdentifier returns 0 when no drawable has the exercise's image name, so id > 0
			// means it was found; otherwise a recycled row keeps its old picture.
			int id = context.getResources().getIdentifier(exercises.get(position).getImage() , "drawable", context.getPackageName());
			
			if (id > 0) {
				holder.imageView.setImageResource(id);
			}
			
		}
		
		if (holder.addButton != null) {
			holder.addButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Ok in the dialog adds the exercise of this row.
					selectedPosition = position;
					showDialog();
				}
			});
			
		}
		
		if (holder.deleteButton != null) {
			holder.deleteButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The exercise id is passed to onItemClicked, not the row position.
					onItemClicked(exercise.getExerciseId());
				}
			});
		}
		
		// Only item_exercise_workout holds the favorite mark.
		if (holder.checkView != null) {
			final ImageView checkIcon = holder.checkView;
			final int state = exercise.getFavorite();
			// Favorites are keyed by getId, while adding to a workout uses getExerciseId.
			final int exerciseId = exercise.getId();
			// The selected state is set from the stored flag on every bind, because a recycled
			// view carries the previous row's state; 1 means favorite and any other value means
			// not.
			if (state == 1) {
				checkIcon.setSelected(true);
			} else {
				checkIcon.setSelected(false);
			}
				
			checkIcon.setOnClickListener(new View.OnClickListener() {
					
				@Override
				public void onClick(View v) {
					// The view's current state decides the direction: unselected writes 1 and
					// selected writes 0. The database, the Exercise object and the view are all
					// updated, so a later bind of this row shows the same state.
					if (checkIcon.isSelected() == false) {
						store.setExerciseFavorite(exerciseId,1);
						exercise.setFavorite(1);
						checkIcon.setSelected(true);
					} else {
						store.setExerciseFavorite(exerciseId,0);
						exercise.setFavorite(0);
						checkIcon.setSelected(false);
					}
				}
			});
		}
		
		return convertView;
	}
	
	static class ExerciseHolder {
		TextView titleView;
		ImageView imageView;
		ImageView checkView;
		Button addButton;
		Button deleteButton;
	}

}
