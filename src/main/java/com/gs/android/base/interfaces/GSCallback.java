/*
 * Implemented by the game. Every failure method takes (int status, String msg), while successes
 * carry a Bundle, strings or lists. Login, pay, history orders, exchange products, user info and
 * SKU queries each have a success and a failure method. The terms step has three outcomes:
 * success, ignore and refuse. Account events such as logout or an invalid account carry no data.
 */
package com.gs.android.base.interfaces;

import android.os.Bundle;

import com.gs.android.base.model.SkuDetailsEntity;

import java.util.ArrayList;
import java.util.List;

/** What the SDK tells the game. */
public interface GSCallback {
    void onLoginSuccess(Bundle bundle);

    void onLoginFailure(int status, String msg);

    void onUserUpgrade(Bundle bundle);

    void onAccountInvalid();

    void onLogout();

    void onSwitchAccount();

    void onShareSuccess(int platformId, String msg);

    void onShareFailure(int platformId, int status, String msg);

    void onPaySuccess(String orderInfo, String replenishCallBackExt);

    void onPayFailure(int status, String msg);

    void onQueryHistoryOrdersSuccess(String orderInfo, String paginationToken);

    void onQueryHistoryOrdersFailure(int status, String msg);

    void onReceiveExchangeProductSuccess(String orderInfo, String productId, String productName);

    void onReceiveExchangeProductFailure(int status, String msg);

    void onQueryExchangeProductsSuccess(List<String> list);

    void onQueryExchangeProductsFailure(int status, String msg);

    void onGetUserInfoSuccess(Bundle bundle);

    void onGetUserInfoFailure(int status, String msg);

    void onGameTermsSuccess(boolean isAcceptOpenAppNotifyMsg);

    void onGameTermsIgnore();

    void onGameTermsRefuse(int status, String msg);

    void queryProductSkuDetailsSuccess(ArrayList<SkuDetailsEntity> list);

    void queryProductSkuDetailsFail(int status, String msg);
}
