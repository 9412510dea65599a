package co.ralrozo.launcher3.firalive.api;

/**
 * Callbacks of FiraApi, all called on the main thread. Responses arrive as the raw body text.
 */
public interface FiraApiResponseListener {
    void onTVPreLoad();
    void onMoviePreLoad();
    void onGetTvCurrentPlayProgram(String response);
    void onGetTvError(String response);
    void onGetMovieOfTheWeekV2(String response);
    void onGetMovieDetail(String response);
    void onGetMovieError(String response);
    void onGetNews(String response);
    void onGetNewsError(String response);
}
