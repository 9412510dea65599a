/*
 * Sends JSON POST requests over HTTPS to news, movie and TV endpoints on one host and passes the
 * reply text to one registered listener. Each request method builds its body, cancels the task
 * still held in its slot, then runs an AsyncTask on the thread pool. Where present, onPreExecute
 * signals a load; doInBackground does the blocking exchange and stores either the reply or the
 * exception message in an Intent; onPostExecute clears the slot and picks a success or error
 * callback. Replies are joined by extractResponse and screened by isValidResponse, and
 * getChannelName turns channel ids into display names.
 */
package co.ralrozo.launcher3.firalive.api;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import co.ralrozo.launcher3.LauncherApplication;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

/**
 * Each instance keeps its own listener and task slots, so two instances run requests independently
 * and neither cancels the other's tasks.
 */
public class FiraApi {
    private static final String TAG = "FiraLive";

    /**
     * All three endpoint URLs are built from this host when the class loads, so changing the host
     * or a path constant changes every request that uses it.
     */
    public static final String API_HOST = "tv.api.example";
    public static final String API_TV_PATH = "request.php";
    public static final String API_TV_URL = "https://"+API_HOST+"/"+API_TV_PATH;
    public static final String API_MOVIE_PATH = "firamovie/request.php";
    public static final String API_MOVIE_URL = "https://"+API_HOST+"/"+API_MOVIE_PATH;
    public static final String API_NEWS_PATH = "news/request.php";
    public static final String API_NEWS_URL = "https://"+API_HOST+"/"+API_NEWS_PATH;

    /**
     * The request bodies below write their action numbers as literals, so these constants do not
     * feed the payloads shown here. The trending, weekly movie and TV calls all send action 2, and
     * the detail call sends 3.
     */
    public static final int ACTION_GET_PROGRAM_GUIDE = 1;
    public static final int ACTION_GET_CURRENT_PROGRAM = 2;
    public static final int ACTION_GET_SUPERSOCCER_STATUS = 11;
    public static final int ACTION_SUBSCRIBE_SUPERSOCCER = 12;

    /**
     * Ids are not contiguous: 0 to 15, then 30 and 31, then 40 on its own.
     */
    public static final int CHANNEL_ANTV = 0;
    public static final int CHANNEL_BERITASATU = 1;
    public static final int CHANNEL_INDOSIAR = 2;
    public static final int CHANNEL_INFOTV = 3;
    public static final int CHANNEL_KOMPASTV = 4;
    public static final int CHANNEL_METROTV = 5;
    public static final int CHANNEL_MNCTV = 6;
    public static final int CHANNEL_TRANS7 = 7;
    public static final int CHANNEL_TRANSTV = 8;
    public static final int CHANNEL_TVONE = 9;
    public static final int CHANNEL_NET = 10;
    public static final int CHANNEL_RCTI = 11;
    public static final int CHANNEL_RTV = 12;
    public static final int CHANNEL_SCTV = 13;
    public static final int CHANNEL_JAKTV = 14;
    public static final int CHANNEL_ANTARA = 15;
    public static final int CHANNEL_B_KIDS = 30;
    public static final int CHANNEL_B_LIFESTYLE = 31;

    public static final int CHANNEL_SUPERSOCCER = 40;

    /**
     * As a compile-time true, it lets every guarded Log.d run, including the logs of full request
     * bodies and reply texts.
     */
    private static final boolean DEBUG = true;

    /**
     * One listener serves every request kind, and each callback site checks it for null. Requests
     * still run and finish when no listener is set; their results are then only logged.
     */
    private FiraApiResponseListener mListener;

    /**
     * Each slot holds the request in flight for its kind until that task's onPostExecute sets it
     * back to null. A new request cancels whatever its slot still holds, and both movie methods
     * share mTaskMovie.
     */
    private AsyncTask<String, Void, Intent> mTaskMovie;
    private AsyncTask<String, Void, Intent> mTaskTv;
    private AsyncTask<String, Void, Intent> mTaskNews;

