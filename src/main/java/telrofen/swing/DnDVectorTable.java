/*
 * Turns a row table into a Swing drag source and drop target, with separate flags for copy, move,
 * local and external drags and drops. The constructor creates a gesture recognizer and registers a
 * drop target, both using this object as listener. Changing the copy or move flag rebuilds the
 * recognizer's allowed actions through createDragSource. A recognized gesture copies the selected
 * rows into vtSource and starts a drag carrying them, and dragDropEnd clears that state. As a drop
 * target, drop rejects only when both local and external drops are disabled.
 */
package telrofen.swing;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.InputEvent;
import java.util.Vector;

public class DnDVectorTable extends VectorTable implements DragGestureListener, DropTargetListener, DragSourceListener
{
    protected boolean mbAllowCopy=false;
    protected boolean mbAllowMove=false;
    protected boolean mbAllowLocalDrag=false;
    protected boolean mbAllowExternalDrag=true;
    protected boolean mbAllowLocalDrop = false;
    protected boolean mbAllowExternalDrop = false;
    /**
     * Starts with ACTION_NONE, so no drag can begin until setAllowMove or setAllowCopy enables an
     * action.
     */
    protected DragGestureRecognizer recognizer;
    /**
     * Rows and indices taken from the selection when a gesture is recognized; both are reset to
     * null by dragDropEnd.
     */
    protected Vector vtSource = null;
    int[] iSelect=null;

    protected int miLocation;

    public DnDVectorTable()
    {
        this(1);
    }

    public DnDVectorTable(int iRowSize)
    {
        super(iRowSize);

        // The table is both the watched component and the listener, so dragGestureRecognized below
        // receives its gestures.
        recognizer = DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(this,DnDConstants.ACTION_NONE,this);
        // The DropTarget is not kept in a field; the constructor registers this table as its
        // listener.
        new DropTarget(this,this);
    }

    public void setAllowLocalDrop(boolean bAllowLocalDrop)
    {
        mbAllowLocalDrop=bAllowLocalDrop;
    }

    public boolean getAllowLocalDrop()
    {
        return mbAllowLocalDrop;
    }


    public void setAllowExternalDrop(boolean bAllowExternalDrop)
    {
        mbAllowExternalDrop=bAllowExternalDrop;
    }

    public boolean getAllowExternalDrop()
    {
        return mbAllowExternalDrop;
    }

    public void setAllowExternalDrag(boolean bAllowExternalDrag)
    {
        mbAllowExternalDrag=bAllowExternalDrag;
    }

    public boolean getAllowExternalDrag()
    {
        return mbAllowExternalDrag;
    }

    public void setAllowLocalDrag(boolean bAllowLocalDrag)
    {
        mbAllowLocalDrag=bAllowLocalDrag;
    }

    public boolean getAllowLocalDrag()
    {
        return mbAllowLocalDrag;
    }

    public void dragGestureRecognized(DragGestureEvent e)
    {
        iSelect=getSelectedRows();
        // With no selected rows, no drag starts and vtSource keeps its previous value.
        if((iSelect==null)||(iSelect.length<=0))return;

        vtSource=new Vector();
        for(int i=0;i<iSelect.length;i++)
        {
            vtSource.addElement(getRow(iSelect[i]));
        }
        // Extended modifiers report which mouse buttons were down when the drag started.
        int iModifier=e.getTriggerEvent().getModifiersEx();

        // we do not support drags with the right mouse button
        if ((iModifier & InputEvent.BUTTON3_DOWN_MASK) == InputEvent.BUTTON3_DOWN_MASK) return;

        TransferableData transferable = new TransferableData(vtSource);
        int iAction=e.getDragAction();
         // A drag starts only if the gesture's action is itself allowed. For example, a copy
         // gesture while only move is allowed starts no drag, although vtSource was already
         // filled.
         if((iAction==DnDConstants.ACTION_MOVE)&&getAllowMove())
         {
             e.getDragSource().startDrag(e, DragSource.DefaultMoveDrop,transferable, this );
         }else if((iAction==DnDConstants.ACTION_COPY)&&getAllowCopy())
         {
             e.getDragSource().startDrag(e, DragSource.DefaultCopyDrop,transferable, this );
         }
    }

    public void createDragSource()
    {
         // Maps the two flags to a source action mask. Move and copy together give MOVE|COPY, one
         // flag alone gives that action, and neither gives NONE.
         if(getAllowMove()&&getAllowCopy())
         {
             recognizer.setSourceActions(DnDConstants.ACTION_MOVE|DnDConstants.ACTION_COPY);
         }else if(getAllowMove())
         {
             recognizer.setSourceActions(DnDConstants.ACTION_MOVE);
         }else if(getAllowCopy())
         {
             recognizer.setSourceActions(DnDConstants.ACTION_COPY);
         }else
         {
              recognizer.setSourceActions(DnDConstants.ACTION_NONE);
         }

    }
    public void setAllowMove(boolean bAllowMove)
    {
        mbAllowMove=bAllowMove;
        // The field is set first because createDragSource reads it back through getAllowMove.
        createDragSource();
    }

    public boolean getAllowMove()
    {
        return mbAllowMove;
    }

    public void setAllowCopy(boolean bAllowCopy)
    {
        mbAllowCopy=bAllowCopy;
        createDragSource();
    }

    public boolean getAllowCopy()
    {
        return mbAllowCopy;
    }

    //Drag Source Methoden
    public void dragDropEnd(DragSourceDropEvent e)
    {
        // Runs when a drag ends, whether the drop succeeded or not, so the next gesture starts
        // from a fresh selection.
        vtSource=null;
        iSelect=null;
    }

    public void dragEnter(DragSourceDragEvent e)
    {
    }

    public void dragOver(DragSourceDragEvent e)
    {
    }

    public void dropActionChanged(DragSourceDragEvent e)
    {
        // Actions other than move or copy leave the current cursor unchanged.
        if(e.getUserAction()==DnDConstants.ACTION_MOVE)
        {
            e.getDragSourceContext().setCursor(DragSource.DefaultMoveDrop);
        }else if(e.getUserAction()==DnDConstants.ACTION_COPY)
        {
            e.getDragSourceContext().setCursor(DragSource.DefaultCopyDrop);
        }
    }

    public void dragExit(DragSourceEvent e)
    {
    }

    //DropTarget
    public void drop(DropTargetDropEvent e)
    {
        // A drop is rejected only when both flags are false; otherwise the method returns without
        // further handling.
        if((!getAllowLocalDrop())&&(!getAllowExternalDrop()))
        {
            e.rejectDrop();
            return;
        }
    }

    public void dragEnter(DropTargetDragEvent e){}

    public void dragExit(DropTargetEvent e){}

    public void dragOver(DropTargetDragEvent e){}

    public void dropActionChanged(DropTargetDragEvent e){}
}
