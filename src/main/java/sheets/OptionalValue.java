/*
 * Plain mutable holder grouping a label, an optional level and an enabled flag.
 */
package sheets;

public final class OptionalValue {
	public String label;
	public Integer level;
	public boolean enabled;
}
