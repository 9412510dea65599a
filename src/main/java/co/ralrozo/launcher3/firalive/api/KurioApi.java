/*
 * Fetches top stories in one AsyncTask at a time: getTopStories cancels any task already running,
 * reports onPreLoad, does the HTTPS GET in the background, packs either the body or an error
 * message into an Intent's extras, and hands that to the listener when done. The task reference is
 * static while the listener belongs to each instance, so a second instance's call cancels the
 * first one's request and only the newer listener hears back.
 */
package co.ralrozo.launcher3.firalive.api;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import co.ralrozo.launcher3.LauncherApplication;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * Client for the top-stories endpoint on API_HOST. A GET with the same fixed headers as FiraApi,
 * and the result goes to the listener on the main thread. One task slot for all instances, so
 * isRefresh() tells whether a request is in flight.
 */
public class KurioApi {
    private static final String TAG = "FiraLive";
    private static final boolean DEBUG = true;

    public static final String API_HOST = "kurio.api.example";
    public static final String API_TOP_STORIES_PATH = "v2/top_stories";
    public static final String API_TOP_STORIES_URL = "https://"+API_HOST+"/"+API_TOP_STORIES_PATH;

    /**
     * Non-null from the start of a request until its onPostExecute, which is what isRefresh
     * reports.
     */
    private static AsyncTask<String, Void, Intent> mTaskTopStories;

    private KurioApiResponseListener mListener;

    public KurioApi() {
    }

    public void setApiResponseListener(KurioApiResponseListener l) {
        this.mListener = l;
    }

    /**
     * True while a top-stories request is in flight.
     */
    public static boolean isRefresh() {
        return mTaskTopStories != null;
    }

    public void getTopStories(final int count) {
        if(DEBUG) Log.d(TAG, "[KurioApi] getTopStories " + count);
        // Cancelling makes AsyncTask skip the old task's onPostExecute, so a stale answer never
        // reaches a listener and never clears the slot now holding the new task.
        if (mTaskTopStories != null) {
            mTaskTopStories.cancel(true);
            mTaskTopStories = null;
        }

        mTaskTopStories = new AsyncTask<String, Void, Intent>() {
            @Override
            protected void onPreExecute() {
                // onPreExecute runs on the calling thread inside executeOnExecutor, before the
                // background work starts.
                if (mListener!=null) {
                    mListener.onPreLoad();
                }
            }

            protected Intent doInBackground(String... params) {
                LauncherApplication app = LauncherApplication.getInstance();
                Bundle resBundle = new Bundle();
                HttpsURLConnection httpConn = null;
                try {
                    // count goes straight into the query string, e.g. 10 appends ?count=10 to the
                    // top-stories URL.
                    URL url = new URL(API_TOP_STORIES_URL + "?count=" + count);
                    if(DEBUG) Log.d(TAG, "[KurioApi] getTopStories URL:" + url);
                    httpConn = (HttpsURLConnection) url.openConnection();
                    // Connecting and reading each time out after 5 seconds, and a timeout becomes
                    // an error response.
                    httpConn.setConnectTimeout(5000);
                    httpConn.setReadTimeout(5000);

                    httpConn.setRequestMethod("GET");

                    httpConn.setRequestProperty("Accept-Encoding", "deflate");
                    httpConn.setRequestProperty("Accept", "application/json, text/plain, */*");
                    httpConn.setRequestProperty("Accept-Charset", "UTF-8");
                    httpConn.setRequestProperty("User-Agent", Build.MODEL);
                    httpConn.setRequestProperty("Connection", "Keep-Alive");

                    httpConn.setRequestProperty("Fira-App-Id", app.getAppId());
                    httpConn.setRequestProperty("Fira-App-Ver", app.getAppVersion());

                    httpConn.setUseCaches(false);
                    httpConn.setDoInput(true);

                    //get response
                    InputStream is = new BufferedInputStream(httpConn.getInputStream());
                    resBundle.putString("KEY_SERVER_RESPONSE", FiraApi.extractResponse(is));
                } catch(Exception e) {
                    // Any failure lands here, including an HTTP error status raised by
                    // getInputStream; String.valueOf turns a null message into the text null.
                    resBundle.putString("KEY_ERROR_RESPONSE", String.valueOf(e.getMessage()));
                } finally {
                    if (httpConn != null) {
                        httpConn.disconnect();
                    }
                }
                Intent resData = new Intent();
                resData.putExtras(resBundle);
                return resData;
            }

            protected void onPostExecute(Intent result) {
                if(DEBUG) Log.d(TAG, "[KurioApi] getTopStories onPostExecute");
                // Cleared before the listener runs, so a refresh started from it is not skipped.
                mTaskTopStories = null;
                if (mListener == null) {
                    return;
                }
                // The error key is checked first; both keys are never set together, since the body
                // key is written only after extractResponse returns.
                if(result.hasExtra("KEY_ERROR_RESPONSE")) {
                    mListener.onGetTopStoriesError(result.getStringExtra("KEY_ERROR_RESPONSE"));
                } else {
                    mListener.onGetTopStories(result.getStringExtra("KEY_SERVER_RESPONSE"));
                }
            }
        };
        // Runs on the thread pool executor, so it does not queue behind other AsyncTasks on the
        // serial executor.
        mTaskTopStories.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
