package com.base.twitter;

/** Told how a Twitter share ended. */
public interface IShare {
    void success();

    void cancle();

    void failure();

    void authFailure();
}
