/*
 * Moves the showing of the PayStub's dialog onto the given looper, using the stub's own context;
 * any message with a what other than 1 is dropped.
 */
package com.belsanex.cn.ganga.offline.aiyouxi3nets.stub;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Message 1 shows the confirm dialog. */
final class PayHandler extends Handler {
  private final PayStub stub;

  PayHandler(PayStub _stub, Looper _looper) {
    super(_looper);
    this.stub = _stub;
  }

  @Override
  public final void handleMessage(Message _msg) {
    if(_msg.what == 1) stub.showUI(stub.context);
  }
}
