/*
 * Helpers that prepend an element into new lists or arrays, fall back from null to empty lists,
 * and fill Android sparse arrays from sequences. They also walk sparse arrays as key-value pairs
 * and wrap a list in an RxJava Observable. Only the sparse-array fillers, which write into the
 * given destination, and putIfAbsent, which writes into its receiver map, change anything passed
 * in.
 */
package com.lemon.ltcommon.ext

import android.util.LongSparseArray
import android.util.SparseArray
import android.util.SparseBooleanArray
import io.reactivex.Observable

object CollectionUtils {

    /**
     * The result has element at index 0 followed by elements in order; plusArray(1, [2, 3]) gives
     * [1, 2, 3]. T is reified so toTypedArray can build an Array<T>.
     */
    private inline fun <reified T> plusArray(element: T, elements: Array<T>): Array<T> {
        val list = arrayListOf<T>()
        list.add(element)
        list.addAll(elements)

        return list.toTypedArray()
    }

    fun <T> plusCollection(element: T, array: Collection<T>): Collection<T> {
        val list = arrayListOf<T>()
        list.add(element)
        list.addAll(array)

        return list
    }

    fun <T> plusList(element: T, array: List<T>): List<T> {

        val list = arrayListOf<T>()
        list.add(element)
        list.addAll(array)

        return list
    }

    fun <T> orEmpty(list: List<T>?): List<T> {
        return list ?: emptyList();
    }

    /**
     * Unlike orEmpty, this always returns a new mutable list, copying a non-null input so later
     * changes to the result leave the input untouched.
     */
    fun <T> toListOrEmpty(list: List<T>?): List<T> {
        return list?.toMutableList() ?: ArrayList();
    }

    /**
     * put replaces existing keys, so later pairs win: pairs (1, true) and then (1, false) leave
     * key 1 false.
     */
    fun <T> Sequence<T>.toSparseArray(destination: SparseBooleanArray, transform: (T) -> Pair<Int, Boolean>): SparseBooleanArray {
        for (element in this) {
            val pair = transform(element)
            destination.put(pair.first, pair.second)
        }
        return destination
    }

    fun <T, V> Sequence<T>.toSparseArray(destination: LongSparseArray<V>, transform: (T) -> Pair<Long, V>): LongSparseArray<V> {
        for (element in this) {
            val pair = transform(element)
            destination.put(pair.first, pair.second)
        }
        return destination
    }

    fun <T, V> Sequence<T>.toSparseArray(destination: SparseArray<V>, transform: (T) -> Pair<Int, V>): SparseArray<V> {
        for (element in this) {
            val pair = transform(element)
            destination.put(pair.first, pair.second)
        }
        return destination
    }

    // The returned Iterable always hands out the same single-pass iterator.
    fun <V> SparseArray<V>.valueIterator(): Iterable<Pair<Int, V>> {
        // Size is read once, when valueIterator is called. Pairs come out by position through
        // keyAt and valueAt, which means ascending key order.
        val size = size()
        var index = 0
        val pairIterator = object : Iterator<Pair<Int, V>> {
            override fun hasNext(): Boolean = index < size

            override fun next(): Pair<Int, V> {
                val current = index++
                return keyAt(current) to valueAt(current)
            }
        }
        return object : Iterable<Pair<Int, V>> {
            override fun iterator(): Iterator<Pair<Int, V>> = pairIterator
        }
    }

    // The returned Iterable always hands out the same single-pass iterator.
    fun <V> LongSparseArray<V>.valueIterator(): Iterable<Pair<Long, V>> {
        val size = size()
        var index = 0
        val pairIterator = object : Iterator<Pair<Long, V>> {
            override fun hasNext(): Boolean = index < size

            override fun next(): Pair<Long, V> {
                val current = index++
                return keyAt(current) to valueAt(current)
            }
        }
        return object : Iterable<Pair<Long, V>> {
            override fun iterator(): Iterator<Pair<Long, V>> = pairIterator
        }
    }

    /**
     * asSequence asks the Iterable for its shared iterator each time, so a second pass over the
     * returned sequence yields nothing.
     */
    fun <T> LongSparseArray<T>.asSequence(): Sequence<Pair<Long, T>> {
        return valueIterator().asSequence()
    }

    fun <T> SparseArray<T>.asSequence(): Sequence<Pair<Int, T>> {
        return valueIterator().asSequence()
    }

    /**
     * Shallow copy: a new ArrayList holding the same element references.
     */
    fun <T> List<T>.copy(): List<T> {
        val list = arrayListOf<T>()
        for (item in this) {
            list.add(item)
        }
        return list
    }

    /**
     * A stored null counts as a missing key and is overwritten. If blockValue returns null, the !!
     * throws. With map {a=1}, putIfAbsent(a){2} returns 1, while putIfAbsent(b){2} stores and
     * returns 2.
     */
    fun <K, V> MutableMap<K, V>.putIfAbsent(key: K, blockValue: () -> V): V {
        var value = get(key)
        if (value == null) {
            value = blockValue()
            put(key, value)
        }
        return value!!
    }

    /**
     * The Observable iterates the list at each subscription, emitting items in list order.
     */
    fun <T> List<T>.observable() = Observable.fromIterable(this)

}
