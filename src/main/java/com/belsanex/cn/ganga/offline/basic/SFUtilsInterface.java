/*
 * Holds the SDK's process-wide state in statics: the context set by init, a paying flag, and
 * result records waiting to be written. Records are built with newWriter, queued by addRecord as
 * trimmed copies and appended to the report file by writeRecords. Bought pay points and the
 * install id go to SharedPreferences. getInstallId needs init to have run first, while the methods
 * that take a Context don't.
 */
package com.belsanex.cn.ganga.offline.basic;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/** The pay SDK's core. init runs first, with the context that getCtx() returns. */
public final class SFUtilsInterface {
  /** The SDK's SharedPreferences: the install id, and each bought pay point as "p" + its id. */
  public static final String PREFS = "sf_sdk";
  /** The app's private file that writeRecords() appends the result records to. */
  public static final String REPORT_FILE = "sf_report.dat";

  /**
   * Null until init runs, and getInstallId dereferences it, so calling that earlier throws
   * NullPointerException.
   */
  private static Context ctx = null;
  private static boolean paying = false;
  /**
   * Guarded by the class lock, since only the synchronized addRecord and writeRecords touch it.
   */
  private static final List<byte[]> pending = new ArrayList<>();

  public static void init(Context _context) { ctx = _context; }

  public static Context getCtx() { return ctx; }

  /** Keeps whether a payment is in progress. */
  public static void setPaying(boolean _paying) { paying = _paying; }

  public static IRecordWriter newWriter() { return new RecordWriter(); }

  /** This install's id, made once. */
  public static synchronized long getInstallId() {
    SharedPreferences p = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    // nextLong may give any long, negatives and 0 included; commit writes synchronously, and the
    // class lock lets only one caller create the id.
    if(!p.contains("id")) p.edit().putLong("id", new Random().nextLong()).commit();
    return p.getLong("id", 0l);
  }

  /** The version that the named adapter class declares. */
  public static int getVersion(String _className) throws ReflectiveOperationException {
    // getInt(null) reads a public static field; a missing class or field throws, and so does a
    // field whose type doesn't widen to int, such as a long.
    return Class.forName(_className).getField("version").getInt(null);
  }

  /** The channel that the named adapter class declares. */
  public static String getChannel(String _className) throws ReflectiveOperationException {
    // A value that isn't a String throws ClassCastException; a null value is returned as null.
    return (String)Class.forName(_className).getField("channel").get(null);
  }

  /** Keeps the first _length bytes as a pending record. */
  public static synchronized void addRecord(byte[] _bytes, int _length) { pending.add(Arrays.copyOf(_bytes, _length)); }

  /** Appends the pending records to the report file. */
  public static synchronized void writeRecords(Context _context) throws IOException {
    // MODE_APPEND keeps earlier records, so the file grows across calls and launches.
    try(FileOutputStream out = _context.openFileOutput(REPORT_FILE, Context.MODE_APPEND)) {
      // Records are written back to back, with no separator between them.
      for(byte[] r : pending) out.write(r);
    }
    // Reached only when every write and the close succeed; after an IOException the records stay
    // pending for the next call.
    pending.clear();
  }

  public static void savePaid(Context _context, int _payId, String _extraA, String _extraB) {
    // For id 3 the key is "p3" and the value is extraA + "," + extraB; a null extra is stored as
    // the text "null".
    _context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("p" + _payId, _extraA + "," + _extraB).commit();
  }
}
