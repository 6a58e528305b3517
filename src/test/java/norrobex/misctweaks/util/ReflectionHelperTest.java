/*
 * JUnit 4 tests drive each ReflectionHelper entry point against small nested fixture classes.
 * Fields supplies a separate field for each test, so no test sees another's writes. Methods,
 * Greeter/ChildGreeter and Point cover private, public, static, inherited and constructor calls.
 * Lookups by index get their index from indexOf over the same member array that the helper is
 * expected to use. Expected failures are checked by exception type, and wrapped exceptions also by
 * their cause.
 */
package norrobex.misctweaks.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assume.assumeTrue;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;

import org.junit.Test;

/**
 * One test for each job of {@link ReflectionHelper}. Each test reads or writes fields of its own,
 * and a static final field is written before anything reads it by reflection.
 */
public class ReflectionHelperTest {

	/**
	 * Each field is touched by a single test, so the field values a test relies on never depend on
	 * the order in which tests run.
	 */
	static class Fields {
		private static String staticRead = new String("static");
		private String read = new String("instance");
		private static Integer staticByName = 1;
		private Integer byName = 2;
		private static Integer staticByIndex = 3;
		private Integer byIndex = 4;
		/**
		 * Using new String keeps these finals from being compile-time constants, so code that
		 * reads them directly sees the stored value and not an inlined literal.
		 */
		private static final String STATIC_FINAL_BY_NAME = new String("a");
		private final String finalByName = new String("b");
		private static final String STATIC_FINAL_BY_INDEX = new String("c");
		private final String finalByIndex = new String("d");
		public static final String PUBLIC_STATIC_FINAL = new String("e");
		public final String publicFinal = new String("f");
	}

	public static class Methods {
		private String describe(int value) {
			return "int " + value;
		}

		private String describe(String value) {
			return "string " + value;
		}

		private long twice(long value) {
			return value * 2;
		}

		/**
		 * Throws on purpose so the test can check how an exception raised inside the target method
		 * comes back to the caller.
		 */
		private void fail(String message) {
			throw new IllegalStateException(message);
		}

		private static String shout(String value) {
			return value.toUpperCase();
		}

		public static int add(int a, int b) {
			return a + b;
		}
	}

	public static class Greeter {
		public String greet(String name) {
			return "hello " + name;
		}
	}

	/**
	 * Declares nothing itself, so greet can only be found among the public methods it inherits.
	 */
	public static class ChildGreeter extends Greeter {
	}

	static class Point {
		final int x;
		final String label;

		private Point(int x, String label) {
			this.x = x;
			this.label = label;
		}
	}

	/**
	 * The index of the first member named <code>name</code> in <code>members</code>.
	 */
	private static int indexOf(Member[] members, String name) {
		for (int i = 0; i < members.length; i++) {
			// Matching by name is needed because reflection returns members in no fixed order, so
			// a hard-coded index could point at the wrong member.
			if (members[i].getName().equals(name)) {
				return i;
			}
		}
		// A missing name fails the test at once instead of producing an index that points at an
		// unrelated member.
		throw new IllegalArgumentException(name);
	}

	@Test
	public void readsPrivateFields() throws Exception {
		assertEquals("instance", ReflectionHelper.getPrivateValue(Fields.class, new Fields(), "read"));
		assertEquals("static", ReflectionHelper.getPrivateStaticValue(Fields.class, "staticRead"));
		// An unknown field name surfaces as NoSuchFieldException rather than returning null.
		assertThrows(NoSuchFieldException.class,
				() -> ReflectionHelper.getPrivateValue(Fields.class, new Fields(), "missing"));
	}

	@Test
	public void writesPrivateFieldsByName() throws Exception {
		Fields fields = new Fields();
		ReflectionHelper.setPrivateValue(Fields.class, fields, "byName", 20);
		ReflectionHelper.setPrivateStaticValue(Fields.class, "staticByName", 10);
		assertEquals(20, (int) ReflectionHelper.getPrivateValue(Fields.class, fields, "byName"));
		assertEquals(10, (int) ReflectionHelper.getPrivateStaticValue(Fields.class, "staticByName"));
		// Putting a String into an Integer field is refused with IllegalArgumentException, since
		// Field.set checks the value's type.
		assertThrows(IllegalArgumentException.class,
				() -> ReflectionHelper.setPrivateValue(Fields.class, fields, "byName", "text"));
	}