    /**
     * Tasks read mListener only when they call back, so replacing it while a task runs sends that
     * task's later callbacks to the new listener.
     */
    public void setOnApiResponseListener(FiraApiResponseListener l) {
        this.mListener = l;
    }

    public FiraApi () {
    }

    /**
     * Must be called on the main thread, because the AsyncTask callbacks and the listener run
     * there. It reports through the news callbacks of the listener, after onMoviePreLoad.
     */
    public void getKurioTrendingNews() {
        if(DEBUG) Log.d(TAG, "[FiraApi] getKurioTrendingNews");
        // Cancelling with interrupt set keeps the old task from reaching onPostExecute, so the
        // listener never gets a stale news reply after a newer request has started.
        if (mTaskNews != null) {
            mTaskNews.cancel(true);
            mTaskNews = null;
        }

        mTaskNews = new AsyncTask<String, Void, Intent>() {
            @Override
            protected void onPreExecute() {
                if (mListener!=null) {
                    mListener.onMoviePreLoad();
                }
            }

            protected Intent doInBackground(String... params) {
                // Runs on a pool thread; here it only reads the app instance for header values and
                // touches no UI.
                LauncherApplication app = LauncherApplication.getInstance();
                URL url;
                if(DEBUG) Log.d(TAG, "[FiraApi] getKurioTrendingNews doInBackground");
                Bundle resBundle = new Bundle();
                HttpsURLConnection httpConn = null;
                try {
                    url = new URL(API_NEWS_URL);
                    if(DEBUG) Log.d(TAG, "[FiraApi] getKurioTrendingNews URL:" + url.toString());
                    httpConn = (HttpsURLConnection) url.openConnection();
                    // Connect and read each wait at most 5000 ms. A timeout throws and ends up in
                    // the catch as an error reply.
                    httpConn.setConnectTimeout(5000);
                    httpConn.setReadTimeout(5000);

                    httpConn.setRequestMethod("POST");

                    String deviceModel = Build.MODEL;
                    if(DEBUG) Log.d(TAG, "[FiraApi] getKurioTrendingNews device model: " + deviceModel);

                    httpConn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                    httpConn.setRequestProperty("Accept-Encoding", "deflate");
                    httpConn.setRequestProperty("Accept", "application/json, text/plain, */*");
                    httpConn.setRequestProperty("Accept-Charset", "UTF-8");
                    httpConn.setRequestProperty("User-Agent", deviceModel);
                    httpConn.setRequestProperty("Connection", "Keep-Alive");

                    // Custom headers carry the app id and version from LauncherApplication on
                    // every request.
                    httpConn.setRequestProperty("Fira-App-Id", app.getAppId());
                    httpConn.setRequestProperty("Fira-App-Ver", app.getAppVersion());

                    httpConn.setUseCaches(false);

                    httpConn.setDoInput(true);
                    // setDoOutput must be true before getOutputStream, or the body cannot be
                    // written. Together with POST, it makes the connection send the JSON below.
                    httpConn.setDoOutput(true);

                    // The trending body is a fixed string with action 2 and a null arg; nothing
                    // from the caller goes into it.
                    String paramData = "{\"action\":2,\"arg\":null}";
                    if(DEBUG) Log.d(TAG, "[FiraApi] getKurioTrendingNews paramData:"+paramData);
                    //send data
                    DataOutputStream dos = new DataOutputStream(httpConn.getOutputStream());
                    // writeBytes sends only the low eight bits of each char, so the body goes out
                    // as one byte per character.
                    dos.writeBytes(paramData);
                    dos.flush();
                    // Closing the output stream completes the request body. The following
                    // getInputStream sends the request and waits for the status and the reply.
                    dos.close();

                    //get response
                    InputStream is = new BufferedInputStream(httpConn.getInputStream());
                    // extractResponse reads to the end of the stream. An HTTP status of 400 or
                    // above makes getInputStream throw, which also ends in the catch.
                    String strResponse = FiraApi.extractResponse(is);
                    resBundle.putString("KEY_SERVER_RESPONSE", strResponse);
                } catch(Exception e) {
                    // Any failure, from building the URL to reading the reply, is kept only as its
                    // message. That message can be null, but the key is still stored, so
                    // onPostExecute takes the error branch.
                    resBundle.putString("KEY_ERROR_RESPONSE", e.getMessage());
                } finally {
                    httpConn.disconnect();
                }
                // The result travels as an Intent holding exactly one of the two keys:
                // KEY_SERVER_RESPONSE on success or KEY_ERROR_RESPONSE on failure.
                Intent resData = new Intent();
                resData.putExtras(resBundle);
                return resData;
            }

            protected void onPostExecute(Intent result) {
                if(DEBUG) Log.d(TAG, "[FiraApi] getKurioTrendingNews onPostExecute");
                // The slot is cleared before any callback, so a listener can start another news
                // request from inside its callback without cancelling this finished task.
                mTaskNews = null;
                String inforesult;
                // The error key is checked before the server key. The news error callback always
                // gets an empty string; the cause is only logged.
                if(result.hasExtra("KEY_ERROR_RESPONSE")) {
                    inforesult = result.getStringExtra("KEY_ERROR_RESPONSE");
                    if(DEBUG) Log.d(TAG, "[FiraApi] getKurioTrendingNews\nError > inforesult:"+inforesult);
                    if (mListener!=null) {
                        mListener.onGetNewsError("");
                    }
                } else if(result.hasExtra("KEY_SERVER_RESPONSE")) {
                    inforesult = result.getStringExtra("KEY_SERVER_RESPONSE");
                    if(DEBUG) Log.d(TAG, "[FiraApi] getKurioTrendingNews\nServer > inforesult:"+inforesult);
                    // A reply stored under the server key is still reported as an error if it
                    // lacks the error field, such as an HTML page.
                    if(isValidResponse(inforesult)) {
                        if (mListener!=null) {
                            mListener.onGetNews(inforesult);
                        }
                    } else {
                        if (mListener!=null) {
                            mListener.onGetNewsError("");
                        }
                    }
                }
            }
        };
        // The thread pool executor lets news, movie and TV requests run in parallel instead of
        // queuing on AsyncTask's serial default executor.
        mTaskNews.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /***************************
     *  MOVIE
     **************************/
    public void getMovieOfTheWeekV2() {
        if(DEBUG) Log.d(TAG, "[FiraApi] getMovieOfTheWeekV2");
        // This uses the shared movie slot, so calling it cancels a pending getMovieDetail, and
        // getMovieDetail likewise cancels this one.
        if (mTaskMovie != null) {
            mTaskMovie.cancel(true);
            mTaskMovie = null;
        }

        // The flow is the same as the news task but targets the movie endpoint. A result lands in
        // onGetMovieOfTheWeekV2 or onGetMovieError.
        mTaskMovie = new AsyncTask<String, Void, Intent>() {
            @Override
            protected void onPreExecute() {
                if (mListener!=null) {
                    mListener.onMoviePreLoad();
                }
            }

            protected Intent doInBackground(String... params) {
                LauncherApplication app = LauncherApplication.getInstance();
                URL url;
                if(DEBUG) Log.d(TAG, "[FiraApi] getMovieOfTheWeekV2 doInBackground");
                Bundle resBundle = new Bundle();
                HttpsURLConnection httpConn = null;
                try {
                    url = new URL(API_MOVIE_URL);
                    if(DEBUG) Log.d(TAG, "[FiraApi] getMovieOfTheWeekV2 URL:" + url.toString());
                    httpConn = (HttpsURLConnection) url.openConnection();
                    httpConn.setConnectTimeout(5000);
                    httpConn.setReadTimeout(5000);

                    httpConn.setRequestMethod("POST");

                    String deviceModel = Build.MODEL;
                    if(DEBUG) Log.d(TAG, "[FiraApi] getMovieOfTheWeekV2 device model: " + deviceModel);

                    httpConn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                    httpConn.setRequestProperty("Accept-Encoding", "deflate");
                    httpConn.setRequestProperty("Accept", "application/json, text/plain, */*");
                    httpConn.setRequestProperty("Accept-Charset", "UTF-8");
                    httpConn.setRequestProperty("User-Agent", deviceModel);
                    httpConn.setRequestProperty("Connection", "Keep-Alive");

                    httpConn.setRequestProperty("Fira-App-Id", app.getAppId());
                    httpConn.setRequestProperty("Fira-App-Ver", app.getAppVersion());

                    httpConn.setUseCaches(false);

                    httpConn.setDoInput(true);
                    httpConn.setDoOutput(true);

                    // The body is the same fixed text as the trending request, action 2 with a
                    // null arg, sent to the movie path instead.
                    String paramData = "{\"action\":2,\"arg\":null}";
                    if(DEBUG) Log.d(TAG, "[FiraApi] getMovieOfTheWeekV2 paramData:"+paramData);
                    //send data
                    DataOutputStream dos = new DataOutputStream(httpConn.getOutputStream());
                    dos.writeBytes(paramData);
                    dos.flush();
                    dos.close();

                    //get response
                    InputStream is = new BufferedInputStream(httpConn.getInputStream());
                    String strResponse = FiraApi.extractResponse(is);
                    resBundle.putString("KEY_SERVER_RESPONSE", strResponse);
                } catch(Exception e) {
                    resBundle.putString("KEY_ERROR_RESPONSE", e.getMessage());
                } finally {
                    httpConn.disconnect();
                }
                Intent resData = new Intent();
                resData.putExtras(resBundle);
                return resData;
            }

            protected void onPostExecute(Intent result) {
                if(DEBUG) Log.d(TAG, "[FiraApi] getMovieOfTheWeekV2 onPostExecute");
                // Clearing the slot is what turns isActive false once the movie reply has been
                // handled.
                mTaskMovie = null;
                String inforesult;
                if(result.hasExtra("KEY_ERROR_RESPONSE")) {
                    inforesult = result.getStringExtra("KEY_ERROR_RESPONSE");
                    if(DEBUG) Log.d(TAG, "[FiraApi] getMovieOfTheWeekV2\nError > inforesult:"+inforesult);
                    if (mListener!=null) {
                        mListener.onGetMovieError("");
                    }
                } else if(result.hasExtra("KEY_SERVER_RESPONSE")) {
                    inforesult = result.getStringExtra("KEY_SERVER_RESPONSE");
                    if(DEBUG) Log.d(TAG, "[FiraApi] getMovieOfTheWeekV2\nServer > inforesult:"+inforesult);
                    // Only replies carrying the error field count as data; anything else becomes
                    // onGetMovieError with an empty string.
                    if(isValidResponse(inforesult)) {
                        if (mListener!=null) {
                            mListener.onGetMovieOfTheWeekV2(inforesult);
                        }
                    } else {
                        if(DEBUG) Log.d(TAG, "[FiraApi] getMovieOfTheWeekV2\nServer > error");
                        if (mListener!=null) {
                            mListener.onGetMovieError("");
                        }
                    }
                }
            }
        };
        mTaskMovie.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    //call movie api get movie detail based on movie URL
    public void getMovieDetail(final String movieUrl, int imax) {
        if(DEBUG) Log.d(TAG, "[FiraApi] getMovieDetail, "+movieUrl + " IMAX:"+imax);
        // escape backslashes and quotes so the URL stays a JSON string value
        String safeUrl = movieUrl == null ? null : movieUrl.replace("\\", "\\\\").replace("\"", "\\\"");
        // Example: movieUrl x"y with imax 1 gives {"action":3,"arg":{"url":"x\"y", "imax":1}}. A
        // null movieUrl is concatenated as the text null inside the quotes.
        final String paramData = "{\"action\":3,\"arg\":{\"url\":\""+safeUrl+"\", \"imax\":"+imax+"}}";
        if(DEBUG) Log.d(TAG, "[FiraApi] getMovieDetail, "+paramData);
        // The body is built before the old task is cancelled, so the final string is ready to be
        // captured by the new task below.
        if (mTaskMovie != null) {
            mTaskMovie.cancel(true);
            mTaskMovie = null;
        }

        // There is no onPreExecute here, so the listener gets no preload callback before a detail
        // fetch, unlike the other requests.
        mTaskMovie = new AsyncTask<String, Void, Intent>() {

            protected Intent doInBackground(String... params) {
                LauncherApplication app = LauncherApplication.getInstance();
                URL url;
                if(DEBUG) Log.d(TAG, "[FiraApi] getMovieDetail doInBackground");
                Bundle resBundle = new Bundle();
                HttpsURLConnection httpConn = null;
                try {
                    url = new URL(API_MOVIE_URL);
                    if(DEBUG) Log.d(TAG, "[FiraApi] getMovieDetail URL:" + url.toString());
                    httpConn = (HttpsURLConnection) url.openConnection();
                    httpConn.setConnectTimeout(5000);
                    httpConn.setReadTimeout(5000);

                    httpConn.setRequestMethod("POST");

                    String deviceModel = Build.MODEL;
                    if(DEBUG) Log.d(TAG, "[FiraApi] getMovieDetail device model: " + deviceModel);

                    httpConn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                    httpConn.setRequestProperty("Accept-Encoding", "deflate");
                    httpConn.setRequestProperty("Accept", "application/json, text/plain, */*");
                    httpConn.setRequestProperty("Accept-Charset", "UTF-8");
                    httpConn.setRequestProperty("User-Agent", deviceModel);
                    httpConn.setRequestProperty("Connection", "Keep-Alive");

                    httpConn.setRequestProperty("Fira-App-Id", app.getAppId());
                    httpConn.setRequestProperty("Fira-App-Ver", app.getAppVersion());

                    httpConn.setUseCaches(false);

                    httpConn.setDoInput(true);
                    httpConn.setDoOutput(true);

                    if(DEBUG) Log.d(TAG, "[FiraApi] getMovieDetail paramData:"+paramData);
                    //send data
                    DataOutputStream dos = new DataOutputStream(httpConn.getOutputStream());
                    dos.writeBytes(paramData);
                    dos.flush();
                    dos.close();

                    //get response
                    InputStream is = new BufferedInputStream(httpConn.getInputStream());
                    String strResponse = FiraApi.extractResponse(is);
                    resBundle.putString("KEY_SERVER_RESPONSE", strResponse);
                } catch(Exception e) {
                    resBundle.putString("KEY_ERROR_RESPONSE", e.getMessage());
                } finally {
                    httpConn.disconnect();
                }
                Intent resData = new Intent();
                resData.putExtras(resBundle);
                return resData;
            }

            protected void onPostExecute(Intent result) {
                if(DEBUG) Log.d(TAG, "[FiraApi] getMovieDetail onPostExecute");
                // This shares the slot-clearing rule with the weekly call, so isActive drops to
                // false only after this handler has run.
                mTaskMovie = null;
                String inforesult;
                if(result.hasExtra("KEY_ERROR_RESPONSE")) {
                    inforesult = result.getStringExtra("KEY_ERROR_RESPONSE");
                    if(DEBUG) Log.d(TAG, "[FiraApi] getMovieDetail\nError > inforesult:"+inforesult);
                    if (mListener!=null) {
                        mListener.onGetMovieError("");
                    }
                } else if(result.hasExtra("KEY_SERVER_RESPONSE")) {
                    inforesult = result.getStringExtra("KEY_SERVER_RESPONSE");
                    if(DEBUG) Log.d(TAG, "[FiraApi] getMovieDetail\nServer > inforesult:"+inforesult);
                    // Valid replies go to onGetMovieDetail. Failures use the same onGetMovieError
                    // callback as the weekly list call, again with an empty string.
                    if(isValidResponse(inforesult)) {
                        if (mListener!=null) {
                            mListener.onGetMovieDetail(inforesult);
                        }
                    } else {
                        if (mListener!=null) {
                            mListener.onGetMovieError("");
                        }
                    }
                }
            }
        };
        mTaskMovie.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /***************************
     *  END MOVIE
     **************************/

    /***************************
     *  TV
     **************************/
    public void getTvCurrentPlayProgram(final ArrayList<Integer> channel) {
        // Builds the channels array by hand. For [5, 8], ls becomes {"id":5},{"id":8} and the body
        // becomes {"action":2,"arg":{"channels":[{"id":5},{"id":8}]}}. An empty list gives an
        // empty array, a null element is written as id null, and a null list throws at size() on
        // the caller's thread.
        String ls = "";
        int clen = channel.size();
        for (int i = 0; i < clen; i++) {
            if (i == 0) {
                ls += "{\"id\":" + String.valueOf(channel.get(i)) + "}";
            } else {
                ls += ",{\"id\":" + String.valueOf(channel.get(i)) + "}";
            }
        }
        final String paramData = "{\"action\":2,\"arg\":{\"channels\":[" + ls + "]}}";
        // The TV slot is separate from the movie and news slots, so a TV refresh leaves pending
        // movie or news requests running.
        if (mTaskTv != null) {
            mTaskTv.cancel(true);
            mTaskTv = null;
        }

        mTaskTv = new AsyncTask<String, Void, Intent>() {
            @Override
            protected void onPreExecute() {
                if (mListener!=null) {
                    // TV requests report their start through onTVPreLoad, separate from the
                    // preload callback used by movie and news.
                    mListener.onTVPreLoad();
                }
            }

            protected Intent doInBackground(String... params) {
                LauncherApplication app = LauncherApplication.getInstance();
                URL url;
                if(DEBUG) Log.d(TAG, "[FiraApi] getTvCurrentPlayProgram doInBackground");
                Bundle resBundle = new Bundle();
                HttpsURLConnection httpConn = null;
                try {
                    url = new URL(API_TV_URL);
                    httpConn = (HttpsURLConnection) url.openConnection();
                    httpConn.setConnectTimeout(5000);
                    httpConn.setReadTimeout(5000);

                    if(DEBUG) Log.d(TAG, "[FiraApi] getTvCurrentPlayProgram url: " + url);
                    httpConn.setRequestMethod("POST");

                    String deviceModel = Build.MODEL;
                    if(DEBUG) Log.d(TAG, "[FiraApi] getTvCurrentPlayProgram device model: " + deviceModel);

                    httpConn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                    httpConn.setRequestProperty("Accept-Encoding", "deflate");
                    httpConn.setRequestProperty("Accept", "application/json, text/plain, */*");
                    httpConn.setRequestProperty("Accept-Charset", "UTF-8");
                    httpConn.setRequestProperty("User-Agent", deviceModel);
                    httpConn.setRequestProperty("Connection", "Keep-Alive");

                    httpConn.setRequestProperty("Fira-App-Id", app.getAppId());
                    httpConn.setRequestProperty("Fira-App-Ver", app.getAppVersion());

                    httpConn.setUseCaches(false);

                    httpConn.setDoInput(true);
                    httpConn.setDoOutput(true);

                    if(DEBUG) Log.d(TAG, "[FiraApi] getTvCurrentPlayProgram paramData: "+paramData);

                    //send data
                    DataOutputStream dos = new DataOutputStream(httpConn.getOutputStream());
                    dos.writeBytes(paramData);
                    dos.flush();
                    dos.close();

                    //get response
                    InputStream is = new BufferedInputStream(httpConn.getInputStream());
                    String strResponse = FiraApi.extractResponse(is);
                    resBundle.putString("KEY_SERVER_RESPONSE", strResponse);
                } catch(Exception e) {
                    resBundle.putString("KEY_ERROR_RESPONSE", e.getMessage());
                } finally {
                    httpConn.disconnect();
                }
                Intent resData = new Intent();
                resData.putExtras(resBundle);
                return resData;
            }

            protected void onPostExecute(Intent result) {
                if(DEBUG) Log.d(TAG, "[FiraApi] getTvCurrentPlayProgram onPostExecute");
                mTaskTv = null;
                String inforesult;
                if(result.hasExtra("KEY_ERROR_RESPONSE")) {
                    inforesult = result.getStringExtra("KEY_ERROR_RESPONSE");
                    if(DEBUG) Log.d(TAG, "[FiraApi] getTvCurrentPlayProgram inforesult1: "+inforesult);
                    if (mListener!=null) {
                        // Unlike the movie and news paths, the TV error callback receives text:
                        // here the exception message, which may be null.
                        mListener.onGetTvError(inforesult);
                    }
                } else if(result.hasExtra("KEY_SERVER_RESPONSE")) {
                    inforesult = result.getStringExtra("KEY_SERVER_RESPONSE");
                    if(DEBUG) Log.d(TAG, "[FiraApi] getTvCurrentPlayProgram inforesult2: "+inforesult);
                    //validate response
                    if(isValidResponse(inforesult)) {
                        if (mListener!=null) {
                            mListener.onGetTvCurrentPlayProgram(inforesult);
                        }
                    } else {
                        if (mListener!=null) {
                            // An invalid TV reply passes its raw text to onGetTvError, so the
                            // listener can inspect what the server sent.
                            mListener.onGetTvError(inforesult);
                        }
                    }

                }
            }
        };
        mTaskTv.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    /***************************
     *  END TV
     **************************/

    public static String extractResponse(InputStream is) throws IOException {
        // InputStreamReader without a charset decodes bytes with the platform default charset.
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        String sb = "";
        try {
            String line;
            // Each line is trimmed and appended with no separator, so line breaks and leading or
            // trailing spaces vanish. For example, the lines {"error": and "  0}" join into
            // {"error":0}.
            while ((line = br.readLine()) != null) {
                line = line.trim();
                sb += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The exception is printed and rethrown so the caller's catch still turns it into an
            // error reply.
            throw e;
        } finally {
            // Closing the reader also closes the wrapped stream. A failure while closing is
            // ignored, so it cannot replace the result or the exception already thrown.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }
        return sb;
    }

    /**
     * Returns true from the moment a movie or TV request starts until its onPostExecute clears the
     * slot. The news slot is not consulted.
     */
    public boolean isActive() {
        return ((mTaskMovie!=null) || (mTaskTv!=null));
    }

    // A reply is valid when it carries the error field
    private boolean isValidResponse(String response) {
        // Example: {"error":0,"data":[]} passes, as does any reply holding that exact text
        // anywhere. A reply of {"data":[]} fails, and so does one with a space between the brace
        // and the key.
        response = response.trim();
        String errstring = "{\"error\":";
        if(response.contains(errstring)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns a display name for ids 0 to 13. Every other id, including 14, 15, 30, 31 and 40,
     * falls to the default and yields an empty string.
     */
    public static String getChannelName(int id) {
        switch (id) {
            case CHANNEL_ANTV:
                return "ANTV";
            case CHANNEL_KOMPASTV:
                return "Kompas TV";
            case CHANNEL_INFOTV:
                return "Info TV";
            case CHANNEL_BERITASATU:
                return "Berita Satu TV";
            case CHANNEL_TVONE:
                return "TV One";
            case CHANNEL_METROTV:
                return "Metro TV";
            case CHANNEL_INDOSIAR:
                return "INDOSIAR";
            case CHANNEL_NET:
                return "NET.";
            case CHANNEL_SCTV:
                return "SCTV";
            case CHANNEL_RCTI:
                return "RCTI";
            case CHANNEL_MNCTV:
                return "MNC TV";
            case CHANNEL_RTV:
                return "RTV";
            case CHANNEL_TRANS7:
                return "Trans 7";
            case CHANNEL_TRANSTV:
                return "Trans TV";
            default:
                return "";
        }
    }
}
