/*
 * Drives the launcher against the stub server and checks its TV, movie and news cards. Each test
 * starts the stub on a data file and builds the launcher through Harness. It then reads rows out
 * of the cards' RecyclerViews, taps them and inspects the Intent that Robolectric's shadow
 * recorded. The edge data file covers dropped rows and name fallbacks. The last two tests feed
 * error, empty and failing answers to the page's listeners, either through reflection or by
 * stopping the stub; Harness reuses a running stub when the data file is the same.
 */
package co.ralrozo.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.ralrozo.launcher3.firalive.CustomLayout;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardsTest {

    /**
     * Reads a row's TextView as a String; a view of another type throws ClassCastException, and an
     * id the row lacks gives null and so a NullPointerException on getText.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void tvCardListsFourCurrentProgramsAndARowTapStartsTheTvApp() throws Exception {
        Harness.startStub("stubs/data.json");
        Launcher launcher = Harness.startLauncher();
        RecyclerView tv = launcher.findViewById(R.id.tv_recycler_view);

        // Child count counts the rows the RecyclerView has laid out, which here must be all four
        // programs.
        assertEquals(4, tv.getChildCount());
        for (int i = 0; i < 4; i++) {
            View row = tv.getChildAt(i);
            assertTrue(text(row, R.id.name_program).length() > 0);
            // The text itself is the failure message, so a bad format shows what was bound; the
            // pattern wants two two-digit clock times joined by a spaced dash, such as 19:00 -
            // 20:30.
            assertTrue(text(row, R.id.time), text(row, R.id.time).matches("\\d\\d:\\d\\d - \\d\\d:\\d\\d"));
            assertNotNull(((ImageView) row.findViewById(R.id.logo_channel)).getDrawable());
        }

        // the second channel asked for, 5, comes without a name: the code's own name stands in
        tv.getChildAt(1).performClick();
        // Pops the oldest Intent the activity started and the test has not yet read; if the tap
        // started nothing it is null and the next line throws.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals("co.fms.tv", started.getComponent().getPackageName());
        assertEquals("co.ralrozo.tv.FanatikTvShowActivity", started.getComponent().getClassName());
        // The -1 default makes a missing extra fail instead of matching by chance.
        assertEquals(5, started.getIntExtra("tv_channel_id", -1));
        assertEquals("Metro TV", started.getStringExtra("channel_name"));
    }

    @Test
    public void moviesCardShowsSixMoviesThenAllAfterShowMore() throws Exception {
        Harness.startStub("stubs/data.json");
        Launcher launcher = Harness.startLauncher();
        RecyclerView grid = launcher.findViewById(R.id.movie_grid);
        View showMore = launcher.findViewById(R.id.movie_show_more_button);

        assertEquals(6, grid.getChildCount());
        assertEquals("The Long Road", text(grid.getChildAt(0), R.id.title));
        assertEquals(View.VISIBLE, showMore.getVisibility());

        showMore.performClick();
        // Runs the main looper's pending tasks so the grid lays out the rows the click added
        // before they are counted.
        Harness.idle();
        assertEquals(9, grid.getChildCount());
        assertEquals("Northern Star", text(grid.getChildAt(8), R.id.title));
        assertEquals(View.GONE, showMore.getVisibility());
    }

    @Test
    public void newsCardListsTheTopStoriesAndARowTapOpensItsAction() throws Exception {
        Harness.startStub("stubs/data.json");
        Launcher launcher = Harness.startLauncher();
        RecyclerView news = launcher.findViewById(R.id.trending_news_rv);

        // ten asked for, of the stub's twelve
        assertEquals(10, news.getAdapter().getItemCount());
        View first = news.getChildAt(0);
        assertEquals("Jakarta opens a new commuter line", text(first, R.id.title_news));
        assertEquals("Jakarta opens a new commuter line, officials said on Monday.", text(first, R.id.contain_news));
        // Accepts either of two days with any hour and minute, so the check does not hang on one
        // exact formatted time.
        assertTrue(text(first, R.id.date_news), text(first, R.id.date_news).matches("0[56] December 2025 \\d\\d:\\d\\d"));

        first.performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://news.example/story/1", started.getDataString());
    }

    @Test
    public void invalidRowsMoviesAndStoriesAreDropped() throws Exception {
        // A different data file from the other tests, so startStub stops the running stub process
        // and launches one on this file.
        Harness.startStub("src/test/resources/edge.json");
        Launcher launcher = Harness.startLauncher();

        // channel 5 has no name and 7 no program now; 9's empty name falls back to the code's
        RecyclerView tv = launcher.findViewById(R.id.tv_recycler_view);
        assertEquals(2, tv.getChildCount());
        assertEquals("All Day News", text(tv.getChildAt(0), R.id.name_program));
        assertEquals("Talk Tonight", text(tv.getChildAt(1), R.id.name_program));
        tv.getChildAt(1).performClick();
        assertEquals("TV One", shadowOf(launcher).getNextStartedActivity().getStringExtra("channel_name"));

        // a movie without a trailer or a title is dropped
        RecyclerView grid = launcher.findViewById(R.id.movie_grid);
        assertEquals(3, grid.getChildCount());
        assertEquals("Zero Minutes", text(grid.getChildAt(0), R.id.title));
        assertEquals("Unreadable", text(grid.getChildAt(1), R.id.title));
        assertEquals("Two Hours", text(grid.getChildAt(2), R.id.title));
        // With only three movies left, the show-more button stays hidden.
        assertEquals(View.GONE, launcher.findViewById(R.id.movie_show_more_button).getVisibility());

        // a story with timestamp 0 or without a title is dropped; one without a picture url stays
        RecyclerView news = launcher.findViewById(R.id.trending_news_rv);
        // Two stories survive, and the picture view is switched per row rather than left as the
        // last bind set it.
        assertEquals(2, news.getChildCount());
        assertEquals("Kept story", text(news.getChildAt(0), R.id.title_news));
        assertEquals(View.VISIBLE, news.getChildAt(0).findViewById(R.id.img_news).getVisibility());
        assertEquals("No picture", text(news.getChildAt(1), R.id.title_news));
        assertEquals(View.GONE, news.getChildAt(1).findViewById(R.id.img_news).getVisibility());
        // that row, bound again to a story with a picture, shows it
        news.getAdapter().bindViewHolder(news.getChildViewHolder(news.getChildAt(1)), 0);
        // Checks that the adapter turns the image back on when a holder hidden for a picture-less
        // story is reused, so recycled rows don't stay blank.
        assertEquals(View.VISIBLE, news.getChildAt(1).findViewById(R.id.img_news).getVisibility());
    }

    /** Hands a body to the page's own listener, as its API does with the server's answer. */
    private static void answer(Launcher launcher, String listener, String callback, String body) throws Exception {
        // Inner classes are found by their binary name, the outer class name, a dollar sign and
        // the listener name, such as CustomLayout$KurioApiEventListener.
        Class<?> type = Class.forName(CustomLayout.class.getName() + "$" + listener);
        // A non-static inner class's constructor takes the enclosing CustomLayout as its
        // parameter, so it is looked up by that type; setAccessible lets this package call it.
        Constructor<?> create = type.getDeclaredConstructor(CustomLayout.class);
        create.setAccessible(true);
        // getMethod finds only a public method taking one String; setAccessible is still set,
        // since the declaring class need not be public.
        Method method = type.getMethod(callback, String.class);
        method.setAccessible(true);
        // The fragment in live_container becomes the enclosing instance; if it is not a
        // CustomLayout, newInstance throws IllegalArgumentException.
        method.invoke(create.newInstance(launcher.getFragmentManager().findFragmentById(R.id.live_container)), body);
    }

    @Test
    public void anErrorInAnAnswersBodyListsNothing() throws Exception {
        Harness.startStub("stubs/data.json");
        Launcher launcher = Harness.startLauncher();
        // A body whose error field is non-zero; the same body goes to both listeners below.
        String error = "{\"error\":1,\"message\":\"busy\"}";

        answer(launcher, "KurioApiEventListener", "onGetTopStories", error);
        // The news card shows its no-news view instead of a list.
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.trending_news_no_news).getVisibility());
        answer(launcher, "FiraApiEventListener", "onGetTvCurrentPlayProgram", error);
        // Runs any work the TV answer posted to the main looper before the adapter is read.
        Harness.idle();
        assertEquals(0, ((RecyclerView) launcher.findViewById(R.id.tv_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void emptyAndFailingAnswersShowTheCardsTexts() throws Exception {
        // no stories, and no channels or movies: the stub answers those with a server error
        Harness.startStub("src/test/resources/empty.json");
        Launcher launcher = Harness.startLauncher();
        // Both the TV and the movie card are expected to show this same text for a server error.
        String noInternet = launcher.getString(R.string.title_no_internet);

        assertEquals(View.VISIBLE, launcher.findViewById(R.id.trending_news_no_news).getVisibility());
        assertEquals(noInternet, ((TextView) launcher.findViewById(R.id.tv_error_text)).getText().toString());
        assertEquals(noInternet, ((TextView) launcher.findViewById(R.id.movie_error_text)).getText().toString());
        // isShown is true only when the view and every ancestor are visible, so it also proves the
        // enclosing card is not hidden.
        assertTrue(launcher.findViewById(R.id.tv_error_frame).isShown());
        assertTrue(launcher.findViewById(R.id.movie_error_frame).isShown());

        // the top-stories request fails
        Harness.stopStub();
        // swipeRefresh calls the layout's refresh listener directly, then waits until no card
        // shows the loading text.
        Harness.swipeRefresh(launcher);
        assertEquals(launcher.getString(R.string.kurio_error_response),
                ((TextView) launcher.findViewById(R.id.news_error_text)).getText().toString());
        assertTrue(launcher.findViewById(R.id.news_error_frame).isShown());
    }
}
