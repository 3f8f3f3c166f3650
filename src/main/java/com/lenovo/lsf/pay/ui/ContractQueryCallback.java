package com.lenovo.lsf.pay.ui;

import com.lenovo.lsf.pay.flow.ResponseCallback;
import com.lenovo.lsf.pay.response2.SignResponse;

class ContractQueryCallback implements ResponseCallback<SignResponse> {

  final PayHelper owner;

  ContractQueryCallback(PayHelper context) {
    owner = context;
  }

  @Override
  public void onResponse(SignResponse srr) {
    // Only a zero result code stores the sign and starts the agreement flow; other codes are
    // ignored.
    if (srr.getResultCode() == 0) {
      owner.sign = srr.getSign();
      owner.startAgreementFlow();
    }
  }
}
