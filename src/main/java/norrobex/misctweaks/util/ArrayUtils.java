package norrobex.misctweaks.util;

import java.lang.reflect.Array;
import java.util.Iterator;

/**
 * A utility class for Arrays.
 */
public class ArrayUtils {

	/**
	 * Shared zero-length arrays. With no elements they cannot be changed, so one instance can be
	 * handed to every caller.
	 */
	public static final byte[] EMPTY_BYTE_ARRAY = new byte[] {};
	public static final short[] EMPTY_SHORT_ARRAY = new short[] {};
	public static final int[] EMPTY_INT_ARRAY = new int[] {};
	public static final long[] EMPTY_LONG_ARRAY = new long[] {};
	public static final float[] EMPTY_FLOAT_ARRAY = new float[] {};
	public static final double[] EMPTY_DOUBLE_ARRAY = new double[] {};
	public static final boolean[] EMPTY_BOOLEAN_ARRAY = new boolean[] {};
	public static final char[] EMPTY_CHAR_ARRAY = new char[] {};

	/**
	 * @param size
	 *            The length of the array to return.
	 * @return An array of length <code>size</code>. All values will be 0.
	 */
	public static byte[] newByteArray(int size) {
		// A negative size throws NegativeArraySizeException in this and the other sized factories.
		// A size of 0 gives a new empty array, not the shared EMPTY_ constant.
		return new byte[size];
	}

	/**
	 * @param bytes
	 *            The values to add to an array.
	 * @return An array which has values <code>bytes</code>. This is exactly the
	 *         same as <code>return bytes;</code> but is added to be consistent
	 *         with the rest of the methods.
	 */
	public static byte[] newByteArray(byte... bytes) {
		// The caller's array comes back as is, so writes through the result show up in the array
		// passed in. With no arguments, Java supplies a new empty array.
		return bytes;
	}

	/**
	 * @param size
	 *            The length of the array to return.
	 * @return An array of length <code>size</code>. All values will be 0.
	 */
	public static short[] newShortArray(int size) {
		return new short[size];
	}

	/**
	 * @param shorts
	 *            The values to add to an array.
	 * @return An array which has values <code>shorts</code>. This is exactly
	 *         the same as <code>return shorts;</code> but is added to be
	 *         consistent with the rest of the methods.
	 */
	public static short[] newShortArray(short... shorts) {
		return shorts;
	}

	/**
	 * @param size
	 *            The length of the array to return.
	 * @return An array of length <code>size</code>. All values will be 0.
	 */
	public static int[] newIntArray(int size) {
		return new int[size];
	}

	/**
	 * @param ints
	 *            The values to add to an array.
	 * @return An array which has values <code>ints</code>. This is exactly the
	 *         same as <code>return ints;</code> but is added to be consistent
	 *         with the rest of the methods.
	 */
	public static int[] newIntArray(int... ints) {
		return ints;
	}

	/**
	 * @param size
	 *            The length of the array to return.
	 * @return An array of length <code>size</code>. All values will be 0.
	 */
	public static long[] newLongArray(int size) {
		return new long[size];
	}

	/**
	 * @param longs
	 *            The values to add to an array.
	 * @return An array which has values <code>longs</code>. This is exactly the
	 *         same as <code>return longs;</code> but is added to be consistent
	 *         with the rest of the methods.
	 */
	public static long[] newLongArray(long... longs) {
		return longs;
	}

	/**
	 * @param size
	 *            The length of the array to return.
	 * @return An array of length <code>size</code>. All values will be 0.
	 */
	public static float[] newFloatArray(int size) {
		return new float[size];
	}

	/**
	 * @param floats
	 *            The values to add to an array.
	 * @return An array which has values <code>floats</code>. This is exactly
	 *         the same as <code>return floats;</code> but is added to be
	 *         consistent with the rest of the methods.
	 */
	public static float[] newFloatArray(float... floats) {
		return floats;
	}

	/**
	 * @param size
	 *            The length of the array to return.
	 * @return An array of length <code>size</code>. All values will be 0.
	 */
	public static double[] newDoubleArray(int size) {
		return new double[size];
	}

	/**
	 * @param doubles
	 *            The values to add to an array.
	 * @return An array which has values <code>doubles</code>. This is exactly
	 *         the same as <code>return doubles;</code> but is added to be
	 *         consistent with the rest of the methods.
	 */
	public static double[] newDoubleArray(double... doubles) {
		return doubles;
	}

	/**
	 * @param size
	 *            The length of the array to return.
	 * @return An array of length <code>size</code>. All values will be
	 *         <code>false</code>.
	 */
	public static boolean[] newBooleanArray(int size) {
		return new boolean[size];
	}

