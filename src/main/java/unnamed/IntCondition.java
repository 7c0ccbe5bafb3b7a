/*
 * Single-method test for whether an int value matches a condition.
 */
package unnamed;

public interface IntCondition {
   public boolean matches(int item);
}
