package telrofen.swing;

public interface ControlableValue 
{
	/** Set the current value. */
	public void setValue(Object value);
	/** Get the current value. */
	public Object getValue();

	/**
	 * Returns the text shown for the given value.
	 */
	public Object getDisplayValue(Object value);
}
