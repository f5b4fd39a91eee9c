/*
 * Checks start-up: the splash screen ends by opening the editor both with the ad flags off and on,
 * and a JSON answer from the ad configuration sets those flags. The flags are static fields read
 * by the splash, and FileUtils.romName being set shows that the ad branch ran. All of these are
 * cleared after every test.
 */
package cn.calvitec.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.editor.util.FileUtils;
import cn.calvitec.editor.activity.CalviTec;
import cn.calvitec.editor.activity.EditorActivity;
import cn.calvitec.editor.splash.ScreenSplash;
import common.lib.ad.callback.AdCallback;
import common.lib.core.util.ResponseCallback;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void clearFlags() {
        // Static fields keep their values between tests, so they are reset here to the null that
        // the flags-off test relies on.
        CalviTec.allAdFlag = CalviTec.splashFlag = CalviTec.miSplashFlag = null;
        FileUtils.romName = null;
    }

    private Intent startSplash() {
        // The Transcode binding is registered first, as for the editor tests, so a bind to that
        // service finds its binder.
        EditorTestSupport.bindTranscode();
        ScreenSplash splash = Robolectric.buildActivity(ScreenSplash.class).setup().get();
        // Runs two seconds of looper time, after which the splash must be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashOpensTheEditorWithAdsOff() {
        assertEquals(EditorActivity.class.getName(), startSplash().getComponent().getClassName());
        assertNull("the ad branch did not run", FileUtils.romName);
    }

    @Test
    public void splashOpensTheEditorWhenTheSplashAdFails() {
        // With both flags at "1" the ad branch runs, and the splash must still end in the editor.
        CalviTec.allAdFlag = "1";
        CalviTec.splashFlag = "1";
        assertEquals(EditorActivity.class.getName(), startSplash().getComponent().getClassName());
        assertNotNull("the ad branch ran", FileUtils.romName);
    }

    private static Response answer(String body) {
        // A 200 response with a JSON body; the request only fills a field the builder requires.
        return new Response.Builder().request(new Request.Builder().url("http://localhost/").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.get("application/json"), body)).build();
    }

    @Test
    public void adConfigurationAnswerSetsTheFlags() throws Exception {
        // An empty AdCallback is enough, since only the static flags are checked.
        ResponseCallback callback = new ResponseCallback(new AdCallback() {
        });
        // splashFlag arrives as the number 0 and is stored as the string "0".
        callback.onResponse(null, answer("{\"allAdFlag\":\"1\",\"splashFlag\":0}"));
        assertEquals("1", CalviTec.allAdFlag);
        assertEquals("0", CalviTec.splashFlag);
        assertNull("a flag the answer leaves out stays", CalviTec.miSplashFlag);

        // Text that is not JSON must leave the earlier values in place.
        callback.onResponse(null, answer("not json"));
        assertEquals("an unreadable answer changes nothing", "1", CalviTec.allAdFlag);
    }
}
