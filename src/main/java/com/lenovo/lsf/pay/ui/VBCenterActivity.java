package com.lenovo.lsf.pay.ui;

import com.lenovo.lsf.pay.util.ResourceUtil;

/**
 * Pay screen that the cashier opens; its content joins with the coin-centre screens.
 */
public class VBCenterActivity extends BaseActivity {

    @Override
    public String getChargeTitle() {
        return getString(ResourceUtil.getStringId(this, "com_lenovo_lsf_pay_vb_center"));
    }
}
