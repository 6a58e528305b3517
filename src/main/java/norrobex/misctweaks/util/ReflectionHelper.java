package norrobex.misctweaks.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Iterator;

/**
 * Every lookup or access failure reaches the caller as a ReflectiveOperationException subtype.
 * Exceptions thrown by an invoked method or constructor arrive wrapped in
 * InvocationTargetException.
 */
public class ReflectionHelper {

	/**
	 * Gets a private or protected field.
	 * 
	 * @param classToAccess
	 *            The class the field is defined in.
	 * @param instance
	 *            Should be null only if it's a static field.
	 * @param fieldName
	 *            The field's name.
	 */
	public static <T, E> T getPrivateValue(Class<? extends E> classToAccess, E instance, String fieldName)
			throws ReflectiveOperationException {
		// getDeclaredField sees only fields declared on classToAccess itself, not inherited ones,
		// so a superclass field needs the superclass passed here. An unknown name throws
		// NoSuchFieldException.
		Field f = classToAccess.getDeclaredField(fieldName);
		f.setAccessible(true);
		// The cast is unchecked. A wrong T is not caught here; it shows up as ClassCastException
		// where the caller uses the result. Primitive fields come back boxed.
		return (T) f.get(instance);
	}

	/**
	 * Gets a private or protected static field.
	 * 
	 * @param classToAccess
	 *            The class the field is defined in.
	 * @param fieldName
	 *            The field's name.
	 */
	public static <T, E> T getPrivateStaticValue(Class<E> classToAccess, String fieldName)
			throws ReflectiveOperationException {
		return getPrivateValue(classToAccess, null, fieldName);
	}

	/**
	 * Sets a private or protected static field.
	 * 
	 * @param classToAccess
	 *            The class the field is defined in.
	 * @param fieldName
	 *            The field's name.
	 */
	public static <E> void setPrivateStaticValue(Class<E> classToAccess, String fieldName, Object newValue)
			throws ReflectiveOperationException {
		setPrivateValue(classToAccess, null, fieldName, newValue);
	}

	/**
	 * Sets a private or protected field.
	 * 
	 * @param classToAccess
	 *            The class the field is defined in.
	 * @param instance
	 *            Should be null only if it's a static field.
	 * @param fieldName
	 *            The field's name.
	 */
	public static <E> void setPrivateValue(Class<? extends E> classToAccess, E instance, String fieldName,
			Object newValue) throws ReflectiveOperationException {
		Field f = classToAccess.getDeclaredField(fieldName);
		f.setAccessible(true);
		// For a static field the instance is ignored. For an instance field a null instance throws
		// NullPointerException, and a value of the wrong type throws IllegalArgumentException.
		f.set(instance, newValue);
	}

	/**
	 * Sets a private or protected static final field.
	 * 
	 * @param classToAccess
	 *            The class the field is defined in.
	 * @param fieldName
	 *            The field's name.
	 */
	public static <E> void setPrivateStaticFinalValue(Class<E> classToAccess, String fieldName, Object newValue)
			throws ReflectiveOperationException {
		setPrivateFinalValue(classToAccess, null, fieldName, newValue);
	}

	/**
	 * Sets a private or protected final field.
	 * 
	 * @param classToAccess
	 *            The class the field is defined in.
	 * @param instance
	 *            Should be null only if it's a static field.
	 * @param fieldName
	 *            The field's name.
	 */
	public static <E> void setPrivateFinalValue(Class<? extends E> classToAccess, E instance, String fieldName,
			Object newValue) throws ReflectiveOperationException {
		Field f = classToAccess.getDeclaredField(fieldName);
		f.setAccessible(true);

		// Clearing FINAL on this Field object lets f.set write a final field, which set otherwise
		// refuses, notably for static ones. It must happen before f.set. It relies on Field having
		// a private field named modifiers; without one this throws NoSuchFieldException.
		Field m = Field.class.getDeclaredField("modifiers");
		m.setAccessible(true);
		// Only the FINAL bit is cleared and the other modifiers are kept. Example: private static
		// final (0x1A) becomes private static (0x0A).
		m.setInt(f, f.getModifiers() & ~Modifier.FINAL);
		// A static final primitive or String field set from a constant is inlined at compile time
		// into the code that reads it. Such readers keep seeing the old value after this write.
		f.set(instance, newValue);
	}

