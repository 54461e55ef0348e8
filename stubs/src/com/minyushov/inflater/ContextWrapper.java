// Stand-in for the inflater library (com.minyushov.inflater): written from the app's callers.
package com.minyushov.inflater;

import android.content.Context;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.minyushov.inflater.handlers.ViewAttributesHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * A context whose LayoutInflater lets the registered interceptors create views (the first one that
 * returns a view wins) and creates the others itself, then shows each created view with its
 * attributes to the registered handlers. Factories of the wrapped context's inflater still run
 * for the tags this one leaves alone (such as fragment).
 */
public class ContextWrapper extends android.content.ContextWrapper {

    private static final String[] CLASS_PREFIXES = {"android.widget.", "android.webkit.", "android.app.", "android.view."};

    private final List<InflationInterceptor> interceptors = new ArrayList<>();
    private final List<ViewAttributesHandler> handlers = new ArrayList<>();
    @Nullable
    private LayoutInflater inflater;

    public ContextWrapper(Context base) {
        super(base);
    }

    public ContextWrapper addInterceptor(@NonNull InflationInterceptor interceptor) {
        interceptors.add(interceptor);
        return this;
    }

    public ContextWrapper addAttributesHandler(@NonNull ViewAttributesHandler handler) {
        handlers.add(handler);
        return this;
    }

    @Override
    public Object getSystemService(String name) {
        if (LAYOUT_INFLATER_SERVICE.equals(name)) {
            if (inflater == null) {
                inflater = LayoutInflater.from(getBaseContext()).cloneInContext(this);
                inflater.setFactory2(new Factory(inflater));
            }
            return inflater;
        }
        return super.getSystemService(name);
    }

    private final class Factory implements LayoutInflater.Factory2 {

        private final LayoutInflater owner;

        Factory(LayoutInflater owner) {
            this.owner = owner;
        }

        @Nullable
        @Override
        public View onCreateView(@Nullable View parent, @NonNull String name, @NonNull Context context,
                                 @NonNull AttributeSet attrs) {
            if (name.equals("fragment")) {
                return null;
            }
            View view = null;
            for (int i = 0; i < interceptors.size() && view == null; i++) {
                view = interceptors.get(i).onCreateView(context, parent, name, attrs);
            }
            if (view == null) {
                view = createView(context, name, attrs);
            }
            if (view != null) {
                for (ViewAttributesHandler handler : handlers) {
                    handler.handle(view, attrs);
                }
            }
            return view;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
            return onCreateView(null, name, context, attrs);
        }

        /**
         * Creates the view the way LayoutInflater would: a name with a dot is a class name, any
         * other is looked up in the framework's widget packages.
         */
        @Nullable
        private View createView(Context context, String name, AttributeSet attrs) {
            if (name.indexOf('.') >= 0) {
                try {
                    return owner.createView(context, name, null, attrs);
                } catch (ClassNotFoundException e) {
                    throw new InflateException("Class not found " + name, e);
                }
            }
            for (String prefix : CLASS_PREFIXES) {
                try {
                    return owner.createView(context, name, prefix, attrs);
                } catch (ClassNotFoundException ignored) {
                    // Tried with the next package.
                }
            }
            return null;
        }
    }

    /**
     * Gets the first chance to create a view for a tag; returning null leaves the tag to the next
     * interceptor or the default inflation.
     */
    public interface InflationInterceptor {

        @Nullable
        View onCreateView(@NonNull Context context, @Nullable View parent, @NonNull String name,
                          @Nullable AttributeSet attrs);
    }
}
