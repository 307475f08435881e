/*
 * Stand-in for the Umeng game analytics SDK, whose service can't be had here: it sends nothing and
 * keeps each call it is told, in order, in calls. The online parameters come from a local store
 * that stands for the service: the app's SharedPreferences named STORE.
 */
package com.umeng.analytics.game;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UMGameAgent {
  public static final String STORE = "umeng_online_config";
  /** Each call as its name and its values, for example "buy [gem, 3, 1.5]". */
  public static final List<String> calls = new ArrayList<>();
  private static final Map<String, String> params = new HashMap<>();

  private static void record(String name, Object... values) { calls.add(name + " " + Arrays.asList(values)); }

  public static void setDebugMode(boolean debug) { record("setDebugMode", debug); }

  public static void init(Context context) { record("init"); }

  public static void updateOnlineConfig(Context context) {
    record("updateOnlineConfig");
    read(context);
  }

  public static void updateOnlineConfig(Context context, String appkey, String channel) {
    record("updateOnlineConfig", appkey, channel);
    read(context);
  }

  /**
   * The real SDK fetches these parameters from the Umeng service, but this replaces them at once
   * with the store's entries, so a key dropped from the store is gone after the next update.
   */
  private static void read(Context context) {
    params.clear();
    for (Map.Entry<String, ?> e : context.getSharedPreferences(STORE, 0).getAll().entrySet()) {
      params.put(e.getKey(), String.valueOf(e.getValue()));
    }
  }

  public static String getConfigParams(Context context, String key) { return params.getOrDefault(key, ""); }

  public static void onPause(Context context) { record("onPause"); }

  public static void onResume(Context context) { record("onResume"); }

  public static void onKillProcess(Context context) { record("onKillProcess"); }

  public static void setSessionContinueMillis(int millis) { record("setSessionContinueMillis", millis); }

  public static void buy(String item, int amount, float price) { record("buy", item, amount, price); }

  public static void use(String item, int amount, float price) { record("use", item, amount, price); }

  public static void bonus(float coin, int source) { record("bonus", coin, source); }

  public static void bonus(String item, int amount, float price, int source) { record("bonus", item, amount, price, source); }

  public static void onEvent(Context context, String name, String label) { record("onEvent", name, label); }

  public static void onEvent(Context context, String name, Map<String, String> map) { record("onEvent", name, map); }

  public static void reportError(Context context, String error) { record("reportError", error); }

  public static void pay(float cash, float coin, int source) { record("pay", cash, coin, source); }

  public static void pay(float cash, String item, int amount, float price, int source) {
    record("pay", cash, item, amount, price, source);
  }
}