	/**
	 * Sets a public final field.
	 * 
	 * @param classToAccess
	 *            The class the field is defined in. Needs to be public.
	 * @param instance
	 *            Should be null only if it's a static field.
	 * @param fieldName
	 *            The field's name.
	 */
	public static <E> void setPublicFinalValue(Class<? extends E> classToAccess, E instance, String fieldName,
			Object newValue) throws ReflectiveOperationException {
		// setAccessible is not called on f, so the field and its class must be reachable from this
		// class. Otherwise set throws IllegalAccessException.
		Field f = classToAccess.getDeclaredField(fieldName);

		Field m = Field.class.getDeclaredField("modifiers");
		m.setAccessible(true);
		m.setInt(f, f.getModifiers() & ~Modifier.FINAL);
		f.set(instance, newValue);
	}

	/**
	 * Sets a private or protected static field.
	 * 
	 * @param classToAccess
	 *            The class the field is defined in.
	 * @param fieldIndex
	 *            The field's index.
	 */
	public static <E> void setPrivateStaticValue(Class<E> classToAccess, int fieldIndex, Object newValue)
			throws ReflectiveOperationException {
		setPrivateValue(classToAccess, null, fieldIndex, newValue);
	}

	/**
	 * Sets a private or protected field.
	 * 
	 * @param classToAccess
	 *            The class the field is defined in.
	 * @param instance
	 *            Should be null only if it's a static field.
	 * @param fieldIndex
	 *            The field's index.
	 */
	public static <E> void setPrivateValue(Class<? extends E> classToAccess, E instance, int fieldIndex,
			Object newValue) throws ReflectiveOperationException {
		// The platform does not guarantee the order of getDeclaredFields. The same index can
		// therefore name a different field on another runtime or after the class changes. An index
		// out of range throws ArrayIndexOutOfBoundsException.
		Field f = classToAccess.getDeclaredFields()[fieldIndex];
		f.setAccessible(true);
		f.set(instance, newValue);
	}

	/**
	 * Sets a private or protected static final field.
	 * 
	 * @param classToAccess
	 *            The class the field is defined in.
	 * @param fieldIndex
	 *            The field's index.
	 */
	public static <E> void setPrivateStaticFinalValue(Class<E> classToAccess, int fieldIndex, Object newValue)
			throws ReflectiveOperationException {
		setPrivateFinalValue(classToAccess, null, fieldIndex, newValue);
	}

	/**
	 * Sets a private or protected final field.
	 * 
	 * @param classToAccess
	 *            The class the field is defined in.
	 * @param instance
	 *            Should be null only if it's a static field.
	 * @param fieldIndex
	 *            The field's index.
	 */
	public static <E> void setPrivateFinalValue(Class<? extends E> classToAccess, E instance, int fieldIndex,
			Object newValue) throws ReflectiveOperationException {
		Field f = classToAccess.getDeclaredFields()[fieldIndex];
		f.setAccessible(true);

		Field m = Field.class.getDeclaredField("modifiers");
		m.setAccessible(true);
		m.setInt(f, f.getModifiers() & ~Modifier.FINAL);
		f.set(instance, newValue);
	}

	/**
	 * Sets a public final field.
	 * 
	 * @param classToAccess
	 *            The class the field is defined in. Needs to be public.
	 * @param instance
	 *            Should be null only if it's a static field.
	 * @param fieldIndex
	 *            The field's index.
	 */
	public static <E> void setPublicFinalValue(Class<? extends E> classToAccess, E instance, int fieldIndex,
			Object newValue) throws ReflectiveOperationException {
		Field f = classToAccess.getDeclaredFields()[fieldIndex];

		Field m = Field.class.getDeclaredField("modifiers");
		m.setAccessible(true);
		m.setInt(f, f.getModifiers() & ~Modifier.FINAL);
		f.set(instance, newValue);
	}

