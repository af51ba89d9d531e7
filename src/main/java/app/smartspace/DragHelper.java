/*
 * Lets rows of the page list be dragged vertically and reorders host.pages to match. Swiping is
 * off because the swipe directions are 0, so onSwiped does nothing.
 */
package app.smartspace;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

/**
 * Moves an overview page up or down as its row is dragged, and stores the new order.
 */
public class DragHelper extends ItemTouchHelper.SimpleCallback {
    public final CustomizeHost host;

    public DragHelper(CustomizeHost host) {
        super(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        this.host = host;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from,
            RecyclerView.ViewHolder to) {
        // The backing list is swapped before notifyItemMoved. savePages runs on every move step,
        // not only when the drag ends. Returning true tells ItemTouchHelper the move was done.
        Collections.swap(host.pages, from.getAdapterPosition(), to.getAdapterPosition());
        recyclerView.getAdapter().notifyItemMoved(from.getAdapterPosition(), to.getAdapterPosition());
        host.savePages();
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