	@Test
	public void writesPrivateFieldsByIndex() throws Exception {
		Field[] declared = Fields.class.getDeclaredFields();
		Fields fields = new Fields();
		// The index counts positions in getDeclaredFields(), the array the by-index setters are
		// expected to use.
		ReflectionHelper.setPrivateValue(Fields.class, fields, indexOf(declared, "byIndex"), 40);
		ReflectionHelper.setPrivateStaticValue(Fields.class, indexOf(declared, "staticByIndex"), 30);
		assertEquals(40, (int) ReflectionHelper.getPrivateValue(Fields.class, fields, "byIndex"));
		assertEquals(30, (int) ReflectionHelper.getPrivateStaticValue(Fields.class, "staticByIndex"));
	}

	@Test
	public void overwritesPrivateFinalFieldsByName() throws Exception {
		Fields fields = new Fields();
		ReflectionHelper.setPrivateFinalValue(Fields.class, fields, "finalByName", "B");
		ReflectionHelper.setPrivateStaticFinalValue(Fields.class, "STATIC_FINAL_BY_NAME", "A");
		assertEquals("B", ReflectionHelper.getPrivateValue(Fields.class, fields, "finalByName"));
		assertEquals("A", ReflectionHelper.getPrivateStaticValue(Fields.class, "STATIC_FINAL_BY_NAME"));
	}

	@Test
	public void overwritesPrivateFinalFieldsByIndex() throws Exception {
		Field[] declared = Fields.class.getDeclaredFields();
		Fields fields = new Fields();
		ReflectionHelper.setPrivateFinalValue(Fields.class, fields, indexOf(declared, "finalByIndex"), "D");
		ReflectionHelper.setPrivateStaticFinalValue(Fields.class, indexOf(declared, "STATIC_FINAL_BY_INDEX"), "C");
		assertEquals("D", ReflectionHelper.getPrivateValue(Fields.class, fields, "finalByIndex"));
		assertEquals("C", ReflectionHelper.getPrivateStaticValue(Fields.class, "STATIC_FINAL_BY_INDEX"));
	}

	@Test
	public void overwritesPublicFinalFieldsOnJava8() throws Exception {
		// assumeTrue marks the test as skipped, not failed, on any specification version other
		// than 1.8.
		assumeTrue("1.8".equals(System.getProperty("java.specification.version")));
		Fields fields = new Fields();
		// A null instance is passed because the target field is static.
		ReflectionHelper.setPublicFinalValue(Fields.class, null, "PUBLIC_STATIC_FINAL", "E");
		ReflectionHelper.setPublicFinalValue(Fields.class, fields,
				indexOf(Fields.class.getDeclaredFields(), "publicFinal"), "F");
		assertEquals("E", ReflectionHelper.getPrivateStaticValue(Fields.class, "PUBLIC_STATIC_FINAL"));
		assertEquals("F", ReflectionHelper.getPrivateValue(Fields.class, fields, "publicFinal"));
	}

	@Test
	public void invokesPrivateMethodByFittingArguments() throws Exception {
		Methods methods = new Methods();
		assertEquals("int 5", ReflectionHelper.invokePrivateMethod(Methods.class, methods, "describe", 5));
		assertEquals("string s", ReflectionHelper.invokePrivateMethod(Methods.class, methods, "describe", "s"));
		// twice takes a long, and a boxed Integer 5 is expected to find no match, so argument
		// fitting does not widen int to long.
		assertThrows(NoSuchMethodException.class,
				() -> ReflectionHelper.invokePrivateMethod(Methods.class, methods, "twice", 5));
		// A lone null argument gives no type to match on, so even the overloaded describe is not
		// found.
		assertThrows(NoSuchMethodException.class,
				() -> ReflectionHelper.invokePrivateMethod(Methods.class, methods, "describe", (Object) null));
		// Two arguments match neither one-parameter describe.
		assertThrows(NoSuchMethodException.class,
				() -> ReflectionHelper.invokePrivateMethod(Methods.class, methods, "describe", 1, 2));
	}

