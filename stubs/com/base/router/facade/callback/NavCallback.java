package com.base.router.facade.callback;

import com.base.router.facade.Postcard;

/** Stand-in for the maker's router: told whether a path led somewhere. */
public interface NavCallback {
    void onArrival(Postcard postcard);

    void onLost(Postcard postcard);
}
