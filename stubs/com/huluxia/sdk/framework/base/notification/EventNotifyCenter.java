// Stand-in for the HuLuXia game SDK (com.huluxia.sdk): its event bus. An event reaches each
// handler added for its event class, through the handler's methods marked with its message id.
package com.huluxia.sdk.framework.base.notification;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

public class EventNotifyCenter {
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface MessageHandler {
        int message();
    }

    private static final Map<CallbackHandler, Class<?>> handlers = new LinkedHashMap<>();

    public static synchronized void add(Class<?> eventClass, CallbackHandler handler) {
        handlers.put(handler, eventClass);
    }

    public static synchronized void remove(CallbackHandler handler) {
        handlers.remove(handler);
    }

    public static void notifyEvent(Class<?> eventClass, int message, Object... args) {
        Map<CallbackHandler, Class<?>> current;
        synchronized (EventNotifyCenter.class) {
            current = new LinkedHashMap<>(handlers);
        }
        for (Map.Entry<CallbackHandler, Class<?>> entry : current.entrySet()) {
            if (entry.getValue() != eventClass) {
                continue;
            }
            for (Method method : entry.getKey().getClass().getDeclaredMethods()) {
                MessageHandler mark = method.getAnnotation(MessageHandler.class);
                if (mark != null && mark.message() == message) {
                    method.setAccessible(true);
                    try {
                        method.invoke(entry.getKey(), args);
                    } catch (InvocationTargetException e) {
                        throw new RuntimeException(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
