/*
 * Runs a Discord OAuth sign-in and account bind from a singleton that keeps the client
 * credentials, fallback URL and resulting authorization between steps. authorize opens the
 * authorization URL in a web view and registers an activity-result callback. That callback takes
 * the returned code, exchanges it for a token, stores the authorization value, fetches the user
 * and binds the user id. Once a code is received, every later path dismisses the loading dialog
 * and opens the fallback URL, trying the Discord app first.
 */
package com.ys.sdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ys.sdk.YSMixSDK;
import com.ys.sdk.baseinterface.YSMixIActivityCallback;
import com.ys.sdk.bean.DiscordTokenResponse;
import com.ys.sdk.bean.DiscordUserResponse;
import com.ys.sdk.callback.YSMixCallback2;
import com.ys.sdk.ui.WebViewActivity;

public class DiscordUtils {

    /**
     * A web view result is acted on only when it has this request code and result code 156.
     */
    public static final int DISCORD_REQUEST_CODE = 444;
    /**
     * HttpClient hands a response back unparsed when its URL contains this text.
     */
    public static final String DISCORD_API_HOST = "discord.com/api";

    private static DiscordUtils instance;

    private static YSMixIActivityCallback activityCallback;
    private String fallbackUrl;
    public String clientId = "";
    public String clientSecret = "";
    /**
     * Token type, a space, then access token, e.g. "Bearer abc". It stays null until an exchange
     * succeeds and is read by the header interceptor.
     */
    private String authorization;
    private LoadingDialog loadingDialog;
    private Activity callbackActivity;
    private Activity loadingActivity;

    private DiscordUtils() {
    }

    /**
     * The callback is built once and kept in a static field; it uses the activity passed on the
     * latest call. Later calls update that activity and register the callback with the SDK again.
     */
    private void registerActivityCallback(Activity activity) {
        callbackActivity = activity;
        if (activityCallback == null) {
            activityCallback = new YSMixIActivityCallback() {

                @Override
                public void onStart() {

                }

                @Override
                public void onRestart() {

                }

                @Override
                public void onResume() {

                }

                @Override
                public void onPause() {

                }

                @Override
                public void onStop() {

                }

                @Override
                public void onDestroy() {

                }

                @Override
                public void onSaveInstanceState(Bundle outState) {

                }

                @Override
                public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

                }

                @Override
                public void onNewIntent(Intent intent) {

                }

                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    // A missing or empty code extra is logged and dropped; nothing else happens,
                    // since no dialog is shown yet.
                    if (requestCode == DISCORD_REQUEST_CODE && resultCode == 156) {
                        String code = data.getStringExtra("code");
                        LogUtils2.logDebug("discord code present: " + !TextUtils.isEmpty(code));
                        if (!TextUtils.isEmpty(code)) {
                            exchangeCodeForToken(callbackActivity, code);
                        }
                    }
                }

                @Override
                public void onConfigurationChanged(Configuration newConfig) {

                }
            };
        }
        YSMixSDK.getInstance().setActivityCallback(activityCallback);
    }

    private void exchangeCodeForToken(Activity activity, String discordCode) {
        showLoading(activity);
        // Sends the stored client id and secret with a fixed redirect URI. The dialog shown here
        // stays up until the bind finishes or a step fails.
        YSMixRequestUtils.discordToken(clientId, clientSecret, discordCode, "https://www.oauth-callback.example", new YSMixCallback2<DiscordTokenResponse>() {

            @Override
            public void onSuccess(DiscordTokenResponse data) {
                authorization = data.getToken_type() + " " + data.getAccess_token();
                // Set before the fetch because the header interceptor reads authorization for
                // requests to the Discord user endpoint.
                fetchDiscordUser();
            }

            @Override
            public void onFailure(String msg) {
                dismissLoading();
                log("获取discord token失败：" + msg);
                openDiscordApp();
            }
        });
    }

    public static DiscordUtils getInstance() {
        if (instance == null) {
            instance = new DiscordUtils();
        }
        return instance;
    }

    private void showLoading(Activity activity) {
        if (loadingDialog == null || loadingActivity != activity) {
            loadingDialog = new LoadingDialog(activity);
            loadingActivity = activity;
        }
        // One dialog is created and reused while the activity stays the same; a new activity
        // gets a new dialog.
        loadingDialog.show("");
    }

    private void fetchDiscordUser() {
        YSMixRequestUtils.discordUserId(new YSMixCallback2<DiscordUserResponse>() {

            @Override
            public void onSuccess(DiscordUserResponse data) {
                log("discord userId: " + data.getId() + "    " + data.getUsername());
                // Bind success and failure are handled alike, so either way the user only sees the
                // fallback URL open.
                YSMixRequestUtils.socialMediaBind("discord", data.getId(), true, new YSMixCallback2<String>() {

                    @Override
                    public void onSuccess(String data) {
                        dismissLoading();
                        openDiscordApp();
                    }

                    @Override
                    public void onFailure(String msg) {
                        dismissLoading();
                        openDiscordApp();
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                dismissLoading();
                log("获取discord userId失败：" + msg);
                openDiscordApp();
            }
        });
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * fallbackUrl comes from authorize, so authorize must run first. If starting the Discord app
     * fails, e.g. because it is not installed, the same URL is opened by whatever app handles it,
     * such as a browser.
     */
    private void openDiscordApp() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl));
            intent.setPackage("com.discord");
            YSMixSDK.getInstance().getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl));
            YSMixSDK.getInstance().getContext().startActivity(intent);
        }
    }

    public String getAuthorization() {
        return authorization;
    }

    /**
     * With no auth URL it reports a bind with an empty id and false, ignores the result, and opens
     * the fallback URL at once without a loading dialog.
     */
    public void authorize(Activity activity, String url, String fallbackUrl, String clientId, String clientSecret) {
        this.fallbackUrl = fallbackUrl;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        if (TextUtils.isEmpty(url)) {
            log("authUrl is null");
            YSMixRequestUtils.socialMediaBind("discord", "", false, new YSMixCallback2<String>() {

                @Override
                public void onSuccess(String data) {

                }

                @Override
                public void onFailure(String msg) {
                }
            });
            openDiscordApp();
        } else {
            // Registered before the web view starts so the callback is in place when its result
            // arrives.
            registerActivityCallback(activity);
            WebViewActivity.startWebView(activity, url, 0);
        }

    }

    void log(String msg) {
        Log.e("DiscordUtils", msg);
    }
}
