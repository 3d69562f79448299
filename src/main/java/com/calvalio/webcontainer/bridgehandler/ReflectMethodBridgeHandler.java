/*
 * Lets the page call a method named by class and method name: string params become typed
 * arguments, reflection finds the method, and it is invoked with the Class object as receiver,
 * which is ignored for static methods. The result goes back to the page as the msg field.
 */
package com.calvalio.webcontainer.bridgehandler;

import android.content.Context;
import android.util.Log;

import com.calvalio.webcontainer.jsbridge.JSBridgeReflectMethodHandler;
import com.calvalio.webcontainer.jsbridge.JSCallBackFunction;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Adding support for directly call native method by class full name.
 */
public class ReflectMethodBridgeHandler implements JSBridgeReflectMethodHandler {

    @Override
    public void handlerReflectMethod(Context context, String methodName, String clsName, String[] params, JSCallBackFunction function) {
        Log.d("ReflectMethodHandler", "class->" + clsName + methodName + ", params" + params.length + ",Thread is " + Thread.currentThread().getName());
        try {
            Class<?> clazz = Class.forName(clsName);
            Object result = null;
            // An even count, zero included, means half values and half type names:
            // ["5","true","int","boolean"] looks up methodName(int, boolean) and calls it with 5
            // and true, and an empty array finds the no-argument method. Any odd count ignores the
            // params and calls the no-argument method.
            if (0 == params.length % 2) {
                /**
                 * invoke method with multiple parameters;
                 */
                Object[] objParams = new Object[params.length / 2];
                Class<?>[] constructParams = new Class[params.length / 2];
                processJsParams(objParams, constructParams, params);
                Method method = clazz.getMethod(methodName, constructParams);
                result = method.invoke(clazz, objParams);
            } else {
                /**
                 * invoke method without any parameter
                 */
                Method method = clazz.getMethod(methodName);
                result = method.invoke(clazz);
            }
            // String.valueOf makes a null result, including that of a void method, show as "null"
            // in msg.
            function.onCallBack("{\"status\":\"0\",\"msg\":\"" + String.valueOf(result) + "\"}");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    // First half of params holds the values, second half the matching type names.
    private void processJsParams(Object[] objParams, Class<?>[] constructParams, String[] params) {
        // start is both the argument count and the index where type names begin, so type name i
        // pairs with value i - start.
        int start = params.length / 2;
        for (int i = start; i < params.length; i++) {
            // Type names are matched by substring in the order listed and the first match wins; a
            // name that matches none of them, such as "String", maps to String.
            if (params[i].contains("int")) {
                constructParams[i - start] = int.class;
                objParams[i - start] = Integer.valueOf(params[i - start]);
            } else if (params[i].contains("boolean")) {
                constructParams[i - start] = boolean.class;
                objParams[i - start] = Boolean.valueOf(params[i - start]);
            } else if (params[i].contains("char")) {
                constructParams[i - start] = char.class;
                // A char argument keeps only the first character of its value string.
                objParams[i - start] = params[i - start].charAt(0);
            } else if (params[i].contains("double")) {
                constructParams[i - start] = double.class;
                objParams[i - start] = Double.valueOf(params[i - start]);
            } else if (params[i].contains("float")) {
                constructParams[i - start] = float.class;
                objParams[i - start] = Float.valueOf(params[i - start]);
            } else if (params[i].contains("long")) {
                constructParams[i - start] = long.class;
                objParams[i - start] = Long.valueOf(params[i - start]);
            } else if (params[i].contains("short")) {
                constructParams[i - start] = short.class;
                objParams[i - start] = Short.valueOf(params[i - start]);
            } else if (params[i].contains("byte")) {
                constructParams[i - start] = byte.class;
                objParams[i - start] = Byte.valueOf(params[i - start]);
            } else {
                constructParams[i - start] = String.class;
                objParams[i - start] = String.valueOf(params[i - start]);
            }
        }
    }
}
