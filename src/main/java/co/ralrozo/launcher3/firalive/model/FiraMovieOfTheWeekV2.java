package co.ralrozo.launcher3.firalive.model;

import java.util.ArrayList;

/**
 * Body of the movie list request: {"error":0,"data":[movie, ...]}.
 */
public class FiraMovieOfTheWeekV2 {
    private ArrayList<FiraMovieData> data;

    public ArrayList<FiraMovieData> getData() {
        return data;
    }
}
