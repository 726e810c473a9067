package telrofen.swing;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.Timer;

/**
 * Test helper: answers the next option-pane dialog from a Swing timer and keeps its message.
 */
public class OptionPaneAnswer
{
	public volatile String mstrMessage;

	public static OptionPaneAnswer answer(final Object objValue)
	{
		final OptionPaneAnswer ans = new OptionPaneAnswer();
		final Timer timer = new Timer(50, null);
		timer.addActionListener(e -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponentCount() > 0
						&& ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
					timer.stop();
					JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
					ans.mstrMessage = String.valueOf(pane.getMessage());
					pane.setValue(objValue);
				}
		});
		timer.start();
		return ans;
	}
}