	/**
	 * Invokes a private or protected method.
	 * 
	 * @param classToAccess
	 *            The class the method is defined in.
	 * @param instance
	 *            Should be null only if it's a static method.
	 * @param methodName
	 *            The name of the method to invoke.
	 * @param parameters
	 *            The parameters to pass to the method.
	 */
	public static <E> Object invokePrivateMethod(Class<? extends E> classToAccess, E instance, String methodName,
			Object... parameters) throws ReflectiveOperationException {
		// The first declared method whose name matches and whose parameter types fit the arguments
		// is used. When several overloads fit, the order of getDeclaredMethods decides.
		Method m = findMatchingMethod(classToAccess.getDeclaredMethods(), methodName, parameters);
		m.setAccessible(true);
		return m.invoke(instance, parameters);
	}

	/**
	 * Invokes a private or protected method.
	 * 
	 * @param classToAccess
	 *            The class the method is defined in.
	 * @param instance
	 *            Should be null only if it's a static method.
	 * @param methodName
	 *            The name of the method to invoke.
	 * @param parameterTypes
	 *            The expected parameters.
	 * @param parameters
	 *            The parameters to pass to the method.
	 */
	public static <E> Object invokePrivateMethod(Class<? extends E> classToAccess, E instance, String methodName,
			Class<?>[] parameterTypes, Object... parameters) throws ReflectiveOperationException {
		// Parameter types must match exactly. Use this overload when an argument is null, since
		// the matching overloads cannot pick a method for a null, or when overloads overlap.
		Method m = classToAccess.getDeclaredMethod(methodName, parameterTypes);
		m.setAccessible(true);
		return m.invoke(instance, parameters);
	}

	/**
	 * Invokes a private or protected method.
	 * 
	 * @param classToAccess
	 *            The class the method is defined in.
	 * @param instance
	 *            Should be null only if it's a static method.
	 * @param methodIndex
	 *            The index of the method to invoke.
	 * @param parameters
	 *            The parameters to pass to the method.
	 */
	public static <E> Object invokePrivateMethod(Class<? extends E> classToAccess, E instance, int methodIndex,
			Object... parameters) throws ReflectiveOperationException {
		Method m = classToAccess.getDeclaredMethods()[methodIndex];
		m.setAccessible(true);
		return m.invoke(instance, parameters);
	}

	/**
	 * Invokes a public method.
	 * 
	 * @param classToAccess
	 *            The class the method is defined in. Needs to be public.
	 * @param instance
	 *            Should be null only if it's a static method.
	 * @param methodName
	 *            The name of the method to invoke.
	 * @param parameters
	 *            The parameters to pass to the method.
	 */
	public static <E> Object invokePublicMethod(Class<? extends E> classToAccess, E instance, String methodName,
			Object... parameters) throws ReflectiveOperationException {
		// getMethods covers public methods inherited from superclasses and interfaces, but never
		// non-public ones. So no setAccessible is done here.
		Method m = findMatchingMethod(classToAccess.getMethods(), methodName, parameters);
		return m.invoke(instance, parameters);
	}

	/**
	 * Invokes a public method.
	 * 
	 * @param classToAccess
	 *            The class the method is defined in. Needs to be public.
	 * @param instance
	 *            Should be null only if it's a static method.
	 * @param methodName
	 *            The name of the method to invoke.
	 * @param parameterTypes
	 *            The expected parameters.
	 * @param parameters
	 *            The parameters to pass to the method.
	 */
	public static <E> Object invokePublicMethod(Class<? extends E> classToAccess, E instance, String methodName,
			Class<?>[] parameterTypes, Object... parameters) throws ReflectiveOperationException {
		Method m = classToAccess.getMethod(methodName, parameterTypes);
		return m.invoke(instance, parameters);
	}

