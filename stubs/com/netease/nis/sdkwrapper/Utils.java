// Stand-in: the protection runtime behind Utils.rL. Its real bodies can't be had; this one does plainly
// what the callers' names and comments say: os[0] is the receiver (null for static methods), then the
// arguments, then the method's int code and long key. Codes 275-424 are the accessors of AdSlotConfig,
// AdItem, AdState and AdRequest; 429-447 NetworkRequest/NetworkHelper (NetworkStandIn); 448-485 the
// AdLoader core (CoreStandIn). The key is not used.
package com.netease.nis.sdkwrapper;

import com.tb.tb_lib.CoreStandIn;
import com.tb.tb_lib.network.NetworkStandIn;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class Utils {
    private static final StackWalker WALKER = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE);

    /** Per-object store for properties that have no field of their name. */
    private static final Map<Object, Map<String, Object>> STORES = Collections.synchronizedMap(new WeakHashMap<>());

    public static Object rL(Object[] os) {
        int code = (Integer) os[os.length - 2];
        Object[] args = Arrays.copyOfRange(os, 1, os.length - 2);
        if (code <= 424) {
            StackWalker.StackFrame caller = WALKER.walk(s -> s.skip(1).findFirst()).get();
            return access(os[0], caller.getDeclaringClass(), caller.getMethodName(), args);
        }
        return code <= 447 ? NetworkStandIn.run(code, args) : CoreStandIn.run(code, args);
    }

    /** A property as the accessors hold it (for the stand-in's own use). */
    public static Object property(Object receiver, String name) {
        try {
            Field f = field(receiver.getClass(), name);
            return f != null ? f.get(receiver) : store(receiver).get(name);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    private static Object access(Object receiver, Class<?> type, String method, Object[] args) {
        boolean set = method.startsWith("set");
        String name = method.substring(method.startsWith("is") ? 2 : 3);
        if (set && name.endsWith("Value") && name.length() > 5) {
            name = name.substring(0, name.length() - 5);
        }
        name = Character.toLowerCase(name.charAt(0)) + name.substring(1);
        try {
            Field f = field(receiver.getClass(), name);
            if (set) {
                if (f == null) {
                    store(receiver).put(name, args[0]);
                } else if (args[0] != null || !f.getType().isPrimitive()) {
                    f.set(receiver, args[0]);
                }
                return null;
            }
            Object value = property(receiver, name);
            return value != null ? value : defaultOf(type, method);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object defaultOf(Class<?> type, String method) {
        for (Method m : type.getDeclaredMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == 0) {
                Class<?> r = m.getReturnType();
                return r == int.class ? (Object) 0 : r == boolean.class ? (Object) false
                        : r == long.class ? (Object) 0L : null;
            }
        }
        return null;
    }

    private static Field field(Class<?> type, String name) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }

    private static Map<String, Object> store(Object receiver) {
        synchronized (STORES) {
            return STORES.computeIfAbsent(receiver, k -> Collections.synchronizedMap(new HashMap<>()));
        }
    }
}
