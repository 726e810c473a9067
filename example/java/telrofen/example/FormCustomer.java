package telrofen.example;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import telrofen.swing.AbstractSimpleListForm;
import telrofen.transport.server.InMemoryServer;

/**
 * The library's example: a customer list with its detail, built from FormCustomer.properties and
 * FormCustomer_en.txt and served by the in-memory application server.
 */
public class FormCustomer extends AbstractSimpleListForm
{
	public static void main(String[] args) throws Exception
	{
		InMemoryServer server = new InMemoryServer();
		// The columns follow the Field section of the config; Code is the key.
		server.addBean("CustomerBean", new String[] {"Code", "Name", "Country", "Birthday", "Credit"}, new String[] {"Code"});
		// Each Country row is [code, name], the same two cells row() builds.
		Vector vtCountry = new Vector();
		vtCountry.add(row("FR", "France"));
		vtCountry.add(row("IT", "Italy"));
		vtCountry.add(row("NO", "Norway"));
		server.addList("Country", vtCountry);

		FormCustomer frm = new FormCustomer();
		// The server doubles as the form's transmitter, so the form talks to it in memory.
		frm.setTransmitter(server);
		frm.jbInit();
		// The program ends once its window has closed; the type-to-search popup would keep AWT alive.
		frm.addWindowListener(new WindowAdapter()
		{
			public void windowClosed(WindowEvent e)
			{
				System.exit(0);
			}
		});
		// A null component centres the window on the screen.
		frm.setLocationRelativeTo(null);
		frm.setVisible(true);
	}

	/**
	 * A two-cell row [strCode, strName], the shape of the rows given to addList.
	 */
	private static Vector row(String strCode, String strName)
	{
		Vector vtRow = new Vector();
		vtRow.add(strCode);
		vtRow.add(strName);
		return vtRow;
	}
}
