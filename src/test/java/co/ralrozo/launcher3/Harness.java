package co.ralrozo.launcher3;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import co.ralrozo.launcher3.firalive.api.KurioApi;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.Socket;
import java.time.Duration;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * What the tests and the start example share: the stub server in its own process (one per JVM,
 * kept in the system properties, which every Robolectric sandbox sees), starting the launcher as
 * Android does, and waiting for the main looper.
 */
public final class Harness {
    private static final String PROCESS = "firastub.process";
    private static final String DATA = "firastub.data";

    private Harness() {
    }

    /** Makes the stub answer from the given data file, restarting it when another file runs. */
    public static synchronized void startStub(String dataFile) throws Exception {
        Properties props = System.getProperties();
        if (dataFile.equals(props.get(DATA)) && ((Process) props.get(PROCESS)).isAlive()) {
            return;
        }
        stopStub();
        String gsonClass = ClassLoader.getSystemResource("com/google/gson/Gson.class").getPath();
        String gson = new File(new URI(gsonClass.substring(0, gsonClass.indexOf('!')))).getPath();
        String java = System.getProperty("java.home") + "/bin/java";
        final Process process = new ProcessBuilder(java, "-cp", gson, "stubs/FiraStub.java", dataFile)
                .redirectErrorStream(true).redirectOutput(new File("target/stub.log")).start();
        props.put(PROCESS, process);
        props.put(DATA, dataFile);
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        long deadline = System.currentTimeMillis() + 30000;
        while (true) {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress("127.0.0.1", 443), 500);
                return;
            } catch (Exception e) {
                assertTrue("stub did not start, see target/stub.log", process.isAlive() && System.currentTimeMillis() < deadline);
                Thread.sleep(100);
            }
        }
    }

    public static synchronized void stopStub() throws Exception {
        Process process = (Process) System.getProperties().remove(PROCESS);
        System.getProperties().remove(DATA);
        if (process != null) {
            process.destroy();
            process.waitFor();
        }
    }

    /** Builds the launcher and sends the connectivity broadcast, as Android does at start. */
    public static Launcher startLauncher() throws InterruptedException {
        return startLauncher(Robolectric.buildActivity(Launcher.class)).get();
    }

    public static ActivityController<Launcher> startLauncher(ActivityController<Launcher> controller) throws InterruptedException {
        Launcher launcher = controller.setup().get();
        launcher.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        awaitAnswers(launcher);
        return controller;
    }

    /** Lets a posted refresh run, then waits until no card still says it is loading. */
    public static void awaitAnswers(final Activity launcher) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        idleUntil("the cards' answers", () -> !KurioApi.isRefresh()
                && !loading(launcher, R.id.news_error_text)
                && !loading(launcher, R.id.movie_error_text)
                && !loading(launcher, R.id.tv_error_text));
    }

    private static boolean loading(Activity launcher, int id) {
        TextView text = launcher.findViewById(id);
        return text.isShown() && text.getText().toString().equals(launcher.getString(R.string.loading_data));
    }

    /** Pulls the live page down, as a swipe does, and waits for the answers. */
    public static void swipeRefresh(Activity launcher) throws Exception {
        SwipeRefreshLayout swipe = launcher.findViewById(R.id.swiperefresh);
        assertTrue("swipe is off", swipe.isEnabled());
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        awaitAnswers(launcher);
    }

    /** Clicks a row of the popup menu shown last. */
    public static void clickPopupRow(int position) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = find(popup.getContentView(), ListView.class);
        list.performItemClick(null, position, position);
        idle();
    }

    /** The first view of the type under root, root itself included. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; fails after 20 seconds. */
    public static void idleUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }

    /** The texts of the shown TextViews under root, one a line. */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
