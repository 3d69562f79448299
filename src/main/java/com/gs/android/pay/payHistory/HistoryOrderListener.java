package com.gs.android.pay.payHistory;

/** Told the page of history orders (a JSON list) and the token of the next page, or the failure. */
public interface HistoryOrderListener {
    void onSuccess(String data, String paginationToken);

    void onFailed(int errorCode, String message);
}
