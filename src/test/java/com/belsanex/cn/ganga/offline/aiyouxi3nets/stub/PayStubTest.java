/*
 * Drives PayStub under Robolectric with a real AppActivity, so SFUtilsInterface has its context.
 * pay posts the dialog to the main looper, idle() runs the posted work, and the latest dialog is
 * then clicked or cancelled, or the stub's billing callbacks are called directly. Answers are
 * collected as text in order, and the report file is read back to check the record written for the
 * pay point.
 */
package com.belsanex.cn.ganga.offline.aiyouxi3nets.stub;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;

import com.belsanex.cn.ganga.offline.basic.SFUtilsInterface;
import com.belsanex.cn.ganga.offline.helper.SFIPayResultListener;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PayStubTest {
  /**
   * Each callback logs its method name and result text, so one equality check covers both which
   * answers came and how many.
   */
  private final List<String> answers = new ArrayList<>();
  private final SFIPayResultListener listener = new SFIPayResultListener() {
    public void onSuccess(String _result) { answers.add("onSuccess " + _result); }
    public void onFailed(String _result) { answers.add("onFailed " + _result); }
    public void onCanceled(String _result) { answers.add("onCanceled " + _result); }
  };
  /**
   * JUnit makes a new test instance for each test method, so every test starts with a fresh stub.
   */
  private final PayStub stub = new PayStub();
  private AppActivity activity;

  @Before
  public void start() {
    activity = Robolectric.buildActivity(AppActivity.class).setup().get();
  }

  /**
   * Runs the main looper's queued messages, so posted dialogs and answers take effect before the
   * next step.
   */
  private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

  private AlertDialog pay(String _payId) {
    stub.pay(activity, _payId, listener);
    idle();
    // Null when no dialog has been shown in this test.
    return (AlertDialog)ShadowDialog.getLatestDialog();
  }

  private static PayPoint point(int _id) throws Exception {
    // Looks the point up in the same data that PayStub bills, so the expectations follow
    // paypoints.json rather than fixed numbers.
    for(PayPoint p : PayConfig.get().getPayPointList().points) if(p.id == _id) return p;
    throw new AssertionError(_id);
  }

  private ByteBuffer report() throws Exception {
    File f = activity.getFileStreamPath(SFUtilsInterface.REPORT_FILE);
    // An absent file reads as zero bytes, so a test that wrote no record sees a limit of 0.
    return ByteBuffer.wrap(f.exists() ? Files.readAllBytes(f.toPath()) : new byte[0]);
  }

  private static void assertRecord(ByteBuffer _record, PayPoint _point) {
    // Checks the record layout. The int at offset 4 counts the bytes after the first 8, and the
    // int at 16 is the pay point id. The price is an int that follows a text whose two-byte length
    // sits at 24, so for a 5-byte text it sits at 26 + 5 = 31.
    assertEquals(_record.limit() - 8, _record.getInt(4));
    assertEquals(_point.id, _record.getInt(16));
    assertEquals(_point.price, _record.getInt(26 + _record.getShort(24)));
  }

  @Test
  public void confirmBillsAndAnswersUnpaid() throws Exception {
    AlertDialog d = pay("1");
    assertEquals(point(1).message, shadowOf(d).getMessage().toString());
    d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idle();
    // The EgamePay in use answers every request unpaid, so confirming gives one onFailed with
    // FAILED and still writes a record.
    assertEquals(List.of("onFailed FAILED"), answers);
    assertRecord(report(), point(1));
  }

  @Test
  public void cancelButtonAndCancelledDialogAnswerCanceled() {
    // The negative button and a cancel() on the dialog each give one onCanceled CANCEL; the idle
    // between them lets the first answer land before the second dialog opens.
    pay("2").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    idle();
    pay("2").cancel();
    idle();
    assertEquals(List.of("onCanceled CANCEL", "onCanceled CANCEL"), answers);
  }

  @Test
  public void successCountThreeNeedsThreePaidAnswers() throws Exception {
    Dialog shown = pay("3");
    for(int i = 0; i < 2; i++) {
      // Calls the billing success directly, as EgamePay would. Each of the first two successes
      // shows a new dialog and answers nothing, so the test expects pay point 3 to need three.
      stub.paySuccess(null);
      idle();
      assertNotSame(shown, ShadowDialog.getLatestDialog());
      shown = ShadowDialog.getLatestDialog();
      assertTrue(answers.isEmpty());
    }
    stub.paySuccess(null);
    idle();
    // After the third success no new dialog appears and exactly one onSuccess arrives; the point
    // is then saved under "p3" and recorded.
    assertSame(shown, ShadowDialog.getLatestDialog());
    assertEquals(List.of("onSuccess SUCCESS"), answers);
    PayPoint p = point(3);
    assertEquals(p.extraA + "," + p.extraB, activity.getSharedPreferences(SFUtilsInterface.PREFS,
        Context.MODE_PRIVATE).getString("p3", null));
    assertRecord(report(), p);
  }

  @Test
  public void unknownAndNonNumericIdsLeaveTheListenerUnanswered() throws Exception {
    // An id with no pay point, or one that isn't a number, shows no dialog, answers nothing and
    // writes no record.
    assertNull(pay("99"));
    assertNull(pay("abc"));
    assertTrue(answers.isEmpty());
    assertEquals(0, report().limit());
  }
}
