package telrofen.swing;

import java.awt.Window;
import java.util.Vector;

/**
 * The open windows of the program, one looked up per class.
 */
public class WindowManager
{
	private static Vector mvtWindow = new Vector();

	/**
	 * Drops the windows that are no longer displayable.
	 */
	public static synchronized void refresh()
	{
		// Walks backwards so removing an element does not shift the ones still to be visited.
		for (int iIndex = mvtWindow.size() - 1; iIndex >= 0; iIndex--)
		{
			if (!((Window)mvtWindow.elementAt(iIndex)).isDisplayable())
				mvtWindow.removeElementAt(iIndex);
		}
	}

	public static synchronized Window getWindow(Class cls)
	{
		for (int iIndex = 0; iIndex < mvtWindow.size(); iIndex++)
		{
			// The class must match exactly, so a subclass's window is not found by its superclass.
			// The first one added wins.
			if (mvtWindow.elementAt(iIndex).getClass() == cls)
				return (Window)mvtWindow.elementAt(iIndex);
		}
		return null;
	}

	public static synchronized void addWindow(Window wnd)
	{
		if (!mvtWindow.contains(wnd))
			mvtWindow.addElement(wnd);
	}

	public static synchronized void removeWindow(Window wnd)
	{
		mvtWindow.removeElement(wnd);
	}
}
