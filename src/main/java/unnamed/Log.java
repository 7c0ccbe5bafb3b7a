/*
 * Writes debug messages and exceptions with their stack traces to standard output.
 */
package unnamed;

/**
 * Console debug output.
 */
public class Log {
	public static void print(String message) {
		System.out.println(message);
	}

	public static void printException(Throwable e) {
		System.out.println("Exception: " + e);
		e.printStackTrace();
	}
}
