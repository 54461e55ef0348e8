// Stand-in for React Native's ReactApplicationContext (com.facebook.react.bridge): written from the app's callers.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.annotation.Nullable;

import java.lang.reflect.Proxy;

/**
 * The context of one React instance: the application, the activity that hosts it now and the
 * JavaScript side. With no JavaScript runtime here, calls to JavaScript modules go nowhere.
 */
public class ReactApplicationContext extends ContextWrapper {

    /**
     * Held strongly here; React Native keeps the current activity through a weak reference.
     */
    private Activity currentActivity;

    public ReactApplicationContext(Context context) {
        super(context);
    }

    @Nullable
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /** Set by the instance when its host activity resumes. */
    public void setCurrentActivity(@Nullable Activity activity) {
        currentActivity = activity;
    }

    /**
     * A JavaScript module to call; its calls are dropped, as no JavaScript runs.
     */
    @SuppressWarnings("unchecked")
    public <T extends JavaScriptModule> T getJSModule(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getName();
            }
            return null;
        });
    }
}
