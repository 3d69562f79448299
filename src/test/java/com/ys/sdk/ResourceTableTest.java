package com.ys.sdk;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The resource table every job looks its resources up in. */
@RunWith(RobolectricTestRunner.class)
public class ResourceTableTest {

    /** Each fixed number of the hand-written R files names, in the built table, the resource its R.java gives. */
    @Test
    public void fixedIdsResolveToTheirNames() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        for (Class<?> r : new Class<?>[]{com.ys.sdk.R.class, com.garnolia.bilibili.impl.R.class,
                com.garnolia.bilibili.resource.R.class}) {
            for (Class<?> type : r.getDeclaredClasses()) {
                for (Field f : type.getDeclaredFields()) {
                    int id = f.getInt(null);
                    assertEquals(r.getName() + "." + type.getSimpleName(), type.getSimpleName(), res.getResourceTypeName(id));
                    assertEquals(f.getName(), res.getResourceEntryName(id));
                }
            }
        }
    }
}
