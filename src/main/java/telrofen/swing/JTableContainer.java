/*
 * Puts a VectorTable in a scroll pane above a status label, hidden at first, that reads "shown /
 * total" rows. init must run once before any model change, because updateStatus reads mtbl, which
 * stays null until init sets it.
 */
package telrofen.swing;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * A VectorTable in a scroll pane, with an optional status line "shown / total" rows.
 */
public class JTableContainer extends JPanel
{
  private VectorTable mtbl;
  private JLabel mlblStatus = new JLabel();

  public JTableContainer()
  {
    super(new BorderLayout());
    mlblStatus.setVisible(false);
    add(mlblStatus, BorderLayout.SOUTH);
  }

  public void init(VectorTable tbl)
  {
    mtbl = tbl;
    add(new JScrollPane(tbl), BorderLayout.CENTER);
    tbl.getModel().addTableModelListener(new TableModelListener()
    {
      public void tableChanged(TableModelEvent e)
      {
        updateStatus();
      }
    });
    updateStatus();
  }

  public void setShowStatus(boolean bShowStatus)
  {
    mlblStatus.setVisible(bShowStatus);
  }

  private void updateStatus()
  {
    // Shown rows come from the table and the total from its data vector; with 3 rows shown out of
    // 10 the label reads "3 / 10".
    mlblStatus.setText(mtbl.getRowCount() + " / " + mtbl.getData().size());
  }
}
