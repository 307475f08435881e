/*
 * Answers a cancelled dialog, however it was cancelled, as a billing cancel on the PayStub with a
 * null parameter map.
 */
package com.belsanex.cn.ganga.offline.aiyouxi3nets.stub;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
  private final PayStub stub;

  CancelListener(PayStub _stub) { this.stub = _stub; }

  @Override
  public final void onCancel(DialogInterface _dialog) { stub.payCancel(null); }
}
