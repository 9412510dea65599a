/*
 * Robolectric tests that drive the live page's card menus through the launcher: each test serves
 * answers from a stub, starts the launcher, opens a card's menu, picks a row and checks card
 * visibility, stored preferences, the all-done and all-never frames, the settings dialog and the
 * feedback intent. The last test also checks the page's periodic refresh and that its timer ends
 * with the activity.
 */
package co.ralrozo.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import co.ralrozo.launcher3.firalive.CustomLayout;
import co.ralrozo.launcher3.firalive.DialogLiveCards;
import co.ralrozo.launcher3.firalive.FragmentDialogSetting;
import co.ralrozo.launcher3.firalive.api.KurioApi;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class CardMenuTest {
    /**
     * Row positions in a card's popup menu, as passed to Harness.clickPopupRow.
     */
    private static final int DONE = 0, NEVER = 1, CUSTOMIZE = 2, FEEDBACK = 3;

    /** Opens a card's menu, picks a row and lets the card's slide-out end. */
    private static void menu(Launcher launcher, int button, int row) {
        launcher.findViewById(button).performClick();
        Harness.clickPopupRow(row);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static int visibility(Launcher launcher, int id) {
        return launcher.findViewById(id).getVisibility();
    }

    private static String firstProgram(Launcher launcher) {
        RecyclerView tv = launcher.findViewById(R.id.tv_recycler_view);
        // Returns an empty string when the TV list has no rows, so callers can compare without a
        // null check.
        return tv.getChildCount() == 0 ? "" : ((TextView) tv.getChildAt(0).findViewById(R.id.name_program)).getText().toString();
    }

    @Test
    public void doneHidesACardUntilARefreshAndNeverForGood() throws Exception {
        Harness.startStub("stubs/data.json");
        Launcher launcher = Harness.startLauncher();

        menu(launcher, R.id.tv_menu, DONE);
        assertEquals(View.GONE, visibility(launcher, R.id.tv_section));
        menu(launcher, R.id.movie_v2_menu, NEVER);
        assertEquals(View.GONE, visibility(launcher, R.id.movie_section2));
        // Never also stores 0 under the movie preference, the same store DialogLiveCards reads,
        // while the untouched news card stays visible.
        assertEquals(0, launcher.getSharedPreferences("movie", 0).getInt("movie", 1));
        assertEquals(View.VISIBLE, visibility(launcher, R.id.trendingnews_section));

        // the refresh asks the stub again: its new answers show, and the done card is back
        Harness.startStub("src/test/resources/edge.json");
        Harness.swipeRefresh(launcher);
        // Waits for the edge answer's first TV program, which proves the refresh reached the stub.
        Harness.idleUntil("the new TV answer", () -> firstProgram(launcher).equals("All Day News"));
        assertEquals(View.VISIBLE, visibility(launcher, R.id.tv_section));
        // The never card stays hidden across the refresh, unlike the done card.
        assertEquals(View.GONE, visibility(launcher, R.id.movie_section2));
    }

    @Test
    public void everyCardDoneShowsTheAllDoneFrame() throws Exception {
        Harness.startStub("stubs/data.json");
        Launcher launcher = Harness.startLauncher();
        menu(launcher, R.id.trendingnews_menu, DONE);
        menu(launcher, R.id.movie_v2_menu, DONE);
        // Two of three cards done is not enough; the frame appears only with the third.
        assertEquals(View.GONE, visibility(launcher, R.id.all_done_frame));
        menu(launcher, R.id.tv_menu, DONE);
        assertEquals(View.VISIBLE, visibility(launcher, R.id.all_done_frame));
        assertEquals(View.GONE, visibility(launcher, R.id.all_never_frame));
    }

    @Test
    public void everyCardNeverShowsTheAllNeverFrameAndStopsTheSwipe() throws Exception {
        Harness.startStub("stubs/data.json");
        Launcher launcher = Harness.startLauncher();
        menu(launcher, R.id.trendingnews_menu, NEVER);
        menu(launcher, R.id.movie_v2_menu, NEVER);
        assertEquals(View.GONE, visibility(launcher, R.id.all_never_frame));
        menu(launcher, R.id.tv_menu, NEVER);
        assertEquals(View.VISIBLE, visibility(launcher, R.id.all_never_frame));
        assertEquals(View.GONE, visibility(launcher, R.id.all_done_frame));
        // With every card set to never, pull-to-refresh is disabled.
        assertFalse(launcher.findViewById(R.id.swiperefresh).isEnabled());
    }

    @Test
    public void customizeOpensTheLiveCardsSettingsAndFeedbackStartsTheFeedbackApp() throws Exception {
        Harness.startStub("stubs/data.json");
        Launcher launcher = Harness.startLauncher();

        menu(launcher, R.id.movie_v2_menu, CUSTOMIZE);
        // Customize opens the settings dialog under the same tag the launcher's settings button
        // uses, already on the live-cards page in frame1.
        FragmentDialogSetting dialog = (FragmentDialogSetting) launcher.getFragmentManager().findFragmentByTag("dialog setting");
        Fragment page = dialog.getChildFragmentManager().findFragmentById(R.id.frame1);
        assertTrue(String.valueOf(page), page instanceof DialogLiveCards);
        dialog.dismiss();
        // Dismissing and idling clear the dialog before the next menu is opened.
        Harness.idle();

        menu(launcher, R.id.trendingnews_menu, FEEDBACK);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals("com.fira.feedback", started.getComponent().getPackageName());
        assertEquals("com.fira.feedback.MainActivity", started.getComponent().getClassName());
        // Feedback leaves the card visible.
        assertEquals(View.VISIBLE, visibility(launcher, R.id.trendingnews_section));
    }

    /** The page's classes are instrumented here, so that its clock is Robolectric's. */
    @Test
    @Config(instrumentedPackages = "co.ralrozo.launcher3.firalive")
    public void fiveMinutesLaterThePageRefreshesByItselfAndItsChecksEndWithTheLauncher() throws Exception {
        Harness.startStub("stubs/data.json");
        ActivityController<Launcher> controller = Harness.startLauncher(Robolectric.buildActivity(Launcher.class));
        Launcher launcher = controller.get();
        // Served from here on, so any request after launch returns the edge answers and the TV
        // list shows whether a refresh happened.
        Harness.startStub("src/test/resources/edge.json");

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        // Real time for background request threads, which the looper clock does not advance.
        Thread.sleep(500);
        Harness.idle();
        // After four minutes neither the news error frame nor the new TV program may appear.
        assertEquals("the page refreshed before five minutes", View.GONE, visibility(launcher, R.id.news_error_frame));
        assertFalse(firstProgram(launcher).equals("All Day News"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        Harness.idleUntil("the refresh five minutes on", () -> firstProgram(launcher).equals("All Day News"));
        // Waits until no top-stories request is in flight before tearing down.
        Harness.idleUntil("the news answer", () -> !KurioApi.isRefresh());

        Field field = CustomLayout.class.getDeclaredField("timer");
        field.setAccessible(true);
        // The timer field is private, so reflection reads it from the live page fragment before
        // the activity goes away.
        Timer timer = (Timer) field.get(launcher.getFragmentManager().findFragmentById(R.id.live_container));
        controller.pause().stop().destroy();
        try {
            // Timer.schedule throws IllegalStateException once the timer is cancelled, so reaching
            // fail means destroying the launcher left it running.
            timer.schedule(new TimerTask() {
                public void run() {
                }
            }, 0);
            fail("the five-minute check still runs after the launcher is gone");
        } catch (IllegalStateException cancelled) {
        }
    }
}