	@Test
	public void invokesPrivateMethodByTypesAndIndex() throws Exception {
		Methods methods = new Methods();
		assertEquals("string t", ReflectionHelper.invokePrivateMethod(Methods.class, methods, "describe",
				new Class<?>[] { String.class }, "t"));
		int twice = indexOf(Methods.class.getDeclaredMethods(), "twice");
		// A boxed Long 7 fits the long parameter, and the result comes back boxed as 14L.
		assertEquals(14L, ReflectionHelper.invokePrivateMethod(Methods.class, methods, twice, 7L));
		InvocationTargetException thrown = assertThrows(InvocationTargetException.class,
				() -> ReflectionHelper.invokePrivateMethod(Methods.class, methods, "fail",
						new Class<?>[] { String.class }, "boom"));
		// The target's own exception is kept as the cause of InvocationTargetException, with its
		// type and message intact.
		assertEquals(IllegalStateException.class, thrown.getCause().getClass());
		assertEquals("boom", thrown.getCause().getMessage());
	}

	@Test
	public void invokesPublicMethods() throws Exception {
		ChildGreeter greeter = new ChildGreeter();
		// greet is declared on Greeter, so lookup through ChildGreeter.class must include
		// inherited public methods.
		assertEquals("hello a", ReflectionHelper.invokePublicMethod(ChildGreeter.class, greeter, "greet", "a"));
		assertEquals("hello b", ReflectionHelper.invokePublicMethod(ChildGreeter.class, greeter, "greet",
				new Class<?>[] { String.class }, "b"));
		// The public variants are paired with getMethods(), which lists inherited public methods
		// too, whereas the private ones use getDeclaredMethods().
		int greet = indexOf(ChildGreeter.class.getMethods(), "greet");
		assertEquals("hello c", ReflectionHelper.invokePublicMethod(ChildGreeter.class, greeter, greet, "c"));
	}

	@Test
	public void invokesPrivateStaticMethods() throws Exception {
		assertEquals("AB", ReflectionHelper.invokePrivateStaticMethod(Methods.class, "shout", "ab"));
		assertEquals("CD", ReflectionHelper.invokePrivateStaticMethod(Methods.class, "shout",
				new Class<?>[] { String.class }, "cd"));
		int shout = indexOf(Methods.class.getDeclaredMethods(), "shout");
		assertEquals("EF", ReflectionHelper.invokePrivateStaticMethod(Methods.class, shout, "ef"));
	}

	@Test
	public void invokesPublicStaticMethods() throws Exception {
		assertEquals(5, ReflectionHelper.invokePublicStaticMethod(Methods.class, "add", 2, 3));
		// Primitive parameter types are given as int.class, and the int result comes back boxed,
		// so it equals 9.
		assertEquals(9, ReflectionHelper.invokePublicStaticMethod(Methods.class, "add",
				new Class<?>[] { int.class, int.class }, 4, 5));
		// getMethods() also holds Object's public methods, so the index of add is looked up by
		// name and never assumed.
		int add = indexOf(Methods.class.getMethods(), "add");
		assertEquals(13, ReflectionHelper.invokePublicStaticMethod(Methods.class, add, 6, 7));
	}

	@Test
	public void buildsThroughPrivateConstructors() throws Exception {
		Point byArguments = ReflectionHelper.newInstance(Point.class, 3, "p");
		assertEquals(3, byArguments.x);
		assertEquals("p", byArguments.label);
		Point byTypes = ReflectionHelper.newInstance(Point.class, new Class<?>[] { int.class, String.class }, 4,
				"q");
		assertEquals(4, byTypes.x);
		assertEquals("q", byTypes.label);
		// Swapping the order of the arguments matches no constructor, so the (int, String)
		// constructor is not found.
		assertThrows(NoSuchMethodException.class, () -> ReflectionHelper.newInstance(Point.class, "p", 3));
		// The test expects ArrayUtils's no-argument constructor to throw AssertionError, which
		// arrives wrapped as the cause of InvocationTargetException.
		InvocationTargetException thrown = assertThrows(InvocationTargetException.class,
				() -> ReflectionHelper.newInstance(ArrayUtils.class));
		assertSame(AssertionError.class, thrown.getCause().getClass());
	}

}
