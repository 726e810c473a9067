/*
 * Tests how JXFrame and JXPanel build a form from a config resource named after each class and
 * from dictionary texts. It checks control types, menus, layouts, fonts, colors and actions,
 * switching language in place, and combo and table data fetched through a transmitter. It also
 * checks that config errors are reported with their file, line and node path. The transmitter is
 * set before buildForm, here an InMemoryServer holding one bean and two lists. The nested panel
 * classes have no bodies; their forms come from their own config resources, such as
 * resource/telrofen/swing/FormBuildTest$PnlType.properties.
 */
package telrofen.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.Locale;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.border.TitledBorder;

import org.junit.Test;

import telrofen.swing.treetable.JTreeTable;
import telrofen.transport.Packet;
import telrofen.transport.TransportFactory;
import telrofen.transport.server.InMemoryServer;

/**
 * Frame holding the screen under test. It puts a 'save' action into its action map and accepts
 * every control-button step.
 */
class FormBuildSample extends JXFrame implements ControlButtonListener
{
	/**
	 * Counts runs of the save action, so that clicks on configured buttons can be checked.
	 */
	int miSaved;

	FormBuildSample()
	{
		getActionMap().put("save", new AbstractAction() {
			public void actionPerformed(ActionEvent e)
			{
				miSaved++;
			}
		});
	}

	/**
	 * Every step returns true and the action change is ignored, so only the buttons' own behavior
	 * is under test.
	 */
	public boolean validateInput(int iOldAction, int iNewAction) { return true; }
	public void onChangeAction(int iOldAction, int iNewAction) {}
	public boolean add() { return true; }
	public boolean modify() { return true; }
	public boolean remove() { return true; }
	public boolean search() { return true; }
}

public class FormBuildTest
{
	/**
	 * These panels differ only in their config resources. Between them they cover a control type
	 * the build rejects, a duplicate name, an editor referring to a missing control, a combo the
	 * bean does not define, tabs at the root, and no config at all.
	 */
	public static class PnlType extends JXPanel {}
	public static class PnlTwice extends JXPanel {}
	public static class PnlEditor extends JXPanel {}
	public static class PnlBean extends JXPanel {}
	public static class PnlTab extends JXPanel {}
	public static class PnlNone extends JXPanel {}

	/** Puts its action into its own action map and sends its own combo-data request. */
	public static class PnlOwner extends JXPanel
	{
		/**
		 * Counts runs of this panel's own save action.
		 */
		int miSaved;
		/**
		 * The request returned by getQueryComboDataRequest. The test checks that the build sends
		 * this very packet.
		 */
		Packet mRequest = TransportFactory.createPacket();

		public PnlOwner()
		{
			getActionMap().put("save", new AbstractAction() {
				public void actionPerformed(ActionEvent e)
				{
					miSaved++;
				}
			});
		}

		public Packet getQueryComboDataRequest()
		{
			return mRequest;
		}
	}

	/**
	 * Turns consecutive pairs of cells into two-cell rows. For example, rows("1", "Paris", "2",
	 * "Lyon") gives [[1, Paris], [2, Lyon]].
	 */
	private static Vector rows(String... strCells)
	{
		Vector vt = new Vector();
		for (int i = 0; i < strCells.length; i += 2)
			vt.add(new Vector(Arrays.asList(strCells[i], strCells[i + 1])));
		return vt;
	}

	/**
	 * Serves SampleBean, defined with Code in both arrays, together with the Cities list used by
	 * cboCity and the Lines list used by tblLines.
	 */
	private static InMemoryServer server()
	{
		InMemoryServer srv = new InMemoryServer();
		srv.addBean("SampleBean", new String[] {"Code"}, new String[] {"Code"});
		srv.addList("Cities", rows("1", "Paris", "2", "Lyon"));
		srv.addList("Lines", rows("Pen", "3"));
		return srv;
	}

	/**
	 * The transmitter is set before buildForm because the build queries combo and table data
	 * through it; without one, the build fails as PnlBean shows below.
	 */
	private static FormBuildSample build() throws Exception
	{
		FormBuildSample frm = new FormBuildSample();
		frm.setTransmitter(server());
		frm.buildForm();
		return frm;
	}

