package telrofen.swing.treetable;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import telrofen.swing.VectorTable;
import telrofen.util.StringUtil;

/**
 * Table whose rows are the visible nodes of its tree, each node (a DefaultMutableTreeNode)
 * holding its row Vector as user object. The tree column, given by model index, draws the tree;
 * expanding or collapsing a node changes the rows shown.
 */
public class JTreeTable extends VectorTable
{
  private TreeRenderer mtree;
  private int miTreeColumn = 0;

  public JTreeTable()
  {
    mtree = new TreeRenderer();
    // The tree and table rows must be the same height, or the paint offset would draw the wrong
    // tree row in a cell.
    mtree.setRowHeight(getRowHeight());
    addMouseListener(new MouseAdapter()
    {
      // A press on the tree column goes to the tree, whose handles and double-clicks expand and
      // collapse nodes.
      public void mousePressed(MouseEvent e)
      {
        final int iColumn = columnAtPoint(e.getPoint());
        // Presses outside the tree column are left to the table alone.
        if (iColumn < 0 || convertColumnIndexToModel(iColumn) != miTreeColumn) return;
        final Rectangle rect = getCellRect(0, iColumn, true);
        // Lays the tree over the tree column at full table height so its rows line up with the
        // table's rows.
        mtree.setBounds(rect.x, 0, rect.width, getHeight());
        // Re-sent with the tree as its source and x made relative to the column. y stays the same
        // because the tree starts at the table's top.
        mtree.dispatchEvent(new MouseEvent(mtree, e.getID(), e.getWhen(), e.getModifiersEx(), e.getX() - rect.x, e.getY(), e.getClickCount(), false, e.getButton()));
      }
    });
  }

  public JTree getTree()
  {
    return mtree;
  }

  public void setTreeColumn(int iTreeColumn)
  {
    miTreeColumn = iTreeColumn;
    repaint();
  }

  /**
   * The rows follow the tree, so a header click does not sort them.
   */
  protected void onHeaderClicked(MouseEvent evt)
  {
  }

  public TableCellRenderer getCellRenderer(int iRow, int iColumn)
  {
    // Every cell of the tree column shares this one tree as its renderer.
    if (convertColumnIndexToModel(iColumn) == miTreeColumn) return mtree;
    return super.getCellRenderer(iRow, iColumn);
  }

  public void setRowHeight(int iRowHeight)
  {
    super.setRowHeight(iRowHeight);
    // JTable's constructor sets the row height before the tree exists.
    if (mtree != null) mtree.setRowHeight(iRowHeight);
  }

  private class TreeRenderer extends JTree implements TableCellRenderer, TreeModelListener
  {
    private int miVisibleRow;

    TreeRenderer()
    {
      // Starts with no root, so there are no rows until a real model is set.
      super(new DefaultTreeModel(null));
    }

    /**
     * This listener is added before the tree's own ones, so it runs after them, when the tree's
     * rows are already up to date.
     */
    public void setModel(TreeModel mdl)
    {
      // Moves this listener from the old model to the new one, so only the current model's changes
      // refresh the rows.
      if (getModel() != null) getModel().removeTreeModelListener(this);
      if (mdl != null) mdl.addTreeModelListener(this);
      super.setModel(mdl);
      refresh();
    }

    public void setRootVisible(boolean bRootVisible)
    {
      super.setRootVisible(bRootVisible);
      refresh();
    }

    public void fireTreeExpanded(TreePath path)
    {
      super.fireTreeExpanded(path);
      refresh();
    }

    public void fireTreeCollapsed(TreePath path)
    {
      super.fireTreeCollapsed(path);
      refresh();
    }

    public void treeNodesChanged(TreeModelEvent e)
    {
      refresh();
    }

    public void treeNodesInserted(TreeModelEvent e)
    {
      refresh();
    }

    public void treeNodesRemoved(TreeModelEvent e)
    {
      refresh();
    }

    public void treeStructureChanged(TreeModelEvent e)
    {
      refresh();
    }

    /**
     * Shows the row Vectors of the tree's visible nodes; the selected row stays selected.
     */
    private void refresh()
    {
      final int iSelected = JTreeTable.this.getSelectedRow();
      // The selection is remembered by its row Vector, because setData replaces the rows and the
      // selected index can move.
      final Object objSelected = iSelected >= 0 ? JTreeTable.this.getRow(iSelected) : null;
      final Vector vtData = new Vector();
      for (int iRow = 0; iRow < getRowCount(); iRow++)
      {
        // Every visible node must be a DefaultMutableTreeNode, or this cast throws. Its user
        // object becomes the table row.
        vtData.addElement(((DefaultMutableTreeNode)getPathForRow(iRow).getLastPathComponent()).getUserObject());
      }
      JTreeTable.this.setData(vtData);
      final int iIndex = objSelected == null ? -1 : indexOfRow(vtData, objSelected);
      if (iIndex >= 0) JTreeTable.this.changeSelectedRow(iIndex);
    }

    public String convertValueToText(Object objValue, boolean bSelected, boolean bExpanded, boolean bLeaf, int iRow, boolean bFocus)
    {
      final Object obj = objValue instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode)objValue).getUserObject() : null;
      if (obj instanceof Vector)
        return miTreeColumn < ((Vector)obj).size() ? StringUtil.nvl(((Vector)obj).elementAt(miTreeColumn), "") : "";
      return super.convertValueToText(objValue, bSelected, bExpanded, bLeaf, iRow, bFocus);
    }

    public Component getTableCellRendererComponent(JTable tbl, Object objValue, boolean bSelected, boolean bFocus, int iRow, int iColumn)
    {
      // Remembers which row is being painted, so paint can shift the tree to it.
      miVisibleRow = iRow;
      setBackground(bSelected ? tbl.getSelectionBackground() : tbl.getBackground());
      return this;
    }

    /**
     * The tree spans the table's height; each cell paints it shifted up to that cell's row.
     */
    public void setBounds(int x, int y, int w, int h)
    {
      super.setBounds(x, 0, w, JTreeTable.this.getHeight());
    }

    public void paint(Graphics g)
    {
      // With a row height of 16 and row 3, the tree is drawn 48 pixels higher so its row 3 falls
      // inside this cell.
      g.translate(0, -miVisibleRow * getRowHeight());
      super.paint(g);
    }
  }
}
