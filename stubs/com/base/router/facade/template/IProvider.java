package com.base.router.facade.template;

import android.content.Context;

/** Stand-in for the maker's router: a service reached by path, created once. */
public interface IProvider {
    void init(Context context);
}
