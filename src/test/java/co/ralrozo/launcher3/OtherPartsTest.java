/*
 * Tests screens and classes outside the three cards: the settings menu and its about dialog, the
 * low-balance card's popup, the history and movie grid adapters, and FiraApi requests against the
 * stub. The adapters get hand-made data and are bound by calling onCreateViewHolder and
 * onBindViewHolder, or getView, directly, with no list on screen. The API tests idle the main
 * looper through Harness until a callback writes its result or the request stops being active.
 */
package co.ralrozo.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import co.ralrozo.launcher3.firalive.MenuAbout;
import co.ralrozo.launcher3.firalive.SettingsMenu;
import co.ralrozo.launcher3.firalive.adapter.FlazzHistoryAdapter;
import co.ralrozo.launcher3.firalive.adapter.MovieGridAdapter;
import co.ralrozo.launcher3.firalive.adapter.MovieGridAdapterOri;
import co.ralrozo.launcher3.firalive.api.FiraApi;
import co.ralrozo.launcher3.firalive.api.FiraApiResponseListener;
import co.ralrozo.launcher3.firalive.model.FiraMovieData;
import co.ralrozo.launcher3.firalive.model.FlazzHistory;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OtherPartsTest {

    @Test
    public void settingsMenuOpensTheAboutDialogWhoseBackRowStartsTheMenu() {
        SettingsMenu menu = Robolectric.buildActivity(SettingsMenu.class).setup().get();
        menu.findViewById(R.id.menu_about).performClick();
        // ShadowDialog records the most recently shown dialog, which the about row should have
        // opened.
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about instanceof MenuAbout && about.isShowing());

        about.findViewById(R.id.about_back_to_menu).performClick();
        Intent started = shadowOf(menu).getNextStartedActivity();
        // The back row's Intent targets SettingsMenu itself.
        assertEquals(SettingsMenu.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void theLowBalanceMenuOpensItsPopupAndDoneSlidesTheCardAway() throws Exception {
        Harness.startStub("stubs/data.json");
        Launcher launcher = Harness.startLauncher();
        View card = launcher.findViewById(R.id.lowbalance_section);
        card.setVisibility(View.VISIBLE);  // shown by a source outside the first commit's code
        // Runs posted work so the now-visible card is laid out before its menu is tapped.
        Harness.idle();

        launcher.findViewById(R.id.lowbalance_menu).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // burger_pop is expected to be visible while the popup is up.
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.burger_pop).getVisibility());
        View content = popup.getContentView();
        // The test accepts either tooltip arrow as the visible one.
        assertTrue(content.findViewById(R.id.pulsa_tooltip_top).getVisibility() == View.VISIBLE
                || content.findViewById(R.id.pulsa_tooltip_bottom).getVisibility() == View.VISIBLE);

        content.findViewById(R.id.popup_pulsa_done).performClick();
        // Advances the main looper by a second so the card's slide-away and the popup's dismissal
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(!popup.isShowing());
        assertEquals(View.GONE, card.getVisibility());
        // The news card stays visible after the low-balance card goes.
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.trendingnews_section).getVisibility());
    }

    @Test
    public void flazzHistoryBindsHeadersAndSignedColouredAmounts() {
        FlazzHistoryAdapter adapter = new FlazzHistoryAdapter(RuntimeEnvironment.getApplication());
        // GregorianCalendar months count from zero, so 2 is March: 5 March 2020 at 14:30.
        java.util.Date day = new GregorianCalendar(2020, 2, 5, 14, 30).getTime();
        // The String is read back as a header and the two entries as amounts, so getItemViewType
        // must tell them apart by position.
        adapter.updateResults(Arrays.asList("March 2020",
                new FlazzHistory(day, "Sale", "5.000"), new FlazzHistory(day, "Top up", "20.000")));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        String[] texts = new String[3];
        int[] colours = new int[3];
        for (int i = 0; i < 3; i++) {
            // Each holder is made for its own position's view type and bound by hand, as a
            // RecyclerView would.
            FlazzHistoryAdapter.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            TextView shown = holder.itemView.findViewById(i == 0 ? R.id.header : R.id.amount);
            texts[i] = shown.getText().toString();
            colours[i] = shown.getCurrentTextColor();
            if (i > 0) {
                // Entry dates read day/month/year: 5 March 2020 gives 05/03/2020.
                assertEquals("05/03/2020", ((TextView) holder.itemView.findViewById(R.id.date)).getText().toString());
            }
        }
        assertEquals("March 2020", texts[0]);
        assertEquals("- 5.000", texts[1]);
        // A sale's amount gets a "- " prefix and a top-up's a "+ ", each in its own colour
        // resource, checked below.
        assertEquals("+ 20.000", texts[2]);
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.flazz_history_sale), colours[1]);
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.flazz_history_top_up), colours[2]);
    }

    @Test
    public void bothMovieGridAdaptersShowEveryMovieWithItsTitleAndNoOldPoster() {
        ArrayList<FiraMovieData> movies = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            // Empty image strings, so no row should end up with a poster.
            movies.add(new Gson().fromJson("{\"title\":\"Movie " + i + "\",\"image\":\"\"}", FiraMovieData.class));
        }
        MovieGridAdapterOri adapter = new MovieGridAdapterOri(RuntimeEnvironment.getApplication(), movies);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // getCount matches the eight movies given.
        assertEquals(8, adapter.getCount());
        View row = null;
        // Passing the previous row back as convertView makes getView reuse it; the poster set at
        // the end of each pass stands for a loaded one that the next bind must clear.
        for (int i = 0; i < 8; i++) {
            // each row is the one before, recycled, whose poster had loaded
            row = adapter.getView(i, row, parent);
            assertEquals("Movie " + i, ((TextView) row.findViewById(R.id.title)).getText().toString());
            assertNull(((ImageView) row.findViewById(R.id.poster)).getDrawable());
            ((ImageView) row.findViewById(R.id.poster)).setImageResource(R.drawable.ic_play);
        }

        MovieGridAdapter grid = new MovieGridAdapter(RuntimeEnvironment.getApplication(), movies);
        // Uses view type 0; the poster is set before binding, so the bind must clear it.
        MovieGridAdapter.ViewHolder holder = grid.onCreateViewHolder(parent, 0);
        ((ImageView) holder.itemView.findViewById(R.id.poster)).setImageResource(R.drawable.ic_play);
        grid.onBindViewHolder(holder, 1);
        assertEquals("Movie 1", ((TextView) holder.itemView.findViewById(R.id.title)).getText().toString());
        assertNull(((ImageView) holder.itemView.findViewById(R.id.poster)).getDrawable());
    }

    @Test
    public void firaApiTrendingNewsIsAnsweredThroughTheNewsCallbacks() throws Exception {
        Harness.startStub("stubs/data.json");
        final String[] news = new String[1];
        FiraApi api = new FiraApi();
        api.setOnApiResponseListener(new FiraApiResponseListener() {
            public void onTVPreLoad() { }
            public void onMoviePreLoad() { }
            public void onGetTvCurrentPlayProgram(String response) { }
            public void onGetTvError(String response) { }
            // The movie callbacks leave a marker, so a reply routed to the wrong callback fails
            // with a readable message.
            public void onGetMovieOfTheWeekV2(String response) { news[0] = "movie callback"; }
            public void onGetMovieDetail(String response) { }
            public void onGetMovieError(String response) { news[0] = "movie callback"; }
            public void onGetNews(String response) { news[0] = response; }
            public void onGetNewsError(String response) { news[0] = "news error"; }
        });
        api.getKurioTrendingNews();
        // The answer arrives through the main looper, so the test idles until a callback fills the
        // slot.
        Harness.idleUntil("the news answer", () -> news[0] != null);
        // The news callback receives the raw JSON body, starting with error 0 and the first
        // story's title.
        assertTrue(news[0], news[0].startsWith("{\"error\":0,\"data\":[{\"title\":\"Jakarta opens a new commuter line\""));
    }

    @Test
    public void aCutBodyIsAnErrorAndAFailedTvRequestNeedsNoListener() throws Exception {
        // The stream yields the start of a JSON body, then throws IOException on the next read, as
        // a reset connection would.
        InputStream cut = new SequenceInputStream(new ByteArrayInputStream("{\"error\":0,\"da".getBytes()), new InputStream() {
            public int read() throws IOException {
                throw new IOException("Connection reset");
            }
        });
        try {
            FiraApi.extractResponse(cut);
            // fail throws an AssertionError, which the catch of Exception below does not take, so
            // a returned partial body still fails the test.
            fail("a body cut off by a reset came back as a whole answer");
        } catch (Exception e) {
            // extractResponse must let the read's IOException through with its message.
            assertEquals("Connection reset", e.getMessage());
        }

        // With no stub running, the TV request cannot connect.
        Harness.stopStub();
        FiraApi api = new FiraApi();
        // No response listener is set on this FiraApi; the test waits until isActive turns false,
        // meaning the failed request has ended.
        api.getTvCurrentPlayProgram(new ArrayList<>(Arrays.asList(1, 5)));
        Harness.idleUntil("the failed request", () -> !api.isActive());
    }
}
