// Stand-in for Boss's Tuple (org.mineacademy.boss): a key and a value.
package org.mineacademy.boss.lib.model;

public class Tuple<K, V> {
    private final K key;
    private final V value;

    public Tuple(K key, V value) { this.key = key; this.value = value; }

    public K getKey() { return key; }
    public V getValue() { return value; }
}