	/**
	 * @param booleans
	 *            The values to add to an array.
	 * @return An array which has values <code>booleans</code>. This is exactly
	 *         the same as <code>return booleans;</code> but is added to be
	 *         consistent with the rest of the methods.
	 */
	public static boolean[] newBooleanArray(boolean... booleans) {
		return booleans;
	}

	/**
	 * @param size
	 *            The length of the array to return.
	 * @return An array of length <code>size</code>. All values will be
	 *         <code>\0</code>.
	 */
	public static char[] newCharArray(int size) {
		return new char[size];
	}

	/**
	 * @param chars
	 *            The values to add to an array.
	 * @return An array which has values <code>chars</code>. This is exactly the
	 *         same as <code>return chars;</code> but is added to be consistent
	 *         with the rest of the methods.
	 */
	public static char[] newCharArray(char... chars) {
		return chars;
	}

	/**
	 * @param elements
	 *            The values to add to an array.
	 * @return A copy of <code>elements</code>.
	 */
	@SafeVarargs
	@SuppressWarnings("unchecked")
	public static <E> E[] newElementArray(E... elements) {
		// The clone is shallow and keeps the same runtime array type. The array itself is new, but
		// the elements are the same objects.
		return elements.clone();
	}

	/**
	 * @param type
	 *            The type of array to return.
	 * @param length
	 *            The length of the array to return.
	 * @return An array of length <code>length</code>. All values will be
	 *         null.
	 */
	@SuppressWarnings("unchecked")
	public static <E> E[] newElementArray(Class<E> type, int length) {
		// Array.newInstance builds an array whose runtime type is type, so the cast matches for
		// reference classes. A primitive class such as int.class yields a primitive array and
		// fails this cast with ClassCastException. A negative length throws
		// NegativeArraySizeException.
		return (E[]) Array.newInstance(type, length);
	}

	/**
	 * @param array
	 *            The array to return.
	 * @return An <code>Iterable</code> which will iterate through every element
	 *         of the array.
	 */
	public static <E> Iterable<E> newArrayIterable(E[] array) {
		// The iterable holds the array itself, not a copy, so later writes to the array show up in
		// iterators made afterwards.
		return new ArrayIterable<E>(array);
	}

	/**
	 * @param array
	 *            The array to iterate through.
	 * @return An <code>Iterator</code> which will iterate through every element
	 *         of the array.
	 */
	public static <E> Iterator<E> newArrayIterator(E[] array) {
		return new ArrayIterator<E>(array);
	}

	/**
	 * A null array throws NullPointerException here and in every other isEmpty overload. An array
	 * holding only nulls is not empty and gives false.
	 */
	public static <E> boolean isEmpty(E[] array) {
		return array.length == 0;
	}

	public static boolean isEmpty(byte[] array) {
		return array.length == 0;
	}

	public static boolean isEmpty(short[] array) {
		return array.length == 0;
	}

	public static boolean isEmpty(int[] array) {
		return array.length == 0;
	}

	public static boolean isEmpty(long[] array) {
		return array.length == 0;
	}

	public static boolean isEmpty(float[] array) {
		return array.length == 0;
	}

	public static boolean isEmpty(double[] array) {
		return array.length == 0;
	}

	public static boolean isEmpty(boolean[] array) {
		return array.length == 0;
	}

	public static boolean isEmpty(char[] array) {
		return array.length == 0;
	}

	/**
	 * Replaces every value with <code>null</code> until the
	 * <code>array.length</code>-th index is met.
	 * 
	 * @param array
	 *            The <code>array</code> to loop through and replace values with
	 *            <code>null</code>
	 */
	public static <E> void clear(E[] array) {
		for (int i = 0; i < array.length; i++) {
			array[i] = null;
		}
	}

	/**
	 * Replaces every instance of <code>toReplace</code> with
	 * <code>replacement</code> in the <code>array</code>. Elements are
	 * compared with <code>==</code>.
	 * 
	 * @param array
	 *            The <code>array</code> to loop through and replace values in.
	 */
	public static <E> void replace(E[] array, E toReplace, E replacement) {
		for (int i = 0; i < array.length; i++) {
			// This is an identity check. An element that equals toReplace but is a different
			// object is left alone. A null toReplace replaces the null entries.
			if (array[i] == toReplace) {
				array[i] = replacement;
			}
		}
	}

	public static void replace(byte[] array, byte toReplace, byte replacement) {
		for (int i = 0; i < array.length; i++) {
			if (array[i] == toReplace) {
				array[i] = replacement;
			}
		}
	}

