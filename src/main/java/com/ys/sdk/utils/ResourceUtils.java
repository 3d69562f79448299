/*
 * Turns three-part, dot-separated resource descriptions such as "R.drawable.ic_launcher" into
 * resource values. Plain IDs are found by name through Resources.getIdentifier. Int and int-array
 * values are read by reflection from the nested classes of the package's generated R class. Any
 * part that can't be resolved gives 0 or an empty array.
 */
package com.ys.sdk.utils;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * 根据名字和属性获取资源ID的工具方法
 */

public class ResourceUtils {
    /**
     * 根据名字和属性获取资源ID.
     *
     * @param context               安卓上下文Context
     * @param drawableCssAttName    资源描述,例如:"R.drawable.ic_launcher",必须包含点号分隔的三段
     * @return 资源 ID，解析失败时返回0
     */
    public static int getResourceId(Context context, String drawableCssAttName) {
        if (drawableCssAttName != null) {
            // The limit of 3 keeps any further dots in the last part. For example,
            // "R.drawable.ic_launcher" splits into R, drawable and ic_launcher, and the leading R
            // is never read.
            String[] attrs = drawableCssAttName.split("\\.", 3);
            if (attrs.length == 3) {
                // The lookup is done in the context's own package; getIdentifier gives 0 when no
                // resource matches.
                return context.getResources().getIdentifier(attrs[2], attrs[1], context.getPackageName());
            }
        }
        return 0;
    }

    /**
     * Loads <package>.R, finds the nested class whose simple name is secondField (such as
     * styleable), and returns the static field named fieldName. Any reflection failure is printed
     * and gives null.
     */
    private static Object findRClassField(Context context, String fieldName,String secondField) {
        String rClassName = context.getPackageName()+".R";
        try {
            Class rClass = Class.forName(rClassName);

            for(Class childClass:rClass.getClasses()){
                if(childClass.getSimpleName().equals(secondField)){
                    for(Field field:childClass.getFields()){
                        if(field.getName().equals(fieldName)){
                            return field.get(null);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取资源文件数组
     * @param context 当前上下文
     * @param argName 点号分隔的三段资源描述
     */
    public static int[] getIntArrayResource(Context context, String argName) {
        // argName must not be null here, unlike in getResourceId.
        String[] attrs = argName.split("\\.", 3);
        if (attrs.length == 3) {
            Object fieldValue = findRClassField(context, attrs[2],attrs[1]);
            // The field has to hold an int[]; a field of any other type makes this cast throw.
            return fieldValue == null ? new int[0] : (int[]) fieldValue;
        }
        return new int[0];
    }

    /**
     *  获取资源文件int值
     * @param context 当前上下文
     * @param argName 资源名
     */
    public static int getIntResource(Context context, String argName) {
        String[] attrs = argName.split("\\.", 3);
        if (attrs.length == 3) {
            Object fieldValue = findRClassField(context, attrs[2],attrs[1]);
            // The field value is unboxed to int, so it must be an Integer.
            return fieldValue == null ? 0 : (int) fieldValue;
        }
        return 0;
    }
}
