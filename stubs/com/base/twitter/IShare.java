package com.base.twitter;

/** Part of the Twitter share stand-in (see {@link TwitterShare}): told how a share ended. */
public interface IShare {
    void success();

    void cancle();

    void failure();

    void authFailure();
}
