/*
 * Starts the launcher against the stub and waits until the news, movie and TV lists each have at
 * least one child. It then prints the screen's texts and draws the decor view into a bitmap saved
 * as a PNG. The finally block stops the stub even when the wait or the drawing fails.
 */
package co.ralrozo.launcher3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (an example, not a test): the launcher under Robolectric against the stub server,
 * printing what the live page shows and writing its picture to target/launcher.png.
 * Run: mvn -B test -Dtest=StartLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartLauncher {

    @Test
    public void start() throws Exception {
        Harness.startStub("stubs/data.json");
        try {
            Launcher launcher = Harness.startLauncher();
            final RecyclerView news = launcher.findViewById(R.id.trending_news_rv);
            final RecyclerView movies = launcher.findViewById(R.id.movie_grid);
            final RecyclerView tv = launcher.findViewById(R.id.tv_recycler_view);
            // The wait continues until all three lists have children; the first argument is the
            // description Harness uses for this wait.
            Harness.idleUntil("the cards' first answers", () -> news.getChildCount() > 0
                    && movies.getChildCount() > 0 && tv.getChildCount() > 0);
            View screen = launcher.getWindow().getDecorView();
            System.out.println("=== the live page shows ===\n" + Harness.texts(screen));
            // The bitmap is the size of the laid-out decor view; Bitmap.createBitmap throws if
            // either size is zero.
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            // The path is relative to the working directory, so the target folder must already
            // exist there.
            try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("=== picture: target/launcher.png ===");
        } finally {
            Harness.stopStub();
        }
    }
}
