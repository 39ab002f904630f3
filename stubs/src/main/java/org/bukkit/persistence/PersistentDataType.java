// Stand-in for the Bukkit API (org.bukkit.persistence.PersistentDataType): the types the project stores.
package org.bukkit.persistence;

public interface PersistentDataType<P, C> {
    PersistentDataType<String, String> STRING = new Simple<>(String.class);
    PersistentDataType<Integer, Integer> INTEGER = new Simple<>(Integer.class);
    PersistentDataType<Long, Long> LONG = new Simple<>(Long.class);
    PersistentDataType<Double, Double> DOUBLE = new Simple<>(Double.class);
    PersistentDataType<Byte, Boolean> BOOLEAN = new Simple<>(Boolean.class);

    Class<C> getComplexType();

    /** The stand-in's own: a type stored as its text. */
    final class Simple<P, C> implements PersistentDataType<P, C> {
        private final Class<C> type;

        Simple(Class<C> type) {
            this.type = type;
        }

        @Override
        public Class<C> getComplexType() {
            return type;
        }
    }
}
