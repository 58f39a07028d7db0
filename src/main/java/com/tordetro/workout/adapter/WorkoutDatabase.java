/*
 * Keeps one shared SQLite connection to the app's workout database and turns its rows into
 * Workout, Exercise and Reminder objects. Building it first copies a bundled database file out of
 * the assets when no current copy exists, then opens that file through SQLiteOpenHelper and
 * imports language 4 exercises if none are present. Workouts link to exercises through the ExWo
 * table by WorkId and ExIndex. Most exercise and workout reads filter on the static
 * AppUtils.language, so changing that value changes what every later query returns. Reminder
 * tables are created on demand, and a reminder's days live as separate rows keyed by its id.
 */
package com.tordetro.workout.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;

import com.tordetro.workout.AppUtils;
import com.tordetro.workout.Exercise;
import com.tordetro.workout.Reminder;
import com.tordetro.workout.Workout;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

// ham SUPPORT cho database

public class WorkoutDatabase {



    /**
     * Set by the first getInstance call and reused for the life of the process.
     */
    private static WorkoutDatabase instance = null;

    /**
     * Column and table names shared by the SQL below; exercises are linked to workouts and
     * categories by ExIndex rather than _id, and getExerciseByIndex picks the row for the current
     * language among those sharing an ExIndex.
     */
    public  final String idColumn = "_id";
    public  final String workIdColumn = "WorkId";
    public  final String exIdColumn = "ExId";
    public  final String catIdColumn = "CatId";
    public  final String timeColumn = "Time";
    public  final String breakColumn = "Break";
    public  final String exercisesTable = "Exercises";
    public  final String workoutsTable = "Workouts";
    public  final String exWoTable = "ExWo";

    // reminders
    public  final String reminderTable = "reminder";
    public  final String weekdayTable = "weekday_table";
    public  final String weekdaysColumn = "weekdays";
    public  final String reminderIdColumn = "reminder_id";
    public  final String reminderHoursColumn = "reminder_hours";
    public  final String reminderMinutesColumn = "reminder_minutes";
    public  final String reminderRepeatColumn = "reminder_repeat";
    public  final String reminderStateColumn = "reminder_state";

    public  final String categoriesTable = "Categories";
    public  final String nameColumn = "Name";
    public  final String descriptionColumn = "Description";
    public  final String switchColumn = "Switch";
    public  final String imageColumn = "Image";
    public  final String favoriteColumn = "Favorite";
    public  final String languageColumn = "Language";
    public  final String typeColumn = "Type";
    public  final String exIndexColumn = "ExIndex";

    /**
     * Full path of Workout.db, filled in by the constructor before copyDatabaseFromAssets reads
     * it.
     */
    String dbFilePath = "";

    public String packageName;
    public String databasesDir;

    String createExercisesSql = "create table IF NOT EXISTS "+exercisesTable+" ("
            +idColumn+" integer primary key autoincrement,"
            +nameColumn+" varchar(100) not null,"
            +descriptionColumn +" varchar(30) not null,"
            +switchColumn+" varchar(100)  null,"
            +imageColumn+" varchar(30) null,"
            +favoriteColumn+" tinyint null,"
            +languageColumn+" tinyint not null"
            +") ;";

    /**
     * Holds a reminder's time and on/off state; the days of the week are kept apart in the weekday
     * table.
     */
    public final String createReminderSql = "create table IF NOT EXISTS "+reminderTable+"("+
            reminderIdColumn+" integer primary key autoincrement, "+
            reminderHoursColumn+" tinyint null, " +
            reminderMinutesColumn+" tinyint not null, " +
            reminderStateColumn+" tinyint not null"
            +") ;";

    /**
     * The composite key allows each day only once per reminder, so inserting a day the reminder
     * already has fails for that row.
     */
    public final String createWeekdayTableSql = "create table IF NOT EXISTS "+weekdayTable+"(" +
            reminderIdColumn+" integer  not null,"+
            weekdaysColumn+" tinyint not null, "+
            "primary key ('reminder_id', 'weekdays'),"+
            "foreign key (reminder_id) references "+reminderTable+" (reminder_id) on delete cascade);";


    /**
     * Both are set once in the constructor and used by every method; nothing here closes them.
     */
    private SQLiteOpenHelper dbHelper = null;
    private SQLiteDatabase database = null;
    /**
     * Kept for databaseExists, which resolves the database path through it.
     */
    private Context context = null;

