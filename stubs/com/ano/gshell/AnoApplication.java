package com.ano.gshell;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Stand-in for the app shell (a packer's Application base class, not served by any registry): a
 * plain Application whose hooks {@link b} do nothing, so the app starts as it would unpacked.
 */
public class AnoApplication extends Application {

    /** The shell's hooks, called from the subclass's lifecycle; nothing to unpack here. */
    protected static final class b {
        public static void b(Context base) {
        }

        public static void a(Configuration newConfig) {
        }

        public static void a(Application application) {
        }
    }
}
