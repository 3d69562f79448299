/*
 * Connects the game's JSON message interface to the YSMixSDK singleton and turns each SDK answer
 * back into JSON for the game. Incoming calls read fields from a JSONObject, build SDK parameter
 * objects and call YSMixSDK. Callbacks build a JSONObject with "code" and "callbackType" and send
 * it to UAMain.preCallback or UAMain.dybCallback. One shared instance holds the state these paths
 * share: the login-in-progress flag, the foreground flag that decides how push messages are shown,
 * the resource version reported to the SDK, and two cached user records read by later SDK calls.
 * init must run first, since it registers the init, push and plugin callbacks.
 */
package com.talrelia.sdk.sdks.talrelia;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.google.gson.Gson;
import com.talrelia.sdk.UAMain;
import com.talrelia.sdk.interf.UAGameInterf;
import com.talrelia.sdk.util.UALog;
import com.ys.sdk.YSMixSDK;
import com.ys.sdk.bean.YSMixAreaServer;
import com.ys.sdk.bean.YSMixBulletinDetail;
import com.ys.sdk.bean.YSMixCheckTextResult;
import com.ys.sdk.bean.YSMixClientInfo;
import com.ys.sdk.bean.YSMixError;
import com.ys.sdk.bean.YSMixLoginInfo;
import com.ys.sdk.bean.YSMixPayParams;
import com.ys.sdk.bean.YSMixProductDetails;
import com.ys.sdk.bean.YSMixShareParams;
import com.ys.sdk.bean.YSMixUpdateInfoDetail;
import com.ys.sdk.bean.YSMixUserGameData;
import com.ys.sdk.callback.YSMixCallback2;
import com.ys.sdk.callback.YSMixExitCallback;
import com.ys.sdk.callback.YSMixGameInfoCallback;
import com.ys.sdk.callback.YSMixGameUserInfoCallback;
import com.ys.sdk.callback.YSMixInitCallback;
import com.ys.sdk.callback.YSMixLoginCallback;
import com.ys.sdk.callback.YSMixNormalCallback;
import com.ys.sdk.callback.YSMixPayCallback;
import com.ys.sdk.callback.YSMixPluginCallback;
import com.ys.sdk.callback.YSMixProductListQueryCallback;
import com.ys.sdk.callback.YSMixPushMessageCallback;
import com.ys.sdk.callback.YSMixShareCallback;
import com.ys.sdk.callback.YSMixThirdPlatformInfoCallback;
import com.ys.sdk.callback.YSMixUpdateInfoCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves every caller through shareManager. Most methods return at once, and their
 * results reach the game later through the UAMain callbacks, so a caller must match an answer to
 * its request by the "callbackType" field.
 */
public class TalreliaManager implements UAGameInterf {

    /**
     * Created on the first shareManager call and never replaced, so the flags and cached data
     * below last for the whole process.
     */
    private static TalreliaManager yongshiManager		= null;

	//游戏资源版本号
    private String versionName = "v0.0.0";

    //当前是否正在登录SDK
    private boolean isSDKLogining = false;

    //程序是否在前台
    private boolean isOnForeground = false;
    
    /**
     * Returns the same object on every call after the first, so init, login, lifeCycle and
     * ReceiveMessage all work on one set of flags and cached user data.
     */
    public static TalreliaManager shareManager() {
		
		if (yongshiManager == null) {
			
			yongshiManager = new TalreliaManager();
		}
		
		return yongshiManager;
	}
    
