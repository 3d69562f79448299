/*
 * Declares the calls a game-side bridge offers to the mix SDK: JSON-map methods for login, pay,
 * init, custom data, user info and events, plus lifeCycle overloads whose parameters fit the
 * UAConstants event codes such as onActivityResult and onConfigurationChanged.
 */
package com.talrelia.sdk.interf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import org.json.JSONObject;

public interface UAGameInterf {
	/**
	 * 登录
	 * 
	 * @param map
	 */
	public void login(JSONObject map);

	/**
	 * 登出
	 */
	public void logout();

	/**
	 * 支付
	 * 
	 * @param map
	 */
	public void pay(JSONObject map);

	/**
	 * 初始化
	 * 
	 * @param map
	 */
	public void init(JSONObject map);

	/**
	 * mix平台自定义数据接口
	 * 
	 * @param map
	 */
	public String getData(JSONObject map);

	/**
	 * 上报用户信息
	 * 
	 * @param map
	 */
	public void upUserInfo(JSONObject map);

	/**
	 * 接收Mix Sdk信息
	 * 
	 * @param map
	 */
	public void ReceiveMessage(JSONObject map);

	/**
	 * 退出
	 */
	public void exit();

	/**
	 * 用户中心
	 */
	public void goUserCenter();

	public int getChannelMasterId();

	public void getPlatformData(JSONObject map);

	public void upUserEvent(JSONObject map);

	/**
	 * Form for events with no extra data, such as start, resume or pause.
	 */
	public void lifeCycle(int type);

	public void lifeCycle(int type, int requestCode, int resultCode, Intent data);

	public void lifeCycle(int type, Bundle savedInstanceState);

	public void lifeCycle(int type, int requestCode, String[] permissions, int[] grantResults);

	public void lifeCycle(int type, Configuration newConfig);

}