	public static void replace(short[] array, short toReplace, short replacement) {
		for (int i = 0; i < array.length; i++) {
			if (array[i] == toReplace) {
				array[i] = replacement;
			}
		}
	}

	public static void replace(int[] array, int toReplace, int replacement) {
		for (int i = 0; i < array.length; i++) {
			if (array[i] == toReplace) {
				array[i] = replacement;
			}
		}
	}

	public static void replace(long[] array, long toReplace, long replacement) {
		for (int i = 0; i < array.length; i++) {
			if (array[i] == toReplace) {
				array[i] = replacement;
			}
		}
	}

	public static void replace(float[] array, float toReplace, float replacement) {
		for (int i = 0; i < array.length; i++) {
			// Because of ==, a NaN toReplace never matches, not even NaN elements. Also 0.0f and
			// -0.0f match each other.
			if (array[i] == toReplace) {
				array[i] = replacement;
			}
		}
	}

	public static void replace(double[] array, double toReplace, double replacement) {
		for (int i = 0; i < array.length; i++) {
			// Same as the float overload: NaN never matches, and 0.0 matches -0.0.
			if (array[i] == toReplace) {
				array[i] = replacement;
			}
		}
	}

	public static void replace(boolean[] array, boolean toReplace, boolean replacement) {
		for (int i = 0; i < array.length; i++) {
			if (array[i] == toReplace) {
				array[i] = replacement;
			}
		}
	}

	public static void replace(char[] array, char toReplace, char replacement) {
		for (int i = 0; i < array.length; i++) {
			if (array[i] == toReplace) {
				array[i] = replacement;
			}
		}
	}

	/**
	 * Replaces the values at index <code>beginIndex</code> to
	 * <code>endIndex</code> (inclusive) with <code>replacement</code> in the
	 * <code>array</code>.
	 * 
	 * @param array
	 *            The <code>array</code> to loop through and replace values in.
	 */
	public static <E> void replaceRange(E[] array, int beginIndex, int endIndex, E replacement) {
		// Out-of-range bounds are ignored rather than throwing. A negative beginIndex acts as 0,
		// and an endIndex past the end stops at the last element. If beginIndex is greater than
		// endIndex, nothing changes. Example: with length 5, begin 3 and end 10 set only indices 3
		// and 4.
		for (int i = 0; i < array.length; i++) {
			if (i >= beginIndex && i <= endIndex) {
				array[i] = replacement;
			}
		}
	}

	public static void replaceRange(byte[] array, int beginIndex, int endIndex, byte replacement) {
		for (int i = 0; i < array.length; i++) {
			if (i >= beginIndex && i <= endIndex) {
				array[i] = replacement;
			}
		}
	}

	public static void replaceRange(short[] array, int beginIndex, int endIndex, short replacement) {
		for (int i = 0; i < array.length; i++) {
			if (i >= beginIndex && i <= endIndex) {
				array[i] = replacement;
			}
		}
	}

	public static void replaceRange(int[] array, int beginIndex, int endIndex, int replacement) {
		for (int i = 0; i < array.length; i++) {
			if (i >= beginIndex && i <= endIndex) {
				array[i] = replacement;
			}
		}
	}

	public static void replaceRange(long[] array, int beginIndex, int endIndex, long replacement) {
		for (int i = 0; i < array.length; i++) {
			if (i >= beginIndex && i <= endIndex) {
				array[i] = replacement;
			}
		}
	}

	public static void replaceRange(float[] array, int beginIndex, int endIndex, float replacement) {
		for (int i = 0; i < array.length; i++) {
			if (i >= beginIndex && i <= endIndex) {
				array[i] = replacement;
			}
		}
	}

	public static void replaceRange(double[] array, int beginIndex, int endIndex, double replacement) {
		for (int i = 0; i < array.length; i++) {
			if (i >= beginIndex && i <= endIndex) {
				array[i] = replacement;
			}
		}
	}

	public static void replaceRange(boolean[] array, int beginIndex, int endIndex, boolean replacement) {
		for (int i = 0; i < array.length; i++) {
			if (i >= beginIndex && i <= endIndex) {
				array[i] = replacement;
			}
		}
	}

	public static void replaceRange(char[] array, int beginIndex, int endIndex, char replacement) {
		for (int i = 0; i < array.length; i++) {
			if (i >= beginIndex && i <= endIndex) {
				array[i] = replacement;
			}
		}
	}

