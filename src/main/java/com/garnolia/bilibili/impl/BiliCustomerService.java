/*
 * Opens customer service by passing the game data to BiliImpl.customerService, which also accepts
 * null; close does nothing.
 */
package com.garnolia.bilibili.impl;

import android.app.Activity;

import com.ys.sdk.baseinterface.YSMixICustomerService;
import com.ys.sdk.bean.YSMixUserGameData;

public class BiliCustomerService implements YSMixICustomerService {

  public BiliCustomerService(Activity act) {
  }

  @Override
  public void startService(YSMixUserGameData data) {
    BiliImpl.getInstance().customerService(data);
  }

  @Override
  public void close() {

  }
}