	@Test
	public void screenFromConfig() throws Exception
	{
		FormBuildSample frm = build();
		try
		{
			FormData data = frm.getFormData();
			// Pairs of a control name and its expected class, checked two at a time; the name is
			// the failure message.
			Object[] objTypes = {"txtName", JXText.class, "txtSel", JXSelectableText.class, "txtFile", JXFile.class, "txtNum", JXNumber.class,
					"txtArea", JXTextArea.class, "txtPwd", JXPassword.class, "dtFrom", JXDatePlus.class, "dtAt", JXDateTimePlus.class,
					"chkActive", JXCheckBox.class, "cboKind", JXCombo.class, "tblLines", VectorTable.class, "edtNote", JEditorPane.class,
					"tree", JTree.class, "chlRole", JXCheckList.class, "ttbl", JTreeTable.class, "prg", JProgressBar.class,
					"mnuMain", JMenuBar.class, "mnuPop", JPopupMenu.class, "btnMore", JXPopupButton.class, "btnSave", JXButton.class};
			for (int i = 0; i < objTypes.length; i += 2)
				assertTrue((String) objTypes[i], ((Class) objTypes[i + 1]).isInstance(data.getControl((String) objTypes[i])));

			// The config's first menu is mnuFile. It has three items, with mniQuit last and an
			// accelerator on the first.
			JMenu mnu = frm.getJMenuBar().getMenu(0);
			assertSame(data.getControl("mnuFile"), mnu);
			assertEquals(3, mnu.getItemCount());
			assertSame(data.getControl("mniQuit"), mnu.getItem(2));
			assertEquals(KeyStroke.getKeyStroke("control O"), mnu.getItem(0).getAccelerator());
			// mnuPop is both txtName's popup menu and the parent of mniCopy. mniExport also sits
			// inside a popup menu.
			assertSame(data.getControl("mnuPop"), data.getControl("txtName").getComponentPopupMenu());
			assertSame(data.getControl("mnuPop"), data.getControl("mniCopy").getParent());
			assertTrue(data.getControl("mniExport").getParent() instanceof JPopupMenu);

			// A mandatory field's label and the field itself are bold.
			assertTrue(data.getLayout("txtName").getFont().isBold());
			assertTrue(data.getControl("txtName").getFont().isBold());
			// For a panel name, getLayout returns the container built for it; for a field, it
			// returns the field's label, as the JLabel cast in the next test shows. Here the
			// container is a vertical split with a scrolled edtNote on top and a table container
			// below.
			JSplitPane split = (JSplitPane) data.getLayout("pnlSplit");
			assertEquals(JSplitPane.VERTICAL_SPLIT, split.getOrientation());
			assertSame(data.getControl("edtNote"), ((JScrollPane) split.getTopComponent()).getViewport().getView());
			assertTrue(split.getBottomComponent() instanceof JTableContainer);
			assertTrue(split.getBorder() instanceof TitledBorder);
			JTabbedPane tab = (JTabbedPane) data.getLayout("pnlTab");
			assertEquals(2, tab.getTabCount());
			// pnlGrid uses a two-column GridLayout. pnlFree has no layout manager, so chkActive
			// keeps its absolute bounds: x 5, y 6, width 80, height 20.
			assertEquals(2, ((GridLayout) data.getLayout("pnlGrid").getLayout()).getColumns());
			assertEquals(null, data.getLayout("pnlFree").getLayout());
			assertEquals(new Rectangle(5, 6, 80, 20), data.getControl("chkActive").getBounds());
			assertTrue(data.getLayout("ControlButton") instanceof PanelControlButton);

			JXButton btnSave = (JXButton) data.getControl("btnSave");
			// btnSave becomes the root pane's default button and is drawn bold and blue; btnLater
			// is not bold.
			assertSame(btnSave, frm.getRootPane().getDefaultButton());
			assertTrue(btnSave.getFont().isBold());
			assertTrue(!data.getControl("btnLater").getFont().isBold());
			assertEquals(Color.BLUE, btnSave.getForeground());
			assertEquals(new Color(200, 220, 240), frm.getContentPane().getBackground());
			// The build also sets the content-pane color and the frame width of 520.
			assertEquals(520, frm.getWidth());

			// One click runs the frame's 'save' action once.
			btnSave.doClick();
			assertEquals(1, frm.miSaved);
			// An action registered after the build is reached through the default action.
			frm.getActionMap().put("later", frm.getActionMap().get("save"));
			((JXButton) data.getControl("btnLater")).doClick();
			assertEquals(2, frm.miSaved);
		}
		finally
		{
			frm.dispose();
		}
	}

	@Test
	public void textsFromDictionaryFollowTheLocale() throws Exception
	{
		// Saved so that the JVM-wide default locale can be restored in finally.
		Locale locDefault = Locale.getDefault();
		FormBuildSample frm = build();
		try
		{
			FormData data = frm.getFormData();
			JXCombo cboKind = (JXCombo) data.getControl("cboKind");
			VectorTable tblLines = (VectorTable) data.getControl("tblLines");
			assertEquals("Sample", frm.getTitle());
			assertEquals("Name", ((JLabel) data.getLayout("txtName")).getText());
			// The mnemonic letter is shown in parentheses before the text and also set as the
			// button's mnemonic.
			assertEquals("(K) Save", ((JXButton) data.getControl("btnSave")).getText());
			assertEquals('K', ((JXButton) data.getControl("btnSave")).getMnemonic());
			assertEquals("File", ((JMenu) data.getControl("mnuFile")).getText());
			assertEquals("Parts", ((TitledBorder) data.getLayout("pnlSplit").getBorder()).getTitle());
			assertEquals("Main", ((JTabbedPane) data.getLayout("pnlTab")).getTitleAt(0));
			assertEquals("Item", tblLines.getColumn(0).getHeaderValue());
			assertEquals("Label", cboKind.getPopupTable().getColumnEx(1).getHeaderValue());
			// The combo's value B is selected and shown with its label from the dictionary.
			assertEquals("B", cboKind.getSelectedValue());
			assertEquals("Beta", cboKind.getDisplayValue("B"));
			// Remove asks for confirmation. The dialog is answered with NO and its message kept.
			OptionPaneAnswer ans = OptionPaneAnswer.answer(JOptionPane.NO_OPTION,
					() -> ((PanelControlButton) data.getLayout("ControlButton")).btnRemove.doClick());
			assertEquals("Remove it?", ans.mstrMessage);

			// updateLanguage reloads every text for the new default locale in place. The combo
			// keeps its selected value B while its label changes.
			Locale.setDefault(Locale.FRENCH);
			frm.updateLanguage();
			assertEquals("Exemple", frm.getTitle());
			assertEquals("Nom", ((JLabel) data.getLayout("txtName")).getText());
			assertEquals("Parties", ((TitledBorder) data.getLayout("pnlSplit").getBorder()).getTitle());
			assertEquals("Principal", ((JTabbedPane) data.getLayout("pnlTab")).getTitleAt(0));
			assertEquals("Article", tblLines.getColumn(0).getHeaderValue());
			assertEquals("B", cboKind.getSelectedValue());
			assertEquals("B\u00eata", cboKind.getDisplayValue("B"));
		}
		finally
		{
			Locale.setDefault(locDefault);
			frm.dispose();
		}
	}