	/**
	 * Invokes a public method.
	 * 
	 * @param classToAccess
	 *            The class the method is defined in. Needs to be public.
	 * @param instance
	 *            Should be null only if it's a static method.
	 * @param methodIndex
	 *            The index of the method to invoke.
	 * @param parameters
	 *            The parameters to pass to the method.
	 */
	public static <E> Object invokePublicMethod(Class<? extends E> classToAccess, E instance, int methodIndex,
			Object... parameters) throws ReflectiveOperationException {
		// As with fields, the platform does not guarantee the order of getMethods, so an index is
		// tied to one runtime and one version of the class.
		Method m = classToAccess.getMethods()[methodIndex];
		return m.invoke(instance, parameters);
	}

	/**
	 * Invokes a private or protected static method.
	 * 
	 * @param classToAccess
	 *            The class the method is defined in.
	 * @param methodName
	 *            The name of the method to invoke.
	 * @param parameters
	 *            The parameters to pass to the method.
	 */
	public static <E> Object invokePrivateStaticMethod(Class<E> classToAccess, String methodName, Object... parameters)
			throws ReflectiveOperationException {
		Method m = findMatchingMethod(classToAccess.getDeclaredMethods(), methodName, parameters);
		m.setAccessible(true);
		// The receiver is null, so reaching an instance method this way throws
		// NullPointerException.
		return m.invoke(null, parameters);
	}

	/**
	 * Invokes a private or protected static method.
	 * 
	 * @param classToAccess
	 *            The class the method is defined in.
	 * @param methodName
	 *            The name of the method to invoke.
	 * @param parameterTypes
	 *            The expected parameters.
	 * @param parameters
	 *            The parameters to pass to the method.
	 */
	public static <E> Object invokePrivateStaticMethod(Class<E> classToAccess, String methodName,
			Class<?>[] parameterTypes, Object... parameters) throws ReflectiveOperationException {
		Method m = classToAccess.getDeclaredMethod(methodName, parameterTypes);
		m.setAccessible(true);
		return m.invoke(null, parameters);
	}

	/**
	 * Invokes a private or protected static method.
	 * 
	 * @param classToAccess
	 *            The class the method is defined in.
	 * @param methodIndex
	 *            The index of the method to invoke.
	 * @param parameters
	 *            The parameters to pass to the method.
	 */
	public static <E> Object invokePrivateStaticMethod(Class<E> classToAccess, int methodIndex, Object... parameters)
			throws ReflectiveOperationException {
		Method m = classToAccess.getDeclaredMethods()[methodIndex];
		m.setAccessible(true);
		return m.invoke(null, parameters);
	}

	/**
	 * Invokes a public static method.
	 * 
	 * @param classToAccess
	 *            The class the method is defined in. Needs to be public.
	 * @param methodName
	 *            The name of the method to invoke.
	 * @param parameters
	 *            The parameters to pass to the method.
	 */
	public static <E> Object invokePublicStaticMethod(Class<E> classToAccess, String methodName, Object... parameters)
			throws ReflectiveOperationException {
		Method m = findMatchingMethod(classToAccess.getMethods(), methodName, parameters);
		return m.invoke(null, parameters);
	}

	/**
	 * Invokes a public static method.
	 * 
	 * @param classToAccess
	 *            The class the method is defined in. Needs to be public.
	 * @param methodName
	 *            The name of the method to invoke.
	 * @param parameterTypes
	 *            The expected parameters.
	 * @param parameters
	 *            The parameters to pass to the method.
	 */
	public static <E> Object invokePublicStaticMethod(Class<E> classToAccess, String methodName,
			Class<?>[] parameterTypes, Object... parameters) throws ReflectiveOperationException {
		Method m = classToAccess.getMethod(methodName, parameterTypes);
		return m.invoke(null, parameters);
	}

