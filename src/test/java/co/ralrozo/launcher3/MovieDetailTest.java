/*
 * Opens movie details from the launcher's grid and checks what the detail screen shows. tapMovie
 * clicks a grid row, takes the Intent the launcher started and builds MovieDetail with that same
 * Intent, so the screen receives the tapped movie. awaitDetail then runs the looper until the
 * genre text fills, which marks the detail answer as bound. The edge data file covers duration
 * formatting, an empty cast and an answer that cannot be read.
 */
package co.ralrozo.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import co.ralrozo.launcher3.firalive.MovieDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MovieDetailTest {

    /** Taps the movie at the position of the launcher's grid and opens what it starts. */
    private static MovieDetail tapMovie(Launcher launcher, int position) {
        RecyclerView grid = launcher.findViewById(R.id.movie_grid);
        grid.getChildAt(position).performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MovieDetail.class.getName(), started.getComponent().getClassName());
        // setup runs create, start and resume, and the started Intent is passed so the screen
        // reads the extras a real start would give it.
        return Robolectric.buildActivity(MovieDetail.class, started).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void awaitDetail(final MovieDetail detail) throws InterruptedException {
        // The genre stays empty until the detail answer is bound, so it serves as the readiness
        // signal; the title comes with the tapped movie and is there at once.
        Harness.idleUntil("the movie detail", () -> text(detail, R.id.genre).length() > 0);
    }

    @Test
    public void aTappedMovieOpensWithItsDetailAndCastFromTheStub() throws Exception {
        Harness.startStub("stubs/data.json");
        Launcher launcher = Harness.startLauncher();
        // a tap while the grid waits for the layout after a change opens nothing
        RecyclerView grid = launcher.findViewById(R.id.movie_grid);
        // Marks the grid's data as changed, so its rows wait for a new layout pass; a click in
        // that window must start nothing.
        grid.getAdapter().notifyDataSetChanged();
        grid.getChildAt(0).performClick();
        assertNull(shadowOf(launcher).getNextStartedActivity());
        // Lets the pending layout run so the tap below reaches a bound row.
        Harness.idle();
        MovieDetail detail = tapMovie(launcher, 0);

        awaitDetail(detail);
        assertEquals("The Long Road", text(detail, R.id.title));
        assertEquals("Drama", text(detail, R.id.genre));
        // Duration is whole hours, then the remaining minutes, then a spaced bar and the rating:
        // for 135 minutes, 135 / 60 gives 2 hour and 135 % 60 gives 15 mins.
        assertEquals("2 hour 15 mins | PG", text(detail, R.id.duration));
        assertEquals("The Long Road: the full story, told in two hours.", text(detail, R.id.synopsis));
        assertEquals("Ayu Lestari, Dimas Pratama", text(detail, R.id.producer));
        assertEquals("Fajar Nugroho", text(detail, R.id.director));
        assertEquals("Hadi Wijaya, Indah Permata", text(detail, R.id.writer));
        assertEquals("Sunrise Pictures", text(detail, R.id.company));

        RecyclerView cast = detail.findViewById(R.id.cast_rv);
        // Six cast members show at first; view all below grows the list to eight.
        assertEquals(6, cast.getChildCount());
        assertEquals("Ayu Lestari", ((TextView) cast.getChildAt(0).findViewById(R.id.cast_actor_name)).getText().toString());
        assertEquals(View.GONE, cast.getChildAt(1).findViewById(R.id.cast_character_name).getVisibility());
        // that row, bound again to a member with a character, shows it
        cast.getAdapter().bindViewHolder(cast.getChildViewHolder(cast.getChildAt(1)), 0);
        // Shows that a rebind sets the character line back to visible rather than leaving a
        // recycled row hidden.
        assertEquals(View.VISIBLE, cast.getChildAt(1).findViewById(R.id.cast_character_name).getVisibility());
        View viewAll = detail.findViewById(R.id.view_all_cast);
        viewAll.performClick();
        Harness.idle();
        assertEquals(8, cast.getChildCount());
        // Once every member is listed, the view-all link hides.
        assertEquals(View.GONE, viewAll.getVisibility());

        detail.findViewById(R.id.play).performClick();
        Intent trailer = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, trailer.getAction());
        assertEquals("https://video.example/trailer/0.mp4", trailer.getDataString());
        // The play button's Intent carries the trailer URL together with a video MIME type, so
        // Android resolves it to an app that plays video.
        assertEquals("video/*", trailer.getType());
    }

    @Test
    public void durationTextEmptyCastAndAnUnreadableDetail() throws Exception {
        Harness.startStub("src/test/resources/edge.json");
        Launcher launcher = Harness.startLauncher();

        // 0 minutes: the rate alone; no cast hides the cast header and list
        MovieDetail zero = tapMovie(launcher, 0);
        awaitDetail(zero);
        // Only the rating is shown, with no leading separator.
        assertEquals("SU", text(zero, R.id.duration));
        assertEquals(View.GONE, zero.findViewById(R.id.cast_header_container).getVisibility());
        assertEquals(View.GONE, zero.findViewById(R.id.cast_rv).getVisibility());

        // whole hours: no minutes and no separator
        MovieDetail twoHours = tapMovie(launcher, 2);
        awaitDetail(twoHours);
        // For 120 minutes, 120 % 60 is 0, so only "2 hour" and the rating remain, joined by a
        // plain space.
        assertEquals("2 hour 13+", text(twoHours, R.id.duration));
        assertEquals(View.VISIBLE, twoHours.findViewById(R.id.cast_rv).getVisibility());

        // an answer that cannot be read is asked again, and after the third the toast shows
        MovieDetail unreadable = tapMovie(launcher, 1);
        // Waits on the toast count, since the repeated requests go through the looper before the
        // error shows.
        Harness.idleUntil("the error toast", () -> ShadowToast.shownToastCount() > 0);
        // Exactly one toast: the failed tries before the last show none.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(unreadable.getString(R.string.movie_detail_error), ShadowToast.getTextOfLatestToast());
        // what the tapped movie brought stays
        assertEquals("", text(unreadable, R.id.genre));
        // Title and synopsis came with the tapped movie, so the failed detail answer does not
        // clear them.
        assertEquals("Unreadable", text(unreadable, R.id.title));
        assertEquals("Its detail cannot be read.", text(unreadable, R.id.synopsis));
    }
}