	/**
	 * The same as <code>array[index]</code>, except that it will not throw an
	 * <code>ArrayIndexOutOfBoundsException</code> for an index past the end. This
	 * will instead return <code>null</code>.
	 * 
	 * @return The value at <code>index</code>, or <code>null</code> if
	 *         <code>index</code> is not less than <code>array.length</code>.
	 */
	public static <E> E get(E[] array, int index) {
		// Only the upper bound is checked, so a negative index still throws
		// ArrayIndexOutOfBoundsException. A stored null and an index past the end both give null
		// and cannot be told apart.
		return index < array.length ? array[index] : null;
	}

	/**
	 * The same as <code>array[index]</code>, except that it will not throw an
	 * <code>ArrayIndexOutOfBoundsException</code> for an index past the end. This
	 * will instead return <code>0</code>.
	 * 
	 * @return The value at <code>index</code>, or <code>0</code> if
	 *         <code>index</code> is not less than <code>array.length</code>.
	 */
	public static byte get(byte[] array, int index) {
		// Past the end the primitive zero is returned, which looks the same as a stored 0. As with
		// the other overloads, a negative index still throws.
		return index < array.length ? array[index] : 0;
	}

	/**
	 * The same as <code>array[index]</code>, except that it will not throw an
	 * <code>ArrayIndexOutOfBoundsException</code> for an index past the end. This
	 * will instead return <code>0</code>.
	 * 
	 * @return The value at <code>index</code>, or <code>0</code> if
	 *         <code>index</code> is not less than <code>array.length</code>.
	 */
	public static short get(short[] array, int index) {
		return index < array.length ? array[index] : 0;
	}

	/**
	 * The same as <code>array[index]</code>, except that it will not throw an
	 * <code>ArrayIndexOutOfBoundsException</code> for an index past the end. This
	 * will instead return <code>0</code>.
	 * 
	 * @return The value at <code>index</code>, or <code>0</code> if
	 *         <code>index</code> is not less than <code>array.length</code>.
	 */
	public static int get(int[] array, int index) {
		return index < array.length ? array[index] : 0;
	}

	/**
	 * The same as <code>array[index]</code>, except that it will not throw an
	 * <code>ArrayIndexOutOfBoundsException</code> for an index past the end. This
	 * will instead return <code>0</code>.
	 * 
	 * @return The value at <code>index</code>, or <code>0</code> if
	 *         <code>index</code> is not less than <code>array.length</code>.
	 */
	public static long get(long[] array, int index) {
		return index < array.length ? array[index] : 0;
	}

	/**
	 * The same as <code>array[index]</code>, except that it will not throw an
	 * <code>ArrayIndexOutOfBoundsException</code> for an index past the end. This
	 * will instead return <code>0</code>.
	 * 
	 * @return The value at <code>index</code>, or <code>0</code> if
	 *         <code>index</code> is not less than <code>array.length</code>.
	 */
	public static float get(float[] array, int index) {
		return index < array.length ? array[index] : 0;
	}

	/**
	 * The same as <code>array[index]</code>, except that it will not throw an
	 * <code>ArrayIndexOutOfBoundsException</code> for an index past the end. This
	 * will instead return <code>0</code>.
	 * 
	 * @return The value at <code>index</code>, or <code>0</code> if
	 *         <code>index</code> is not less than <code>array.length</code>.
	 */
	public static double get(double[] array, int index) {
		return index < array.length ? array[index] : 0;
	}

	/**
	 * The same as <code>array[index]</code>, except that it will not throw an
	 * <code>ArrayIndexOutOfBoundsException</code> for an index past the end. This
	 * will instead return <code>false</code>.
	 * 
	 * @return The value at <code>index</code>, or <code>false</code> if
	 *         <code>index</code> is not less than <code>array.length</code>.
	 */
	public static boolean get(boolean[] array, int index) {
		return index < array.length ? array[index] : false;
	}

	/**
	 * The same as <code>array[index]</code>, except that it will not throw an
	 * <code>ArrayIndexOutOfBoundsException</code> for an index past the end. This
	 * will instead return <code>\0</code>.
	 * 
	 * @return The value at <code>index</code>, or <code>\0</code> if
	 *         <code>index</code> is not less than <code>array.length</code>.
	 */
	public static char get(char[] array, int index) {
		return index < array.length ? array[index] : 0;
	}

	/**
	 * This does not necessarily return <code>array[0]</code>; it skips
	 * <code>null</code> values.
	 * 
	 * @return The first non-null element of the array, or <code>null</code>
	 *         if there is none.
	 */
	public static <E> E getFirstElement(E[] array) {
		// An empty array, or one holding only nulls, gives null.
		for (E element : array) {
			if (element != null) {
				return element;
			}
		}
		return null;
	}

