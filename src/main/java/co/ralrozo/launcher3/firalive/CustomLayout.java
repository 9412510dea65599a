/*
 * Builds a launcher page with three content cards (trending news, movies, current TV programs) and
 * a hidden low-balance card, and keeps them in step with network state and per-card settings.
 * onCreateView wires the views, adapters and card menus, and registers a connectivity receiver.
 * That receiver switches between firaLiveOnlineView, which leads to refreshContent, and
 * firaLiveOfflineView. refreshContent asks KurioApi and FiraApi for data, and their listener
 * classes parse the replies with Gson and fill the adapters. Each card's shown state is an int in
 * its own SharedPreferences file (1 shown, 0 hidden for good); dismissing a card slides it left,
 * and the cards below move up over the gap. invalidateLiveCardsDone and invalidateLiveCardsNever
 * then choose between the all-done and all-never frames, while a 200 ms Timer re-fetches once 300
 * s have passed.
 */
package co.ralrozo.launcher3.firalive;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.ralrozo.framework.FiraPopupMenu;
import co.ralrozo.launcher3.ControllableAppBarLayout;
import co.ralrozo.launcher3.Launcher;
import co.ralrozo.launcher3.LauncherApplication;
import co.ralrozo.launcher3.R;
import co.ralrozo.launcher3.firalive.adapter.MovieGridAdapter;
import co.ralrozo.launcher3.firalive.adapter.TrendingNewsAdapter;
import co.ralrozo.launcher3.firalive.adapter.TvAdapter;
import co.ralrozo.launcher3.firalive.api.FiraApi;
import co.ralrozo.launcher3.firalive.api.FiraApiResponseListener;
import co.ralrozo.launcher3.firalive.api.KurioApi;
import co.ralrozo.launcher3.firalive.api.KurioApiResponseListener;
import co.ralrozo.launcher3.firalive.model.ApiResponse;
import co.ralrozo.launcher3.firalive.model.ApiResponseData;
import co.ralrozo.launcher3.firalive.model.FiraMovieData;
import co.ralrozo.launcher3.firalive.model.FiraMovieOfTheWeekV2;
import co.ralrozo.launcher3.firalive.model.KurioTopStories;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CustomLayout extends Fragment{
	/**
	 * Tag for most log lines here; a few calls log under other literal tags instead.
	 */
	static final String TAG = "FiraLive";
	/**
	 * Gates only the debug logs inside FiraApiEventListener; other log calls run regardless of it.
	 */
	private static final boolean DEBUG = true;
	private Launcher mLauncher;
	private Context mContext;

	/**
	 * Loaded once in onCreateView and reused by every dismiss and re-show: animToLeft slides a
	 * card out, animFromRightToTheLeft brings one back, and tooltipToUp animates the popup arrows.
	 */
	Animation animToLeft, animFromRightToTheLeft, animToUp, alphaUp, alphaDown, tooltipToUp, animMovieImgDown, animMovieImgUp;

	private ControllableAppBarLayout appBarLayout;
	private ObservableScrollView mScroll;
	private ImageButton btnTrendingNewsMenu, btnMovieMenu, btnTvShowsMenu;
	private RecyclerView mNewsRecyclerView;
	private RecyclerView mTvProgramRecyclerView;
	private TrendingNewsAdapter trendingNewsAdapter;
	private RecyclerView.Adapter mNewsAdapter;
    

	/**
	 * The same list object is handed to every TrendingNewsAdapter built here; onGetTopStories
	 * clears it before adding fresh stories.
	 */
	private List<KurioTopStories.TopStories> mKurioNewsList = new ArrayList<KurioTopStories.TopStories>();
	/**
	 * Stays null until the end of onCreateView, which is why onGetTvError checks for null before
	 * reading its count.
	 */
	private RecyclerView.Adapter mTvProgramAdapter = null;
	/**
	 * Backing list of the TvAdapter. The click listener indexes it by adapter position, so items
	 * must be appended only through addItem, which keeps list and adapter in the same order.
	 */
	private List<ApiResponseData> mTvProgramList = new ArrayList<ApiResponseData>();
	private List<ApiResponseData> mTvShows = new ArrayList<ApiResponseData>();

    private ListPopupWindow listPopupSettings;
    private TextView mConnect, mDisconnect;
    private FrameLayout mDisconnectedFrame, mAllNeverFrame, mAllDoneFrame;
	// For customizing section
	private SharedPreferences mSharedPreferencesTrendingNews, mSharedPreferencesMovie, mSharedPreferencesTvShows;
	/**
	 * Each card flag lives in its own preferences file whose name matches its key. Only the value
	 * 1 counts as shown; 0 marks a card hidden for good.
	 */
	private SharedPreferences mSharedPreferenceslowbal,mSharedPreferenceNavigation10mins;
	// Storing fragment show for setting dialog
	private SharedPreferences mFragmentShow;
	/**
	 * Per-card "anim …" files; the dismiss methods write 0 into them.
	 */
	private SharedPreferences mReportLocation, mStoreLocation, mForAnimCardViewTrending, mForAnimCardViewMovie, mForAnimCardViewTvShows;

	Button btnBookNow;
	private final float BITMAP_SCALE = 0.1f;
	private final float BLUR_RADIUS = 1.5f;
	private DisplayMetrics mDisplayMetrics = new DisplayMetrics();
	private TextView mMoviesErrorText, mTvErrorText, mNewsErrorText, mTrendingNewsNoNews;
	private RelativeLayout mMoviesErrorFrame, mTvErrorFrame, mNewsErrorFrame, scrollChildLayout;
	private FiraApi firaApi;
	private ImageView mPoster;
	private TextView mSynopsis;
	private TextView mTitle;
	private LinearLayout mRating;
	private Button mMovieShowMoreButton;
	boolean customPageShown = false;
	private int currentYposition = 0;


	// Handle long swipe refresh
	private SwipeRefreshLayout mSwipe;
	/**
	 * Created on the thread that builds the fragment, so messages run there. Each message flips
	 * refreshToggle and stops the pull-to-refresh spinner one second later. refreshContent sends a
	 * message right after turning the spinner on, so the spinner shows for about a second however
	 * long the fetch takes.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (refreshToggle) {
				refreshToggle = false;
			} else {
				refreshToggle = true;
			}
			mSwipe.postDelayed(new Runnable() {
				@Override
				public void run() {
					mSwipe.setRefreshing(false);
				}
			}, 1000);
		}
	};
	private Button mBtnMovie;
	/**
	 * Starts true and flips on every message the handler receives.
	 */
	private boolean refreshToggle = true;

    private ImageView logo, mFrostedGlass;

	ArrayList<Integer> channels;
	/**
	 * Wall-clock seconds of the last refresh. CheckTimerTask compares it with timerSecond and
	 * refreshes again once 300 s have passed.
	 */
	private long lastRefresh;

    // user
    private String firaid;
    private Account acc;
    private Bitmap mScreenBitmap;
    private Drawable resultDrawable;
    private float tooltipWidth;
    private Display mDisplay;
    private Matrix mDisplayMatrix;
    boolean popUpFlag=false;
    private MovieGridAdapter mMovieGridAdapter;
    private RecyclerView mMovieGridView;
    private MovieGridAdapter.OnItemClickListener mMovieItemClickListener;
    private LinearLayout trendingNews, movieWeeks, tvShows;
    private LauncherApplication launcherApp;

	/**
	 * At most one Timer is meant to run: refreshContent and firaLiveOnlineView cancel the old one
	 * before scheduling a new one, and onDestroy cancels it.
	 */
	Timer timer;
	CheckTimerTask checkTimerTask;
	/**
	 * Written on the Timer thread and read inside the runnable it posts to the UI thread.
	 */
	private long timerSecond;
	private long timerMinute;

	private LinearLayout trendingNewsContainer;

	/**
	 * Static, so it is shared by every instance of this fragment; onResume sets it and clears it
	 * again after 3000 ms.
	 */
	private static boolean resuming = false;
	private static boolean firstConnect = true;
	private static boolean firstDisconnect = true;
	private LinearLayout lowBalance;
    private DataConnectionListener mConnectionListener;
    /**
     * Action string that the connectivity receiver filters on and checks again in onReceive.
     */
    private static final String CONNECTION_CHANGE = ConnectivityManager.CONNECTIVITY_ACTION;

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View mView = inflater.inflate(R.layout.custom_layout, container, false);

        // The host must be a Launcher, or this cast throws; mLauncher is later used for the
        // toolbar height, the popups and the scroll state.
        mLauncher = (Launcher) getActivity();
		mContext = getActivity();

        LauncherApplication app = (LauncherApplication) getActivity().getApplicationContext();
        String appId = "";
        String appVersion = "";
        PackageManager manager = getActivity().getPackageManager();
        PackageInfo info;
        // If the package lookup fails, the app id and version stay empty strings and are still
        // stored on the application object below.
        try {
            info = manager.getPackageInfo(getActivity().getPackageName(), 0);
            appId = info.packageName;
            appVersion = info.versionName;
        } catch (Exception e) {
        }
        app.setAppId(appId);
        app.setAppVersion(appVersion);

        // Registered against the activity here and unregistered in onDestroy. Its onReceive is
        // what first switches the page to the online or offline view.
        mConnectionListener = new DataConnectionListener();

        getActivity().registerReceiver(mConnectionListener, new IntentFilter(CONNECTION_CHANGE));

        tooltipWidth = getResources().getDimension(R.dimen.tooltip_width);

        // mDisplay is kept here; the menu handlers and layout code ask the window manager for the
        // display again each time.
        mDisplay = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        mScroll = (ObservableScrollView) mView.findViewById(R.id.scrollView);
        // Only records the latest vertical scroll offset.
        mScroll.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int x, int y, int oldX, int oldY) {
                currentYposition = y;

            }
        });
		scrollChildLayout = (RelativeLayout) mView.findViewById(R.id.main_scrollview_child);

        // SwipeRefresh
        mSwipe = (SwipeRefreshLayout) mView.findViewById(R.id.swiperefresh);
        // A pull-to-refresh gesture reloads everything after a one-second delay, through the same
        // path that the network receiver uses.
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshContent(1000);
            }
        });
        mSwipe.setColorSchemeColors(Color.BLACK);
        mSwipe.setSoundEffectsEnabled(true);
        // Kept off until firaLiveOnlineView enables it; offline mode and the all-hidden state turn
        // it off again.
        mSwipe.setEnabled(false);

		btnTrendingNewsMenu = (ImageButton) mView.findViewById(R.id.trendingnews_menu);

		btnTrendingNewsMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				Display display =getActivity().getWindowManager().getDefaultDisplay();
				Point size = new Point();
				display.getSize(size);
				int width = size.x;
				int px = (int) getActivity().getResources().getDimension(R.dimen.trending_news_section_layout_margin_left);
				// The popup is as wide as the screen minus the side margin on both sides; for
				// example, a 1080 px screen with a 32 px margin gives 1016 px.
				int mWidth = width - px - px;

				// Set popup handler
				FiraPopupMenu popupMenu = new FiraPopupMenu(getActivity(), btnTrendingNewsMenu, mWidth);
				popupMenu.addMenuItem(R.drawable.ic_done, getResources().getString(R.string.DoneTN));//done
				popupMenu.addMenuItem(R.drawable.ic_never,getResources().getString(R.string.NeverTN));//never
				popupMenu.addMenuItem(R.drawable.ic_custom, getResources().getString(R.string.customize_firalive));//custom
				popupMenu.addMenuItem(R.drawable.ic_feedback_firalive, getResources().getString(R.string.send_feedback));
				popupMenu.setOnFiraPopupMenuItemClickListener(new FiraPopupMenu.OnFiraPopupMenuItemClickListener() {
					@Override
					public void onMenuItemClick(int position, long id) {
						// The positions follow the order of the addMenuItem calls above (0 done, 1
						// never, 2 customize, 3 feedback), so reordering the items means
						// reordering these cases.
						switch (position) {

							//For Done
							case 0:
								trendingNewsDone();
								break;
							//For Never
							case 1:
								trendingNewsNeverShow();
								break;
							//For Custom
							case 2 :
								CustomizedItem();
								break;
							case 3 :
								FeedbackIntent();
							default:
								break;
						}
					}
					@Override
					public void onMenuItemClick() {

					}
					
				});
				popupMenu.show();

			}
		});

		btnMovieMenu = (ImageButton) mView.findViewById(R.id.movie_v2_menu);

		// Same menu as the news card, but its first two items dismiss the movie card.
		btnMovieMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				Display display =getActivity().getWindowManager().getDefaultDisplay();
				Point size = new Point();
				display.getSize(size);
				int width = size.x;
				int px = (int) getActivity().getResources().getDimension(R.dimen.trending_news_section_layout_margin_left);
				int mWidth = width - px - px;

				// Set popup handler
				FiraPopupMenu popupMenu = new FiraPopupMenu(getActivity(), btnMovieMenu, mWidth);
				popupMenu.addMenuItem(R.drawable.ic_done, getResources().getString(R.string.DoneMOTW));//done
				popupMenu.addMenuItem(R.drawable.ic_never,getResources().getString(R.string.NeverMOTW));//never
				popupMenu.addMenuItem(R.drawable.ic_custom, getResources().getString(R.string.customize_firalive));//custom
				popupMenu.addMenuItem(R.drawable.ic_feedback_firalive,getResources().getString(R.string.send_feedback));
				popupMenu.setOnFiraPopupMenuItemClickListener(new FiraPopupMenu.OnFiraPopupMenuItemClickListener() {
					@Override
					public void onMenuItemClick(int position, long id) {
						switch (position) {

							//For Done
							case 0:
								movieDone();
								break;
							//For Never
							case 1:
								movieNeverShow();
								break;

							//For Custom
							case 2 :
								CustomizedItem();
								break;
							case 3 :
								FeedbackIntent();
							default:
								break;

						}
					}
					@Override
					public void onMenuItemClick() {

					}
				});
				popupMenu.show();
			}
		});

		btnTvShowsMenu = (ImageButton) mView.findViewById(R.id.tv_menu);

		// Same menu again, wired to the TV card's dismiss methods.
		btnTvShowsMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				Display display =getActivity().getWindowManager().getDefaultDisplay();
				Point size = new Point();
				display.getSize(size);
				int width = size.x;
				int px = (int) getActivity().getResources().getDimension(R.dimen.trending_news_section_layout_margin_left);
				int mWidth = width - px - px;

				// Set popup handler
				FiraPopupMenu popupMenu = new FiraPopupMenu(getActivity(), btnTvShowsMenu, mWidth);

				popupMenu.addMenuItem(R.drawable.ic_done, getResources().getString(R.string.DoneTVSH));//done
				popupMenu.addMenuItem(R.drawable.ic_never,getResources().getString(R.string.NeverTVSH));//never
				popupMenu.addMenuItem(R.drawable.ic_custom, getResources().getString(R.string.customize_firalive));//custom
				popupMenu.addMenuItem(R.drawable.ic_feedback_firalive,getResources().getString(R.string.send_feedback));
				popupMenu.setOnFiraPopupMenuItemClickListener(new FiraPopupMenu.OnFiraPopupMenuItemClickListener() {
					@Override
					public void onMenuItemClick(int position, long id) {
						switch (position) {
							//For Done
							case 0:
								tvShowsDone();
								break;
							//For Never
							case 1:
								tvShowsNeverShow();
								break;
							//For Custom
							case 2 :
								CustomizedItem();
								break;
							case 3 :
								FeedbackIntent();
							default:
								break;
						}
					}
					@Override
					public void onMenuItemClick() {
					}
				});
				popupMenu.show();
			}
		});

		lowBalance = (LinearLayout) mView.findViewById(R.id.lowbalance_section);
		// The low-balance card starts hidden. Its menu button opens the tooltip popup built by
		// BtnPulsaMenuOnClick.
		mView.findViewById(R.id.lowbalance_menu).setOnClickListener(new BtnPulsaMenuOnClick());

		lowBalance.setVisibility(View.GONE);



		trendingNews = (LinearLayout) mView.findViewById(R.id.trendingnews_section);
		movieWeeks = (LinearLayout) mView.findViewById(R.id.movie_section2);
		tvShows = (LinearLayout) mView.findViewById(R.id.tv_section);

		mMoviesErrorFrame = (RelativeLayout) mView.findViewById(R.id.movie_error_frame);
		mTvErrorFrame = (RelativeLayout) mView.findViewById(R.id.tv_error_frame);
		mNewsErrorFrame =  (RelativeLayout) mView.findViewById(R.id.news_error_frame);
		mMoviesErrorText = (TextView) mView.findViewById(R.id.movie_error_text);
		mTvErrorText     = (TextView) mView.findViewById(R.id.tv_error_text);
		mNewsErrorText   = (TextView) mView.findViewById(R.id.news_error_text);
		mTrendingNewsNoNews   = (TextView) mView.findViewById(R.id.trending_news_no_news);

		//Animation Init
		animToLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.to_left);
		animFromRightToTheLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.from_right_to_the_left);
		animToUp = AnimationUtils.loadAnimation(getActivity(), R.anim.to_up);
		animMovieImgDown = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_x_y_down_pivot_middle);
		animMovieImgUp = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_x_y_up_pivot_middle);
		alphaUp = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_up);
		alphaDown = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_down);
		tooltipToUp = AnimationUtils.loadAnimation(getActivity(), R.anim.tooltip_to_up);

		Display display = getActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);

		mDisconnectedFrame = (FrameLayout) mView.findViewById(R.id.disconnected_frame);
		mAllNeverFrame = (FrameLayout) mView.findViewById(R.id.all_never_frame);
		mAllDoneFrame = (FrameLayout) mView.findViewById(R.id.all_done_frame);

		mNewsRecyclerView = (RecyclerView) mView.findViewById(R.id.trending_news_rv);
		// Built over the shared mKurioNewsList; refreshTrendingNews later replaces this adapter
		// with a new one over the same list.
		trendingNewsAdapter = new TrendingNewsAdapter(R.layout.row_trending_news,this, mKurioNewsList);

		// Nested scrolling is off on each inner list, so the outer ObservableScrollView scrolls
		// the whole page as one.
		mNewsRecyclerView.setNestedScrollingEnabled(false);
		mNewsRecyclerView.setAdapter(trendingNewsAdapter);

        mTvProgramRecyclerView = (RecyclerView) mView.findViewById(R.id.tv_recycler_view);

		mTvProgramRecyclerView.setNestedScrollingEnabled(false);
		// Fixed size lets RecyclerView skip re-measuring itself when only item contents change.
		mTvProgramRecyclerView.setHasFixedSize(true);

		RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext);
		mTvProgramRecyclerView.setLayoutManager(mLayoutManager);
	    mTvProgramRecyclerView.addItemDecoration(new android.support.v7.widget.DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        launcherApp = ((LauncherApplication)getActivity().getApplication());

        // Reads the device account and hands the account name and avatar to the application object
        // before the cards are set up.
        logincek();

		//get trending news container
		trendingNewsContainer = (LinearLayout) mView.findViewById(R.id.trendingnews_container);

		mMovieShowMoreButton = (Button) mView.findViewById(R.id.movie_show_more_button);
		// Reveals the grid items beyond the first batch and then hides the button.
		// onGetMovieOfTheWeekV2 shows the button again when more than six valid movies arrive.
		mMovieShowMoreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mMovieGridAdapter.showAllItem(true);
				view.setVisibility(View.GONE);
			}
		});

		mMovieGridAdapter = new MovieGridAdapter(getActivity());
		mMovieGridView = (RecyclerView) mView.findViewById(R.id.movie_grid);
		// Movies are laid out three per row, with spacing taken from the movie_grid_spacing
		// dimension.
		GridLayoutManager mGridLayout = new GridLayoutManager(getActivity(), 3);
		mMovieGridView.setLayoutManager(mGridLayout);
		mMovieGridView.setAdapter(mMovieGridAdapter);
		mMovieGridView.setNestedScrollingEnabled(false);
		MovieGridDecoration movieGridDecoration = new MovieGridDecoration(getActivity(), R.dimen.movie_grid_spacing);
		mMovieGridView.addItemDecoration(movieGridDecoration);
		// Opens MovieDetail with the tapped movie under the "movie_data" extra, so FiraMovieData
		// has to be a type that Intent extras accept.
		mMovieItemClickListener = new MovieGridAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(FiraMovieData movie) {
				Intent intent = new Intent(getActivity(), MovieDetail.class);
				intent.putExtra("movie_data", movie);
				startActivity(intent);
			}
		};
		mMovieGridAdapter.setOnItemClickListener(mMovieItemClickListener);

		// On first run these calls write the default 1 for each card. That matters because later
		// readers such as refreshContent and the dismiss callbacks treat a missing key as 0.
		showCardViewTrendingNews();
		showCardViewMovie();
		showCardViewTvShows();
		WallpaperManager.getInstance(getActivity());
		// Any exception from the all-hidden check is printed and ignored, so view creation still
		// finishes.
		try {
			invalidateLiveCardsNever();
		} catch (Exception e1) {
			e1.printStackTrace();
		}

        // A tap opens a TV activity by explicit component in another package. The channel id and
        // name are taken from the tapped row; an empty name is replaced with
        // FiraApi.getChannelName for that id.
        mTvProgramAdapter = new TvAdapter(mContext, mTvProgramList,
                new CustomItemClickListener() {
					@Override
					public void onItemClick(View v, int position) {
						Intent intent = new Intent();
						ComponentName componentName = new ComponentName("co.fms.tv", "co.ralrozo.tv.FanatikTvShowActivity");
						intent.setComponent(componentName);

						int channelId = mTvProgramList.get(position).getChannel();
						String channelName = mTvProgramList.get(position).getName();
						if (channelName.length() == 0) {
							channelName = FiraApi.getChannelName(channelId);
						}

						intent.putExtra("tv_channel_id", channelId);
						intent.putExtra("channel_name", channelName);

						Log.d(TAG, "tv list mAdapter CustomItemClickListener.\n"
								+ "channelId: " + channelId + "\n"
								+ "channelName");
						// If the target activity cannot be started (for example, the app is not
						// installed), the exception is logged and a short toast is shown instead.
						try {
							startActivity(intent);
						} catch (Exception e) {
							Log.e(TAG, e.getMessage());
							Toast.makeText(getActivity(), "please install the latest FiraTV", Toast.LENGTH_SHORT).show();
						}
					}
				});
		mTvProgramRecyclerView.setAdapter(mTvProgramAdapter);

		return mView;
	}

	/**
	 * isUserLogin sets firaid as a side effect, so it has to run before firaid is read. The avatar
	 * may be null and is stored as it is.
	 */
	public void logincek(){
          if (isUserLogin(getActivity())==true) {
			  Bitmap avatar = getFiraAvatarBitmap(getActivity());
              launcherApp.setFiraid(firaid);
              launcherApp.setAvatar(avatar);
          }
	}

	/**
	 * Uses the first account of the given type. If the lookup throws, false is returned and firaid
	 * keeps its earlier value; with no accounts, firaid is set to null.
	 */
	public boolean isUserLogin(Context context){
		boolean exist = false;
		AccountManager am = AccountManager.get(context);
		Account[] accounts = null;
		try {
			accounts = am.getAccountsByType("com.polytron.account");
			exist = accounts.length > 0;
			if (exist) {
				acc = accounts[0];
				firaid = acc.name;
			} else {
				firaid = null;
			}
		}
		catch(Exception e) {
		}
		return exist;
	}

	/**
	 * Reads profile_avatar.jpg from another package's files directory through a restricted package
	 * context. Returns null if that package is missing, the file is absent or decoding throws.
	 */
	private Bitmap getFiraAvatarBitmap(Context context){
		Bitmap bitmap =null;
		Context ctx;
		try {
			ctx = context.createPackageContext("com.polytron.account",
					Context.CONTEXT_RESTRICTED);
		} catch (Exception e) {
			return bitmap;
		}

		File f = new File(ctx.getFilesDir(), "profile_avatar.jpg");
		if (f.exists() == true) {
			try {
				BitmapFactory.Options bfo = new BitmapFactory.Options();
				FileInputStream in = new FileInputStream(f);
				bitmap = BitmapFactory.decodeStream(in,
						null, bfo);
				in.close();

			} catch (Exception e) {
			}
		}

		return bitmap;

	}

	/**
	 * A missing key counts as 1 and is written back, so a fresh install shows the card and stores
	 * that choice. Any stored value other than 1 hides the card.
	 */
	public void showCardViewTrendingNews() {

		mSharedPreferencesTrendingNews = getActivity().getSharedPreferences("trending news", Context.MODE_PRIVATE);

		if (mSharedPreferencesTrendingNews.getInt("trending news", 1) == 1) {
			SharedPreferences.Editor editor = mSharedPreferencesTrendingNews.edit();
			editor.putInt("trending news", 1);
			editor.commit();
			trendingNews.setVisibility(View.VISIBLE);
		} else {
			trendingNews.setVisibility(View.GONE);
		}

		trendingNews.requestLayout();
	}
    /**
     * Same rule for the movie card: a missing key becomes a stored 1 and the card is shown.
     */
    public void showCardViewMovie() {

        mSharedPreferencesMovie = getActivity().getSharedPreferences("movie", Context.MODE_PRIVATE);


        if (mSharedPreferencesMovie.getInt("movie", 1) == 1) {
            SharedPreferences.Editor editor = mSharedPreferencesMovie.edit();
            editor.putInt("movie", 1);
            editor.commit();
            movieWeeks.setVisibility(View.VISIBLE);
        } else {
            movieWeeks.setVisibility(View.GONE);
        }

        movieWeeks.requestLayout();
    }

	/**
	 * Same rule for the TV card.
	 */
	public void showCardViewTvShows() {

        mSharedPreferencesTvShows = getActivity().getSharedPreferences("tv shows", Context.MODE_PRIVATE);


		if (mSharedPreferencesTvShows.getInt("tv shows", 1) == 1) {
			SharedPreferences.Editor editor = mSharedPreferencesTvShows.edit();
			editor.putInt("tv shows", 1);
			editor.commit();
			tvShows.setVisibility(View.VISIBLE);
		} else {
			tvShows.setVisibility(View.GONE);
		}

		tvShows.requestLayout();
	}

	/**
	 * Stores the given int under "dialog fragment show". CustomizedItem calls the Launcher's own
	 * fragmentshow method, not this one.
	 */
	public void fragmentshow(int i) {
		mFragmentShow = getActivity().getSharedPreferences("dialog fragment show", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mFragmentShow.edit();
		editor.putInt("dialog fragment show", i);
		editor.commit();
	}

	/**
	 * "Done" hides the card only until the next refresh; the "trending news" flag is left
	 * unchanged, so refreshContent shows the card again. At 100 ms, the visible cards below slide
	 * up by its height; if none are visible, it goes GONE at 500 ms instead. At 490 ms it turns
	 * INVISIBLE so it stays hidden once the slide-out ends.
	 */
	public void trendingNewsDone() {
		mForAnimCardViewTrending = getActivity().getSharedPreferences("anim trending", Context.MODE_PRIVATE);
		SharedPreferences.Editor editorAnimTrending = mForAnimCardViewTrending.edit();
		editorAnimTrending.putInt("anim trending", 0);
		editorAnimTrending.commit();
		trendingNews.startAnimation(animToLeft);


		Handler handlerNewsVisible = new Handler();
		handlerNewsVisible.postDelayed(new Runnable() {
			@Override
			public void run() {
				trendingNews.setVisibility(View.INVISIBLE);
			}
		}, 490);

		Handler handlerNews = new Handler();
		handlerNews.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Visibility decides here, so a card already dismissed with "done" is not moved.
				if(movieWeeks.getVisibility() == View.VISIBLE || tvShows.getVisibility() == View.VISIBLE){
					if (movieWeeks.getVisibility() == View.VISIBLE) {
						Log.v(TAG, "movies executed");
						upAnimation(movieWeeks, trendingNews);
					}
					if (tvShows.getVisibility() == View.VISIBLE) {
						Log.v(TAG, "tv shows executed");
						upAnimation(tvShows, trendingNews);
					}
				}
				else {
					Handler handlerNewsGone = new Handler();
					handlerNewsGone.postDelayed(new Runnable() {
						@Override
						public void run() {
							trendingNews.setVisibility(View.GONE);
                            invalidateLiveCardsDone();
						}
					}, 400);

				}
			}
		}, 100);
	}

	/**
	 * "Never" stores 0 under "trending news", so the card stays hidden across refreshes. Unlike
	 * "done", it picks the cards to slide up from their stored flags, not from visibility, and
	 * then runs the all-never check.
	 */
	private void trendingNewsNeverShow() {
		mSharedPreferencesTrendingNews = getActivity().getSharedPreferences("trending news", Context.MODE_PRIVATE);
		SharedPreferences.Editor editorNews = mSharedPreferencesTrendingNews.edit();
		mForAnimCardViewTrending = getActivity().getSharedPreferences("anim trending", Context.MODE_PRIVATE);
		SharedPreferences.Editor editorAnimTrending = mForAnimCardViewTrending.edit();
		editorNews.putInt("trending news", 0);
		editorNews.commit();
		editorAnimTrending.putInt("anim trending", 0);
		editorAnimTrending.commit();
		trendingNews.startAnimation(animToLeft);

		Handler handlerNewsVisible = new Handler();
		handlerNewsVisible.postDelayed(new Runnable() {
			@Override
			public void run() {
				trendingNews.setVisibility(View.INVISIBLE);
			}
		}, 490);

		Handler handlerNews = new Handler();
		handlerNews.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Missing keys read as 0 here; onCreateView has already written the defaults, so
				// these keys exist by now.
				if(mSharedPreferencesMovie.getInt("movie", 0) == 1 || mSharedPreferencesTvShows.getInt("tv shows", 0) == 1){
					if (mSharedPreferencesMovie.getInt("movie", 0) == 1) {
						Log.v(TAG, "movies executed");
						upAnimation(movieWeeks, trendingNews);
					}
					if (mSharedPreferencesTvShows.getInt("tv shows", 0) == 1) {
						Log.v(TAG, "tv shows executed");
						upAnimation(tvShows, trendingNews);
					}
				}
				else {
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							trendingNews.setVisibility(View.GONE);
						}
					}, 400);

				}
				// Runs at 100 ms, before the card goes GONE. That is fine because the all-never
				// check reads only the stored flags.
				invalidateLiveCardsNever();
			}
		}, 100);
	}

	/**
	 * Movie version of "done": only the TV card sits below, so only it can slide up. Otherwise the
	 * movie card goes GONE at 500 ms and the all-done check runs.
	 */
	private void movieDone() {
		mForAnimCardViewMovie = getActivity().getSharedPreferences("anim movie", Context.MODE_PRIVATE);
		SharedPreferences.Editor editorAnimMovie = mForAnimCardViewMovie.edit();
		editorAnimMovie.putInt("anim movie", 0);
		editorAnimMovie.commit();
		movieWeeks.startAnimation(animToLeft);

		Handler handlerMovieVisible = new Handler();
		handlerMovieVisible.postDelayed(new Runnable() {
			@Override
			public void run() {
				movieWeeks.setVisibility(View.INVISIBLE);
			}
		}, 490);

		Handler handlerMovies = new Handler();
		handlerMovies.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(tvShows.getVisibility() == View.VISIBLE){
					upAnimation(tvShows, movieWeeks);
				}
				else {
					Handler handlerMovieGone = new Handler();
					handlerMovieGone.postDelayed(new Runnable() {
						@Override
						public void run() {
							movieWeeks.setVisibility(View.GONE);
                            invalidateLiveCardsDone();
						}
					}, 400);

				}
			}
		}, 100);
	}

    /**
     * Movie version of "never": stores 0 under "movie", slides the TV card up if its flag is 1,
     * and runs the all-never check.
     */
    private void movieNeverShow() {
		mSharedPreferencesMovie = getActivity().getSharedPreferences("movie", Context.MODE_PRIVATE);
		SharedPreferences.Editor editorMovie = mSharedPreferencesMovie.edit();
		mForAnimCardViewMovie = getActivity().getSharedPreferences("anim movie", Context.MODE_PRIVATE);
		SharedPreferences.Editor editorAnimMovie = mForAnimCardViewMovie.edit();
		editorMovie.putInt("movie", 0);
		editorMovie.commit();
		editorAnimMovie.putInt("anim movie", 0);
		editorAnimMovie.commit();
		movieWeeks.startAnimation(animToLeft);

		Handler handlerMovieVisible = new Handler();
		handlerMovieVisible.postDelayed(new Runnable() {
			@Override
			public void run() {
				movieWeeks.setVisibility(View.INVISIBLE);
			}
		}, 490);

		Handler handlerMovie = new Handler();
		handlerMovie.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(mSharedPreferencesTvShows.getInt("tv shows", 0) == 1){
					Log.v(TAG, "tv shows executed");
					upAnimation(tvShows, movieWeeks);
				}
				else {
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							movieWeeks.setVisibility(View.GONE);
						}
					}, 400);

				}
				invalidateLiveCardsNever();
			}
		}, 100);
	}

	/**
	 * TV is the last card, so nothing slides up: it turns INVISIBLE at 490 ms, then goes GONE at
	 * 500 ms and the all-done check runs. No flag is changed.
	 */
	private void tvShowsDone() {
		mForAnimCardViewTvShows = getActivity().getSharedPreferences("anim tvshows", Context.MODE_PRIVATE);
		tvShows.startAnimation(animToLeft);

		Handler handlerTVVisible = new Handler();
		handlerTVVisible.postDelayed(new Runnable() {
			@Override
			public void run() {
				tvShows.setVisibility(View.INVISIBLE);
			}
		}, 490);

		Handler handlerTV = new Handler();
		handlerTV.postDelayed(new Runnable() {
			@Override
			public void run() {
				tvShows.setVisibility(View.GONE);
                invalidateLiveCardsDone();
			}
		}, 500);

		Handler handlerTVGone = new Handler();
		handlerTVGone.postDelayed(new Runnable() {
			@Override
			public void run() {
				tvShows.setVisibility(View.INVISIBLE);
			}
		}, 490);
	}

	/**
	 * Stores 0 for the TV card, then at 500 ms hides it and runs the all-never check.
	 */
	private void tvShowsNeverShow() {
		mSharedPreferencesTvShows = getActivity().getSharedPreferences("tv shows", Context.MODE_PRIVATE);
		SharedPreferences.Editor editorTV = mSharedPreferencesTvShows.edit();
		mForAnimCardViewTvShows = getActivity().getSharedPreferences("anim tvshows", Context.MODE_PRIVATE);
		SharedPreferences.Editor editorAnimTvShows = mForAnimCardViewTvShows.edit();
		editorTV.putInt("tv shows", 0);
		editorTV.commit();
		editorAnimTvShows.putInt("anim tvshows", 0);
		editorAnimTvShows.commit();
		tvShows.startAnimation(animToLeft);

		Handler handlerTVVisible = new Handler();
		handlerTVVisible.postDelayed(new Runnable() {
			@Override
			public void run() {
				tvShows.setVisibility(View.GONE);
				invalidateLiveCardsNever();
			}
		}, 500);
	}

	/**
	 * A TranslateAnimation moves only the drawing, not the layout. So once the 400 ms slide ends,
	 * the target's animation is cleared and the removed view goes GONE. The layout then puts the
	 * target where it was drawn, with no visible jump. A delayed post is used for that swap; the
	 * listener below does nothing.
	 */
	public void upAnimation(final View target, final View deletedView){

		// Uses the measured height from the last layout pass, which an INVISIBLE view keeps. For
		// example, a removed card 600 px tall moves the target from 0 to -600 px.
		int to = -deletedView.getMeasuredHeight();
		// All deltas are in pixels, and only the final Y is non-zero.
		TranslateAnimation animUp = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE, to);
		Log.v(TAG, "to up: "+to);
		animUp.setDuration(400);
		animUp.setInterpolator(new AccelerateDecelerateInterpolator());

		// When two targets slide up over the same card, each call runs this block. The view is
		// then set GONE twice and the all-done check runs twice, which is harmless.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				target.clearAnimation();
				deletedView.setVisibility(View.GONE);
                invalidateLiveCardsDone();

			}
		}, animUp.getDuration());

		animUp.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		target.startAnimation(animUp);
	}


	/**
	 * Opens FragmentDialogSetting under the tag "dialog setting", tells the launcher a dialog is
	 * showing and raises popUpFlag.
	 */
	public void CustomizedItem(){

		FragmentManager fm = getFragmentManager();
		FragmentDialogSetting dialogsetting = new FragmentDialogSetting();
		dialogsetting.show(fm, "dialog setting");
		mLauncher.fragmentshow(1);
		popUpFlag = true;
	}

	/**
	 * Starts the feedback activity by explicit component. If it cannot be started, a long toast
	 * asks the user to download it.
	 */
	public void FeedbackIntent() {

		Context context = getActivity();

		Intent intent = new Intent();
		ComponentName cn = new ComponentName("com.fira.feedback","com.fira.feedback.MainActivity");
		intent.setComponent(cn);

		try {
			startActivity(intent);

		} catch (Exception e) {
			Toast.makeText(getActivity(),context.getString(R.string.please_download),Toast.LENGTH_LONG).show();
		}

	}

    /**
     * Returns null for a null movie or when any of the eight required fields is null; otherwise it
     * returns the same object unchanged.
     */
    private FiraMovieData validateMoviesItem(FiraMovieData movieItem) {
        FiraMovieData movie = movieItem;
		if (movie == null) {
            return null;
        }

		if (movie.getCode() == null
                || movie.getId() == null || movie.getTitle() == null
                || movie.getThumbnail() == null || movie.getImage() == null
                || movie.getTrailer() == null || movie.getSinopsis() == null || movie.getDetail() == null) {
            movie = null;
        }

        return movie;
    }

	/**
	 * Notifies a full data-set change after each append, so every added row rebinds the whole TV
	 * list.
	 */
	public void addItem(ApiResponseData data) {
		mTvProgramList.add(data);
		mTvProgramAdapter.notifyDataSetChanged();
	}

	/**
	 * Needs mSharedPreferencesTrendingNews already set, which showCardViewTrendingNews does during
	 * onCreateView. 0 hides the card as "never" does, but without the all-never check. Any other
	 * value shows it and scrolls to the top. Since only 1 counts as shown elsewhere, a value such
	 * as 2 shows the card now but hides it the next time showCardViewTrendingNews runs.
	 */
	public void switchShowTrendingNews(int i) {
		SharedPreferences.Editor editor = mSharedPreferencesTrendingNews.edit();
		editor.putInt("trending news", i);
		editor.commit();
		if (i == 0) {
			trendingNews.startAnimation(animToLeft);
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(mSharedPreferencesMovie.getInt("movie", 0) == 1 || mSharedPreferencesTvShows.getInt("tv shows", 0) == 1){
						if (mSharedPreferencesMovie.getInt("movie", 0) == 1) {
							upAnimation(movieWeeks, trendingNews);
						}
						if (mSharedPreferencesTvShows.getInt("tv shows", 0) == 1) {
							upAnimation(tvShows, trendingNews);
						}
					}
					else {
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								trendingNews.setVisibility(View.GONE);
							}
						}, 400);
					}
				}
			}, 100);
		}else {
			trendingNews.startAnimation(animFromRightToTheLeft);
			trendingNews.setVisibility(View.VISIBLE);
			mScroll.setScrollY(0);
		}
	}

	/**
	 * Movie version: 0 hides the card and slides the TV card up if its flag is 1; any other value
	 * shows the card and scrolls to the top.
	 */
	public void  switchShowMovie(int i) {
		SharedPreferences.Editor editor = mSharedPreferencesMovie.edit();
		editor.putInt("movie", i);
		editor.commit();
		if (i == 0) {
			movieWeeks.startAnimation(animToLeft);
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(mSharedPreferencesTvShows.getInt("tv shows", 0) == 1){
						Log.v(TAG, "tv shows executed");
						upAnimation(tvShows, movieWeeks);
					}
					else {
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								movieWeeks.setVisibility(View.GONE);
							}
						}, 400);
					}
				}
			},100);
		}else {
			movieWeeks.startAnimation(animFromRightToTheLeft);
			movieWeeks.setVisibility(View.VISIBLE);
			mScroll.setScrollY(0);
		}
	}

	/**
	 * TV version: 0 hides the card at 500 ms with nothing to slide up; any other value shows it
	 * and scrolls to the top.
	 */
	public void switchShowTvShows(int i) {
		SharedPreferences.Editor editor = mSharedPreferencesTvShows.edit();
		editor.putInt("tv shows", i);
		editor.commit();
		if (i == 0) {
			tvShows.startAnimation(animToLeft);
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					tvShows.setVisibility(View.GONE);
				}
			}, 500);
		}else {
			tvShows.startAnimation(animFromRightToTheLeft);
			tvShows.setVisibility(View.VISIBLE);
			mScroll.setScrollY(0);
		}
	}

    /**
     * The item must not be null, since its thumbnail is read first. A thumbnail without a URL is
     * removed from the item itself, and the story is kept. The story is rejected (null) when its
     * title, excerpt or action is null or its timestamp is 0.
     */
    private KurioTopStories.TopStories validateNewsItem(KurioTopStories.TopStories newsItem) {
        KurioTopStories.TopStories result = newsItem;
        KurioTopStories.KtsThumbnails thumbnail = result.getThumbnail();
        if (thumbnail != null) {
            if (thumbnail.getUrl() == null) {
                result.setThumbnail(null);
            }
        }

        if (result.getTitle() == null
                || result.getExcerpt() == null
                || result.getAction() == null
                || result.getTimestamp() == 0) {
            result = null;
        }

        return result;
    }

	/**
	 * Shrinks the news list by the given number of pixels over 200 ms, after a 200 ms delay, by
	 * setting the height on every frame. For example, a measured height of 900 with height 300
	 * animates from 900 to 600. At the end it goes back to wrap-content so rows size the list
	 * again. If no stories are left, the card is dismissed with trendingNewsDone.
	 */
	public void heightRecyclerView(int height){
		final ValueAnimator anim = ValueAnimator.ofInt(mNewsRecyclerView.getMeasuredHeight(), mNewsRecyclerView.getMeasuredHeight() - height);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				int val = (Integer) valueAnimator.getAnimatedValue();
				ViewGroup.LayoutParams layoutParams = mNewsRecyclerView.getLayoutParams();
				layoutParams.height = val;
				mNewsRecyclerView.setLayoutParams(layoutParams);
			}
		});
		anim.setInterpolator(new LinearInterpolator());
		anim.setStartDelay(200);
		anim.setDuration(200);
		anim.start();
		anim.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {}

			@Override
			public void onAnimationRepeat(Animator animator) {}

			@Override
			public void onAnimationEnd(Animator animator) {

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);

				mNewsRecyclerView.setLayoutParams(params);

				if (trendingNewsAdapter.getItemCount() == 0){
					trendingNewsDone();
				}
			}

			@Override
			public void onAnimationCancel(Animator animator) {}
		});
	}

    /**
     * Handles the low-balance card's menu button by showing a tooltip-style popup with "done" and
     * "feedback" rows.
     */
    private class BtnPulsaMenuOnClick implements View.OnClickListener {

		public BtnPulsaMenuOnClick() {

		}

		public void onClick(final View v) {

			// The button is disabled for 200 ms so a double tap cannot open two popups.
			v.setEnabled(false);
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					v.setEnabled(true);
				}
			}, 200);

			int[] parentLoc = new int[2];
			try {
				v.getLocationOnScreen(parentLoc);
			} catch (Exception e) {
			}
            // The launcher's popup is placed 4 px right of the button's left edge, at the same
            // screen y.
            mLauncher.showBurgerPop(parentLoc[0]+4, parentLoc[1]);
            float density = getActivity().getBaseContext()
                    .getResources().getDisplayMetrics().density;
			int px = (int) getActivity().getResources().getDimension(R.dimen.trending_news_section_layout_margin_left);

			Display display = getActivity().getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			int width = size.x;
			// Usable height is the screen height minus the launcher toolbar height; it decides
			// whether the popup fits below the button.
			int height = size.y - mLauncher.toolbarHeight();
			int mWidth = width - px - px;

			LayoutInflater layoutInflater = (LayoutInflater) getActivity().getBaseContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View popupView = layoutInflater.inflate(R.layout.firalive_popup_pulsa, null);
			// Measured with UNSPECIFIED specs to get the popup's natural height before it is
			// shown.
			popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

			final PopupWindow popupWindow = new PopupWindow(
					popupView,
					mWidth,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			popupWindow.setFocusable(true);

            final View upperTooltip = popupView.findViewById(R.id.pulsa_tooltip_top);
            final View belowTooltip = popupView.findViewById(R.id.pulsa_tooltip_bottom);
            LinearLayout btnDone = (LinearLayout) popupView.findViewById(R.id.popup_pulsa_done);
            LinearLayout btnFeedback = (LinearLayout) popupView.findViewById(R.id.popup_pulsa_feedback);

			Rect location = new Rect();
			location.left = parentLoc[0];
			location.top = parentLoc[1] + v.getMeasuredHeight();

			Log.v("popup", "pop width = " + popupWindow.getWidth());
			Log.v("popup", "pop location right = " + location.right + " " + location.top);

			int[] location2 = { 0, 0 };
			v.getLocationOnScreen(location2);

			Log.v("scrolling", "view position = " + (height - location2[1]) + " height = " + popupView.getMeasuredHeight());

			// The popup goes below the button when the space from the button's top to the usable
			// bottom is more than the popup's height. For example, with usable height 1800, button
			// top 1500 and popup height 400, only 300 px remain. The popup then opens above, at y
			// = 1500 - 400 + 30 = 1130.
			if ((height - location2[1]) > popupView.getMeasuredHeight()) {
                upperTooltip.setVisibility(View.VISIBLE);
                // The popup is centred and its width leaves px on each side, so its left edge sits
                // at px on screen. Subtracting px turns the button's screen x into popup
                // coordinates, and the 10 px shifts the arrow under the button.
                upperTooltip.setX(parentLoc[0] + 10 - px);
                upperTooltip.startAnimation(tooltipToUp);
                popupWindow.setAnimationStyle(R.style.PopupBelow);
                // With TOP gravity, y is measured from the top of the window; placing the popup 30
                // px above the button's bottom edge makes it overlap the button slightly.
                popupWindow.showAtLocation(v, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location.top - 30);
			} else {
                belowTooltip.setVisibility(View.VISIBLE);
                belowTooltip.setX(parentLoc[0] + 10 - px);
                belowTooltip.startAnimation(tooltipToUp);
                popupWindow.setAnimationStyle(R.style.PopupAbove);
                popupWindow.showAtLocation(v, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location.top - v.getMeasuredHeight() - popupView.getMeasuredHeight() + 30);
			}

            // Each row gets its listener. DoneMenuOnClick checks the clicked view's id, which is
            // popup_pulsa_done for this row.
            btnDone.setOnClickListener(new DoneMenuOnClick(popupWindow));
            btnFeedback.setOnClickListener(new FeedbackMenuOnClick(popupWindow));

            // Both arrows are hidden when the popup closes, whichever side was used.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    upperTooltip.setVisibility(View.INVISIBLE);
                    belowTooltip.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

	/**
	 * Only dismisses the popup it was given.
	 */
	class NeverMenuOnClick implements View.OnClickListener {
		PopupWindow popupWindow;
		public NeverMenuOnClick(PopupWindow popup) {
			popupWindow = popup;
		}
		public void onClick(View v) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Dismisses the popup and then hides the low-balance card with the same slide-out timing as
	 * the other cards. Every card whose flag is 1 slides up by the low-balance card's height; with
	 * none, it goes GONE at 500 ms. No flag is written for this card.
	 */
	class DoneMenuOnClick implements View.OnClickListener {
		PopupWindow popupWindow;

		public DoneMenuOnClick(PopupWindow popup) {
			popupWindow = popup;
		}

		public void onClick(View v) {

			popupWindow.dismiss();

			switch (v.getId()) {
				case (R.id.popup_pulsa_done):
						lowBalance.startAnimation(animToLeft);

						Handler handlerPulsaVisible = new Handler();
						handlerPulsaVisible.postDelayed(new Runnable() {
							@Override
							public void run() {
								lowBalance.setVisibility(View.INVISIBLE);
							}
						}, 490);

						Handler handlerPulsa = new Handler();
						handlerPulsa.postDelayed(new Runnable() {
							@Override
							public void run() {
								if(mSharedPreferencesTrendingNews.getInt("trending news", 0) == 1 || mSharedPreferencesMovie.getInt("movie", 0) == 1 || mSharedPreferencesTvShows.getInt("tv shows", 0) == 1){
									if (mSharedPreferencesTrendingNews.getInt("trending news", 0) == 1) {
										upAnimation(trendingNews, lowBalance);
									}
									if (mSharedPreferencesMovie.getInt("movie", 0) == 1) {
										upAnimation(movieWeeks, lowBalance);
									}
									if (mSharedPreferencesTvShows.getInt("tv shows", 0) == 1) {
										upAnimation(tvShows, lowBalance);
									}
								}
								else {
									Handler handler = new Handler();
									handler.postDelayed(new Runnable() {
										@Override
										public void run() {
											lowBalance.setVisibility(View.GONE);
										}
									}, 400);
								}
							}
						}, 100);
						break;
				}
        }
    }

	/**
	 * Closes the popup before starting the feedback activity.
	 */
	class FeedbackMenuOnClick implements View.OnClickListener {
        PopupWindow popupWindow;
        public FeedbackMenuOnClick(PopupWindow popup) {
            popupWindow = popup;
        }

        public void onClick(View v) {
            popupWindow.dismiss();
            FeedbackIntent();
        }
    }

	/**
	 * Receives the KurioApi top-stories replies and rebuilds the news card from each one.
	 */
	private class KurioApiEventListener implements KurioApiResponseListener{
		@Override
		public void onGetTopStories(String response) {
			// Old stories are removed before parsing, so a failed parse leaves the list empty and
			// the error path then shows the error text.
			mNewsErrorFrame.setVisibility(View.GONE);
			Animation animationNewsFadeIn = AnimationUtils.loadAnimation(mLauncher, R.anim.fade_in_trending_news);
			int newsSize = mKurioNewsList.size();
			mKurioNewsList.clear();

			try{
				trendingNewsContainer.setAnimation(animationNewsFadeIn);
				// The list was just cleared, so the item count read earlier is what tells the
				// adapter how many rows went away.
				trendingNewsAdapter.notifyItemRangeRemoved(0, newsSize);
				Log.v("FiraOnline","Onremove = "+newsSize+" ,adapter size = "+trendingNewsAdapter.getItemCount());

			} catch (Exception e){
				Log.v("FiraOnline", "Onremove error = "+e.getStackTrace());
			}
			trendingNewsAdapter.clearData();

			Log.v("FiraOnline", "onGetTopStories:\n\t" + response);
			// Skip anything in front of the JSON body; a body without the key is read whole
			response = response.trim();
			String key = "{\"data\":";
			int end = response.length();
			int start = response.indexOf(key);

			response = response.substring(Math.max(start, 0), end);
			Log.v("FiraOnline", "response kurio = " + response);

			KurioTopStories topStories = null;
			try {
				topStories = new Gson().fromJson(response, KurioTopStories.class);
			} catch (Exception e) {
			}

			// A Gson exception leaves topStories null, so bad JSON takes the same path as a failed
			// request.
			if (topStories == null) {
				onGetTopStoriesError(response);
			} else {
				ArrayList<KurioTopStories.TopStories> data = topStories.getData();
                int dataCount = 0;
                if (data != null) {
                    dataCount = data.size();
                }
                // With no stories, the "no news" label is shown and the method returns early,
                // without changing the card's visibility or running the all-done check.
                if (dataCount < 1) {
                    mTrendingNewsNoNews.setVisibility(View.VISIBLE);
                    return;
                } else {
                    mTrendingNewsNoNews.setVisibility(View.GONE);

				for (int counter = 0; counter < dataCount; counter++) {

						KurioTopStories.TopStories news = data.get(counter);

                        KurioTopStories.TopStories validNews = validateNewsItem(news);
                        if (validNews != null) {
							// validateNewsItem returns its argument or null, so adding news adds
							// the checked item, with any URL-less thumbnail already removed.
							trendingNewsAdapter.addItemTrendingNews(news);
							trendingNewsAdapter.notifyDataSetChanged();
							mNewsRecyclerView.setHasFixedSize(true);
							RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
							mNewsRecyclerView.setLayoutManager(linearLayoutManager);

							// Resets the container to wrap-content so the card grows with the rows
							// just added.
							LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							trendingNewsContainer.setLayoutParams(containerParams);
						}
					}

					// If the fragment is detached, getActivity is null and the exception is
					// swallowed; the previous preferences object is then used.
					try {
						mSharedPreferencesTrendingNews = getActivity().getSharedPreferences("trending news", Context.MODE_PRIVATE);
					} catch (Exception e) {
					}
					if (mSharedPreferencesTrendingNews != null) {
						if (mSharedPreferencesTrendingNews.getInt("trending news", 1) == 1) {
							trendingNews.setVisibility(View.VISIBLE);
						}
					}
					try{
						invalidateLiveCardsDone();
					} catch (Exception e) {
					}
					mScroll.setScrollY(0);
				}
			}
		}

		@Override
		public void onGetTopStoriesError(String response) {
			Log.v("FiraOnline", "Get top stories error "+ response);
			trendingNews.setVisibility(View.VISIBLE);
			if (trendingNewsAdapter.getItemCount() < 1) {
				mNewsErrorText.setText(mContext.getString(R.string.kurio_error_response));
				mNewsErrorFrame.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onPreLoad() {

		}
	}

	/**
	 * Receives FiraApi replies for current TV programs and the weekly movies.
	 */
	private class FiraApiEventListener implements FiraApiResponseListener {

		
		@Override
		public void onGetTvCurrentPlayProgram(String response) {
			if (DEBUG) {
				Log.d(TAG, "onGetTvCurrentPlayProgram:\n\t" + response);
			}
			mTvErrorFrame.setVisibility(View.GONE);
			// The list is cleared here and refilled through addItem, which notifies the adapter
			// for each item added.
			mTvProgramList.clear();

			// Skip anything in front of the JSON body
			response = response.trim();
			// Parsing starts at the first {"error": so that anything in front of the JSON object
			// is skipped.
			String key = "{\"error\":";
			int end = response.length();
			int start = response.indexOf(key);
			response = response.substring(start, end);

			ApiResponse currentTvProgram = null;
			try {
				currentTvProgram = new Gson().fromJson(response, ApiResponse.class);
			} catch (Exception e) {
			}

			if (currentTvProgram == null) {
				onGetTvError(response);
			} else {
				ArrayList<ApiResponseData> data = currentTvProgram.getData();
				int dataCount = (data != null) ? data.size() : 0;
				Log.d(TAG, "dataCount = " + dataCount);
				// At most four programs are shown, and skipped items do not count. For example, if
				// items 2 and 5 are invalid, items 0, 1, 3 and 4 are added and the loop stops at
				// item 5.
				int tvCounter = 0;
				// Show at most four programs
				for (int counter = 0; counter < dataCount; counter++) {
					if (tvCounter == 4) {
						break;
					}
					ApiResponseData itemData = data.get(counter);
					itemData = validateTvShows(itemData);
					// validateTvShows has already rejected a null program, so only an empty
					// program text is left to check here.
					if (itemData == null || itemData.getProgram().length() == 0) {
						continue;
					}
					addItem(itemData);
					tvCounter++;
					Log.d(TAG, "program = " + itemData.getProgram());
				}
				// Same fallback as for news: if detached, the exception is swallowed and the
				// earlier preferences object is used.
				try {
					mSharedPreferencesTvShows = getActivity().getSharedPreferences("tv shows", Context.MODE_PRIVATE);
				} catch (Exception e) {
				}
				if (mSharedPreferencesTvShows != null) {
					if (mSharedPreferencesTvShows.getInt("tv shows", 1) == 1) {
						tvShows.setVisibility(View.VISIBLE);
					}
				}
				try{
					invalidateLiveCardsDone();
				} catch (Exception e) {
				}
				mScroll.setScrollY(0);
			}
		}

		/**
		 * Returns null for a null item, a channel of -1, or a null name, time or program;
		 * otherwise the same object.
		 */
		private ApiResponseData validateTvShows(ApiResponseData tvItem) {
			ApiResponseData tv = tvItem;
			if (tv == null) {
				tv = null;
			} else {
				if (tv.getChannel() == -1
						|| tv.getName() == null
						|| tv.getTime() == null
						|| tv.getProgram() == null) {
					tv = null;
				}
			}

			return tv;
		}

		@Override
		public void onGetTvError(String response) {
			Log.v("FiraOnline", "on get tv error");
			tvShows.setVisibility(View.VISIBLE);
			if (mTvProgramAdapter == null || mTvProgramAdapter.getItemCount() < 1) {
				mTvErrorText.setText(mContext.getString(R.string.title_no_internet));
				mTvErrorFrame.setVisibility(View.VISIBLE);
			}
		}
		
		@Override
		public void onGetMovieError(String response) {
			if (DEBUG) {
				Log.d(TAG, "on get movie error");
			}
			movieWeeks.setVisibility(View.VISIBLE);
			if (mMovieGridAdapter.getItemCount() < 1) {
				mMoviesErrorText.setText(R.string.title_no_internet);
				mMoviesErrorFrame.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onMoviePreLoad() {

		}

		@Override
		public void onTVPreLoad() {

		}


		@Override
		public void onGetMovieOfTheWeekV2(String response) {
			if (DEBUG) {
				Log.d(TAG, "on get movie response");
			}
			mMoviesErrorFrame.setVisibility(View.GONE);

			FiraMovieOfTheWeekV2 data = null;
			try {
				data = new Gson().fromJson(response, FiraMovieOfTheWeekV2.class);
			} catch (Exception e) {
			}

			if (data == null) {
				mMoviesErrorFrame.setVisibility(View.VISIBLE);
			} else {
				ArrayList<FiraMovieData> item = data.getData();
				int movieCount = item.size();
				if (DEBUG) {
					Log.d(TAG, "onGetMovieOfTheWeekV2:\n\t"
							+ "Movie count: " + movieCount);
				}
				// The grid is cleared and then given only the movies that pass validateMoviesItem,
				// in the order they arrived.
				mMovieGridAdapter.clearData();
                ArrayList<FiraMovieData> validItems = new ArrayList<FiraMovieData>();
                for(int i = 0; i < movieCount; i++) {
                    FiraMovieData dataItem = item.get(i);
                    dataItem = validateMoviesItem(dataItem);
                    if (dataItem == null) {
                        continue;
                    }
                    validItems.add(dataItem);
                }
				mMovieGridAdapter.updateDataSet(validItems);
				// The show-more button is only ever shown here, never hidden. For example, eight
				// valid movies show it, while six leave it as it was.
				if (validItems.size() > 6) {
					mMovieShowMoreButton.setVisibility(View.VISIBLE);
				}
                try {
                    mSharedPreferencesMovie = getActivity().getSharedPreferences("movie", Context.MODE_PRIVATE);
                } catch (Exception e) {
                }
                if (mSharedPreferencesMovie != null) {
                    if (mSharedPreferencesMovie.getInt("movie", 1) == 1) {
                        movieWeeks.setVisibility(View.VISIBLE);
                    }
                }
				try{
					invalidateLiveCardsDone();
				} catch (Exception e) {
				}
				mScroll.setScrollY(0);
			}
		}

		@Override
		public void onGetMovieDetail(String response) {
		}

		@Override
		public void onGetNews(String response) {
		}

		@Override
		public void onGetNewsError(String response) {
		}
	}
	
	/**
	 * All three callbacks are empty.
	 */
	public class AlphaDownListener implements Animation.AnimationListener{

	    @Override
	    public void onAnimationEnd(Animation animation) {
	    	
	    }
	    @Override
	    public void onAnimationRepeat(Animation animation) {
	    }
	    @Override
	    public void onAnimationStart(Animation animation) {
	    }
	}

	/**
	 * Swaps in a new adapter over the same story list. The request for ten stories and its
	 * listener are set up only when the static KurioApi.isRefresh() returns false; otherwise only
	 * the swap happens.
	 */
	public void refreshTrendingNews() {

		trendingNewsAdapter = new TrendingNewsAdapter(R.layout.row_trending_news,this, mKurioNewsList);

		mNewsRecyclerView.setAdapter(trendingNewsAdapter);

		KurioApi kurioApi = new KurioApi();

		if (KurioApi.isRefresh() == false) {
			kurioApi.setApiResponseListener(new KurioApiEventListener());
			kurioApi.getTopStories(10);
		}

		Log.v("FiraOnline", "news refreshed, kurio refreshed = "+KurioApi.isRefresh());
	}

	/**
	 * Runs on the main thread after the delay. It hides the all-done frame, cancels the timer and
	 * shows each card whose flag is 1. When online, it shows "loading" in empty sections, requests
	 * news, TV programs and movies, runs the spinner for about a second, scrolls to the top and
	 * restarts the timer. When offline, it switches to the offline view and leaves the timer
	 * cancelled.
	 */
	private void refreshContent(int delay) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {

				// Hide the all-done frame
				mAllDoneFrame.setVisibility(View.GONE);

				if (timer != null) {
					timer.cancel();
				}

				if (mSharedPreferencesTrendingNews.getInt("trending news", 0) == 1) {
					trendingNews.setVisibility(View.VISIBLE);
				}
				if (mSharedPreferencesMovie.getInt("movie", 0) == 1) {
					movieWeeks.setVisibility(View.VISIBLE);
				}
				if (mSharedPreferencesTvShows.getInt("tv shows", 0) == 1) {
					tvShows.setVisibility(View.VISIBLE);
				}


				if (getActivity() != null && isNetworkAvailable()) {

					Log.d(TAG, "refreshContent network = true");

					if (trendingNewsAdapter.getItemCount() < 1) {
						mNewsErrorText.setText(mContext.getString(R.string.loading_data));
						mNewsErrorFrame.setVisibility(View.VISIBLE);
					}
					if (mMovieGridAdapter.getItemCount() < 1) {
						mMoviesErrorText.setText(mContext.getString(R.string.loading_data));
						mMoviesErrorFrame.setVisibility(View.VISIBLE);
					}
					if (mTvProgramAdapter.getItemCount() < 1) {
						mTvErrorText.setText(mContext.getString(R.string.loading_data));
						mTvErrorFrame.setVisibility(View.VISIBLE);
					}

					refreshTrendingNews();
					// The ten channels asked for their current programs, in this order.
					ArrayList<Integer> channels = new ArrayList<Integer>();
					channels.add(FiraApi.CHANNEL_BERITASATU);
					channels.add(FiraApi.CHANNEL_METROTV);
					channels.add(FiraApi.CHANNEL_TRANS7);
					channels.add(FiraApi.CHANNEL_TVONE);
					channels.add(FiraApi.CHANNEL_NET);
					channels.add(FiraApi.CHANNEL_TRANSTV);
					channels.add(FiraApi.CHANNEL_SCTV);
					channels.add(FiraApi.CHANNEL_RTV);
					channels.add(FiraApi.CHANNEL_JAKTV);
					channels.add(FiraApi.CHANNEL_INFOTV);
					firaApi = new FiraApi();
					firaApi.setOnApiResponseListener(new FiraApiEventListener());
					firaApi.getTvCurrentPlayProgram(channels);
					mTvProgramAdapter.notifyDataSetChanged();
					firaApi.getMovieOfTheWeekV2();

					mSwipe.setRefreshing(true);
					handler.sendEmptyMessage(0);
					setScrollToTop(0);
					
					// Stored in seconds so that CheckTimerTask can compare it with its own seconds
					// value against the 300 s threshold.
					lastRefresh = System.currentTimeMillis() / 1000;
					Log.v("timer", "lastRefresh = " + lastRefresh);

					timer = new Timer();
					checkTimerTask = new CheckTimerTask();
					// First check after 200 ms, then every 200 ms until cancelled.
					timer.schedule(checkTimerTask, 200, 200);

				} else {
					Log.d(TAG, "no network; show offline view");
					firaLiveOfflineView();
				}
			}
		}, delay);
	}

	/**
	 * True only when the fragment is attached and the active network is fully connected, not just
	 * connecting.
	 */
	private boolean isNetworkAvailable() {
		boolean status = false;
		if (getActivity() != null) {
			ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnected()) {
				status = true;
			}
		}
		return status;
	}

	/**
	 * Looser than isNetworkAvailable: any active network info counts, connected or not. It goes
	 * through mLauncher, so it does not depend on getActivity.
	 */
	private boolean isNetworkConnected() {
		ConnectivityManager cm =
				(ConnectivityManager)mLauncher.getSystemService(Context.CONNECTIVITY_SERVICE);

		return cm.getActiveNetworkInfo() != null;
	}


	// Refreshes the content once five minutes have passed since the last refresh
	class CheckTimerTask extends TimerTask {
		/**
		 * Runs on the Timer thread: it takes the current seconds there, then does the checks on
		 * the UI thread. The timer stops when there is no network. Once the launcher's
		 * isOnScrollChangedMiddle is true and 300 s have passed, it refreshes; for example, with
		 * lastRefresh 1000, the first tick at 1300 or later qualifies.
		 */
		public void run() {
			timerSecond = System.currentTimeMillis() / 1000;
			mLauncher.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					
					if (!isNetworkConnected()) {
						timer.cancel();
					}
					if (mLauncher.isOnScrollChangedMiddle() &&
							timerSecond >= lastRefresh + 300){
										// Cancelled before refreshContent starts a new timer, so
										// two timers never run checks side by side.
										timer.cancel();

                        if (getActivity() != null){
                            refreshContent(0);
                        }
					}
				}
			});
		}
	}
	
	/**
	 * Schedules a refresh 10 ms later and sets the page's minimum height to the screen height. It
	 * shows the news and TV cards, enables pull-to-refresh and hides the disconnected frame. The
	 * showCardView calls then re-hide any card whose flag is not 1, so the order here matters. It
	 * also restarts the timer, which refreshContent restarts again once it runs.
	 */
	public void firaLiveOnlineView() {
		Log.v("FiraOnline", "Online called");
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);

		refreshContent(10);
		scrollChildLayout.setMinimumHeight(size.y);
		tvShows.setVisibility(View.VISIBLE);
		mTvProgramRecyclerView.setVisibility(View.VISIBLE);
		trendingNews.setVisibility(View.VISIBLE);
		Log.v("FiraOnline", "Online called");
		mSwipe.setEnabled(true);
		mDisconnectedFrame.setVisibility(View.GONE);
		
		showCardViewTrendingNews();
		showCardViewMovie();
		showCardViewTvShows();

		if(timer != null) {
			timer.cancel();
			timer = null;
		}
		lastRefresh = System.currentTimeMillis() / 1000;
		Log.v("timer", "lastRefresh = " + lastRefresh);
		timer = new Timer();
		checkTimerTask = new CheckTimerTask();
		timer.schedule(checkTimerTask, 200, 200);
	}

	/**
	 * Hides all four cards, the TV list and both all-hidden frames, shows the disconnected frame
	 * and disables pull-to-refresh. It does not touch the timer.
	 */
	public void firaLiveOfflineView() {

		scrollChildLayout.setMinimumHeight(0);
		Log.v("FiraOnline", "Offline called");
		lowBalance.setVisibility(View.GONE);
		trendingNews.setVisibility(View.GONE);
		movieWeeks.setVisibility(View.GONE);
		tvShows.setVisibility(View.GONE);
		this.mDisconnectedFrame.setVisibility(View.VISIBLE);
		if (this.mAllDoneFrame.getVisibility() == View.VISIBLE){
			this.mAllDoneFrame.setVisibility(View.GONE);
		}
		if (this.mAllNeverFrame.getVisibility() == View.VISIBLE){
			this.mAllNeverFrame.setVisibility(View.GONE);
		}

        mTvProgramRecyclerView.setVisibility(View.GONE);
		mSwipe.setEnabled(false);
	}

	public void setScrollToTop(int i) {
		mScroll.setScrollY(i);
	}

	/**
	 * Does nothing while there is no connected or connecting network. Otherwise, if any card's
	 * flag is 1 (a missing key counts as 1), it enables swiping and scrolling and hides the
	 * all-never frame. If none is 1, it shows the all-never frame, disables both, and hides the
	 * all-done frame so the two never show together.
	 */
	public void invalidateLiveCardsNever() {

		ConnectivityManager connMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

		boolean isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();

		if (isConnected) {
			mSharedPreferencesTrendingNews = getActivity().getSharedPreferences("trending news", Context.MODE_PRIVATE);
			mSharedPreferencesMovie = getActivity().getSharedPreferences("movie", Context.MODE_PRIVATE);
			mSharedPreferencesTvShows = getActivity().getSharedPreferences("tv shows", Context.MODE_PRIVATE);

			if (mSharedPreferencesTrendingNews.getInt("trending news", 1) == 1
					|| mSharedPreferencesMovie.getInt("movie", 1) == 1
					|| mSharedPreferencesTvShows.getInt("tv shows", 1) == 1) {
				mSwipe.setEnabled(true);
				mScroll.setScrollingEnabled(true);
				mAllNeverFrame.setVisibility(View.GONE);
			} else {
				mSwipe.setEnabled(false);
				mScroll.setScrollingEnabled(false);
				mAllNeverFrame.setVisibility(View.VISIBLE);
				if (mAllDoneFrame.getVisibility() == View.VISIBLE) {
					mAllDoneFrame.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * If every flag is non-1, the all-never frame is invalidateLiveCardsNever's job, so this only
	 * re-enables scrolling and hides all-done. Otherwise all-done appears only when all three
	 * cards are GONE; a card hidden for good is also GONE, so "done" on the others still counts.
	 * An INVISIBLE card keeps all-done hidden.
	 */
	public void invalidateLiveCardsDone(){
		mSharedPreferencesTrendingNews = getActivity().getSharedPreferences("trending news", Context.MODE_PRIVATE);
		mSharedPreferencesMovie = getActivity().getSharedPreferences("movie", Context.MODE_PRIVATE);
		mSharedPreferencesTvShows = getActivity().getSharedPreferences("tv shows", Context.MODE_PRIVATE);

		if(mSharedPreferencesTrendingNews.getInt("trending news", 1) != 1
				&& mSharedPreferencesMovie.getInt("movie", 1) != 1
				&& mSharedPreferencesTvShows.getInt("tv shows", 1) != 1) {
			mScroll.setScrollingEnabled(true);
			mAllDoneFrame.setVisibility(View.GONE);
		} else {
			Log.d("done", "inside if else");
			if(trendingNews.getVisibility() == View.GONE && movieWeeks.getVisibility() == View.GONE && tvShows.getVisibility() == View.GONE){
				mScroll.setScrollingEnabled(false);
				mAllDoneFrame.setVisibility(View.VISIBLE);
				if (mAllNeverFrame.getVisibility() == View.VISIBLE){
					mAllNeverFrame.setVisibility(View.GONE);
				}
			}else{
				mScroll.setScrollingEnabled(true);
				mAllDoneFrame.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG, "CustomLayout - onResume");

		if (resuming == false) {
			resuming = true;
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					resuming = false;
				}
			}, 3000);
		}

			if (getActivity() != null && isNetworkAvailable()) {
				Log.d(TAG, "CustomLayout - onResume: isNetworkAvailable() = true");
			} else {
				Log.d(TAG, "CustomLayout - onResume: isNetworkAvailable() = false");
				firaLiveOfflineView();
			}
	}

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "CustomLayout - onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreateView; the activity is still attached during
        // onDestroy, so getActivity is available here.
        getActivity().unregisterReceiver(mConnectionListener);
        // The five-minute check ends with the page.
        if (timer != null) {
            timer.cancel();
        }
        Log.d(TAG, "CustomLayout - onDestroy");
    }
    
    /**
     * Maps connectivity broadcasts to the online or offline view.
     */
    private class DataConnectionListener extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(CONNECTION_CHANGE)) {

                Log.d(TAG, "onReceive action: " + action);
                ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

				boolean isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();
				
				// A connected Wi-Fi network, or a mobile network that is connected or connecting,
				// brings the online view. A connection of any other type changes nothing, and
				// losing the connection brings the offline view.
				if (isConnected) {
					
					if (connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()) {
						firaLiveOnlineView();
						Log.v("FiraOnline", "Wifi Onlineview called");
					} else if (connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting ()) {
						firaLiveOnlineView();
						Log.v("FiraOnline", "Mobile data Onlineview called");
					}
					
				} else{
				    firaLiveOfflineView();
					Log.v("FiraOnline", "Offlineview called");
					firstConnect = true;
				}

                // Repeats the connection check only to log the network type; it changes no state.
                boolean connected = networkInfo != null && networkInfo.isConnectedOrConnecting();
				if (connected) {
					Log.d(TAG, "onReceive connected. Show trendingnews");
					boolean wifi = networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
	                if (wifi) {
	                	Log.d(TAG, "onReceive data is WIFI");
	                } else {
	                    Log.d(TAG, "onReceive data is MOBILE");
	                }
				} else {
				    Log.d(TAG, "onReceive disconnected. Hide trendingNews");
				}
            }
        }
    }

}
