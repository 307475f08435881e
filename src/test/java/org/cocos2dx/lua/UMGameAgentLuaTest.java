/*
 * Tests UMGameAgentLua against the UMGameAgent in stubs, whose calls list logs each call as its
 * name and values. Setup resets the private static umengInit flag by reflection, runs the activity
 * through setup and then clears the log. Each test therefore starts uninitialised with an empty
 * log.
 */
package org.cocos2dx.lua;

import static org.cocos2dx.lua.UMGameAgentLua.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.analytics.game.UMGameAgent;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UMGameAgentLuaTest {
  private ActivityController<AppActivity> controller;

  @Before
  public void start() throws Exception {
    Field f = UMGameAgentLua.class.getDeclaredField("umengInit");
    f.setAccessible(true);
    // Without this reset, an init done earlier would leave umengInit set, and this test's init
    // wouldn't run as the first one.
    f.set(null, false);
    controller = Robolectric.buildActivity(AppActivity.class).setup();
    // Cleared after setup, so the calls made during the activity's create, start and resume are
    // not in the expected lists.
    UMGameAgent.calls.clear();
  }

  @Test
  public void initOnceThenLifecycleReachesTheAgent() {
    setDebugMode(true);
    // Neither this pause before init, nor the second init, nor the later setDebugMode(false)
    // appears in the log: only the debug mode set before init and the first init reach the agent.
    UMGameAgentLua.onPause();
    init();
    init();
    setDebugMode(false);
    // stop adds no call, and destroy arrives as onKillProcess.
    controller.pause().resume().pause().stop().destroy();
    assertEquals(List.of("setDebugMode [true]", "init []", "onPause []", "onResume []", "onPause []",
        "onKillProcess []"), UMGameAgent.calls);
  }

  @Test
  public void anotherChannelForcesDebugOff() {
    Context c = controller.get();
    // With a chanelId meta-data value of "Store", init itself sends setDebugMode(false) ahead of
    // the agent's init, though this test never asked for debug mode.
    shadowOf(c.getPackageManager()).getInternalMutablePackageInfo(c.getPackageName())
        .applicationInfo.metaData.putString("org.cocos2dx.lib.Cocos2dxHelper.chanelId", "Store");
    init();
    assertEquals(List.of("setDebugMode [false]", "init []"), UMGameAgent.calls);
  }

  @Test
  public void configParamsAreReadByUpdate() {
    init();
    SharedPreferences store = controller.get().getSharedPreferences(UMGameAgent.STORE, 0);
    store.edit().putString("gift", "on").commit();
    // Before any update the parameters read as "", even for keys that are in the store.
    assertEquals("", getConfigParams("gift"));
    updateOnlineConfig();
    assertEquals("on", getConfigParams("gift"));
    // A key that is missing reads as "", not null.
    assertEquals("", getConfigParams("none"));
    store.edit().putString("gift", "off").commit();
    // The three-argument update rereads the store the same way, so the changed value shows.
    updateOnlineConfig("appkey", "InternalTest");
    assertEquals("off", getConfigParams("gift"));
  }

  @Test
  public void eventsRecordTheirValues() {
    HashMap<String, String> map = new HashMap<>();
    map.put("level", "3");
    // Between them the two counted win events log three identical map events, and the count itself
    // never reaches the log.
    onEvent("win", map, 3);
    onEvent("win", map, 0);
    onEvent("open", "shop");
    buy("gem", 2, 1.5f);
    use("gem", 1, 1.5f);
    // Floats are logged as Java's float text, so 10f shows as 10.0.
    bonus(10f, 1);
    bonus("gem", 1, 1.5f, 2);
    pay(6f, 60f, 1);
    pay(6f, "gem", 4, 1.5f, 1);
    reportError("boom");
    setSessionContinueMillis(30000);
    assertEquals(List.of("onEvent [win, {level=3}]", "onEvent [win, {level=3}]", "onEvent [win, {level=3}]",
        "onEvent [open, shop]", "buy [gem, 2, 1.5]", "use [gem, 1, 1.5]", "bonus [10.0, 1]",
        "bonus [gem, 1, 1.5, 2]", "pay [6.0, 60.0, 1]", "pay [6.0, gem, 4, 1.5, 1]", "reportError [boom]",
        "setSessionContinueMillis [30000]"), UMGameAgent.calls);
  }
}
