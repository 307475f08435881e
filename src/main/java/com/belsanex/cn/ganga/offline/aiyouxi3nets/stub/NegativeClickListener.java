/*
 * Ignores which button was pressed and answers the PayStub as a cancelled billing, with a null
 * parameter map.
 */
package com.belsanex.cn.ganga.offline.aiyouxi3nets.stub;

import android.content.DialogInterface;

final class NegativeClickListener implements DialogInterface.OnClickListener {
  private final PayStub stub;

  NegativeClickListener(PayStub _stub) { this.stub = _stub; }

  @Override
  public final void onClick(DialogInterface _dialog, int _which) { stub.payCancel(null); }
}
