package co.ralrozo.launcher3;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import co.ralrozo.launcher3.firalive.CustomLayout;
import co.ralrozo.launcher3.firalive.FragmentDialogSetting;

/**
 * Home screen: a toolbar with the settings button over the live-cards page.
 */
public class Launcher extends Activity {

    private CustomLayout mCustomLayout;
    private ControllableAppBarLayout mToolbar;
    private ImageButton mBtnSettings;
    private View mBurgerPop;
    private boolean mShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launcher);
        mToolbar = (ControllableAppBarLayout) findViewById(R.id.toolbar);
        mBurgerPop = findViewById(R.id.burger_pop);
        mBtnSettings = (ImageButton) findViewById(R.id.btn_settings);
        mBtnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentshow(0);
                new FragmentDialogSetting().show(getFragmentManager(), "dialog setting");
            }
        });

        // a recreated launcher gets its live page back from the fragment manager
        mCustomLayout = (CustomLayout) getFragmentManager().findFragmentById(R.id.live_container);
        if (mCustomLayout == null) {
            mCustomLayout = new CustomLayout();
            getFragmentManager().beginTransaction().add(R.id.live_container, mCustomLayout).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mShown = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mShown = false;
    }

    /**
     * Stores which page the settings dialog opens on: 0 settings, 1 live cards.
     */
    public void fragmentshow(int i) {
        mCustomLayout.fragmentshow(i);
    }

    public float getBtnSettingsX() {
        int[] location = new int[2];
        mBtnSettings.getLocationOnScreen(location);
        return location[0];
    }

    public int getBtnSettingsWidth() {
        return mBtnSettings.getWidth();
    }

    public int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    public int toolbarHeight() {
        return mToolbar.getHeight();
    }

    /**
     * Shows the menu icon at the given screen position, over a card's menu button, until the
     * launcher has the focus again.
     */
    public void showBurgerPop(int x, int y) {
        int[] origin = new int[2];
        ((View) mBurgerPop.getParent()).getLocationOnScreen(origin);
        mBurgerPop.setX(x - origin[0]);
        mBurgerPop.setY(y - origin[1]);
        mBurgerPop.setVisibility(View.VISIBLE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            mBurgerPop.setVisibility(View.GONE);
        }
    }

    /**
     * True while the live page is the screen shown, so its five-minute check may refresh it.
     */
    public boolean isOnScrollChangedMiddle() {
        return mShown;
    }
}
