/*
 * JUnit 4 tests pin down how ArrayUtils behaves: each test method builds small local arrays, calls
 * one group of helpers and asserts on contents, identity or thrown exceptions. The tests share no
 * state, so they can run in any order.
 */
package norrobex.misctweaks.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

/**
 * One test for each job of {@link ArrayUtils}.
 */
public class ArrayUtilsTest {

	@Test
	public void primitiveFactoriesGiveZerosBySizeAndTheSameArrayByValues() {
		assertArrayEquals(new int[] { 0, 0, 0 }, ArrayUtils.newIntArray(3));
		assertArrayEquals(new boolean[] { false, false }, ArrayUtils.newBooleanArray(2));
		int[] ints = { 4, 5 };
		// The array overloads hand back the very array passed in rather than a copy, which
		// assertSame checks.
		assertSame(ints, ArrayUtils.newIntArray(ints));
		boolean[] booleans = { true, false };
		assertSame(booleans, ArrayUtils.newBooleanArray(booleans));
	}

	@Test
	public void elementArraysAreCopiesOrTypedNulls() {
		String[] source = { "a", "b" };
		String[] copy = ArrayUtils.newElementArray(source);
		// The copy must be a separate array holding equal elements, so changing it leaves source
		// untouched.
		assertNotSame(source, copy);
		assertArrayEquals(source, copy);

		Integer[] typed = ArrayUtils.newElementArray(Integer.class, 2);
		// The runtime class must be Integer[] and not Object[], so the component type follows the
		// class argument.
		assertSame(Integer[].class, typed.getClass());
		assertArrayEquals(new Integer[] { null, null }, typed);
	}

	@Test
	public void iterableRepeatsAndIteratorEnds() {
		String[] array = { "x", "y", "z" };
		Iterable<String> iterable = ArrayUtils.newArrayIterable(array);
		// Two passes check that the Iterable starts a fresh iteration each time instead of handing
		// back a used-up iterator.
		for (int pass = 0; pass < 2; pass++) {
			List<String> seen = new ArrayList<String>();
			for (String s : iterable) {
				seen.add(s);
			}
			assertEquals(Arrays.asList(array), seen);
		}

		Iterator<String> iterator = ArrayUtils.newArrayIterator(new String[] { "p", "q" });
		assertEquals("p", iterator.next());
		assertEquals("q", iterator.next());
		assertFalse(iterator.hasNext());
	}

	@Test
	public void isEmptyLooksAtLengthOnly() {
		assertTrue(ArrayUtils.isEmpty(new String[0]));
		// An array holding only null still has length 1, so it does not count as empty.
		assertFalse(ArrayUtils.isEmpty(new String[] { null }));
	}

	@Test
	public void clearAndTrimToSizeNullElements() {
		String[] cleared = { "a", "b" };
		ArrayUtils.clear(cleared);
		assertArrayEquals(new String[] { null, null }, cleared);

		String[] trimmed = { "a", "b", "c", "d", "e" };
		// With size 2, indices 0 and 1 keep their values and 2 to 4 become null; the array's
		// length stays 5.
		ArrayUtils.trimToSize(trimmed, 2);
		assertArrayEquals(new String[] { "a", "b", null, null, null }, trimmed);
	}

	@Test
	public void replaceMatchesObjectsByIdentityAndNeverNaN() {
		String target = "k";
		// new String gives an object equal to target but not the same one, so a match by identity
		// must leave objects[1] alone.
		String equalOther = new String("k");
		String[] objects = { target, equalOther, null };
		ArrayUtils.replace(objects, target, "r");
		assertEquals("r", objects[0]);
		assertSame(equalOther, objects[1]);
		// A null target matches the null slot, so objects[2] becomes "n".
		ArrayUtils.replace(objects, null, "n");
		assertEquals("n", objects[2]);

		int[] ints = { 1, 2, 1 };
		ArrayUtils.replace(ints, 1, 9);
		assertArrayEquals(new int[] { 9, 2, 9 }, ints);

		double[] doubles = { Double.NaN, 1.0 };
		// NaN compares unequal even to itself, so the test expects the NaN slot to stay NaN.
		ArrayUtils.replace(doubles, Double.NaN, 0.0);
		assertTrue(Double.isNaN(doubles[0]));
	}

	@Test
	public void replaceRangeIsInclusiveAndClipped() {
		int[] ints = { 0, 0, 0, 0, 0 };
		// Both ends are inclusive: start 1 and end 2 set indices 1 and 2.
		ArrayUtils.replaceRange(ints, 1, 2, 7);
		assertArrayEquals(new int[] { 0, 7, 7, 0, 0 }, ints);

		String[] strings = { "a", "b", "c", "d", "e" };
		// An end of 10 on a five-element array stops at index 4, so only indices 3 and 4 change.
		ArrayUtils.replaceRange(strings, 3, 10, "z");
		assertArrayEquals(new String[] { "a", "b", "c", "z", "z" }, strings);
		// A start greater than the end leaves the array unchanged.
		ArrayUtils.replaceRange(strings, 2, 1, "q");
		assertArrayEquals(new String[] { "a", "b", "c", "z", "z" }, strings);
	}

	@Test
	public void getGivesDefaultsPastTheEndButThrowsBelowZero() {
		String[] strings = { "a", "b" };
		assertEquals("b", ArrayUtils.get(strings, 1));
		// An index at or past the length gives the type's default: null here, 0 for int and false
		// for boolean.
		assertNull(ArrayUtils.get(strings, 2));
		assertEquals(6, ArrayUtils.get(new int[] { 5, 6 }, 1));
		assertEquals(0, ArrayUtils.get(new int[] { 5, 6 }, 2));
		assertFalse(ArrayUtils.get(new boolean[] { true, true }, 2));
		// Only the upper bound is guarded; index -1 still throws.
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> ArrayUtils.get(strings, -1));
	}

	@Test
	public void firstAndLastElementSkipNulls() {
		String[] strings = { null, "a", "b", null };
		assertEquals("a", ArrayUtils.getFirstElement(strings));
		assertEquals("b", ArrayUtils.getLastElement(strings));
		assertNull(ArrayUtils.getFirstElement(new String[] { null, null }));
		assertNull(ArrayUtils.getLastElement(new String[] { null, null }));
	}

	@Test
	public void containsUsesEqualsAndFindsNull() {
		String[] strings = { "a", "b", null };
		// A distinct but equal String is found, so object lookup uses equals rather than identity.
		assertTrue(ArrayUtils.contains(new String("b"), strings));
		assertFalse(ArrayUtils.contains("c", strings));
		assertTrue(ArrayUtils.contains(null, strings));
		// null is reported only when the array actually holds a null element.
		assertFalse(ArrayUtils.contains(null, new String[] { "a", "b" }));

		assertTrue(ArrayUtils.contains(3, new int[] { 2, 3 }));
		assertFalse(ArrayUtils.contains(4, new int[] { 2, 3 }));
	}

}
