package com.starmicronics.stario10.util

import com.starmicronics.stario10.extension.toUnsignedInt

/**
 * An immutable set of bit flags that works with up to 8 flags represented by a single byte.
 * @property bits The bits that represent the flags this object represent.
 * @constructor Creates an instance of [BitFlags] using the same bits represented by [bitsByte].
 *
 * @param bitsByte A bit set of flags represented in a single byte.
 */
internal class BitFlags private constructor(val bits: Int) {
    companion object {
        /**
         * Bit 0 flag.
         */
        val bit0 = BitFlags(0b00000001)
        /**
         * Bit 1 flag.
         */
        val bit1 = BitFlags(0b00000010)
        /**
         * Bit 2 flag.
         */
        val bit2 = BitFlags(0b00000100)
        /**
         * Bit 3 flag.
         */
        val bit3 = BitFlags(0b00001000)
        /**
         * Bit 4 flag.
         */
        val bit4 = BitFlags(0b00010000)
        /**
         * Bit 5 flag.
         */
        val bit5 = BitFlags(0b00100000)
        /**
         * Bit 6 flag.
         */
        val bit6 = BitFlags(0b01000000)
        /**
         * Bit 7 flag.
         */
        val bit7 = BitFlags(0b10000000)
    }

    /**
     * Widens without sign extension, so a byte of -128 becomes 128 (0b10000000) rather than a
     * negative Int.
     */
    constructor(bitsByte: Byte): this(bitsByte.toUnsignedInt())

    /**
     * Determines whether the specified [bitFlags] are present in the current [BitFlags] instance.
     * @param bitFlags An instance of [BitFlags] that represents the bits to test for within the current [BitFlags] instance.
     * @returns true if the current instance contains all bits as well as the specified bits in [bitFlags]; otherwise false.
     */
    operator fun contains(bitFlags: BitFlags): Boolean {
        // An empty argument always matches, because its intersection with anything is also empty.
        return intersect(bitFlags) == bitFlags
    }

    /**
     * Creates a new [BitFlags] object that excludes the specified [BitFlags].
     * @param bitFlags An instance of a [BitFlags] object that determines which flags to remove from this [BitFlags] instance.
     * @return A new [BitFlags] instance that excludes the specified [BitFlags] from this instance.
     */
    operator fun minus(bitFlags: BitFlags): BitFlags {
        // Clears every bit set in the argument and keeps the rest, so 0b1011 minus 0b0010 gives
        // 0b1001.
        return BitFlags((bitFlags.bits.inv()) and bits)
    }

    /**
     * Creates a new [BitFlags] object that includes the specified [BitFlags].
     * @param bitFlags An instance of a [BitFlags] object that will add bit flags to this [BitFlags] instance.
     * @return A new [BitFlags] instance that includes the specified [BitFlags] from this instance.
     */
    operator fun plus(bitFlags: BitFlags): BitFlags {
        return BitFlags(bits or bitFlags.bits)
    }

    /**
     * Gets the intersect between this [BitFlags] and the specified [BitFlags].
     * @param bitFlags An instance of a [BitFlags] object that will be tested for intersection against this [BitFlags] instance.
     * @returns An [BitFlags] instance where the specified [BitFlags] intersects with the current instance. If there's not
     * intersections of any bits in [bitFlags] and this current instance, this property returns an instance with [bits] = 0x00.
     */
    infix fun intersect(bitFlags: BitFlags): BitFlags {
        // Bits outside the shared set are dropped, so 0b0110 intersect 0b0011 gives 0b0010.
        return BitFlags(bitFlags.bits and bits)
    }

    /**
     * Compares the underlying [bits] of two [BitFlags] for value comparison.
     * @return true if the underlying bits are the same in both instances; otherwise false.
     */
    override fun equals(other: Any?): Boolean {
        // Compares by value only, so two separately built instances with the same bits are equal.
        return this === other ||
                other is BitFlags && bits == other.bits
    }

    /**
     * Computes the hash code of this object.
     * @returns The hash code of this object.
     */
    override fun hashCode(): Int {
        // Must stay consistent with equals, which compares bits alone.
        return bits.hashCode()
    }

    /**
     * Gets the underlying bits as a binary representation.
     * @return A string representing the binary representation of the underlying [bits] property.
     */
    override fun toString(): String {
        // The binary string has no leading zeros, so bit2 prints as "0b100".
        return "c(bits=0b${bits.toString(2)})"
    }
}
