/*
 * Drives two button controls on the Swing event thread. JXFile's choose button opens a file
 * dialog, which a polling timer answers. JXPopupButton's menu must appear directly below the
 * button. choose records the type of the dialog shown, so the test can tell the open and save
 * modes apart.
 */
package telrofen.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Robot;
import java.awt.Window;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Test;

public class ButtonControlTest
{
	/**
	 * Dialog type seen by the last choose call, set by the timer on the event thread. It stays -1
	 * until a dialog appears.
	 */
	private int miDialogType = -1;

	/**
	 * Clicks the choose button and answers the file dialog it opens: approves fileAnswer, or
	 * cancels when it is null.
	 */
	private void choose(final JXFile file, final File fileAnswer) throws Exception
	{
		// The dialog opened by doClick blocks the event thread until it is answered. The answer
		// therefore comes from a timer, whose events are still dispatched while the dialog is
		// open.
		final Timer timer = new Timer(100, null);
		timer.addActionListener(e -> {
			for (Window wnd : Window.getWindows())
			{
				if (wnd instanceof JDialog && wnd.isShowing())
				{
					// Stopping first keeps later ticks from acting on the same dialog again while
					// it closes.
					timer.stop();
					// Takes the chooser to be the first component of the dialog's content pane.
					JFileChooser dlg = (JFileChooser) ((JDialog) wnd).getContentPane().getComponent(0);
					miDialogType = dlg.getDialogType();
					if (fileAnswer == null)
						dlg.cancelSelection();
					else
					{
						dlg.setSelectedFile(fileAnswer);
						dlg.approveSelection();
					}
				}
			}
		});
		// invokeAndWait returns only after the dialog has been answered, so the text is read after
		// it is set.
		SwingUtilities.invokeAndWait(() -> {
			timer.start();
			file.getChooseButton().doClick();
		});
	}

	@Test
	public void fileDialogByModeSetsTheApprovedPath() throws Exception
	{
		File fileAnswer = File.createTempFile("chosen", ".txt");
		fileAnswer.deleteOnExit();
		JXFile file = new JXFile();
		file.setText("kept");
		choose(file, fileAnswer);
		assertEquals(JFileChooser.OPEN_DIALOG, miDialogType);
		assertEquals(fileAnswer.getAbsolutePath(), file.getText());

		file.setSelectionMode(JXFile.MODE_SAVE);
		file.setText("kept");
		// Cancelling the save dialog leaves the text as it was.
		choose(file, null);
		assertEquals(JFileChooser.SAVE_DIALOG, miDialogType);
		assertEquals("kept", file.getText());
	}

	@Test
	public void popupButtonShowsItsItemsUnderIt() throws Exception
	{
		final JXPopupButton btn = new JXPopupButton();
		final JMenuItem item = new JMenuItem("Item");
		final boolean[] bRan = new boolean[1];
		item.addActionListener(e -> bRan[0] = true);
		btn.addMenuItem(item);
		final JFrame frm = new JFrame();
		frm.add(btn);
		try
		{
			SwingUtilities.invokeAndWait(() -> {
				frm.pack();
				frm.setVisible(true);
			});
			// The window's first move would close a popup opened before it.
			new Robot().waitForIdle();
			SwingUtilities.invokeAndWait(() -> btn.doClick());
			SwingUtilities.invokeAndWait(() -> {
				assertTrue(item.isShowing());
				// The top edge of the popup lies exactly on the bottom edge of the button on
				// screen.
				assertEquals(btn.getLocationOnScreen().y + btn.getHeight(), item.getParent().getLocationOnScreen().y);
				item.doClick();
				assertTrue(bRan[0]);
			});
		}
		finally
		{
			frm.dispose();
		}
	}
}
