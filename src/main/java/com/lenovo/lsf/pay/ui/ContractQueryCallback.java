/*
 * When the sign response has result code 0, the sign is stored on the PayHelper before
 * startAgreementFlow is called; other codes do nothing.
 */
package com.lenovo.lsf.pay.ui;

import com.lenovo.lsf.pay.flow.ResponseCallback;
import com.lenovo.lsf.pay.response2.SignResponse;

class ContractQueryCallback implements ResponseCallback<SignResponse> {

  final PayHelper owner;

  ContractQueryCallback(PayHelper helper) {
    owner = helper;
  }

  @Override
  public void onResponse(SignResponse response) {
    if (response.getResultCode() == 0) {
      owner.sign = response.getSign();
      owner.startAgreementFlow();
    }
  }
}
