/*
 * Shows one movie's detail screen. Basic fields come straight from the FiraMovieData parcel in the
 * launching intent; the rest are filled in when FiraApi answers a detail request. onCreate binds
 * the views, loads the banner and poster with Picasso, sets up the cast list and sends the first
 * request. FiraApiEventListener receives the reply in onGetMovieDetail, parses it with Gson and
 * fills in genre, duration with rating, synopsis, credits and cast. mDetail, mImax and mCounter
 * are shared between the two so that a failed reply can be retried with the same arguments.
 */
package co.ralrozo.launcher3.firalive;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.ralrozo.launcher3.R;
import co.ralrozo.launcher3.firalive.adapter.MovieCastAdapter;
import co.ralrozo.launcher3.firalive.api.FiraApi;
import co.ralrozo.launcher3.firalive.api.FiraApiResponseListener;
import co.ralrozo.launcher3.firalive.model.FiraMovieData;
import co.ralrozo.launcher3.firalive.model.FiraMovieDetail;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MovieDetail extends Activity {
    private static final String TAG = "FiraLive";
    private static final boolean DEBUG = true;

    private ImageView mPoster;
    private TextView mTitle;
    private TextView mGenre;
    private TextView mDuration;
    private TextView mSynopsis;
    private TextView mProducer;
    private TextView mDirector;
    private TextView mWriter;
    private TextView mCompany;
    private RecyclerView mCastRV;
    private MovieCastAdapter mCastAdapter;
    private ImageView mBannerImage;
    private ImageView mPlay;
    private RelativeLayout mCastHeaderContainer;
    private TextView mCastViewAll;
    private FiraApi firaApi;
    private String mDetail;
    /**
     * Counts the detail requests sent so far; onCreate sends the first, and the listener resends
     * until the count reaches 3.
     */
    private int mCounter = 0;
    private int mImax;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The listener is attached before any request is made, so the reply to the request at the
        // end of onCreate reaches it.
        firaApi = new FiraApi();
        FiraApiResponseListener apiEventListener = new FiraApiEventListener();
        firaApi.setOnApiResponseListener(apiEventListener);

        // Read from the launching intent; it is final so that the play button's click handler can
        // use it.
        final FiraMovieData movieData = getIntent().getParcelableExtra("movie_data");

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_movie_detail);

        mBannerImage = (ImageView) findViewById(R.id.banner_image);
        mPlay = (ImageView) findViewById(R.id.play);
        mPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(movieData.getTrailer()), "video/*");
                startActivity(intent);
            }
        });
        mTitle = (TextView) findViewById(R.id.title);
        // API 24 and later take the legacy mode flag, while earlier releases only offer
        // one-argument fromHtml. Every HTML field below repeats this check.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mTitle.setText(Html.fromHtml(movieData.getTitle(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            mTitle.setText(Html.fromHtml(movieData.getTitle()));
        }
        mPoster = (ImageView) findViewById(R.id.poster);

        Picasso.with(this).load(movieData.getImage()).into(mBannerImage);
        // Picasso loads the banner and the poster into their views asynchronously.
        Picasso.with(this).load(movieData.getThumbnail()).into(mPoster);

        mGenre = (TextView) findViewById(R.id.genre);
        mDuration = (TextView) findViewById(R.id.duration);
        mSynopsis = (TextView) findViewById(R.id.synopsis);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The synopsis from the parcel is shown at once and is replaced if the detail reply
            // carries one.
            mSynopsis.setText(Html.fromHtml(movieData.getSinopsis(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            mSynopsis.setText(Html.fromHtml(movieData.getSinopsis()));
        }

        mProducer = (TextView) findViewById(R.id.producer);
        mDirector = (TextView) findViewById(R.id.director);
        mWriter = (TextView) findViewById(R.id.writer);
        mCompany = (TextView) findViewById(R.id.company);
        mCastHeaderContainer = (RelativeLayout) findViewById(R.id.cast_header_container);
        mCastViewAll = (TextView) findViewById(R.id.view_all_cast);
        mCastViewAll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Lets the adapter show every cast entry and hides this link. The link is only
                // made visible when the reply has more than six entries.
                mCastAdapter.showAllItem(true);
                v.setVisibility(View.GONE);
            }
        });

        mCastRV = (RecyclerView) findViewById(R.id.cast_rv);
        // use a linear layout manager
        mCastRV.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // setHasFixedSize tells RecyclerView that adapter changes do not alter its own size.
        // Nested scrolling is turned off so the list does not take part in nested scroll handling
        // with its parent.
        mCastRV.setHasFixedSize(true);
        mCastRV.setNestedScrollingEnabled(false);
        //specify an adapter
        mCastAdapter = new MovieCastAdapter(this);
        mCastRV.setAdapter(mCastAdapter);

        if (DEBUG) Log.d(TAG, "onCreate getMovieDetail " + movieData.getDetail());

        // Kept in fields so that each retry in the listener repeats the exact same request.
        mDetail = movieData.getDetail();
        mImax = movieData.getImax();
        firaApi.getMovieDetail(mDetail, mImax);
        mCounter++;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only the detail callback and the logging callbacks do anything; the TV, preload,
     * current-program and weekly-movie callbacks are empty.
     */
    private class FiraApiEventListener implements FiraApiResponseListener {
        @Override
        public void onTVPreLoad() {

        }

        @Override
        public void onMoviePreLoad() {

        }

        @Override
        public void onGetTvCurrentPlayProgram(String res) {

        }

        @Override
        public void onGetTvError(String res) {
        }

        @Override
        public void onGetMovieOfTheWeekV2(String res) {
        }

        @Override
        public void onGetNews(String res) {
                if (DEBUG) Log.d(TAG, "onGetNewsError: "  + res);
        }

        @Override
        public void onGetNewsError(String res) {
                if (DEBUG) Log.d(TAG, "onGetNewsError: "  + res);
        }

        @Override
        public void onGetMovieError(String res) {
                if (DEBUG) Log.d(TAG, "onGetMovieError: "  + res);
        }

        @Override
        public void onGetMovieDetail(String res) {
            if (DEBUG) Log.d(TAG, "onGetMovieDetail: " + res);

            // A parse exception is swallowed and leaves json null, so malformed replies and
            // replies that parse to null go through the same retry path.
            FiraMovieDetail.FiraMovieDetailResponse json = null;
            try {
                json = new Gson().fromJson(res, FiraMovieDetail.FiraMovieDetailResponse.class);
            } catch (Exception e) {
            }
            if (json == null) {
                // Retry trace: onCreate sets the count to 1, the first failure resends (count 2),
                // and the second resends (count 3). The third failure shows the error toast, so at
                // most three requests are made.
                if (mCounter < 3) {
                    firaApi.getMovieDetail(mDetail, mImax);
                    mCounter++;
                } else {
                    Toast.makeText(MovieDetail.this, R.string.movie_detail_error, Toast.LENGTH_SHORT).show();
                }
            } else {
                FiraMovieDetail data = json.data;
                // With a null data object nothing on screen changes. Each field below is also set
                // only when present, so values from the parcel stay in place otherwise.
                if (data != null) {
                    if (data.genre != null) {
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            mGenre.setText(Html.fromHtml(data.genre, Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            mGenre.setText(Html.fromHtml(data.genre));
                        }
                    }


                    // A missing or non-numeric duration leaves 0, which getDurationString turns
                    // into an empty string, so only the rate is shown. The line is written only
                    // when rate is present.
                    int duration = 0;
                    try {
                        duration = Integer.parseInt(data.duration);
                    } catch (Exception e) {}
                    if (data.rate != null) {
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            mDuration.setText(Html.fromHtml(getDurationString(duration) + data.rate, Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            mDuration.setText(Html.fromHtml(getDurationString(duration) + data.rate));
                        }
                    }

                    if (data.synopsis != null) {
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            mSynopsis.setText(Html.fromHtml(data.synopsis, Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            mSynopsis.setText(Html.fromHtml(data.synopsis));
                        }

                    }

                    // Credit lists are joined with commas; for example, ["A", "B", "C"] becomes
                    // "A, B, C". An empty list leaves text null and the view untouched.
                    ArrayList<String> group = new ArrayList<>();

                    if (data.production.producer != null) {
                        String text = null;
                        group = data.production.producer;
                        if (group != null) {
                            int length = group.size();
                            for (int i = 0; i < length; i++) {
                                String temp = "";
                                try {
                                    temp = group.get(i);
                                } catch (Exception e) {
                                }

                                if (i == 0) text = temp;
                                else text = text + ", " + temp;
                            }


                            if (text != null) {
                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    mProducer.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
                                } else {
                                    mProducer.setText(Html.fromHtml(text));
                                }

                            }
                        }
                    }

                    // Directors are joined the same way as producers.
                    if (data.production.director != null) {
                        String text = null;
                        group = data.production.director;
                        if (group != null) {
                            int length = group.size();
                            for (int i = 0; i < length; i++) {
                                String temp = "";
                                try {
                                    temp = group.get(i);
                                } catch (Exception e) {
                                }

                                if (i == 0) text = temp;
                                else text = text + ", " + temp;
                            }


                            if (text != null) {
                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    mDirector.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
                                } else {
                                    mDirector.setText(Html.fromHtml(text));
                                }

                            }
                        }
                    }

                    // Writers are joined the same way as producers.
                    if (data.production.writer != null) {
                        String text = null;
                        group = data.production.writer;
                        if (group != null) {
                            int length = group.size();
                            for (int i = 0; i < length; i++) {
                                String temp = "";
                                try {
                                    temp = group.get(i);
                                } catch (Exception e) {
                                }

                                if (i == 0) text = temp;
                                else text = text + ", " + temp;
                            }


                            if (text != null) {
                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    mWriter.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
                                } else {
                                    mWriter.setText(Html.fromHtml(text));
                                }

                            }
                        }
                    }

                    if (data.production.company != null) {
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            mCompany.setText(Html.fromHtml(data.production.company, Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            mCompany.setText(Html.fromHtml(data.production.company));
                        }

                    }

                    // A non-empty cast list goes to the adapter, and an empty one hides the cast
                    // header and list. A null list leaves both as they are.
                    if (data.star != null) {
                        if (data.star.size() > 0) {
                            mCastAdapter.updateDataSet(data.star);
                            if (data.star.size() > 6) {
                                mCastViewAll.setVisibility(View.VISIBLE);
                            }
                        } else {
                            mCastHeaderContainer.setVisibility(View.GONE);
                            mCastRV.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Formats minutes as hours and minutes, with a trailing separator before the rating. For
     * example, 135 gives "2 hour 15 mins | ", 120 gives "2 hour ", 45 gives "45 mins | ", and 0
     * gives an empty string.
     */
    private String getDurationString(int duration) {
        String text = "";

        int hour = duration / 60;
        int minute = duration % 60;

        if (hour > 0) {
            text += hour + " hour ";
        }
        if (minute > 0) {
            text += minute + " mins | ";
        }

        return text;
    }
}
