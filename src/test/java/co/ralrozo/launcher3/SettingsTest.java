/*
 * Robolectric tests that drive the launcher's settings dialog through three helpers: openSettings
 * clicks the settings button and looks the dialog up by the tag "dialog setting", page reads
 * whichever child fragment fills frame1, and tap clicks a row on that page, lets time pass and
 * reads frame1 again. Each test first calls Harness.startStub with the same data file and then
 * starts a Launcher. The tests cover moving between pages and surviving recreation, a live-cards
 * switch that hides the movie section and stores its choice, and an account page that follows
 * login and logout commands sent to ServiceFiraID.
 */
package co.ralrozo.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import co.ralrozo.launcher3.firalive.DialogAbout;
import co.ralrozo.launcher3.firalive.DialogAccount;
import co.ralrozo.launcher3.firalive.DialogLiveCards;
import co.ralrozo.launcher3.firalive.DialogSetting;
import co.ralrozo.launcher3.firalive.FragmentDialogSetting;
import co.ralrozo.launcher3.firalive.ServiceFiraID;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The lookup comes after Harness.idle so that the click's work has run before the fragment is
     * looked up by tag; the cast assumes that tag always names a FragmentDialogSetting.
     */
    private static FragmentDialogSetting openSettings(Launcher launcher) {
        launcher.findViewById(R.id.btn_settings).performClick();
        Harness.idle();
        return (FragmentDialogSetting) launcher.getFragmentManager().findFragmentByTag("dialog setting");
    }

    /**
     * Pages are child fragments of the dialog, so they are found through its child fragment
     * manager rather than the activity's; the result is null while frame1 holds nothing.
     */
    private static Fragment page(FragmentDialogSetting dialog) {
        return dialog.getChildFragmentManager().findFragmentById(R.id.frame1);
    }

    /** Taps a row of the page shown and lets the pages slide. */
    private static Fragment tap(FragmentDialogSetting dialog, int row) {
        page(dialog).getView().findViewById(row).performClick();
        // This moves the paused main looper's clock one second ahead, which also runs delayed
        // tasks such as an animated page swap that an idle without moving time would leave
        // pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Reading frame1 again gives the caller the page shown after the swap, not the page whose
        // row was tapped.
        return page(dialog);
    }

    @Test
    public void theSettingsButtonOpensTheDialogAndEachRowReachesItsPageAndBack() throws Exception {
        Harness.startStub("stubs/data.json");
        // The controller is kept, unlike in the other tests, because recreate below needs it.
        ActivityController<Launcher> controller = Harness.startLauncher(Robolectric.buildActivity(Launcher.class));
        Launcher launcher = controller.get();
        FragmentDialogSetting dialog = openSettings(launcher);

        assertTrue(page(dialog) instanceof DialogSetting);
        // the rows are readable: the dialog is as wide as its list
        assertTrue(dialog.getView().getWidth() >= launcher.getResources().getDimensionPixelSize(R.dimen.list_width));
        // Each forward tap is followed by back_to_setting, so every row is reached from the list
        // page itself.
        assertTrue(tap(dialog, R.id.setting_account) instanceof DialogAccount);
        assertTrue(tap(dialog, R.id.back_to_setting) instanceof DialogSetting);
        assertTrue(tap(dialog, R.id.setting_live_cards) instanceof DialogLiveCards);
        assertTrue(tap(dialog, R.id.back_to_setting) instanceof DialogSetting);
        Fragment about = tap(dialog, R.id.setting_about);
        assertTrue(about instanceof DialogAbout);
        assertEquals("Version 1.0", ((TextView) about.getView().findViewById(R.id.about_version)).getText().toString());

        // turned while a page shows: the dialog comes back with that page alone
        controller.recreate();
        // Idling lets the recreated activity finish restoring its fragments before they are read.
        Harness.idle();
        // After recreate, controller.get() returns the new activity; the old launcher's fragment
        // manager would not hold the restored dialog.
        dialog = (FragmentDialogSetting) controller.get().getFragmentManager().findFragmentByTag("dialog setting");
        // A count of one shows that the restore did not put the settings list back in frame1
        // underneath the restored page.
        assertEquals(1, ((ViewGroup) dialog.getView().findViewById(R.id.frame1)).getChildCount());
        assertTrue(page(dialog) instanceof DialogAbout);
        // The back row must still work on a restored page.
        assertTrue(tap(dialog, R.id.back_to_setting) instanceof DialogSetting);
    }

    @Test
    public void aLiveCardsSwitchHidesAndShowsItsCard() throws Exception {
        Harness.startStub("stubs/data.json");
        Launcher launcher = Harness.startLauncher();
        Fragment liveCards = tap(openSettings(launcher), R.id.setting_live_cards);
        Switch movie = liveCards.getView().findViewById(R.id.switch_movie);
        assertTrue(movie.isChecked());

        movie.setChecked(false);
        // The one-second clock move gives any delayed hiding of the movie section time to run
        // before its visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, launcher.findViewById(R.id.movie_section2).getVisibility());
        // The default here is 1, so reading 0 proves that a 0 was actually written to the "movie"
        // preferences file.
        assertEquals(0, launcher.getSharedPreferences("movie", 0).getInt("movie", 1));

        movie.setChecked(true);
        Harness.idle();
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.movie_section2).getVisibility());
        // The default is now 0, so reading 1 proves that turning the switch back on wrote 1.
        assertEquals(1, launcher.getSharedPreferences("movie", 0).getInt("movie", 0));
    }

    @Test
    public void theFiraIdFromTheAccountAppShowsOnTheAccountPage() throws Exception {
        Harness.startStub("stubs/data.json");
        // The account is added to Robolectric's shadow AccountManager before the launcher starts,
        // so the start-up code can find it.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
                .addAccount(new Account("budi@fira.id", ServiceFiraID.ACCOUNT_TYPE));
        Launcher launcher = Harness.startLauncher();
        // at start the live page takes the signed-in account name itself
        assertEquals("budi@fira.id", ((LauncherApplication) launcher.getApplication()).getFiraid());

        // An 8×8 ARGB bitmap is encoded as PNG and then as a Base64 string, which is the form the
        // "picture" extra carries here.
        Bitmap avatar = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        avatar.compress(Bitmap.CompressFormat.PNG, 100, png);
        Intent login = new Intent(launcher, ServiceFiraID.class)
                .putExtra("login", true)
                .putExtra("picture", Base64.encodeToString(png.toByteArray(), Base64.DEFAULT));
        // startCommand(0, 1) runs onStartCommand with flags 0 and start id 1 on a freshly created
        // service, with no real service start involved.
        Robolectric.buildService(ServiceFiraID.class, login).create().startCommand(0, 1);

        View account = tap(openSettings(launcher), R.id.setting_account).getView();
        assertEquals("budi@fira.id", ((TextView) account.findViewById(R.id.account_firaid)).getText().toString());
        assertNotNull(((ImageView) account.findViewById(R.id.account_avatar)).getDrawable());

        // A second service instance receives a logout command with start id 2.
        Robolectric.buildService(ServiceFiraID.class, new Intent().putExtra("login", false)).create().startCommand(0, 2);
        // The dialog is fetched again because the earlier openSettings result was not kept.
        FragmentDialogSetting dialog = (FragmentDialogSetting) launcher.getFragmentManager().findFragmentByTag("dialog setting");
        // Leaving the account page and entering it again means the signed-out text is read from a
        // newly built page view.
        tap(dialog, R.id.back_to_setting);
        account = tap(dialog, R.id.setting_account).getView();
        assertEquals(launcher.getString(R.string.account_not_signed_in),
                ((TextView) account.findViewById(R.id.account_firaid)).getText().toString());
    }
}
