/*
 * Starts the launcher on the stub data and checks that the live page shows each card's title and
 * first item, with the disconnected frame hidden. It then takes the network away through the
 * ConnectivityManager shadow and checks that the page hides all three cards and shows the
 * disconnected frame and text instead.
 */
package co.ralrozo.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void startsOnTheLivePageWithItsThreeCardsAndGoesOfflineWithoutNetwork() throws Exception {
        Harness.startStub("stubs/data.json");
        Launcher launcher = Harness.startLauncher();

        // texts gathers every shown, non-empty TextView under the window, one per line; the whole
        // dump is the failure message.
        String screen = Harness.texts(launcher.getWindow().getDecorView());
        assertTrue(screen, screen.contains("Trending news") && screen.contains("Jakarta opens a new commuter line"));
        assertTrue(screen, screen.contains("Movies of the week") && screen.contains("The Long Road"));
        assertTrue(screen, screen.contains("TV now"));
        assertEquals(View.GONE, launcher.findViewById(R.id.disconnected_frame).getVisibility());

        ConnectivityManager cm = (ConnectivityManager) launcher.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the shadow report no connection; the broadcast below lets
        // the launcher's receiver see the change.
        shadowOf(cm).setActiveNetworkInfo(null);
        launcher.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs the receiver's work on the main looper before the views are read.
        Harness.idle();

        assertEquals(View.VISIBLE, launcher.findViewById(R.id.disconnected_frame).getVisibility());
        for (int card : new int[] {R.id.trendingnews_section, R.id.movie_section2, R.id.tv_section}) {
            assertEquals(View.GONE, launcher.findViewById(card).getVisibility());
        }
        assertTrue(Harness.texts(launcher.getWindow().getDecorView()).contains(launcher.getString(R.string.disconnected)));
    }
}
