package com.base.redirect;

/** Stand-in for the maker's redirect helper: whether a redirect could be made. */
public interface RedirectCallback {
    void redirectFailure(String code, String message);

    void onSuccess(boolean withExistApp, RedirectModel redirectModel);
}
