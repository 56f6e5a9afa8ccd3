package org.cocos2dx.javascript;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cocos.analytics.CAAgent;
import com.helper.CONFIG;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The start: launches the game's activity as Android would, with the log on stdout. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void gameStarts() {
        ShadowLog.stream = System.out;
        AppActivity app = Host.start();
        assertFalse(app.isFinishing());
        assertSame(app, CONFIG._app);
        assertTrue(CAAgent.isInited());
    }
}
