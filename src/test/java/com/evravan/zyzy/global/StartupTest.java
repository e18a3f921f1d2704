package com.evravan.zyzy.global;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    private final AppRun run = new AppRun();

    @After
    public void tearDown() {
        run.stop();
    }

    // J3: config, RN login, game info, login by app id, then the game starts in the engine.
    @Test
    public void startsTheGameFromLaunch() {
        EgretNativeAndroid engine = run.startGame();
        assertNotNull(run.server.last("/pack/queryAppConfig"));
        assertNotNull(run.server.last("/pack/queryGameInfo"));
        assertNotNull(run.server.last("/sdk/loginByAppId"));
        assertTrue(engine.getRootFrameLayout() != null);
        String answer = AppRun.game("doJsReady", "9", "{}");
        assertTrue(answer, answer.contains("equipmentInfo"));
    }
}
