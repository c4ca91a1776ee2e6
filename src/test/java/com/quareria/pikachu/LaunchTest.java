/*
 * Checks that Robolectric builds KaApp as the application, with its context and main-thread
 * handler. It also checks that the activity puts a Cocos2dxGLSurfaceView first in its layout, and
 * that with no theme flag stored the ot code asks the game to open the theme screen. Finally, it
 * checks that KaApp.showToast posts to the main looper, so a toast from a worker thread shows only
 * once that looper runs.
 */
package com.quareria.pikachu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void appAndGameScreenStart() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof KaApp);
        assertSame(RuntimeEnvironment.getApplication(), KaApp.getAppContext());
        // Toasts and other UI work go through this handler, which is why it must be bound to the
        // main looper.
        assertSame(Looper.getMainLooper(), KaApp.getHandler().getLooper());

        pikachu activity = Game.start().get();
        // The content view's first child is a frame, and the GL surface view must be that frame's
        // first child.
        ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(frame.getChildAt(0) instanceof Cocos2dxGLSurfaceView);

        // With no theme flag stored, the game is told to open the theme screen.
        Game.send("nativeCall", "{\"method\":\"ot\"}");
        assertEquals("openThemme {\"show\":\"1\"}", Game.lastReply());
    }

    @Test
    public void toastsShowOnTheMainThread() throws Exception {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                KaApp.showToast("from a worker");
            }
        });
        worker.start();
        // join makes sure showToast has returned before the check; the toast is still absent
        // because the call only posted it to the main looper.
        worker.join();
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("from a worker", ShadowToast.getTextOfLatestToast());

        // The resource-id overload goes through the same main-looper path, so it also needs an
        // idle before the text can be read.
        KaApp.showToast(R.string.app_name);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name),
                ShadowToast.getTextOfLatestToast());
    }
}