	@Test
	public void comboAndTableDataFromTheBean() throws Exception
	{
		FormBuildSample frm = build();
		try
		{
			JXCombo cboCity = (JXCombo) frm.getFormData().getControl("cboCity");
			// cboCity's two items come from the server's Cities list; value 2 is selected and
			// shows as Lyon.
			assertEquals(2, cboCity.getItemCount());
			assertEquals("2", cboCity.getSelectedValue());
			assertEquals("Lyon", cboCity.getDisplayValue("2"));
			// tblLines holds the Lines rows exactly as the server returned them.
			assertEquals(rows("Pen", "3"), ((VectorTable) frm.getFormData().getControl("tblLines")).getData());
		}
		finally
		{
			frm.dispose();
		}
	}

	@Test
	public void panelHandsOnItsActionsAndComboDataRequest() throws Exception
	{
		PnlOwner pnl = new PnlOwner();
		InMemoryServer srv = server();
		Packet[] arrRequest = new Packet[1];
		// A transmitter that records the request it receives and forwards the call to the server.
		pnl.setTransmitter((strBean, strFunction, request) -> {
			arrRequest[0] = request;
			return srv.sendRequest(strBean, strFunction, request);
		});
		pnl.buildForm();
		// The packet sent is the panel's own combo-data request, not a newly created one.
		assertSame(pnl.mRequest, arrRequest[0]);
		((JXButton) pnl.getFormData().getControl("btnSave")).doClick();
		// btnSave ran the panel's own 'save' action, so its counter is 1.
		assertEquals(1, pnl.miSaved);
	}

	@Test
	public void tabsAtTheRootOfAPanel() throws Exception
	{
		PnlTab pnl = new PnlTab();
		pnl.buildForm();
		// With tabs at the root, the tabbed pane itself becomes the panel's content pane.
		JTabbedPane tab = (JTabbedPane) pnl.getContentPane();
		assertEquals(2, tab.getTabCount());
		assertEquals("First", tab.getTitleAt(0));
	}

	@Test
	public void panelWithoutConfigBuildsNothing() throws Exception
	{
		PnlNone pnl = new PnlNone();
		pnl.buildForm();
		// Without a config resource, buildForm adds no controls and throws nothing.
		assertEquals(0, pnl.getFormData().mvtControlList.size());
	}

	/**
	 * Builds with the given transmitter and returns the exception's message. It fails the test
	 * when no exception is thrown, and the null return after fail is never reached.
	 */
	private static String buildError(JXPanel pnl, InMemoryServer srv)
	{
		pnl.setTransmitter(srv);
		try
		{
			pnl.buildForm();
		}
		catch (Exception e)
		{
			return e.getMessage();
		}
		fail("no error");
		return null;
	}

	@Test
	public void faultsInTheConfigAreReportedWithTheirPlace()
	{
		// Each config error names the resource path, the line counted from 1 and the node path
		// joined by '/'.
		String strBase = "resource/telrofen/swing/FormBuildTest$";
		assertEquals("Control 'sldA' with type 'Slider' has not been supported, at " + strBase + "PnlType.properties:3 Field/Slider",
				buildError(new PnlType(), null));
		assertEquals("Control 'txtA' already defined, at " + strBase + "PnlTwice.properties:4 Control/Check", buildError(new PnlTwice(), null));
		assertEquals("No component with name = 'txtNone' found, at " + strBase + "PnlEditor.properties:5 Field/Table/Column/colA/Editor",
				buildError(new PnlEditor(), null));
		// PnlBean fails at the combo query: first because it has no transmitter, then because the
		// server has no Towns list.
		assertEquals("Transmitter is not set, can not query data from bean", buildError(new PnlBean(), null));
		assertEquals("Combo data 'Towns' is not defined in bean", buildError(new PnlBean(), server()));
	}
}