	/**
	 * Invokes a public static method.
	 * 
	 * @param classToAccess
	 *            The class the method is defined in. Needs to be public.
	 * @param methodIndex
	 *            The index of the method to invoke.
	 * @param parameters
	 *            The parameters to pass to the method.
	 */
	public static <E> Object invokePublicStaticMethod(Class<E> classToAccess, int methodIndex, Object... parameters)
			throws ReflectiveOperationException {
		Method m = classToAccess.getMethods()[methodIndex];
		return m.invoke(null, parameters);
	}

	/**
	 * Invokes a private or protected constructor.
	 * 
	 * @param classToAccess
	 *            The class the constructor is defined in.
	 * @param parameters
	 *            The parameters to pass to the constructor.
	 */
	public static <E> E newInstance(Class<E> classToAccess, Object... parameters) throws ReflectiveOperationException {
		// Constructors are matched by the same rules as methods: arguments in order, with wrappers
		// standing in for primitives.
		Constructor<E> c = findMatchingConstructor(classToAccess, parameters);
		c.setAccessible(true);
		return c.newInstance(parameters);
	}

	/**
	 * Invokes a private or protected constructor.
	 * 
	 * @param classToAccess
	 *            The class the constructor is defined in.
	 * @param parameterTypes
	 *            The expected parameters.
	 * @param parameters
	 *            The parameters to pass to the constructor.
	 */
	public static <E> E newInstance(Class<E> classToAccess, Class<?>[] parameterTypes, Object... parameters)
			throws ReflectiveOperationException {
		Constructor<E> c = classToAccess.getDeclaredConstructor(parameterTypes);
		c.setAccessible(true);
		return c.newInstance(parameters);
	}

	private static <E> Method findMatchingMethod(Method[] methods, String name, Object... parameters)
			throws NoSuchMethodException {
		for (Method m : methods) {
			if (m.getName().equals(name)) {
				// A fresh iterator is needed for each candidate because matches consumes it.
				// Reusing one would start later candidates partway through the arguments.
				Iterator<Object> i = ArrayUtils.newArrayIterator(parameters);

				if (matches(m.getParameterTypes(), i)) {
					return m;
				}
			}
		}
		// The exception carries no message, so neither the method name nor the arguments appear in
		// it.
		throw new NoSuchMethodException();
	}

	private static <E> Constructor<E> findMatchingConstructor(Class<E> classToAccess, Object... parameters)
			throws NoSuchMethodException {

		for (Constructor<?> c : classToAccess.getDeclaredConstructors()) {
			Iterator<Object> i = ArrayUtils.newArrayIterator(parameters);

			if (matches(c.getParameterTypes(), i)) {
				// This cast holds because every constructor from getDeclaredConstructors belongs
				// to classToAccess.
				return (Constructor<E>) c;
			}
		}

		throw new NoSuchMethodException();
	}

	/**
	 * Checks whether the given arguments fit the parameter types, treating
	 * wrapper objects as matches for their primitive types.
	 */
	private static boolean matches(Class<?>[] c, Iterator<Object> i) {
		// Each parameter type must accept the next argument in order. Too few arguments fail at
		// the hasNext check in the loop, and leftover ones fail at the final check. Zero
		// parameters with zero arguments match.
		for (Class<?> cl : c) {
			if (!i.hasNext()) {
				return false;
			}

			Object o = i.next();

			// isInstance is false for every primitive class, so each primitive is paired with its
			// own wrapper. Only the exact wrapper counts: an Integer does not fit a long
			// parameter. A null argument fits no parameter at all, since isInstance(null) is
			// false.
			if (!cl.isInstance(o) && !(cl == boolean.class && o instanceof Boolean)
					&& !(cl == char.class && o instanceof Character) && !(cl == double.class && o instanceof Double)
					&& !(cl == float.class && o instanceof Float) && !(cl == long.class && o instanceof Long)
					&& !(cl == int.class && o instanceof Integer) && !(cl == short.class && o instanceof Short)
					&& !(cl == byte.class && o instanceof Byte)) {

				return false;
			}
		}

		return !i.hasNext();
	}

}
