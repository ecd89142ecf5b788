package kuhe.com.kuhevr;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import kuhe.com.kuhevr.base.MainActivity;
import kuhe.com.kuhevr.base.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Robolectric, the host, launches the launcher activity as a user's first start
 * does, lets the splash run out, goes through the guide by its entry button and lands on the main
 * screen; it prints the texts shown there and writes target/main-screen.png.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestSupport {

    @Test
    public void start() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        idleFor(6000);
        ViewPager guide = splash.get().findViewById(R.id.view_pager);
        guide.setCurrentItem(guide.getAdapter().getCount() - 1);
        idleFor(1000);
        splash.get().findViewById(R.id.bt_check).performClick();
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ImageView thumb = main.findViewById(R.id.glib_background);
        waitFor(() -> {
            showFrames(main);
            return thumb.getDrawable() != null;
        });
        showFrames(main);

        View screen = main.getWindow().getDecorView();
        System.out.println("== main screen ==");
        for (TextView text : texts(screen)) {
            if (text.getText().length() > 0 && text.isShown()) {
                System.out.println(text.getText());
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
