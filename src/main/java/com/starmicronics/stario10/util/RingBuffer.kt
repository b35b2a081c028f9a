/*
 * Holds items in a bounded list, with a head index that marks the first unread item; items before
 * head stay stored after being read until capacity trimming removes them. Reads (peek, take, poll)
 * return items from head onward, while add trims the oldest stored items when capacity would be
 * exceeded. Mutating calls take readLock and then writeLock, always in that order, and read-only
 * calls take only writeLock. JVM monitors are reentrant, so the nested peek calls inside take can
 * reacquire writeLock.
 */
package com.starmicronics.stario10.util

import android.util.Range
import com.starmicronics.stario10.extension.removeRange

internal class RingBuffer<T>(initialCapacity: Int = 65535) {
    private val itemList = mutableListOf<T>()
    private val readLock = Any()
    private val writeLock = Any()
    private var head: Int = 0

    /**
     * Only add reads this value, so changing it takes effect on the next add.
     */
    var capacity: Int = initialCapacity

    fun peek(maxCount: Int): Collection<T> {
        synchronized(this.writeLock) {
            // The count is capped at the number of unread items, so a large maxCount returns
            // everything from head to the end.
            return this.itemList.slice(this.head until this.head + minOf(maxCount, this.itemList.size - this.head))
        }
    }

    fun take(maxCount: Int): Collection<T> {
        synchronized(this.readLock) {
            synchronized(this.writeLock) {
                val taken = this.peek(maxCount)
                this.head += taken.count()

                return taken
            }
        }
    }

    fun poll(): T? {
        val polled = this.take(1)

        return if (polled.isEmpty()) {
            null
        } else {
            polled.first()
        }
    }

    // Removes items at absolute positions and moves the head so it keeps pointing at the same unread item.
    private fun dropRange(range: Range<Int>) {
        synchronized(this.readLock) {
            synchronized(this.writeLock) {
                this.itemList.removeRange(range.lower, range.upper)

                // Example: removing 0 until 2 with head 5 moves head to 3; with head 1 the unread
                // item it pointed at is gone, so head becomes 0, the first surviving item.
                if (range.lower <= this.head && this.head < range.upper) {
                    this.head = range.lower
                } else if (range.upper - 1 < this.head) {
                    this.head -= range.upper - range.lower
                }
            }
        }
    }

    fun add(item: T) {
        this.add(listOf(item))
    }

    fun add(items: Collection<T>) {
        synchronized(this.readLock) {
            synchronized(this.writeLock) {
                if (this.capacity < this.itemList.size + items.size) {
                    // Example: with capacity 10 and 8 items stored, adding 4 items drops the
                    // oldest 2 before appending.
                    this.dropRange(Range(0, this.itemList.size + items.size - this.capacity))
                }

                this.itemList.addAll(items)
            }
        }
    }

    fun peek(range: Range<Int>): Collection<T> {
        // The range is relative to head, and its upper bound is exclusive.
        val slice = this.peekAll().toList().subList(range.lower, range.upper)

        return slice
    }

    fun take(range: Range<Int>): Collection<T> {
        synchronized(this.readLock) {
            synchronized(this.writeLock) {
                val taken = this.peek(range)

                this.discard(range)

                return taken
            }
        }
    }

    fun discard(range: Range<Int>) {
        synchronized(this.readLock) {
            synchronized(this.writeLock) {
                // The offsets are relative to head, and head itself does not move, so later unread
                // items shift down into the removed span.
                this.itemList.removeRange(this.head + range.lower, this.head + range.upper)
            }
        }
    }

    fun peekAll(): Collection<T> {
        synchronized(this.writeLock) {
            return this.peek(this.itemList.size)
        }
    }

    fun clear() {
        synchronized(this.readLock) {
            synchronized(this.writeLock) {
                this.itemList.clear()
                this.head = 0
            }
        }
    }

    val available: Int
        get() {
            synchronized(this.writeLock) {
                return this.itemList.size - this.head
            }
        }
}
