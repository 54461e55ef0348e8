// Stand-in for the modular-adapter library (com.minyushov.adapter): written from the app's callers.
package com.minyushov.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Creates and binds the rows of one item class. The item class is read from the type argument the
 * subclass gives for {@code I}; a subclass that cannot name it that way overrides
 * {@link #getItemClass()}.
 */
public abstract class AdapterModule<I extends ModularItem, VH extends RecyclerView.ViewHolder> {

    private Class<? extends I> itemClass;

    @NonNull
    public abstract VH onCreateViewHolder(@NonNull ViewGroup parent);

    public abstract void onBindViewHolder(@NonNull VH holder, @NonNull I item);

    /**
     * Called with the payloads of {@link #getChangePayload}; binds the whole item unless overridden.
     */
    public void onBindViewHolder(@NonNull VH holder, @NonNull I item, @NonNull List<Object> payloads) {
        onBindViewHolder(holder, item);
    }

    public void onViewRecycled(@NonNull VH holder) {
    }

    public void onViewAttachedToWindow(@NonNull VH holder) {
    }

    public void onViewDetachedFromWindow(@NonNull VH holder) {
    }

    public boolean areItemsTheSame(@NonNull I oldItem, @NonNull I newItem) {
        return oldItem.equals(newItem);
    }

    public boolean areContentsTheSame(@NonNull I oldItem, @NonNull I newItem) {
        return oldItem.equals(newItem);
    }

    @Nullable
    public Object getChangePayload(@NonNull I oldItem, @NonNull I newItem) {
        return null;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Class<? extends I> getItemClass() {
        if (itemClass == null) {
            final Class<?> resolved = resolveItemClass(getClass());
            if (resolved == null) {
                throw new IllegalStateException(getClass().getName()
                        + " names no item class: give AdapterModule its type arguments or override getItemClass()");
            }
            itemClass = (Class<? extends I>) resolved;
        }
        return itemClass;
    }

    /**
     * Walks the superclasses up to AdapterModule, following each type variable to the argument the
     * subclass gave it.
     */
    @Nullable
    private static Class<?> resolveItemClass(Class<?> moduleClass) {
        final Map<TypeVariable<?>, Type> arguments = new HashMap<>();
        Class<?> current = moduleClass;
        while (current != null && current != AdapterModule.class) {
            final Type superType = current.getGenericSuperclass();
            final Class<?> superClass = current.getSuperclass();
            if (superType instanceof ParameterizedType) {
                final TypeVariable<?>[] variables = superClass.getTypeParameters();
                final Type[] values = ((ParameterizedType) superType).getActualTypeArguments();
                for (int i = 0; i < variables.length; i++) {
                    arguments.put(variables[i], values[i]);
                }
            }
            current = superClass;
        }
        if (current == null) {
            return null;
        }
        Type type = AdapterModule.class.getTypeParameters()[0];
        while (type instanceof TypeVariable && arguments.containsKey(type)) {
            type = arguments.get(type);
        }
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        if (type instanceof TypeVariable && ((TypeVariable<?>) type).getGenericDeclaration() != AdapterModule.class) {
            // A type variable of a generic module class that was never fixed: its bound still
            // names the items it takes.
            final Type bound = ((TypeVariable<?>) type).getBounds()[0];
            if (bound instanceof Class) {
                return (Class<?>) bound;
            }
            if (bound instanceof ParameterizedType) {
                return (Class<?>) ((ParameterizedType) bound).getRawType();
            }
        }
        return null;
    }
}
