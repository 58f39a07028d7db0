package com.tordetro.workout;

/**
 * One exercise row. id is the row's _id; exIndex is the key that ExWo, Categories and
 * getExerciseByIndex use. time and breakTime are the ExWo seconds of a workout's exercise, and
 * workoutId the WorkId of a workout that holds it.
 */
public class Exercise {

    private int id;
    private String name;
    private String description;
    private String image;
    private int switchSetting;
    private int favorite;
    private int language;
    private int type;
    private int exIndex;
    /**
     * The constructor leaves time, breakTime and workoutId at 0; only the setters fill them, for a
     * workout's exercises.
     */
    private int time;
    private int breakTime;
    private int workoutId;

    public Exercise(int id, String name, String description, String image, int switchSetting,
                    int favorite, int language, int type, int exIndex) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.image = image;
        this.switchSetting = switchSetting;
        this.favorite = favorite;
        this.language = language;
        this.type = type;
        this.exIndex = exIndex;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns exIndex, not the row's _id: use this for ExWo, Categories and getExerciseByIndex,
     * and getId for the row itself.
     */
    public int getExerciseId() {
        return exIndex;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    /**
     * Same value as getImage.
     */
    public String getImageName() {
        return getImage();
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public int getSeconds() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getBreakSeconds() {
        return breakTime;
    }

    public void setBreakTime(int breakTime) {
        this.breakTime = breakTime;
    }

    public int getWorkoutId() {
        return workoutId;
    }

    public void setWorkoutId(int workoutId) {
        this.workoutId = workoutId;
    }
}
