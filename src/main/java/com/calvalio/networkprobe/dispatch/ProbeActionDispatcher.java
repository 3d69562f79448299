package com.calvalio.networkprobe.dispatch;

import com.calvalio.networkprobe.action.IAction;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Keeps the runs in progress, so that they can be cancelled one by one or all together. */
public class ProbeActionDispatcher {
    private static final ProbeActionDispatcher INSTANCE = new ProbeActionDispatcher();
    private final Set<IAction> running = new LinkedHashSet<>();

    public static ProbeActionDispatcher getInstance() {
        return INSTANCE;
    }

    public void execute(IAction action) {
        synchronized (running) {
            running.add(action);
        }
        action.execute();
    }

    /** Called once by each run when it ends. */
    public void finish(IAction action) {
        synchronized (running) {
            running.remove(action);
        }
    }

    public void cancel(IAction action) {
        if (action != null) {
            action.cancel();
            finish(action);
        }
    }

    public void cancelAll() {
        List<IAction> actions;
        synchronized (running) {
            actions = new ArrayList<>(running);
        }
        for (IAction action : actions) {
            cancel(action);
        }
    }
}