    private WorkoutDatabase(Context context) {
        this.context = context;

        // The folder and path must be set before copyDatabaseFromAssets runs, since it reads
        // dbFilePath and databasesDir, and databaseExists reads the context field assigned just
        // above.
        packageName = this.context.getPackageName();
        databasesDir = context.getDatabasePath("Workout.db").getParent();
        dbFilePath = databasesDir+"/Workout.db";

        // Copying runs before the helper is built so that getWritableDatabase opens the bundled
        // file rather than creating an empty one.
        copyDatabaseFromAssets(context, "Workout.db");

        // Version 2 matches the db_version value copyDatabaseFromAssets records; both callbacks do
        // nothing, so the tables come from the copied file and from the reminder tables made on
        // demand.
        dbHelper = new SQLiteOpenHelper(context, "Workout.db", null, 2) {


            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion,
                                  int newVersion) {

            }

            @Override
            public void onCreate(SQLiteDatabase db) {
                System.out.println(
                        "Database.Database(...).new SQLiteOpenHelper() {...}.onCreate()");

            }
        };

        database = dbHelper.getWritableDatabase();

        // import the exercises of language 4 if the database has none yet
        if (!this.hasExercisesForLanguage(4)) {

            // Parse and I/O errors from the import are only printed, so construction still
            // completes if the import fails.
            try {
                AppUtils.importExercises(this, context, 4);
            } catch (ParserConfigurationException ex1) {
                ex1.printStackTrace();
            } catch (SAXException ex1) {
                ex1.printStackTrace();
            } catch (IOException ex1) {
                ex1.printStackTrace();
            }
        }

    }


    /**
     * Only the first call's context is kept; later calls return the same instance whatever context
     * they pass.
     */
    public static WorkoutDatabase getInstance(Context context) {

        if (instance == null)
            instance = new WorkoutDatabase(context);

        return instance;
    }

    /**
     * Looks in the folder where SQLiteOpenHelper opens its file.
     */
    private boolean databaseExists(String dbFileName) {

        String dbFilePath = context.getDatabasePath(dbFileName).getPath();
        File dbFile = new File(dbFilePath);
        return dbFile.exists();
    }
    /**
     * Makes sure both reminder tables exist, inserts the time row, then stores a weekday row for
     * each positive entry of weekdays under the new id, which is returned.
     */
    public int insertReminder(int hour,int minute,int[] weekdays,int state){

        createReminderTablesIfMissing();
        ContentValues values = new ContentValues();

        values.put(reminderHoursColumn, hour);
        values.put(reminderMinutesColumn, minute);
        values.put(reminderStateColumn, state);
        // insert returns the new row id, or -1 when the insert fails; the weekday rows are then
        // written under that value as well.
        int remindID = (int) database.insert(reminderTable, null, values);
        insertWeekdays(remindID, weekdays);
        return remindID;

    }
    /**
     * The given workoutId goes into WorkId, and the new _id is returned, or -1 on failure.
     */
    public long insertWorkout(int workoutId, String name, String description, String image, int language, int type) {

        ContentValues values = new ContentValues();

        values.put(workIdColumn, workoutId);
        values.put(nameColumn, name);
        values.put(descriptionColumn, description);
        values.put(imageColumn, image);
        values.put(languageColumn, language);
        values.put(typeColumn, type);

        return database.insert(workoutsTable, null, values);
    }
    public ArrayList<Workout> getMyWorkouts(){


        ArrayList<Workout> workoutList = new ArrayList<Workout>();


        // Type 2 marks the user's own workouts; each is built with its _id as the id, matching the
        // _id lookup that getWorkout and deleteMyWorkout use for that type.
        String sql = "select * from "+workoutsTable+" where Type = 2";

        Cursor cursor = database.rawQuery(sql, null);

        int count = cursor.getCount();

        AppUtils.log("WorkoutDatabase.getListMyWorkouts count = "+count);

        if (cursor.moveToFirst()) {

            do {

                int id = cursor.getInt(cursor.getColumnIndex(idColumn));
                String name = cursor.getString(cursor.getColumnIndex(nameColumn));
                String description = cursor.getString(cursor.getColumnIndex(descriptionColumn));
                String image = cursor.getString(cursor.getColumnIndex(imageColumn));
                int language = cursor.getInt(cursor.getColumnIndex(languageColumn));


                Workout workout = new Workout(id, name, description, image, language, 2);
                workoutList.add(workout);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return workoutList;
    }
    public void deleteMyWorkout(int workId){

        // The Type condition keeps this from deleting a type 1 workout that happens to share the
        // _id.
        database.delete(workoutsTable, idColumn+" = "+workId+" AND Type= 2", null);

    }
    public void deleteExerciseFromWorkout(int exIndex, int workId){
        // Removes every ExWo row for that pair, so an exercise added to the workout twice goes
        // with both rows.
        database.delete(exWoTable,exIndexColumn+" = "+exIndex+" AND "+workIdColumn+"= "+workId , null);
    }

    public void updateReminderTime(int id,int hours,int minutes){

        ContentValues values = new ContentValues();
        values.put(reminderHoursColumn, hours);
        values.put(reminderMinutesColumn, minutes);

        // Matches by reminder_id; an unknown id updates no rows.
        database.update(reminderTable, values,reminderIdColumn+"="+id, null);

    }
    /**
     * exIndex is stored in the ExIndex column, the key that getWorkoutExercises joins on.
     */
    public void insertExerciseInWorkout(int workId, int exIndex, int time, int breaks) {



        ContentValues values = new ContentValues();

        values.put(workIdColumn, workId);
        values.put(exIndexColumn, exIndex);
        values.put(timeColumn, time);
        values.put(breakColumn, breaks);

        // No duplicate check is made here; isExerciseInWorkout answers that for callers.
        database.insert(exWoTable, null, values);


    }
    /**
     * weekdays must not be null. Zero and negative entries are skipped, so {0, 2, 0, 4} stores
     * only days 2 and 4; a day repeated in the array fails on its second insert because of the
     * table's primary key.
     */
    public void insertWeekdays(int reminderID, int[] weekdays){

        for(int i=0; i<weekdays.length;i++){
            if(weekdays[i]>0){
                ContentValues values = new ContentValues();
                values.put(reminderIdColumn, reminderID);
                values.put(weekdaysColumn, weekdays[i]);

                database.insert(weekdayTable, null, values);
            }

        }

    }
    // copy database from assets to the app's database folder

    public void copyDatabaseFromAssets(Context context, String dbFileName) {

        // On first install the file is absent and gets copied; on later starts it exists with
        // db_version 2 and the method returns early.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

        // A file whose recorded version is not 2, which is 1 when nothing was ever recorded, is
        // deleted so the bundled copy replaces it along with any rows it held.
        if( databaseExists(dbFileName) && pref.getInt("db_version", 1) != 2 ){
            boolean deleted =new File(dbFilePath).delete();
            if( ! deleted ) System.out.println("eo delete dc db");
        }
        // Reached with the file still present only when it is already version 2 or the delete
        // failed; either way the existing file is kept.
        if (databaseExists(dbFileName)) {
            return;
        }


        try {
            File dirDatabases = new File(databasesDir);

            if (!dirDatabases.exists()) {
                dirDatabases.mkdirs();
            }

            AssetManager assetManager = context.getAssets();
            File outFile = new File(dbFilePath);
            FileOutputStream outStream = new FileOutputStream(outFile);
            InputStream inputStream = assetManager.open(dbFileName);
            BufferedInputStream inBuff = new BufferedInputStream(inputStream);


            int BUFFER_SIZE = 1024;
            byte buffer[] = new byte[BUFFER_SIZE];
            int numBytesRead = -1;

            // Copies in 1024-byte chunks; read returns -1 at the end of the asset, and only the
            // bytes actually read are written.
            while ((numBytesRead = inBuff.read(buffer, 0, BUFFER_SIZE)) != -1) {

                outStream.write(buffer, 0, numBytesRead);
            }
            outStream.flush();
            outStream.close();
            inputStream.close();
            inBuff.close();

            // The version is recorded only after a full copy, so if a copy throws, db_version
            // stays unchanged and on the next start the partial file is deleted and copied again.
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("db_version", 2);
            editor.commit();

        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

    }
    /**
     * Renames the Workouts row by _id, then writes one Break value onto every ExWo row whose
     * WorkId equals the same number, so a workout's _id and its ExWo WorkId must agree for the
     * break to reach its exercises.
     */
    public void updateWorkout(String name, String description, int breaks, int workId) {

        ContentValues values = new ContentValues();

        values.put(nameColumn, name);
        values.put(descriptionColumn, description);
        database.update(workoutsTable, values, idColumn + " = " + workId, null);

        values = new ContentValues();
        values.put(breakColumn, breaks);

        database.update(exWoTable, values, workIdColumn + " = " + workId, null);


    }
    /**
     * switchSetting is stored as a number in Switch and read back with getInt by the exercise
     * queries.
     */
    public void insertExercise(String name, String description, String image,
                               int switchSetting, int language, int type, int exIndex) {


        ContentValues values = new ContentValues();

        values.put(nameColumn, name);
        values.put(descriptionColumn, description);
        values.put(switchColumn, switchSetting);
        values.put(imageColumn, image);
        values.put(languageColumn, language);
        values.put(typeColumn, type);
        values.put(exIndexColumn, exIndex);


        database.insert(exercisesTable, null, values);




    }

    public boolean tableExists(String table) {
        // The name is passed as a bound argument; the result is true when a table of exactly that
        // name exists.
        String sql = "SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?";

        Cursor cursor = database.rawQuery(sql, new String[]{table});

        int count = cursor.getCount();
        cursor.close();

        if (count>0)
            return true;
        else
            return false;
    }
    public ArrayList<Reminder> getReminders(){

        // Creating the tables first lets this run before any reminder was saved; it then returns
        // an empty list.
        createReminderTablesIfMissing();


        ArrayList<Reminder> reminders = new ArrayList<Reminder>();
        Cursor cursor = database.rawQuery("select * from "+reminderTable, null);

        if(cursor.getCount()>0){
            if(cursor.moveToFirst()){
                do{
                    Reminder reminder = new Reminder();
                    int id = cursor.getInt(cursor.getColumnIndex(reminderIdColumn));
                    // Days come from a separate query per reminder and are null for a reminder
                    // with no day rows.
                    int[] weekdays = getReminderWeekdays(id);
                    reminder.setId(id);
                    reminder.setHours(cursor.getInt(cursor.getColumnIndex(reminderHoursColumn)));
                    reminder.setMinutes(cursor.getInt(cursor.getColumnIndex(reminderMinutesColumn)));
                    reminder.setWeekdays(weekdays);
                    reminder.setState(cursor.getInt(cursor.getColumnIndex(reminderStateColumn)));

                    reminders.add(reminder);

                }
                while (cursor.moveToNext());

            }

        }
        cursor.close();
        return reminders;
    }

    public ArrayList<Exercise> getExercisesByCategory(int categoryId) {

        ArrayList<Exercise> exerciseList = new ArrayList<Exercise>();



        // Joins on ExIndex; CatId and Language are unqualified, so each must name a column of only
        // one of the two tables, or SQLite rejects the query as ambiguous.
        String sql = "select * from "+exercisesTable +", " +
                categoriesTable + " where " +
                exercisesTable+"."+exIndexColumn + " = " +
                categoriesTable+"."+exIndexColumn +
                " AND "+catIdColumn+" = "+categoryId+
                " AND "+languageColumn + " = "+AppUtils.language;

        Cursor cursor = database.rawQuery(sql, null);
        if (cursor.moveToFirst()) {

            do {
                int id = cursor.getInt(cursor
                        .getColumnIndex(idColumn));
                String name = cursor.getString(cursor
                        .getColumnIndex(nameColumn));
                String description = cursor.getString(cursor
                        .getColumnIndex(descriptionColumn));

                int switchSetting = cursor.getInt(cursor.getColumnIndex(switchColumn));
                String image = cursor.getString(cursor.getColumnIndex(imageColumn));
                int favorite = cursor.getInt(cursor.getColumnIndex(favoriteColumn));
                int exIndex = cursor.getInt(cursor.getColumnIndex(exIndexColumn));


                // Each result is tagged with the current language and type 1 rather than with
                // values read from the row.
                Exercise exercise = new Exercise(id, name, description, image, switchSetting, favorite, AppUtils.language, 1, exIndex);
                exerciseList.add(exercise);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return exerciseList;

    }

    public void replaceWeekdays(int reminderID, int[] weekdays){

        // Deleting first matters: done after the insert, the delete would also wipe the days just
        // added.
        deleteReminderWeekdays(reminderID);
        insertWeekdays(reminderID, weekdays);

    }

    public boolean isExerciseInWorkout(int exIndex, int workId) {
        // True when the workout already has at least one ExWo row for this ExIndex.
        String sql = "select * from "+exWoTable+" where "+exIndexColumn+" = "+exIndex+" AND "+workIdColumn+" = "+workId;

        Cursor cursor = database.rawQuery(sql, null);

        int count = cursor.getCount();
        cursor.close();

        if (count > 0)
            return true;
        else
            return false;
    }
    public  Workout getWorkout(int workId, int typeWorkout){

        AppUtils.log("Database.getWorkout lang = "+AppUtils.language+" workoutid = "+workId);
        String sql = "";
        // Type 1 workouts are found by WorkId within the current language, and type 2 by _id; the
        // returned Workout carries the workId passed in, so callers must use the matching kind of
        // id for each type.
        if(typeWorkout == 1){
            sql = "select * from "+workoutsTable+" where "+workIdColumn+" = "+workId+" AND "+languageColumn+" = "+AppUtils.language;
        } else if(typeWorkout == 2 ){
            sql = "select * from "+workoutsTable+" where "+idColumn+" = "+workId+" AND "+typeColumn+" = "+typeWorkout;
        }


        Cursor cursor = database.rawQuery(sql, null);
        Workout workout = null;
        if (cursor.moveToFirst()) {



            String name = cursor.getString(cursor
                    .getColumnIndex(nameColumn));
            String description = cursor.getString(cursor
                    .getColumnIndex(descriptionColumn));
            String image = cursor.getString(cursor
                    .getColumnIndex(imageColumn));
            int language = cursor.getInt(cursor.getColumnIndex(languageColumn));


            // Only the first matching row is read; null is returned when none matches.
            workout = new Workout(workId, name, description, image, language, typeWorkout);
        }

        cursor.close();
        return workout;
    }

    public ArrayList<Exercise> getWorkoutExercises(int workId) {
        ArrayList<Exercise> exerciseList = new ArrayList<Exercise>();


        // join ExWo with Exercises on ExIndex
        String sql = "select * from "+exWoTable+", "+exercisesTable+
                " where "+exercisesTable+"."+exIndexColumn +
                " = "+exWoTable+"."+exIndexColumn+
                " AND "+workIdColumn+" = "+workId+" AND "
                +languageColumn + " = "+AppUtils.language;

        // Yields one Exercise per ExWo row, in whatever order SQLite returns since there is no
        // ORDER BY; Time and Break come from the ExWo side of each joined row.
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor.moveToFirst()) {

            do {
                int id = cursor.getInt(cursor
                        .getColumnIndex(idColumn));
                String name = cursor.getString(cursor
                        .getColumnIndex(nameColumn));
                String description = cursor.getString(cursor
                        .getColumnIndex(descriptionColumn));

                int switchSetting = cursor.getInt(cursor.getColumnIndex(switchColumn));
                String image = cursor.getString(cursor.getColumnIndex(imageColumn));
                int favorite = cursor.getInt(cursor.getColumnIndex(favoriteColumn));
                int exIndex = cursor.getInt(cursor.getColumnIndex(exIndexColumn));
                int time = cursor.getInt(cursor.getColumnIndex(timeColumn));
                int breaktime  = cursor.getInt(cursor.getColumnIndex(breakColumn));


                // Built with the current language and type 1, like getExercisesByCategory.
                Exercise exercise = new Exercise(id, name, description, image, switchSetting,
                        favorite, AppUtils.language, 1, exIndex);
                exercise.setTime(time);
                exercise.setBreakTime(breaktime);

                exerciseList.add(exercise);

            } while (cursor.moveToNext());
        }

        cursor.close();

        return exerciseList;
    }
    /**
     * Each table is checked and created separately, so a database holding only one of them gets
     * the other added.
     */
    public void createReminderTablesIfMissing() {
        if(tableExists(reminderTable) == false){
            database.execSQL(createReminderSql);
        }

        if(tableExists(weekdayTable) == false){
            database.execSQL(createWeekdayTableSql);
        }


    }


    public ArrayList<Workout> getWorkoutsByType(int typeWo) {


        ArrayList<Workout> workoutList = new ArrayList<Workout>();


        // Keeps only the current language and given type and leaves out WorkId 100 and 101; each
        // Workout takes its id from WorkId, matching getWorkout's type 1 lookup.
        String sql = "select * from "+workoutsTable+" where "+languageColumn+" = "+AppUtils.language+
                " AND "+typeColumn+" = "+typeWo+" AND "+workIdColumn + " <> 100 AND "+workIdColumn + " <> 101";

        Cursor cursor = database.rawQuery(sql, null);
        if (cursor.moveToFirst()) {

            do {

                int workId = cursor.getInt(cursor.getColumnIndex(workIdColumn));
                String name = cursor.getString(cursor.getColumnIndex(nameColumn));
                String description = cursor.getString(cursor.getColumnIndex(descriptionColumn));
                String image = cursor.getString(cursor.getColumnIndex(imageColumn));

                Workout workout = new Workout(workId, name, description, image, AppUtils.language, typeWo);
                workoutList.add(workout);

            } while (cursor.moveToNext());
        }

        cursor.close();

        return workoutList;
    }
    public void setExerciseFavorite(int id, int favorite) {

        ContentValues values = new ContentValues();

        values.put(favoriteColumn, favorite);

        // Matches a single row by _id, so other rows sharing its ExIndex in other languages keep
        // their own Favorite.
        String whereClause = idColumn + " = " + id;

        database.update(exercisesTable, values, whereClause, null);

    }
    public Exercise getExerciseByIndex(int exIndex){

        String sql = "select * from "+exercisesTable+
                " where "+exIndexColumn+" = "+exIndex+
                " AND "+languageColumn+" = "+AppUtils.language;

        Exercise exercise = null;

        Cursor cursor = database.rawQuery(sql, null);
        // moveToFirst already fails on an empty cursor; with several matches only the first is
        // read, and null comes back when the exercise has no row in the current language.
        if(cursor.moveToFirst() && cursor.getCount()>0){
            int id = cursor.getInt(cursor.getColumnIndex(idColumn));
            String name = cursor.getString(cursor.getColumnIndex(nameColumn));
            String description = cursor.getString(cursor.getColumnIndex(descriptionColumn));
            int switchSetting = cursor.getInt(cursor.getColumnIndex(switchColumn));
            String image = cursor.getString(cursor.getColumnIndex(imageColumn));
            int favorite = cursor.getInt(cursor.getColumnIndex(favoriteColumn));
            int language = cursor.getInt(cursor.getColumnIndex(languageColumn));
            int type = cursor.getInt(cursor.getColumnIndex(typeColumn));
            exercise = new Exercise(id, name, description, image, switchSetting,
                    favorite, language , type, exIndex);
        }

        cursor.close();
        return exercise;
    }
    public void updateReminderState(int id, int newState){

        ContentValues values = new ContentValues();

        values.put(reminderStateColumn, newState);


        database.update(reminderTable, values,reminderIdColumn+"="+id, null);
    }
    /**
     * The number of ExWo rows of this workout, 0 when it has none.
     */
    public int countExercisesInWorkout(int workId){
        // count(*) yields one row even when nothing matches, so the value is read from column 0
        // after moveToFirst.
        String sql = "select count(*) from "+exWoTable + " where "+workIdColumn+" = "+workId;
        Cursor cursor = database.rawQuery(sql, null);
        cursor.moveToFirst();
        int count = (cursor.getCount()>0)?cursor.getInt(0):0;
        cursor.close();
        return count;
    }

    public int[] getReminderWeekdays(int reminderID){

        Cursor cursor = database.rawQuery("select * from "+weekdayTable
                +" where "+reminderIdColumn+" = "+reminderID, null);
        // Stays null when the reminder has no day rows, so callers get null rather than an empty
        // array.
        int[] weekdays = null;

        if(cursor.getCount()>0 && cursor.moveToFirst()){
            // Sized from the row count; for example, rows for days 2 and 4 give {2, 4} in cursor
            // order.
            weekdays = new int[cursor.getCount()];
            int i=0;

            do{
                weekdays[i++] = cursor.getInt(cursor.getColumnIndex(weekdaysColumn));

            }
            while (cursor.moveToNext());

        }
        cursor.close();
        return weekdays;
    }
    public void deleteReminderWeekdays(int reminderID) {
        database.delete(weekdayTable,reminderIdColumn+" = "+reminderID, null);
    }
    public Reminder getReminder(int id){

        String sql = "select * from "+reminderTable +
                " WHERE "+reminderIdColumn+" = "+id;
        Cursor cursor = database.rawQuery(sql, null);
        Reminder reminder = null;
        // Fills hours, minutes, state and days from the first matching row; null when no row has
        // that id.
        if(cursor.getCount()>0 && cursor.moveToFirst()){
            reminder = new Reminder();

            reminder.setHours(cursor.getInt(cursor.getColumnIndex(reminderHoursColumn)));
            reminder.setMinutes(cursor.getInt(cursor.getColumnIndex(reminderMinutesColumn)));

            reminder.setState(cursor.getInt(cursor.getColumnIndex(reminderStateColumn)));

            reminder.setWeekdays(getReminderWeekdays(id));

        }

        cursor.close();
        return reminder;
    }
    public void deleteReminder(int id) {
        // Deletes the time row by id; the day rows are removed through deleteReminderWeekdays.
        database.delete(reminderTable,reminderIdColumn+"="+id, null);
    }

    /**
     * The Break of the workout's ExWo rows, which updateWorkout keeps the same on all of them; 10
     * for a workout with no exercises yet.
     */
    public int getTimeBreak(int workId) {
        // The workout id is passed as a bound argument, and the Break of whichever row SQLite
        // returns first is used.
        Cursor cursor = database.rawQuery("select "+breakColumn+" from "+exWoTable+" where "+workIdColumn+" = ?",
                new String[]{String.valueOf(workId)});
        int timeBreak = cursor.moveToFirst() ? cursor.getInt(0) : 10;
        cursor.close();
        return timeBreak;
    }

    /**
     * Favorite exercises of the current language by name, each carrying the WorkId of a workout
     * that holds it.
     */
    public ArrayList<Exercise> getFavoriteExercises() {
        ArrayList<Exercise> exerciseList = new ArrayList<Exercise>();

        // The inner join leaves out favorites that are in no workout; grouping by exercise _id
        // collapses an exercise found in several workouts into one row, with min picking the
        // lowest WorkId, so WorkIds 3 and 7 give 3.
        String sql = "select "+exercisesTable+".*, min("+exWoTable+"."+workIdColumn+") as "+workIdColumn+
                " from "+exercisesTable+", "+exWoTable+
                " where "+exercisesTable+"."+exIndexColumn+" = "+exWoTable+"."+exIndexColumn+
                " AND "+favoriteColumn+" = ? AND "+languageColumn+" = ?"+
                " group by "+exercisesTable+"."+idColumn+" order by "+nameColumn;

        // Only favorites are selected, so each Exercise is built with favorite 1, and its workout
        // id comes from the min alias named WorkId.
        Cursor cursor = database.rawQuery(sql, new String[]{"1", String.valueOf(AppUtils.language)});
        while (cursor.moveToNext()) {
            Exercise exercise = new Exercise(cursor.getInt(cursor.getColumnIndex(idColumn)),
                    cursor.getString(cursor.getColumnIndex(nameColumn)),
                    cursor.getString(cursor.getColumnIndex(descriptionColumn)),
                    cursor.getString(cursor.getColumnIndex(imageColumn)),
                    cursor.getInt(cursor.getColumnIndex(switchColumn)), 1, AppUtils.language,
                    cursor.getInt(cursor.getColumnIndex(typeColumn)),
                    cursor.getInt(cursor.getColumnIndex(exIndexColumn)));
            exercise.setWorkoutId(cursor.getInt(cursor.getColumnIndex(workIdColumn)));
            exerciseList.add(exercise);
        }
        cursor.close();

        return exerciseList;
    }

    public boolean hasExercisesForLanguage(int lang) {

        // True when any exercise row has that language; the constructor uses it to decide whether
        // to import.
        String sql = "select * from "+exercisesTable+ " where "+languageColumn+" = "+lang;

        Cursor cursor = database.rawQuery(sql, null);

        int count = cursor.getCount();
        cursor.close();


        if (count > 0)
            return true;
        else
            return false;

    }



}
