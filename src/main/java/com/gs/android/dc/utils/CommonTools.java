/*
 * Copies and reads model fields by reflection, walking from an object's class up to Object.
 * copyParentObject copies field values from one object into another. params2BodyMap turns the
 * fields that have values into a string map keyed by field name. Both skip static fields and wrap
 * access errors as IllegalStateException.
 */
package com.gs.android.dc.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

/** Models to request bodies, by their fields. */
public class CommonTools {
    /**
     * Stateless, so the one shared instance can be used from any thread.
     */
    private static final CommonTools INSTANCE = new CommonTools();

    public static CommonTools getInstance() {
        return INSTANCE;
    }

    /** Copies the fields that src's class and its parents declare into dst, an instance of src's class. */
    public void copyParentObject(Object dst, Object src) {
        // Walks src's class and then each superclass until Object, so inherited private fields are
        // copied too; dst must have every one of them, or Field.set throws
        // IllegalArgumentException.
        for (Class<?> type = src.getClass(); type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                // Static fields belong to the class, not the object, so they are skipped.
                if (!Modifier.isStatic(field.getModifiers())) {
                    try {
                        // Needed because model fields are private.
                        field.setAccessible(true);
                        field.set(dst, field.get(src));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    /** Each field that has a value, by its name. */
    public Map<String, String> params2BodyMap(Object model) {
        // Keys come from the model's own class before its parents', so a DataUpModel yields
        // action_name first; within one class they follow getDeclaredFields order.
        Map<String, String> body = new LinkedHashMap<>();
        for (Class<?> type = model.getClass(); type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(model);
                    // A null field is left out rather than sent as "null", so an unset action_name
                    // adds no key.
                    if (value != null) {
                        body.put(field.getName(), String.valueOf(value));
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return body;
    }
}