	/**
	 * This does not necessarily return <code>array[array.length - 1]</code>;
	 * it skips <code>null</code> values.
	 * 
	 * @return The last non-null element of the array, or <code>null</code> if
	 *         there is none.
	 */
	public static <E> E getLastElement(E[] array) {
		// The test i > -1 is the same as i >= 0. Walking from the end makes the first non-null
		// seen the last one. An empty array skips the loop.
		for (int i = array.length - 1; i > -1; i--) {
			if (array[i] != null) {
				return array[i];
			}
		}
		return null;
	}

	/**
	 * Sets every element from index <code>size</code> onwards to
	 * <code>null</code>. The length of the array is not changed.
	 * 
	 * @param size
	 *            The number of leading elements to keep.
	 */
	public static <E> void trimToSize(E[] array, int size) {
		// A size at or beyond the length changes nothing. A negative size throws
		// ArrayIndexOutOfBoundsException at the first write. Example: with length 5 and size 2,
		// indices 2, 3 and 4 become null.
		for (int i = size; i < array.length; i++) {
			array[i] = null;
		}
	}

	/**
	 * Iterates through every value of the array, seeing if the array contains
	 * the specified Object. This uses <code>Object.equals(Object)</code>, and
	 * matches <code>null</code> against <code>null</code>.
	 * 
	 * @return Whether the array contains the specified element.
	 */
	public static <E> boolean contains(E element, E[] array) {
		for (E e : array) {
			// equals is only called on a non-null element, with element as its argument. So the
			// stored element's class decides what counts as equal.
			if (e == null ? element == null : e.equals(element)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Iterates through every value of the array, seeing if the array contains
	 * the specified value, using <code>==</code>.
	 * 
	 * @return Whether the array contains the specified element.
	 */
	public static boolean contains(byte b, byte[] array) {
		for (byte e : array) {
			if (e == b) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Iterates through every value of the array, seeing if the array contains
	 * the specified value, using <code>==</code>.
	 * 
	 * @return Whether the array contains the specified element.
	 */
	public static boolean contains(short s, short[] array) {
		for (short e : array) {
			if (e == s) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Iterates through every value of the array, seeing if the array contains
	 * the specified value, using <code>==</code>.
	 * 
	 * @return Whether the array contains the specified element.
	 */
	public static boolean contains(int i, int[] array) {
		for (int e : array) {
			if (e == i) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Iterates through every value of the array, seeing if the array contains
	 * the specified value, using <code>==</code>.
	 * 
	 * @return Whether the array contains the specified element.
	 */
	public static boolean contains(float f, float[] array) {
		for (float e : array) {
			// With ==, NaN is never found, and 0.0f is found when -0.0f is stored.
			if (e == f) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Iterates through every value of the array, seeing if the array contains
	 * the specified value, using <code>==</code>.
	 * 
	 * @return Whether the array contains the specified element.
	 */
	public static boolean contains(double d, double[] array) {
		for (double e : array) {
			// Same as the float overload: NaN is never found, and 0.0 and -0.0 match each other.
			if (e == d) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Iterates through every value of the array, seeing if the array contains
	 * the specified value, using <code>==</code>.
	 * 
	 * @return Whether the array contains the specified element.
	 */
	public static boolean contains(boolean b, boolean[] array) {
		for (boolean e : array) {
			if (e == b) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Iterates through every value of the array, seeing if the array contains
	 * the specified value, using <code>==</code>.
	 * 
	 * @return Whether the array contains the specified element.
	 */
	public static boolean contains(char c, char[] array) {
		for (char e : array) {
			if (e == c) {
				return true;
			}
		}
		return false;
	}

	private ArrayUtils() {
		// Throwing, not just being private, also stops an instance being made through reflection.
		throw new AssertionError("Nope!");
	}

	/**
	 * Each iterator() call starts a fresh iterator at index 0, so the iterable can be looped over
	 * more than once.
	 */
	private static class ArrayIterable<E> implements Iterable<E> {

		private final E[] array;

		public ArrayIterable(E[] array) {
			this.array = array;
		}

		@Override
		public Iterator<E> iterator() {
			return new ArrayIterator<E>(array);
		}

	}

	private static class ArrayIterator<E> implements Iterator<E> {

		private final E[] elements;
		private int counter;

		public ArrayIterator(E[] elements) {
			this.elements = elements;
		}

		@Override
		public boolean hasNext() {
			// counter starts at 0 as the field default. The array length is fixed, so hasNext
			// turns false once every index has been returned.
			return this.counter < this.elements.length;
		}

		@Override
		public E next() {
			// The post-increment returns the current element and then moves on. Calling next after
			// the last element throws ArrayIndexOutOfBoundsException.
			return this.elements[this.counter++];
		}

	}

}
