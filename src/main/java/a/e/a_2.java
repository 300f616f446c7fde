package a.e;

import com.zenretor.api.b.c;

/**
 * Number parsing.
 */
public class a_2 {

	/**
	 * The text as an int, 0 when it is none.
	 */
	public static int b(String text) {
		return c.a(text);
	}
}
