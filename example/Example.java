import java.util.Arrays;

import norrobex.misctweaks.util.ArrayUtils;
import norrobex.misctweaks.util.ReflectionHelper;

/**
 * A short run through the library, calling it the way the mod's code does. It needs Java 8 or 11,
 * since the final-field writer reaches Field's private modifiers field.
 */
public class Example {

	/**
	 * A class that keeps its state to itself.
	 */
	static class Settings {

		private static final String MODE = new String("normal");

		private final int limit;

		private Settings(int limit) {
			this.limit = limit;
		}

		private String describe(String item, int count) {
			return count + " x " + item + " (limit " + limit + ")";
		}

	}

	public static void main(String[] args) throws ReflectiveOperationException {
		Settings settings = ReflectionHelper.newInstance(Settings.class, 16);
		System.out.println("limit: " + ReflectionHelper.getPrivateValue(Settings.class, settings, "limit"));

		ReflectionHelper.setPrivateStaticFinalValue(Settings.class, "MODE", "hard");
		System.out.println("mode: " + ReflectionHelper.getPrivateStaticValue(Settings.class, "MODE"));

		System.out.println("describe: "
				+ ReflectionHelper.invokePrivateMethod(Settings.class, settings, "describe", "torch", 3));

		String[] items = { null, "stone", "dirt", "stone" };
		System.out.println("contains dirt: " + ArrayUtils.contains("dirt", items));
		ArrayUtils.replace(items, items[1], "cobblestone");
		System.out.println("replaced: " + Arrays.toString(items));
		System.out.println("get(10): " + ArrayUtils.get(items, 10));
		System.out.println("first element: " + ArrayUtils.getFirstElement(items));
	}

}
