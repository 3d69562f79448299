/*
 * Supplies the pre-init area-server choice: a one-entry list holding "Kr", which is also set as
 * the current server, whatever activity is passed in.
 */
package com.garnolia.bilibili.impl;

import android.app.Activity;

import com.ys.sdk.baseinterface.YSMixIBeforeInit;
import com.ys.sdk.bean.YSMixAreaServer;

import java.util.ArrayList;
import java.util.List;

public class BiliBeforeInit implements YSMixIBeforeInit {
  @Override
  public YSMixAreaServer getAreaServer(Activity act) {
    List<String> list = new ArrayList<>();
    list.add("Kr");
    YSMixAreaServer service = new YSMixAreaServer();
    service.setServerList(list);
    service.setCurrentServer("Kr");
    return service;
  }
}
