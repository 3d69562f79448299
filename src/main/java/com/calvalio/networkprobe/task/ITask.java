package com.calvalio.networkprobe.task;

/** The probe of one host; execute returns when the host is done. */
public interface ITask {
    void execute();
}
