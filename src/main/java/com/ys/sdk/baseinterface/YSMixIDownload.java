/*
 * Download plugin contract, type 6, that takes a single URL string.
 */
package com.ys.sdk.baseinterface;

public interface YSMixIDownload extends YSMixIPlugin{

  int PLUGIN_TYPE = 6;

  //下载方法
  void download(String downloadUrl);
}
