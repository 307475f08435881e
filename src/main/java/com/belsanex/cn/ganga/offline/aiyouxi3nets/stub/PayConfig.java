/*
 * Parses a JSON array of pay-point objects into PayPoint records on first use and keeps that one
 * list for the rest of the process. Every object must carry all seven keys, or the load throws.
 */
package com.belsanex.cn.ganga.offline.aiyouxi3nets.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/** The pay points, read once from paypoints.json beside this class. */
final class PayConfig {
  /**
   * Stays null after a failed load, because the constructor throws before the assignment, so each
   * later get() tries again and throws again.
   */
  private static PayConfig instance = null;

  private final PayPointList payPointList = new PayPointList();

  private PayConfig() throws Exception {
    // A missing resource gives a null stream, and the Scanner built on it throws.
    try(InputStream in = PayConfig.class.getResourceAsStream("paypoints.json")) {
      // The \A delimiter matches only at the start of input, so next() returns the whole stream as
      // one token; an empty resource makes next() throw NoSuchElementException.
      JSONArray a = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
      for(int i = 0; i < a.length(); i++) {
        JSONObject o = a.getJSONObject(i);
        PayPoint p = new PayPoint();
        p.id = o.getInt("id");
        p.price = o.getInt("price");
        p.successCount = o.getInt("successCount");
        p.message = o.getString("message");
        p.extraA = o.getString("extraA");
        p.extraB = o.getString("extraB");
        p.code = o.getString("code");
        payPointList.points.add(p);
      }
    }
  }

  /**
   * The class lock makes concurrent first calls build one instance.
   */
  static synchronized PayConfig get() throws Exception {
    if(instance == null) instance = new PayConfig();
    return instance;
  }

  PayPointList getPayPointList() { return payPointList; }
}
