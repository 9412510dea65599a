/*
 * Mirrors the movie detail JSON with public fields: FiraMovieDetailResponse wraps the detail under
 * data, Production groups the crew lists and company, and MovieStar holds one star's name, cast
 * and photo strings.
 */
package co.ralrozo.launcher3.firalive.model;

import java.util.ArrayList;

/**
 * Detail of one movie, the data of {"error":0,"data":{...}}.
 */
public class FiraMovieDetail {
    public String genre;
    public String duration;
    public String rate;
    public String synopsis;
    public Production production;
    public ArrayList<MovieStar> star;

    public static class FiraMovieDetailResponse {
        public FiraMovieDetail data;
    }

    public static class Production {
        public ArrayList<String> producer;
        public ArrayList<String> director;
        public ArrayList<String> writer;
        public String company;
    }

    public static class MovieStar {
        public String name;
        public String cast;
        public String photo;
    }
}
