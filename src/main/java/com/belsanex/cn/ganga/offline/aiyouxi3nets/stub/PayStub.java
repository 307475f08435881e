/*
 * Runs a paid purchase for a numeric pay point from the shared PayConfig list and reports how it
 * ends. pay() stores the listener, context and matched PayPoint, sets how many successes are still
 * needed, and posts message 1 to a PayHandler on the main looper. The SDK callbacks payCancel,
 * payFailed and paySuccess all read the state that pay() stored, so pay() must run first. Each
 * ending notifies the listener, writes a binary result record and clears the global paying flag,
 * but paySuccess first re-posts message 1 while more successes are still owed.
 */
package com.belsanex.cn.ganga.offline.aiyouxi3nets.stub;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import cn.egame.terminal.paysdk.EgamePayListener;

import com.belsanex.cn.ganga.offline.basic.IRecordWriter;
import com.belsanex.cn.ganga.offline.basic.SFPayAdapter;
import com.belsanex.cn.ganga.offline.basic.SFUtilsInterface;
import com.belsanex.cn.ganga.offline.helper.SFIPayResultListener;

import java.util.Map;

public final class PayStub implements EgamePayListener, SFPayAdapter {
  SFIPayResultListener payListener;
  Context context = null;
  PayPoint payPoint = null;
  private PayConfig payConfig = null;
  
  /**
   * Successes still owed before the purchase completes. With successCount 3, the first two
   * paySuccess calls take it to 2 and then 1 and re-post message 1, and the third completes. A
   * count of 0 or 1 completes on the first success.
   */
  private int pendingSuccesses = 0;
  
  Handler handler = null;
  
  /**
   * Dialog labels are kept as bytes and built with new String, which uses the platform default
   * charset, each time showUI runs.
   */
  private final byte[] positiveLabelBytes = new byte[]{-25,-95,-82,-24,-82,-92};
  private final byte[] negativeLabelBytes = new byte[]{-27,-113,-106,-26,-74,-120};
  private final byte[] titleBytes = new byte[]{-26,-72,-87,-23,-90,-88,-26,-113,-112,-25,-92,-70};
  
  @SuppressLint("NewApi")
  final void ensureHandler() {
    // Made once and bound to the main looper of the first context given to pay(). Later calls
    // reuse it whatever context they pass.
    if(handler == null) {
      handler = new PayHandler(this, context.getMainLooper());
    }
  }
  
  @Override
  public final boolean isPaid(Context _context, String _payId) { return false; }
  
  @Override
  public final void pay(Context _context, String _payId, SFIPayResultListener _listener) {
    try{
      // Cleared so that an id with no match cannot reuse the point from an earlier call.
      this.payPoint = null;
      this.payListener = _listener;
      this.context = _context;
      payConfig = PayConfig.get();
      PayPointList pl = payConfig.getPayPointList();
      // A non-numeric id throws, is caught, and ends in setPaying(false). An unknown id leaves
      // payPoint null, yet message 1 is still sent.
      int id = Integer.parseInt(_payId);
      for(PayPoint p : pl.points) {
        if(p.id == id) {
          payPoint = p;
          // Set only on a match, so an unknown id keeps the count left from the previous purchase.
          pendingSuccesses = payPoint.successCount;
          break;
        }
      }
      if(payPoint == null) {
        new Exception("DONT FIND PAY POINT");
      }
      ensureHandler();
      if(handler != null) {
        handler.sendEmptyMessage(1);
      }
    }catch(Throwable e){
      SFUtilsInterface.setPaying(false);
    }
  }
  
  @Override
  public final void setPaid(Context _context, String _payId) {}
  
  @Override
  public final byte[] call(Context _context, byte[] _data) { return null; }
  
  @Override
  public final boolean recharge(Context _context, String _k, int _v, String _p, String _f, SFIPayResultListener _listener) {
    return false;
  }
  
  @Override
  public final void showUI(Context _context) {
    AlertDialog.Builder ab = new AlertDialog.Builder(_context);
    try {
      ab.setTitle(new String(titleBytes));
      // A null payPoint throws here, ending in setPaying(false).
      ab.setMessage(payPoint.message);
      ab.setPositiveButton(new String(positiveLabelBytes), new PositiveClickListener(this, _context));
      ab.setNegativeButton(new String(negativeLabelBytes), new NegativeClickListener(this));
      ab.setOnCancelListener(new CancelListener(this));
      final AlertDialog d = ab.create();
      d.show();
      // Called after show(). Touches outside the dialog do not dismiss it, but the back key can
      // still cancel it through CancelListener.
      d.setCanceledOnTouchOutside(false);
    }catch(Throwable e){
      SFUtilsInterface.setPaying(false);
    }
  }
  
  /**
   * Builds one record: type 118, a zero placeholder, install id, pay point id, channel version and
   * name, price, a 16-bit result code, a timestamp and _info. It then back-fills the placeholder
   * at offset 4 with the total length less 8, so a 60-byte record stores 52. Any exception, such
   * as a null payPoint, drops the record silently.
   */
  final void reportResult(int _code, String _info) {
    try{
      IRecordWriter iw = SFUtilsInterface.newWriter();
      iw.writeI32(118);
      iw.writeU32(0);
      iw.writeI64(SFUtilsInterface.getInstallId());
      iw.writeI32(payPoint.id);
      iw.writeI32(SFUtilsInterface.getVersion(SFChannelAdapter.class.getName()));
      iw.writeUTF8WithLength(SFUtilsInterface.getChannel(SFChannelAdapter.class.getName()), 2);
      iw.writeI32(payPoint.price);
      // Cancel and failure both pass 65535 and success passes 0, so only _info tells cancel apart
      // from failure.
      iw.writeI16(_code);
      iw.writeI64(System.currentTimeMillis());
      iw.writeUTF8WithLength(_info, 2);
      iw.writeI32At(iw.getLength() - 8, 4);
      SFUtilsInterface.addRecord(iw.toByteArray(), iw.getLength());
      SFUtilsInterface.writeRecords(context);
    }catch(Throwable e){
    }
  }
  
  @Override
  public final void payCancel(Map _params) {
    // The listener hears the result before the record is written, and the paying flag is cleared
    // last.
    payListener.onCanceled("CANCEL");
    reportResult(65535, "CANCEL");
    Log.e("ganga", "cancel");
    SFUtilsInterface.setPaying(false);
  }
  
  @Override
  public final void payFailed(Map _params, int _errorCode) {
    payListener.onFailed("FAILED");
    Log.e("ganga", _errorCode+"");
    reportResult(65535, _errorCode+"");
    SFUtilsInterface.setPaying(false);
  }
  
  @Override
  public final void paySuccess(Map _params) {
    if(pendingSuccesses > 1) {
      pendingSuccesses -= 1;
      if(handler != null) {
        handler.sendEmptyMessage(1);
      }
    } else {
      payListener.onSuccess("SUCCESS");
      // The paid state is saved only once the final success arrives, not on the intermediate ones.
      SFUtilsInterface.savePaid(SFUtilsInterface.getCtx(), payPoint.id, payPoint.extraA, payPoint.extraB);
      reportResult(0, "SUCCESS");
      Log.e("ganga", "success");
      SFUtilsInterface.setPaying(false);
    }
  }
  
}
