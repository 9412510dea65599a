package co.ralrozo.launcher3.firalive.api;

/**
 * Callbacks of KurioApi, all called on the main thread.
 */
public interface KurioApiResponseListener {
    void onPreLoad();
    void onGetTopStories(String response);
    void onGetTopStoriesError(String response);
}
