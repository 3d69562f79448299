package com.base.redirect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.base.router.facade.Postcard;
import com.base.router.facade.callback.NavCallback;
import com.base.router.launcher.Router;

import java.util.Map;

/**
 * Stand-in for the maker's redirect helper: opens a URL as an app scheme or in the outside browser
 * (through whichever app handles it), or in the SDK's own web page through the router.
 */
public final class Redirect {
    public static final int SCHEME = 1;
    public static final int BROWSER = 2;
    public static final int WEB = 3;
    private static final Redirect INSTANCE = new Redirect();

    private Redirect() {
    }

    public static Redirect getInstance() {
        return INSTANCE;
    }

    public RedirectModel build(int type, String url, Map<String, Object> params) {
        RedirectModel model = new RedirectModel();
        model.type = type;
        model.url = url;
        model.params = params;
        return model;
    }

    public void redirect(Context context, final RedirectModel model, final RedirectCallback callback) {
        if (model == null || TextUtils.isEmpty(model.url)) {
            callback.redirectFailure("-1", "no url");
            return;
        }
        if (model.type == SCHEME || model.type == BROWSER) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(model.url));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                callback.redirectFailure(String.valueOf(model.type), "no app opens " + model.url);
                return;
            }
            context.startActivity(intent);
            callback.onSuccess(true, model);
        } else if (model.type == WEB) {
            Postcard postcard = Router.getInstance().build("/web/AgreementFullActivity").withString("url", model.url);
            if (model.params != null) {
                for (Map.Entry<String, Object> param : model.params.entrySet()) {
                    if (param.getValue() instanceof Boolean) {
                        postcard.withBoolean(param.getKey(), (Boolean) param.getValue());
                    } else {
                        postcard.withString(param.getKey(), String.valueOf(param.getValue()));
                    }
                }
            }
            postcard.navigation(context, new NavCallback() {
                @Override
                public void onArrival(Postcard postcard) {
                    callback.onSuccess(false, model);
                }

                @Override
                public void onLost(Postcard postcard) {
                    callback.redirectFailure(String.valueOf(WEB), "no web page");
                }
            });
        } else {
            callback.redirectFailure(String.valueOf(model.type), "unknown redirect type");
        }
    }
}
