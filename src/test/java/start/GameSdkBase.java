package start;

import android.app.Activity;
import android.content.Context;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.config.SDKLoader;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.interceptors.CommonParamsInterceptor;
import com.gs.android.base.utils.ResourceUtil;
import com.http.lib.HttpClientUtils;
import com.http.lib.config.HttpConfig;

import okhttp3.Interceptor;

/**
 * What GameSDKImpl.init sets up for the GameSDK's modules (router, hosts, the game of the shipped
 * settings, toasts, the signed HTTP client, the loader), for the tests and examples that call a
 * module alone: {@code start.GameSdkBase.init}.
 */
public final class GameSdkBase {

    private GameSdkBase() {
    }

    public static void init(Activity activity) {
        Context app = activity.getApplicationContext();
        Router.init(activity.getApplication());
        Host.init(app);
        GameModel.init(app, activity, ResourceUtil.getString(app, "merchant_id"), ResourceUtil.getString(app, "app_id"),
                ResourceUtil.getString(app, "server_id"), ResourceUtil.getString(app, "app_key"));
        ToastUtils.init(app).apply();
        HttpClientUtils.getInstance().init(app).config().setHttpClient(new HttpConfig.Builder(app)
                .setProbePath("/gapi/client/config").setRetry(true)
                .setInterceptors(new Interceptor[]{new CommonParamsInterceptor()}).build());
        SDKLoader.init(app);
    }
}
