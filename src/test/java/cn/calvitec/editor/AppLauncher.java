package cn.calvitec.editor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import cn.calvitec.editor.splash.ScreenSplash;
import cn.calvitec.editor.transcode.Transcode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app in its host, Robolectric, as Android would: the launcher activity ScreenSplash,
 * with the Transcode service bound on request, until the splash opens the editor. Writes the
 * editor's screen to target/editor.png. Not part of the test suite: run it with
 * mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, Transcode.class),
                Robolectric.setupService(Transcode.class).onBind(new Intent(app, Transcode.class)));

        ScreenSplash splash = Robolectric.buildActivity(ScreenSplash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Class<?> editorClass = Class.forName(next.getComponent().getClassName());
        android.app.Activity editor = (android.app.Activity) Robolectric
                .buildActivity(editorClass.asSubclass(android.app.Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View screen = editor.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/editor.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + editor.getClass().getSimpleName() + "; its screen is in " + png.getAbsolutePath());
    }
}
