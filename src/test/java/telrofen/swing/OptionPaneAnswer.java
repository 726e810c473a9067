package telrofen.swing;

import java.awt.Window;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Test helper: answers the next option-pane dialog from a Swing timer and keeps its message.
 */
public class OptionPaneAnswer
{
	/**
	 * Written on the event thread and read by the test thread.
	 */
	public volatile String mstrMessage;

	public static OptionPaneAnswer answer(final Object objValue)
	{
		final OptionPaneAnswer ans = new OptionPaneAnswer();
		// A Swing timer fires on the event thread, and it keeps firing inside a modal dialog's
		// loop.
		final Timer timer = new Timer(50, null);
		timer.addActionListener(e -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponentCount() > 0
						&& ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
					// Stopping first means only one dialog gets the answer.
					timer.stop();
					JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
					ans.mstrMessage = String.valueOf(pane.getMessage());
					// Setting the value closes the dialog and becomes what the show call returns.
					pane.setValue(objValue);
				}
		});
		timer.start();
		return ans;
	}

	/**
	 * Answers the next option-pane dialog that run opens. run runs on the event thread, so the answer comes from
	 * inside the dialog's own loop.
	 */
	public static OptionPaneAnswer answer(Object objValue, Runnable run) throws Exception
	{
		OptionPaneAnswer ans = answer(objValue);
		try
		{
			SwingUtilities.invokeAndWait(run);
		}
		catch (InvocationTargetException e)
		{
			// Unwrapping lets an assertion failed inside run fail the test as itself.
			if (e.getCause() instanceof Error)
				throw (Error) e.getCause();
			throw (Exception) e.getCause();
		}
		return ans;
	}
}
