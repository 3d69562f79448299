package com.calvalio.networkprobe.action;

/** One probe run: its trigger type, and the handle that starts or cancels it. */
public interface IAction {
    int getType();

    void execute();

    void cancel();

    boolean isCanceled();

    boolean isExecuted();
}