    @Override
    public void init(JSONObject userData) {

		// These defaults are used when userData lacks a key: environment "1" and empty strings for
		// area server, server URL and PID.
		String initEnv = "1";
		String areaServer = "";
		String serverUrl = "";
		String pid = "";

		// Keys are case-sensitive, and "ServerUrl" and "PID" must be sent in exactly that casing.
		// getString turns a numeric value into its text. Any exception, including a null userData,
		// stops reading at that point: keys already read keep their values and the rest keep their
		// defaults, and init goes on with them.
		try {
			if (userData.has("initEnv")) {

				initEnv = userData.getString("initEnv");
			}
			if (userData.has("versionName")) {

				this.versionName = userData.getString("versionName");
			}
			if (userData.has("areaServer")) {

				areaServer = userData.getString("areaServer");
			}
			if (userData.has("ServerUrl")) {

				serverUrl = userData.getString("ServerUrl");
			}
			if (userData.has("PID")) {

				pid = userData.getString("PID");
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

		final String fInitEnv = initEnv;

		UALog.I("UAMain.preCallback env" + fInitEnv);

		// A new init starts with no login open, so one that never got an answer (a refused
		// licence gives none) no longer blocks the next.
		isSDKLogining = false;
        // The init callback does two jobs. It reports success once, and the SDK can call it back
        // later to pull the game's user info and game info whenever it needs them.
        YSMixSDK.getInstance().init(UAMain.activity,
                fInitEnv, areaServer, serverUrl, pid, new YSMixInitCallback() {
            @Override
            public void onSuccess(String data) {

                // A success reply carries code 0 with callbackType "Inited" and goes only to
                // preCallback. No failure branch is handled here, so the game gets nothing if init
                // does not succeed.
                JSONObject resultData = new JSONObject();

                //回调到预初始化
                try {
                	UALog.I("UAMain.preCallback");
                    resultData.put("code", 0);
                    resultData.put("callbackType", "Inited");

                    UAMain.preCallback(resultData);

                    // The push handler is registered only inside the success branch, so no push
                    // message is handled before init has succeeded.
                    YSMixSDK.getInstance().registerPushMessageCallback(new YSMixPushMessageCallback(){

                        @Override
                        public void onReceiveMessageData(String messageJson, String extra) {
                            //判断是否在前台运行,如果不在运行,就自己触发通知
                            if(isOnForeground){
                                return;
                            }

                            try {
                                // The message JSON goes straight to PushNotification, so it is
                                // read with that method's keys (msgId, title, content, message,
                                // time). Text that is not valid JSON is logged and the message is
                                // dropped.
                                JSONObject messageData = new JSONObject(messageJson);
                                PushNotification(messageData);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }

            @Override
            public void onSendGameUserInfo(YSMixGameUserInfoCallback sender) {

            	Map<String, Object> gameUserData = GetTmpGameUserData();

            	if (gameUserData == null) {

                    gameUserData = new HashMap<>();

            	}
                sender.sendGameUserInfo(gameUserData);
            }

            @Override
            public void onSendGameInfo(YSMixGameInfoCallback sender) {

                Map<String, Object> gameUserData = new HashMap<>();

                gameUserData.put("resourceVersion", versionName);

                sender.sendGameInfo(gameUserData);
            }

        });


        // This handler is registered right after the init call is made, without waiting for init's
        // success, so SDK-driven events such as a forced re-login can reach the game from then on.
        YSMixSDK.getInstance().setPluginCallback(new YSMixPluginCallback(){

            @Override
            public void reLoginCallBack() {

                //回调到游戏进行处理
            	isSDKLogining = false;

                JSONObject resultData = new JSONObject();
                try {
                	resultData.put("code", 0);
                	resultData.put("callbackType", "ReLogin");
                    
    	            // "ReLogin" is also what a successful logout sends, so the game handles an
    	            // SDK-forced re-login and its own logout the same way.
    	            UAMain.dybCallback(resultData);
    	        } catch (JSONException ex) {

    	            ex.printStackTrace();
    	        }
            }

            @Override
            public void exitGame() {

                //回调到游戏进行处理
            	
            	JSONObject resultData = new JSONObject();
                try {
                	resultData.put("code", 0);
                	resultData.put("callbackType", "Exit");

                    // This SDK-initiated exit goes to both callback channels. The onExit reply in
                    // exit() uses only dybCallback.
                    UAMain.preCallback(resultData);
    	            UAMain.dybCallback(resultData);
    	        } catch (JSONException ex) {

    	            ex.printStackTrace();
    	        }
            }

            @Override
            public void changeAreaServer() {

                //需要游戏回调到换区选服界面，进行处理
                JSONObject resultData = new JSONObject();
                try {
                    resultData.put("code", 0);
                    resultData.put("callbackType", "ChangeAreaServer");

                    UAMain.dybCallback(resultData);
                } catch (JSONException ex) {

                    ex.printStackTrace();
                }

            }

            // The count travels as "num" and is forwarded even when it is zero, so the game can
            // clear its unread marker.
            @Override
            public void receiveCustomerServiceUnreadMsg(int unreadMsgNums) {
                //客服未读消息数目,如果>0 需要游戏端回调到界面,提示用户未读消息
                JSONObject resultData = new JSONObject();
                try {
                    resultData.put("code", 0);
                    resultData.put("callbackType", "CustomerServiceUnreadMsg");
                    resultData.put("num", unreadMsgNums);

                    UAMain.dybCallback(resultData);
                } catch (JSONException ex) {

                    ex.printStackTrace();
                }
            }
            
        });
    }

    @Override
    public void login(JSONObject ValueDic) {

        // The flag value is logged before the check so that a call ignored as a repeat still
        // leaves a trace.
        UALog.I("调用 SDK 登录 login  :  " + isSDKLogining);

    	// This flag makes repeat calls a no-op while a login is open. Only loginSuccessed,
    	// loginFailed, reLoginCallBack, a successful logout and a new init clear it, so if the SDK
    	// never answers, every later login call is ignored until the next init.
    	if (isSDKLogining) {

            return;
        }

    	// The "app_id" string resource is looked up by name in the app's own package. If it does
    	// not exist, getIdentifier returns 0 and getString throws Resources.NotFoundException.
    	// That happens before the flag is set, so a later login is not blocked.
    	Resources resources = YSMixSDK.getInstance().getContext().getResources();
        final String b_sdk_appid = resources.getString(resources.getIdentifier("app_id", "string",
                YSMixSDK.getInstance().getContext().getPackageName()));

        //本地标记为正在登录
        isSDKLogining = true;

        UALog.I("start login");
        // Every reply from this login clears the flag before reporting. A login started from
        // inside the game's handler for the reply is therefore accepted.
        YSMixSDK.getInstance().login(new YSMixLoginCallback() {
            @Override
            public void loginSuccessed(YSMixLoginInfo loginInfo) {

                // The SDK's boolean register flag is sent as an int: 1 for a newly registered
                // account and 0 otherwise.
                int isNew  = loginInfo.isRegisterFlag() ? 1 : 0;

                isSDKLogining = false;
                
                //渠道id+唯一id设置事件上报精细化数据
                SetSDKPublicEventAttribute(loginInfo.getId(), loginInfo.getChannelId());
               
              
                JSONObject resultData = new JSONObject();
                try {
                	resultData.put("code", 0);
                	resultData.put("id", loginInfo.getId());
                	resultData.put("name", loginInfo.getNickName());
                	resultData.put("token", loginInfo.getToken());
                	resultData.put("appId", loginInfo.getAppid());
                	resultData.put("channelId", loginInfo.getChannelId());
                	resultData.put("channelUdid", loginInfo.getChannelUdid());
                	resultData.put("channelUserId", loginInfo.getChannelUserId());
                	resultData.put("channelLoginType", loginInfo.getChannelLoginType());
                	// b_sdk_appid is the resource value read when login was called, not anything
                	// returned by the SDK.
                	resultData.put("b_sdk_appid", b_sdk_appid);
                	resultData.put("isRegisterFlag", isNew);
                    resultData.put("callbackType", "Login");
                    
    	            UAMain.dybCallback(resultData);
    	        } catch (JSONException ex) {

    	            ex.printStackTrace();
    	        }
            }

            @Override
            public void loginFailed(String msg) {

                // A failure still reports code 0. The game tells it from success only by
                // callbackType "LoginFailed", and "message" carries the SDK's text.
                isSDKLogining = false;
                UALog.I("end login 2");

                JSONObject resultData = new JSONObject();
                try {
                	resultData.put("code", 0);
                	resultData.put("message", msg);
                	resultData.put("callbackType", "LoginFailed");
                    
    	            UAMain.dybCallback(resultData);
    	        } catch (JSONException ex) {

    	            ex.printStackTrace();
    	        }
            }
        });
    }

    @Override
    public void logout() {

        // Only a successful logout clears the login flag and tells the game. onError and onFailed
        // send nothing, so the game gets no reply and any open login stays marked as open.
        YSMixSDK.getInstance().logout(new YSMixNormalCallback() {
            @Override
            public void onSuccess(String data) {

                isSDKLogining = false;

                JSONObject resultData = new JSONObject();
                try {
                	resultData.put("code", 0);
                	resultData.put("callbackType", "ReLogin");

                    UAMain.dybCallback(resultData);
    	        } catch (JSONException ex) {

    	            ex.printStackTrace();
    	        }
            }

            @Override
            public void onError(YSMixError data) {

            }

            @Override
            public void onFailed(YSMixError data) {

            }
        });
    }

    @Override
    public void pay(JSONObject ValueDic) {

        // Every key below is required. getString and getInt throw on a missing key, and the method
        // then returns before calling the SDK, so no pay callback ever reaches the game. Note the
        // key names: "productDes" fills the description, "currentNum" fills the coin count and
        // "extraData" fills the extension.
        YSMixPayParams yongshiPayParams = new YSMixPayParams();
        try {

        	yongshiPayParams.setOrderID(ValueDic.getString("orderId"));
            yongshiPayParams.setProductId(ValueDic.getString("productId"));
            yongshiPayParams.setProductName(ValueDic.getString("productName"));
            yongshiPayParams.setProductDesc(ValueDic.getString("productDes"));

            // "price" is read as an int and passed on as the total fee without conversion, so the
            // game must send it in the unit the SDK expects. For example, 600 becomes
            // setTotalFee(600).
            int price = ValueDic.getInt("price");
            yongshiPayParams.setTotalFee(price);
            yongshiPayParams.setProdCount(ValueDic.getInt("count"));
            yongshiPayParams.setCoinNum(ValueDic.getInt("currentNum"));
            yongshiPayParams.setServerId(ValueDic.getString("gameServerId"));
            yongshiPayParams.setServerCode(ValueDic.getString("gameServerCode"));
            yongshiPayParams.setServerName(ValueDic.getString("gameServerName"));
            yongshiPayParams.setRoleId(ValueDic.getString("gameRoleId"));
            yongshiPayParams.setRoleLevel(ValueDic.getInt("gameRoleLevel"));
            yongshiPayParams.setRoleName(ValueDic.getString("gameRoleName"));
            yongshiPayParams.setCurrency(ValueDic.getString("currency"));
            yongshiPayParams.setOrderSign(ValueDic.getString("orderSign"));
            yongshiPayParams.setExtension(ValueDic.getString("extraData"));

        } catch (JSONException e) {

            e.printStackTrace();
            return;
        }

        // These special-channel values are fixed, zone "1" and game money 1, whatever the payment
        // request contains.
        JSONObject specialChannelJson = new JSONObject();
        try {

            specialChannelJson.put("zoneId", "1");
            specialChannelJson.put("gameMoney", 1);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        yongshiPayParams.setSpecialChannelJson(specialChannelJson);

        UALog.I("pay : " + yongshiPayParams.getOrderID());

        YSMixSDK.getInstance().pay(yongshiPayParams, new YSMixPayCallback(){

            @Override
            public void paySuccess(String msg) {
                //支付成功，通知游戏回调

                JSONObject resultData = new JSONObject();
                // Success and failure both report code 0. The game tells them apart by
                // callbackType, "payResult" with the SDK text under "data" or "payFailed" with it
                // under "errorMsg".
                try {
                	resultData.put("code", 0);
                	resultData.put("data", msg);
                	resultData.put("callbackType", "payResult");

    	            UAMain.dybCallback(resultData);
    	        } catch (JSONException ex) {

    	            ex.printStackTrace();
    	        }
            }

            @Override
            public void payError(String msg) {
                //支付失败，通知游戏回调

                JSONObject resultData = new JSONObject();
                try {
                	resultData.put("code", 0);
                	resultData.put("errorMsg", msg);
                	resultData.put("callbackType", "payFailed");
                    
    	            UAMain.dybCallback(resultData);
    	        } catch (JSONException ex) {

    	            ex.printStackTrace();
    	        }
            }
        });
    }

    @Override
    public void getPlatformData(JSONObject infoParams) {
        // A missing or non-integer "platform" leaves the value at 0. Only 1 maps to a named
        // platform string, and any other value sends an empty type string to the SDK.
        Integer platform = 0;
        try {
            platform = infoParams.getInt("platform");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String type = "";
        if (platform == 1) {
            type = "SinaWeibo";
        }
        UALog.I("getPlatformType : " + type);
        YSMixSDK.getInstance().getThirdPlatformInfo(type, new YSMixThirdPlatformInfoCallback() {

            @Override
            public void onComplete(String platform, Map<String, String> data) {
                // A key missing from the SDK map gives null. JSONObject.put with a null value
                // removes the key, so such fields are absent from the reply rather than present as
                // null.
                String user_id = data.get("KEY_USER_ID");
                String user_name = data.get("KEY_USER_NAME");
                String token = data.get("KEY_TOKEN");
                String icon = data.get("KEY_ICON");
                String gender = data.get("KEY_GENDER");
                JSONObject resultData = new JSONObject();
                try {
                	// All three outcomes use callbackType "getPlatformData" and differ only by
                	// code: 0 for data, 1 for an error with the SDK message, 2 for a cancel.
                	resultData.put("code", 0);
                	resultData.put("userId", user_id);
                	resultData.put("userName", user_name);
                	resultData.put("token", token);
                	resultData.put("icon", icon);
                	resultData.put("gender", gender);
                    resultData.put("callbackType", "getPlatformData");

                    UAMain.dybCallback(resultData);
                } catch (JSONException ex) {

                    ex.printStackTrace();
                }

            }

            @Override
            public void onError(String platform, String message) {
                JSONObject resultData = new JSONObject();
                try {
                	resultData.put("code", 1);
                	resultData.put("message", message);
                	resultData.put("callbackType", "getPlatformData");
                    
    	            UAMain.dybCallback(resultData);
    	        } catch (JSONException ex) {

    	            ex.printStackTrace();
    	        }
            }

            @Override
            public void onCancel(String platform) {
                JSONObject resultData = new JSONObject();
                try {
                	resultData.put("code", 2);
                	resultData.put("message", "cancel");
                	resultData.put("callbackType", "getPlatformData");
                    
    	            UAMain.dybCallback(resultData);
    	        } catch (JSONException ex) {

    	            ex.printStackTrace();
    	        }
            }

        });
    }

    @Override
    public void exit() {

    	//退出游戏,需要调用游戏的退出界面
        YSMixSDK.getInstance().exit(new YSMixExitCallback() {

            @Override
            public void onExit() {
                //需要进行的操作
            	
            	JSONObject resultData = new JSONObject();
                try {
                	resultData.put("code", 0);
                	resultData.put("callbackType", "Exit");

                    UAMain.dybCallback(resultData);
    	        } catch (JSONException ex) {

    	            ex.printStackTrace();
    	        }
            }

            @Override
            public void onNo3rdExiterProvide() {
                //没有提供Exit需要进行的操作
            	
            	JSONObject resultData = new JSONObject();
                try {
                	resultData.put("code", 0);
                	resultData.put("callbackType", "ShowQuitConfirm");

                    UAMain.dybCallback(resultData);
    	        } catch (JSONException ex) {

    	            ex.printStackTrace();
    	        }
            }
        });
    }

    @Override
    public void lifeCycle(int state) {

    	switch (state) {
        case 1:
        	
        		YSMixSDK.getInstance().onStart();

                isOnForeground = true;
        	
            break;

        case 2:
        	
        	YSMixSDK.getInstance().onResume();

            isOnForeground = true;
            
            break;
            
        case 3:
        	
        	YSMixSDK.getInstance().onPause();

            isOnForeground = false;
            
        	break;

        case 4:
        	
        	YSMixSDK.getInstance().onStop();

            isOnForeground = false;

        	break;

        case 5:
        	
        	YSMixSDK.getInstance().onDestroy();
        	
    		break;

        case 6:
        	
        	YSMixSDK.getInstance().onRestart();
        	
        	break;
        default:

            break;
        }
    }

    @Override
    public void lifeCycle(int state, int req, int rst, Intent data) {

    	
    	switch (state) {
        case 7:
        	
        	YSMixSDK.getInstance().onNewIntent(data);
        	
            break;

        case 9:
        	
        	YSMixSDK.getInstance().onActivityResult(req, rst, data);
        	
        	break;

        default:

            break;
        }
    }

    /**
     * Each of these single-purpose overloads acts on one code only (10 for saved state, 12 for
     * configuration, 11 for permission results). Any other code passed to it is ignored without
     * notice.
     */
    @Override
    public void lifeCycle(int state, Bundle outState) {

    	if (state == 10) {
    		
    		YSMixSDK.getInstance().onSaveInstanceState(outState);
		}
    }

    @Override
    public void lifeCycle(int state, Configuration newConfig) {

    	if (state == 12) {
    		
    		YSMixSDK.getInstance().onConfigurationChanged(newConfig);
		}
    }

    @Override
    public void lifeCycle(int state, int requestCode, String[] permissions, int[] grantResults) {

    	if (state == 11) {
    		
    		YSMixSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
    }

    /**
     * Holds the last record built by upUserInfo with dataType "UpdateData". goUserCenter and
     * StartCustomerService pass it to the SDK, and it is null until the first such update.
     */
    private YSMixUserGameData userGameDataTmp;

    @Override
    public void upUserInfo(JSONObject userInfo) {

    	try {
			// dataType is required. A missing one throws before anything is built, and nothing is
			// cached or submitted.
			String dataType = userInfo.getString("dataType");

			YSMixUserGameData userGameData = new YSMixUserGameData();

			UALog.I("用户中心" + dataType);
			// The codes are SelectServer 1, CreateRole 2, EnterGame 3, LevelUp 4 and ExitGame 5.
			// LevelUp also stamps the current time in milliseconds. Any other string, "UpdateData"
			// included, leaves the data type unset.
			switch (dataType) {
	            case "SelectServer":
	            	userGameData.setDataType(1);
	                break;
	            case "CreateRole":
	            	userGameData.setDataType(2);
	                break;
	            case "EnterGame":
	            	userGameData.setDataType(3);
	                break;
	            case "LevelUp":
	            	userGameData.setDataType(4);
                    userGameData.setRoleLevelUpTime(System.currentTimeMillis());
	                break;
	            case "ExitGame":
	            	userGameData.setDataType(5);
	                break;
            }

			// The game name is a fixed constant and is not taken from the input.
			userGameData.setGameName("深空之眼");//游戏名称
			// Each field below is copied only when its key is present. money, createTime and
			// combatValue are read with getInt, and the other fields are read as strings. A value
			// getInt cannot read throws and ends the call, so nothing is cached or submitted.
			if (userInfo.has("money")) {
				
				userGameData.setMoneyNum(userInfo.getInt("money"));  //玩家货币余额
			}
			
			if (userInfo.has("createTime")) {
				
				userGameData.setRoleCreateTime(userInfo.getInt("createTime"));  //角色创角时间
			}

			if (userInfo.has("roleId")) {
				
				userGameData.setRoleID(userInfo.getString("roleId"));  //角色id
			}

			if (userInfo.has("roleName")) {
				
				userGameData.setRoleName(userInfo.getString("roleName"));  //角色名称
			}

			if (userInfo.has("level")) {
				
				userGameData.setRoleLevel(userInfo.getString("level"));  //角色等级
			}

			if (userInfo.has("serverId")) {
				
				userGameData.setServerID(userInfo.getString("serverId"));  //游戏区服id
			}

			if (userInfo.has("serverName")) {
				
				userGameData.setServerName(userInfo.getString("serverName"));  //游戏区服名称
			}
			if (userInfo.has("vipLv")) {
				
				userGameData.setVip(userInfo.getString("vipLv"));
			}
			if (userInfo.has("chapter")) {
				
				userGameData.setChapter(userInfo.getString("chapter"));
			}
			if (userInfo.has("combatValue")) {
				
				userGameData.setCombatValue(userInfo.getInt("combatValue"));
			}

			//打开客服入口、打开用户中心入口不调用
			if (dataType.equals("UpdateData")) {

				// An "UpdateData" record is only cached for later SDK screens. Every other type is
				// submitted right away, including unrecognised ones that carry no data type code.
				userGameDataTmp = userGameData;
			} else {

				YSMixSDK.getInstance().submitGameData(userGameData);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

    }

    @Override
	public void upUserEvent(JSONObject userInfo) {
    	try {
			// Only "Begin" and "End" are forwarded, as type 0 events with no parameters. Any other
			// eventType is ignored, and a missing one is logged.
			String eventType = userInfo.getString("eventType");

			switch (eventType) {

	            case "Begin":
	            	
	            	YSMixSDK.getInstance().submitEvent(0, "EVENT_GAME_BEGIN", null);
	                break;
	                
	            case "End":
	            	
	            	YSMixSDK.getInstance().submitEvent(0, "EVENT_GAME_END", null);
	                break;
            }
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

    @Override
    public void goUserCenter() {

    	// Passes the cached "UpdateData" record, which is null when upUserInfo has not yet
    	// received one.
    	YSMixSDK.getInstance().goUserCenter(UAMain.activity, userGameDataTmp);
    }

	@Override
	public int getChannelMasterId() {

        // The SDK is asked twice, once for the log and once for the return value.
        UALog.I("MasterId : " + YSMixSDK.getInstance().getChannelMasterId());

		return YSMixSDK.getInstance().getChannelMasterId();
    }

    @Override
    public String getData(JSONObject userInfo) {

        // Unlike most calls, this one answers synchronously with a JSON string. A missing dataType
        // or an unknown one returns an empty string.
        try {

            String dataType = userInfo.getString("dataType");
            UALog.I("getData dataType : " + dataType);
            switch (dataType) {

                case "GetAnalyticsPresetProperties":

                    return GetAnalyticsPresetProperties(userInfo);
                case "GetServerList":

                    return GetServerList(userInfo);
                default:
                    break;
            }

        } catch (JSONException e) {

            e.printStackTrace();
        }

        return "";
    }

    /**
     * The reply starts as {"code":0} and then takes every preset property. A property named "code"
     * would replace that value. A null map returns just {"code":0}, and an entry that put rejects
     * is skipped alone.
     */
    private String GetAnalyticsPresetProperties(JSONObject userInfo) {

        JSONObject resultData = new JSONObject();

        Map<String, Object> presetProperties =  YSMixSDK.getInstance().getAnalyticsPresetProperties();
        try {

            resultData.put("code", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        UALog.I("presetProperties : " + presetProperties);

        if (presetProperties != null) {

            for (Map.Entry<String, Object> entry : presetProperties.entrySet()) {

                try {
                    resultData.put(entry.getKey(), entry.getValue());
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }
        }

        return resultData.toString();
    }

    private String GetServerList(JSONObject userInfo) {

        // Gson serialises the area-server object by its field names. If the SDK returns null, the
        // caller gets an empty string.
        YSMixAreaServer yongShiAreaServer = YSMixSDK.getInstance().getAreaServer(UAMain.activity);

        if (yongShiAreaServer != null) {

            Gson gson = new Gson();

            String jsonString = gson.toJson(yongShiAreaServer);

            UALog.I(" jsonString" + jsonString);

            return jsonString;
        }

        return "";
    }

    @Override
    public void ReceiveMessage(JSONObject useInfo) {

        try {
            // The whole message object, "messageType" included, is handed to the handler, which is
            // why SubmitEvent and SetPublicAttribute strip that key. A missing messageType is
            // logged, and an unknown value matches no case and does nothing.
            String messageType = useInfo.getString("messageType");
            UALog.I("ReceiveMessage messageType : " + messageType);
            switch (messageType) {
                case "GetDeviceInfo":
                    this.GetDeviceInfo(useInfo);
                    break;
                case "GetUpdateInfo":  //获取游戏更新包信息
                    this.GetGameUpdateInfo(useInfo);
                    break;
                case "GetBulletin":
                    this.GetBulletin(useInfo);
                    break;
                case "GetAgeTip":
                    this.GetAgeTip(useInfo);
                    break;
                case "SendGameUserInfo":
                    this.SendGameUserInfo(useInfo);
                    break;
                case "SendVersionName":
                    this.SendVersionName(useInfo);
                    break;

                case "SetPushNotificationActive":
                    this.SetPushNotificationActive(useInfo);
                    break;
                case "AddPushNotificationTag":
                    this.AddPushNotificationTag(useInfo);
                    break;
                case "RemovePushNotificationTag":
                    this.RemovePushNotificationTag(useInfo);
                    break;
                case "SetPushNotificationAlias":
                    this.SetPushNotificationAlias(useInfo);
                    break;
                case "RemovePushNotificationAlias":
                    this.RemovePushNotificationAlias(useInfo);
                    break;
                case "PushNotification":
                    this.PushNotification(useInfo);
                    break;
                case "CancelNotification":
                    this.CancelNotification(useInfo);
                    break;
                case "Share":
                    this.Share(useInfo);
                    break;

                case "ShareWithPlatform":
                    this.ShareWithPlatform(useInfo);
                    break;
                case "SubmitEvent":
                    this.SubmitEvent(useInfo);
                    break;
                case "StartCustomerService":
                    this.StartCustomerService();
                    break;
                case "GetChannelLoginInfo":
                    this.GetChannelLoginInfo();
                    break;
                case "DownLoadApk":
                    this.DownLoadApk(useInfo);
                    break;
                case "MarketComments":
                    this.MarketComments();
                    break;
                case "SetPublicAttribute":
                    this.SetPublicAttribute(useInfo);
                    break;

                case "GetPlatformData":
                    // This routes to getPlatformData, so the message must carry the "platform" key
                    // that method reads.
                    this.getPlatformData(useInfo);
                    break;
                case "CheckText":
                    this.CheckText(useInfo);
                    break;
                case "ShowSurvey":
                    this.ShowSurvey(useInfo);
                    break;
                case "ShowAgreement":
                    this.ShowAgreement(useInfo);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void GetDeviceInfo(JSONObject useInfo) {

        // The device info reply goes to preCallback, not dybCallback. A failure sends nothing, so
        // a caller waiting for "DeviceInfoGet" gets no reply.
        YSMixSDK.getInstance().getClientInfo(new YSMixCallback2<YSMixClientInfo>() {
            @Override
            public void onSuccess(YSMixClientInfo data) {
                JSONObject resultData = new JSONObject();
                try {
                    resultData.put("code", 0);
                    resultData.put("callbackType", "DeviceInfoGet");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The fields sit in their own try block so that a failed put keeps code and
                // callbackType, which were set earlier. Only the fields from the failing one
                // onward are lost.
                try {
                    resultData.put("androidId", data.getAndroidid());
                    resultData.put("brand", data.getBrand());
                    resultData.put("model", data.getModel());
                    resultData.put("imei", data.getImei());
                    resultData.put("mac", data.getMac());
                    resultData.put("system", data.getSystem());
                    resultData.put("subId", data.getSubId());
                    resultData.put("gaid", data.getGAID());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                UAMain.preCallback(resultData);
            }

            @Override
            public void onFailure(String msg) {

                //这里不需要实现
            }
        });
    }

    private void GetGameUpdateInfo(JSONObject userInfo) {

        // The SDK gives two update records. They are returned as "info1" and "info2", each a JSON
        // string nested inside the reply, so the game must parse twice. A null record leaves its
        // key out. Every reply, failure included, goes through preCallback.
        YSMixSDK.getInstance().getGameUpdateInfo(new YSMixUpdateInfoCallback() {
            @Override
            public void onSuccess(YSMixUpdateInfoDetail ysMixUpdateInfoDetail, YSMixUpdateInfoDetail ysMixUpdateInfoDetail1) {
                JSONObject resultData = new JSONObject();
                try {
                    resultData.put("code", 0);
                    resultData.put("callbackType", "UpdateInfoGet");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (ysMixUpdateInfoDetail != null) {

                    JSONObject value = new JSONObject();
                    try {
                        value.put("version", ysMixUpdateInfoDetail.getVersion());
                        value.put("versionName", ysMixUpdateInfoDetail.getVersionName());
                        value.put("description", ysMixUpdateInfoDetail.getDescription());
                        value.put("downloadUrl", ysMixUpdateInfoDetail.getDownloadUrl());
                        value.put("platformType", ysMixUpdateInfoDetail.getPlatformType());
                        value.put("matchedAppVersion", ysMixUpdateInfoDetail.getMatchedAppVersion());
                        value.put("forceUpdate", ysMixUpdateInfoDetail.isForceUpdate());
                        // Fields are put in a fixed order, so a failure part-way keeps only the
                        // fields put before it.
                        value.put("extraData", ysMixUpdateInfoDetail.getExtraData());
                        // disDate is returned as a string and is sent on as a long; a missing or
                        // non-numeric one is left out.
                        value.put("disDate", Long.parseLong(ysMixUpdateInfoDetail.getDisDate()));

                    } catch (JSONException | NumberFormatException ex) {
                        ex.printStackTrace();
                    }

                    try {
                        resultData.put("info1", value.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


                if (ysMixUpdateInfoDetail1 != null) {

                    JSONObject value = new JSONObject();
                    try {
                        value.put("version", ysMixUpdateInfoDetail1.getVersion());
                        value.put("versionName", ysMixUpdateInfoDetail1.getVersionName());
                        value.put("description", ysMixUpdateInfoDetail1.getDescription());
                        value.put("downloadUrl", ysMixUpdateInfoDetail1.getDownloadUrl());
                        value.put("platformType", ysMixUpdateInfoDetail1.getPlatformType());
                        value.put("matchedAppVersion", ysMixUpdateInfoDetail1.getMatchedAppVersion());
                        value.put("forceUpdate", ysMixUpdateInfoDetail1.isForceUpdate());
                        value.put("extraData", ysMixUpdateInfoDetail1.getExtraData());
                        // As with info1, disDate is put last, so a parse failure drops only that
                        // field. A value of "1700000000" becomes the long 1700000000.
                        value.put("disDate", Long.parseLong(ysMixUpdateInfoDetail1.getDisDate()));

                    } catch (JSONException | NumberFormatException ex) {
                        ex.printStackTrace();
                    }

                    try {
                        resultData.put("info2", value.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }



                UAMain.preCallback(resultData);
            }

            @Override
            public void onFailed(String s) {

                JSONObject resultData = new JSONObject();
                try {
                    resultData.put("code", 1);
                    resultData.put("callbackType", "UpdateInfoGet");
                    // On failure, the SDK's error text is sent under "info1", the key that carries
                    // the first record on success, with code 1.
                    resultData.put("info1", s);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                UAMain.preCallback(resultData);
            }
        });
    }

    private void GetBulletin(JSONObject useInfo) {
        // Only the outcome is reported, code 0 or 1 under "GetBulletin". The bulletin detail
        // object is not copied into the reply.
        YSMixSDK.getInstance().getBulletin(new YSMixCallback2<YSMixBulletinDetail>() {
            @Override
            public void onSuccess(YSMixBulletinDetail data) {
                JSONObject resultData = new JSONObject();
                try {
                    resultData.put("code", 0);
                    resultData.put("callbackType", "GetBulletin");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                UAMain.dybCallback(resultData);
            }

            @Override
            public void onFailure(String msg) {
                JSONObject resultData = new JSONObject();
                try {
                    resultData.put("code", 1);
                    resultData.put("callbackType", "GetBulletin");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                UAMain.dybCallback(resultData);
            }
        });
    }

    private void GetAgeTip(JSONObject useInfo) {
        // Success sends the tip text under "tip" with code 0. Failure sends the SDK message under
        // "errorMsg" with code 1.
        YSMixSDK.getInstance().getAgeTip(new YSMixCallback2<String>() {
            @Override
            public void onSuccess(String data) {
                JSONObject resultData = new JSONObject();
                try {
                    resultData.put("code", 0);
                    resultData.put("callbackType", "GetAgeTipCallback");
                    resultData.put("tip", data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                UAMain.dybCallback(resultData);
            }

            @Override
            public void onFailure(String errorMsg) {
                JSONObject resultData = new JSONObject();
                try {
                    resultData.put("code", 1);
                    resultData.put("callbackType", "GetAgeTipCallback");
                    resultData.put("errorMsg", errorMsg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                UAMain.dybCallback(resultData);
            }
        });
    }

    /**
     * Holds the exact JSONObject the game passed to SendGameUserInfo, not a copy.
     * GetTmpGameUserData reads it each time the SDK pulls user info, and it is null until the
     * first SendGameUserInfo.
     */
    private JSONObject userInfoTmp = null;
    private void SendGameUserInfo(JSONObject useInfo) {

        UALog.I("用户中心1");
        // The latest message replaces any earlier one. Nothing is sent now, because the SDK asks
        // for this data later through onSendGameUserInfo.
        userInfoTmp = useInfo;
    }

    private void SendVersionName(JSONObject useInfo) {

        try {
            // The version changes only when the key is present. Otherwise the last value from init
            // or an earlier call is kept.
            if (useInfo.has("versionName")) {

                this.versionName = useInfo.getString("versionName");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void SetPushNotificationActive(JSONObject useInfo) {

        try {
            // true starts push and false stops it. When the key is absent, nothing changes.
            // getBoolean also accepts the strings "true" and "false", and any other value throws
            // and is logged.
            if (useInfo.has("isActive")) {

                if (useInfo.getBoolean("isActive")) {

                    YSMixSDK.getInstance().startPush();
                }else{

                    YSMixSDK.getInstance().stopPush();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void AddPushNotificationTag(JSONObject useInfo) {

        try {
            if (useInfo.has("tag")) {

                // The SDK takes an array, but only one tag per message is supported here, wrapped
                // in a one-element array.
                String[] tags = new String[1];
                String tag = useInfo.getString("tag");
                tags[0] = tag;
                YSMixSDK.getInstance().addPushTags(tags);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void RemovePushNotificationTag(JSONObject useInfo) {

        try {
            if (useInfo.has("tag")) {

                // This mirrors the add path: one tag per message, and nothing happens without a
                // "tag" key.
                String[] tags = new String[1];
                String tag = useInfo.getString("tag");
                tags[0] = tag;
                YSMixSDK.getInstance().removePushTags(tags);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void SetPushNotificationAlias(JSONObject useInfo) {

        try {
            // Without an "alias" key, nothing is sent. The same holds for removal below.
            if (useInfo.has("alias")) {

                String alias = useInfo.getString("alias");

                YSMixSDK.getInstance().addPushAlias(alias);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void RemovePushNotificationAlias(JSONObject useInfo) {

        try {
            if (useInfo.has("alias")) {

                String alias = useInfo.getString("alias");

                YSMixSDK.getInstance().removePushAlias(alias);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void PushNotification(JSONObject useInfo) {

        try {

            // Every field has a default (id 0, empty title and content, interval 0), and "message"
            // falls back to "content". For example,
            // {"msgId":3,"title":"T","content":"C","time":60000} schedules (3, "T", "C", 60000).
            int msgId = 0;
            String title = "";
            String content = "";
            String message = "";
            long intervalMillis = 0;

            if (useInfo.has("msgId")) {

                msgId = useInfo.getInt("msgId");
            }
            if (useInfo.has("title")) {

                title = useInfo.getString("title");
            }
            if (useInfo.has("content")) {

                content = useInfo.getString("content");
            }
            if (useInfo.has("message")) {

                message = useInfo.getString("message");
            }else{

                message = content;
            }
            if (useInfo.has("time")) {

                intervalMillis = useInfo.getLong("time");
            }
            
            YSMixSDK.getInstance().scheduleNotification(msgId, title, message, intervalMillis);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void CancelNotification(JSONObject useInfo) {

        try {

            int msgId = 0;

            if (useInfo.has("msgId")) {

                msgId = useInfo.getInt("msgId");
            }

            // Without a "msgId" key this cancels notification id 0, the same id PushNotification
            // uses by default.
            YSMixSDK.getInstance().cancelNotification(msgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void Share(JSONObject useInfo) {

        try {
            // Only the keys present are set, and an image path and an image URL may both be given.
            // Replies use callbackType "shareCallback" with code 0, 1 or 2. On error the message
            // is the fixed word "error", not the SDK's error text.
            YSMixShareParams params = new YSMixShareParams();
            if (useInfo.has("title")) {

                params.setTitle(useInfo.getString("title"));
            }

            if (useInfo.has("content")) {

                params.setContent(useInfo.getString("content"));
            }
            if (useInfo.has("imagePath")) {
                params.setImgPath(useInfo.getString("imagePath"));
            }

            if (useInfo.has("imageUrl")) {

                params.setImgUrl(useInfo.getString("imageUrl"));
            }
            if (useInfo.has("url")) {

                params.setUrl(useInfo.getString("url"));
            }

            YSMixSDK.getInstance().share(params, new YSMixShareCallback() {
                @Override
                public void onComplete(String platform) {

                    JSONObject resultData = new JSONObject();
                    try {
                        resultData.put("code", 0);
                        resultData.put("callbackType", "shareCallback");
                        resultData.put("platform", platform);
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }

                    UAMain.dybCallback(resultData);
                }

                @Override
                public void onError(String platform, String error) {

                    JSONObject resultData = new JSONObject();
                    try {
                        resultData.put("code", 1);
                        resultData.put("callbackType", "shareCallback");
                        resultData.put("message", "error");
                        resultData.put("platform", platform);
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }

                    UAMain.dybCallback(resultData);
                }

                @Override
                public void onCancel(String platform) {

                    JSONObject resultData = new JSONObject();
                    try {
                        resultData.put("code", 2);
                        resultData.put("callbackType", "shareCallback");
                        resultData.put("platform", platform);
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }

                    UAMain.dybCallback(resultData);
                }

            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void ShareWithPlatform(JSONObject useInfo) {

        try {
            YSMixShareParams params = new YSMixShareParams();
            if (useInfo.has("title")) {

                params.setTitle(useInfo.getString("title"));
            }

            if (useInfo.has("content")) {

                params.setContent(useInfo.getString("content"));
            }
            if (useInfo.has("imagePath")) {
                params.setImgPath(useInfo.getString("imagePath"));
            }

            if (useInfo.has("imageUrl")) {

                params.setImgUrl(useInfo.getString("imageUrl"));
            }
            if (useInfo.has("url")) {

                params.setUrl(useInfo.getString("url"));
            }

            // The platform string shown is used when the message has no "platform" key. Here the
            // error reply carries no "message" field, unlike in Share.
            String platform = "SinaWeibo";
            if (useInfo.has("platform")) {

                platform = useInfo.getString("platform");
            }

            YSMixSDK.getInstance().shareByPlatform( params, platform, new YSMixShareCallback() {
                @Override
                public void onComplete(String platform) {

                    JSONObject resultData = new JSONObject();
                    try {
                        resultData.put("code", 0);
                        resultData.put("callbackType", "shareCallback");
                        resultData.put("platform", platform);
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }

                    UAMain.dybCallback(resultData);
                }

                @Override
                public void onError(String platform, String error) {

                    JSONObject resultData = new JSONObject();
                    try {
                        resultData.put("code", 1);
                        resultData.put("callbackType", "shareCallback");
                        resultData.put("platform", platform);
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }

                    UAMain.dybCallback(resultData);
                }

                @Override
                public void onCancel(String platform) {

                    JSONObject resultData = new JSONObject();
                    try {
                        resultData.put("code", 2);
                        resultData.put("callbackType", "shareCallback");
                        resultData.put("platform", platform);
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }

                    UAMain.dybCallback(resultData);
                }

            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void SubmitEvent(JSONObject useInfo) {

        try {

            // A missing or empty eventId ends the call with nothing sent.
            String eventId = "";

            if (useInfo.has("eventId")) {

                eventId = useInfo.getString("eventId");
            }

            if (eventId.isEmpty()) {

                return;
            }

            // 0: 默认, 2: "Fire_" 事件, 1: "af_" 事件（优先）
            int eventType = 0;
            // Worked cases: "Fire_boss" gives 2, "af_purchase" gives 1, "af_Fire_x" gives 1
            // because the second check overwrites the first, and "login" stays 0.
            if (eventId.contains("Fire_")) {

                eventType = 2;
            }
            if (eventId.contains("af_")) {

                eventType = 1;
            }

            Map<String, Object> eventParams = new HashMap<>();

            // All keys except eventId and messageType become event parameters, with their raw JSON
            // values. For example, {"messageType":"SubmitEvent","eventId":"af_buy","value":5}
            // submits the parameters {"value":5}.
            Iterator<String> iterator = useInfo.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if(!key.equals("eventId")  && !key.equals("messageType")) {
                    eventParams.put(key, useInfo.get(key));
                }
            }

            YSMixSDK.getInstance().submitEvent(eventType, eventId, eventParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void StartCustomerService() {

        // Passes the cached "UpdateData" record, which is null if upUserInfo has not yet received
        // one.
        YSMixSDK.getInstance().startCustomerService(userGameDataTmp);
    }

    /**
     * Builds the answer to the SDK's user-info pull from the stored JSON. It returns null when
     * nothing was stored, and onSendGameUserInfo then sends an empty map. Otherwise the map holds
     * numbered customField entries plus a "LEAVE_MSG" list, which is present even when empty.
     */
    private Map<String, Object> GetTmpGameUserData() {

        if (userInfoTmp != null) {

            Map<String, Object> params = new HashMap<>();

            // The key map is accountId 20, uId 19, region 21, nickName 24, channel 25, rechargeNum
            // 26, maxChapterLevel 27, createTime 28, userLv 29 and maxChallengeLv 30, with each
            // value converted to text. One try covers the whole block, so a failure skips the keys
            // after it, but the list below is still built.
            try {
                if (userInfoTmp.has("accountId")) {

                    params.put("customField20", userInfoTmp.getString("accountId"));
                }

                if (userInfoTmp.has("nickName")) {

                    params.put("customField24", userInfoTmp.getString("nickName"));
                }
                if (userInfoTmp.has("uId")) {

                    params.put("customField19", userInfoTmp.getString("uId"));
                }
                if (userInfoTmp.has("maxChapterLevel")) {

                    params.put("customField27", userInfoTmp.getString("maxChapterLevel"));
                }
                if (userInfoTmp.has("createTime")) {

                    params.put("customField28", userInfoTmp.getString("createTime"));
                }
                if (userInfoTmp.has("userLv")) {

                    params.put("customField29", userInfoTmp.getString("userLv"));
                }
                if (userInfoTmp.has("maxChallengeLv")) {

                    params.put("customField30", userInfoTmp.getString("maxChallengeLv"));
                }

                if (userInfoTmp.has("channel")) {

                    params.put("customField25", userInfoTmp.getString("channel"));
                }
                if (userInfoTmp.has("rechargeNum")) {

                    params.put("customField26", userInfoTmp.getString("rechargeNum"));
                }
                if (userInfoTmp.has("region")) {

                    params.put("customField21", userInfoTmp.getString("region"));
                }

            } catch (JSONException e) {

                e.printStackTrace();
            }

            // The list follows the order of the checks below: uId, mixId, maxChapterLevel, userLv,
            // maxChallengeLv, nickName. Each entry has SYSTEM_ID, PARAM_ID and VALUE. mixId
            // appears only here and not among the custom fields.
            List<JSONObject> messageList = new ArrayList<JSONObject>();

            try {
                JSONObject obj;
                if (userInfoTmp.has("uId")) {

                    obj = new JSONObject();
                    obj.put("SYSTEM_ID", "431e67dbecda4362b65cbe574cff42fc");
                    obj.put("PARAM_ID", "game_uid");
                    obj.put("VALUE", userInfoTmp.getString("uId"));

                    messageList.add(obj);
                }

                if (userInfoTmp.has("mixId")) {

                    obj = new JSONObject();
                    obj.put("SYSTEM_ID", "e9606dd320a4414791300aee02ecfcf5");
                    obj.put("PARAM_ID", "mix_sdk_id");
                    obj.put("VALUE", userInfoTmp.getString("mixId"));

                    messageList.add(obj);
                }

                if (userInfoTmp.has("maxChapterLevel")) {

                    obj = new JSONObject();
                    obj.put("SYSTEM_ID", "d4939a3dbeba4545a46f3dd14ee9be7f");
                    obj.put("PARAM_ID", "game_highest_chapter");
                    obj.put("VALUE", userInfoTmp.getString("maxChapterLevel"));

                    messageList.add(obj);
                }
                if (userInfoTmp.has("userLv")) {

                    obj = new JSONObject();
                    obj.put("SYSTEM_ID", "c41bc6797452471ea7a763c59f964546");
                    obj.put("PARAM_ID", "user_level");
                    obj.put("VALUE", userInfoTmp.getString("userLv"));

                    messageList.add(obj);
                }

                if (userInfoTmp.has("maxChallengeLv")) {

                    obj = new JSONObject();
                    obj.put("SYSTEM_ID", "c46caf42551c47ad97cb495ae11b9a11");
                    obj.put("PARAM_ID", "game_highest_limit");
                    obj.put("VALUE", userInfoTmp.getString("maxChallengeLv"));

                    messageList.add(obj);
                }

                if (userInfoTmp.has("nickName")) {

                    obj = new JSONObject();
                    obj.put("SYSTEM_ID", "039cb4278ebd4b7a81d9bbff121ef67d");
                    obj.put("PARAM_ID", "user_nickname");
                    obj.put("VALUE", userInfoTmp.getString("nickName"));

                    messageList.add(obj);
                }


            } catch (JSONException e) {

                e.printStackTrace();
            }

            params.put("LEAVE_MSG", messageList);


            return params;
        }

        return null;
    }

    private void GetChannelLoginInfo() {

        // Each of the three keys is copied only when present and its text is non-empty, and
        // "appid" is renamed "channelAppId". A null map still yields code 0 with no fields.
        // Failure reports code 1.
        YSMixSDK.getInstance().getChannelLoginInfo(new YSMixCallback2<Map<String, Object>>(){

            @Override
            public void onSuccess(Map<String, Object> data) {

                JSONObject resultData = new JSONObject();
                try {
                    resultData.put("code", 0);
                    resultData.put("callbackType", "ChannelLoginInfoGet");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (data != null) {

                    try {
                        if (data.containsKey("channelToken")) {

                            String channelToken = data.get("channelToken").toString();
                            if (!channelToken.isEmpty()) {
                                resultData.put("channelToken", channelToken);
                            }
                        }

                        if (data.containsKey("channelUserId")) {

                            String channelUserId = data.get("channelUserId").toString();
                            if (!channelUserId.isEmpty()) {
                                resultData.put("channelUserId", channelUserId);
                            }

                        }

                        if (data.containsKey("appid")) {

                            String channelAppId = data.get("appid").toString();
                            if (!channelAppId.isEmpty()) {
                                resultData.put("channelAppId", channelAppId);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                UAMain.dybCallback(resultData);
            }

            @Override
            public void onFailure(String msg) {

                JSONObject resultData = new JSONObject();
                try {
                    resultData.put("code", 1);
                    resultData.put("callbackType", "ChannelLoginInfoGet");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                UAMain.dybCallback(resultData);
            }
        });
    }

    private void DownLoadApk(JSONObject useInfo) {

        try {

            // With no "url" key, an empty string is still passed to downloadApk.
            String url = "";
            if (useInfo.has("url")) {

                url = useInfo.getString("url");
            }

            YSMixSDK.getInstance().downloadApk(url);
        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    private void MarketComments() {

        // The game is told only when the SDK reports no support, with "MarketCommentsNoSupport". A
        // supported call sends nothing.
        boolean isSupport = YSMixSDK.getInstance().marketComments();

        if (!isSupport) {

            JSONObject resultData = new JSONObject();
            try {
                resultData.put("code", 0);
                resultData.put("callbackType", "MarketCommentsNoSupport");
            } catch (JSONException e) {

                e.printStackTrace();
            }

            UAMain.dybCallback(resultData);

        }
    }

    /**
     * Called after each successful login. The channel id and the user id are set as public event
     * properties under "channel_id" and "yongshi_id".
     */
    private void SetSDKPublicEventAttribute(String yongshiId, int channelId) {

        Map<String, Object> eventAttribute = new HashMap<>();
        eventAttribute.put("channel_id", channelId);
        eventAttribute.put("yongshi_id", yongshiId);
        YSMixSDK.getInstance().setPublicEventProperties(eventAttribute);

    }

    private void SetPublicAttribute(JSONObject useInfo) {

        try{
            // All keys except eventId and messageType are set as public event properties with
            // their raw JSON values.
            Map<String, Object> eventAttributes = new HashMap<>();
            Iterator<String> iterator = useInfo.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if(!key.equals("eventId")  && !key.equals("messageType")) {
                    eventAttributes.put(key, useInfo.get(key));
                }
            }

            YSMixSDK.getInstance().setPublicEventProperties(eventAttributes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void CheckText(JSONObject useInfo) {

        // A missing "text" key still sends an empty string for checking.
        String text = "";
        try {
            if (useInfo.has("text")) {

                text = useInfo.getString("text");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        YSMixSDK.getInstance().checkText(text, new YSMixCallback2<YSMixCheckTextResult.CheckTextResult>() {
            @Override
            public void onSuccess(YSMixCheckTextResult.CheckTextResult data) {
                JSONObject resultData = new JSONObject();
                // The SDK result string becomes the code. For example, "0" gives code 0, and a
                // value that is not a number keeps the default 1. respInfo and extraData are added
                // only when non-null. An SDK failure reports code 3, so the game can tell it from
                // any parsed result.
                int code = 1;
                try {
                    code = Integer.parseInt(data.getResult());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                try {
                    resultData.put("code", code);
                    resultData.put("callbackType", "CheckTextResult");
                    String respInfo = data.getRespInfo();
                    if (respInfo != null) {
                        resultData.put("respInfo", respInfo);
                    }
                    String extraData = data.getExtraData();
                    if (extraData != null) {
                        resultData.put("extraData", extraData);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                UAMain.dybCallback(resultData);
            }

            @Override
            public void onFailure(String msg) {
                JSONObject resultData = new JSONObject();
                try {
                    resultData.put("code", 3);
                    resultData.put("callbackType", "CheckTextResult");
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                UAMain.dybCallback(resultData);
            }
        });
    }

    private void ShowSurvey(JSONObject useInfo) {

        try {
            // All four keys are required, and if any is missing nothing is shown. The URL is
            // passed in the parameter map as "gameNotifyURL".
            if (useInfo.has("activityId")&& useInfo.has("roleId")
            && useInfo.has("serverId") && useInfo.has("url")) {

                String activityId = useInfo.getString("activityId");
                String roleId = useInfo.getString("roleId");
                String serverId = useInfo.getString("serverId");
                String url = useInfo.getString("url");

                Map<String, String> gameParams = new HashMap<>();
                gameParams.put("gameNotifyURL", url);
                YSMixSDK.getInstance().showSurvey(activityId, roleId, serverId, gameParams);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void ShowAgreement(JSONObject useInfo) {
        try {
            // A single agreement type is accepted, wrapped in a one-element array. Without "type"
            // nothing is shown.
            if (useInfo.has("type")) {
                String type = useInfo.getString("type");
                YSMixSDK.getInstance().showAgreement(new String[]{type});
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The product list is a fixed single id and does not depend on the input. When status is true,
     * products are sent as "product0", "product1" and so on, each with productId, price and
     * currency. When status is false, or the query fails, nothing is sent.
     */
    private void QueryProductsDetails(JSONObject useInfo) {

        List<String> productIdList = new ArrayList<>();
        productIdList.add("com.yostar.aethergazer.shiftingflower1");
        YSMixSDK.getInstance().queryProductsDetails(productIdList, new YSMixProductListQueryCallback(){

            @Override
            public void productQuerySuccess(boolean status, List<YSMixProductDetails> productDetailsList) {
                if (!status) {
                    return;
                }
                JSONObject resultData = new JSONObject();
                try {
                    resultData.put("code", 0);
                    resultData.put("callbackType", "queryProductsDetailsCallback");

                    int i = 0;
                    for (YSMixProductDetails productDetails : productDetailsList) {
                        JSONObject details = new JSONObject();
                        details.put("productId", productDetails.getProductId());
                        details.put("price", productDetails.getPrice());
                        details.put("currency", productDetails.getCurrency());
                        resultData.put("product" + i, details);
                        i++;
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
                UAMain.dybCallback(resultData);
            }

            @Override
            public void productQueryFailure(String s) {

            }
        });
    }

    private void ShowNetworkTest(JSONObject useInfo) {

        JSONObject resultData = new JSONObject();
        try {

            ArrayList<String> tagList = new ArrayList<>();
            HashMap<String,String> userKeyList = new HashMap<>();
            // All seven keys must be present, and if any is missing the call does nothing.
            if (useInfo.has("gameServerUrl")&&
                     useInfo.has("serverId")&&
            useInfo.has("roleId")&&
            useInfo.has("roleName")&&

            useInfo.has("tag")&&
            useInfo.has("userTag")&&
            useInfo.has("userKey")) {

                String gameServerUrl = useInfo.getString("gameServerUrl");
                String serverId = useInfo.getString("serverId");
                String roleId = useInfo.getString("roleId");
                String roleName = useInfo.getString("roleName");
                JSONObject userTag = useInfo.getJSONObject("userTag");
                for (int i = 0; i <= userTag.length(); i++) {
                    tagList.add(userTag.getString("tag"+i));
                }
                JSONObject userKeyObj = useInfo.getJSONObject("userKey");
                for (int i = 0; i <= userKeyObj.length(); i++) {
                    userKeyList.put("key" + i, userTag.getString("key"+i));
                }

                // The server and role strings are passed through unchanged, together with the tag
                // list and key map built above.
                YSMixSDK.getInstance().showNetworkTest(gameServerUrl,serverId,roleId,roleName,tagList,userKeyList);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
