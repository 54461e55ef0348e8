/*
 * Builds requery metadata for entities that keep their column values in a per-row map instead of
 * fields. Each attribute gets one Property that reads and writes the row's values map under the
 * column name, and another doing the same for the load state in the states map. type() wires the
 * factory and a proxy provider that asks the row for its own proxy. The value overloads unbox
 * stored numbers and booleans with a zero default.
 */
package com.allenex.eventicious.db.entities;

import io.requery.meta.AttributeBuilder;
import io.requery.meta.ListAttributeBuilder;
import io.requery.meta.TypeBuilder;
import io.requery.proxy.EntityProxy;
import io.requery.proxy.Property;
import io.requery.proxy.PropertyState;
import io.requery.util.function.Supplier;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the attributes and types of the entities that keep their column values in a {@link Row}:
 * the same requery metadata as the generated entities, with one shared property per column.
 */
final class Columns {

    private Columns() {
    }

    /**
     * A nullable, non-generated, non-unique column read and written by name.
     */
    @SuppressWarnings("unchecked")
    static <E extends Row<E>, V> AttributeBuilder<E, V> column(final String name, final Class<V> type) {
        // The name is at once the column name, the property name and the map key, so two
        // attributes of one entity with the same name would share one value.
        return values(new AttributeBuilder<E, V>(name, type), name);
    }

    /**
     * A relation to many entities; requery fills the list on first read.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static <E extends Row<E>, V> AttributeBuilder<E, List<V>> list(final String name, final Class<V> elementType) {
        // setReadOnly runs after values(), so it overrides the false set there.
        return values(new ListAttributeBuilder<E, List<V>, V>(name, List.class, elementType), name)
                .setReadOnly(true);
    }

    @SuppressWarnings("unchecked")
    private static <E extends Row<E>, V> AttributeBuilder<E, V> values(final AttributeBuilder<E, V> builder, final String name) {
        // The getters return whatever was stored, with no copy, and a name never stored reads null
        // from the HashMap.
        return builder
                .setProperty(new Property<E, V>() {
                    @Override
                    public V get(E row) {
                        // Unchecked cast: a value stored under this name with another type fails
                        // only where the caller uses it.
                        return (V) row.values.get(name);
                    }

                    @Override
                    public void set(E row, V value) {
                        row.values.put(name, value);
                    }
                })
                .setPropertyName(name)
                .setPropertyState(new Property<E, PropertyState>() {
                    @Override
                    public PropertyState get(E row) {
                        // A name never set has no state, so this returns null.
                        return row.states.get(name);
                    }

                    @Override
                    public void set(E row, PropertyState value) {
                        row.states.put(name, value);
                    }
                })
                .setGenerated(false)
                .setReadOnly(false)
                .setLazy(false)
                .setNullable(true)
                .setUnique(false);
    }

    /**
     * A key that the database assigns on insert.
     */
    static <E extends Row<E>> AttributeBuilder<E, Long> generatedKey(final String name) {
        // Each setter here runs after the defaults from values(), so key, generated, read-only and
        // non-null win over them.
        return Columns.<E, Long>column(name, Long.class)
                .setKey(true)
                .setGenerated(true)
                .setReadOnly(true)
                .setNullable(false);
    }

    static <E extends Row<E>> TypeBuilder<E> type(final Class<E> type, final String name, final Class<? super E> baseType,
                                               final Supplier<E> factory) {
        // setProxyProvider asks the row for its proxy, so every Row subclass must return the proxy
        // it built from this same type.
        return new TypeBuilder<>(type, name)
                .setBaseType(baseType)
                .setCacheable(true)
                .setImmutable(false)
                .setReadOnly(false)
                .setStateless(false)
                .setView(false)
                .setFactory(factory)
                .setProxyProvider(row -> row.proxy());
    }

    /**
     * A primitive column that was never set reads as 0 or false.
     */
    static long value(final Long value) {
        // For example, a Long of null gives 0L and 5L gives 5.
        return value != null ? value : 0L;
    }

    static int value(final Integer value) {
        return value != null ? value : 0;
    }

    static double value(final Double value) {
        return value != null ? value : 0.0;
    }

    static boolean value(final Boolean value) {
        // Null and FALSE both give false; only TRUE gives true.
        return value != null && value;
    }

    /**
     * The values and load states of one row, by column name.
     */
    abstract static class Row<E extends Row<E>> {
        /**
         * One pair of maps per row instance, keyed by column name.
         */
        final Map<String, Object> values = new HashMap<>();
        final Map<String, PropertyState> states = new HashMap<>();

        abstract EntityProxy<E> proxy();

        /**
         * Rows of the same type are equal when their proxies are, as with the generated entities.
         */
        @Override
        public boolean equals(Object other) {
            // Two rows of different classes are never equal, even when their proxies hold the same
            // values.
            return other != null && other.getClass() == getClass() && ((Row<?>) other).proxy().equals(proxy());
        }

        @Override
        public int hashCode() {
            return proxy().hashCode();
        }

        @Override
        public String toString() {
            return proxy().toString();
        }
    }
}
