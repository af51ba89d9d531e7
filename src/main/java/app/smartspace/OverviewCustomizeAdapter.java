/*
 * Supplies the rows of a RecyclerView that lists the host's pages and lets the user reorder them
 * and mark them. Each page is stored as a string, and only the part before the first ':' is used
 * as its key. A row's view type depends on whether that key matches one of the host's default
 * pages, and the type decides whether the row's delete checkbox is enabled. Pressing a row's
 * handle starts a drag through host.dragHelper, not through the constructor's DragHelper argument.
 */
package app.smartspace;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import projekt.launcher.R;

public class OverviewCustomizeAdapter extends RecyclerView.Adapter {

    /**
     * The two types are distinct bit values; getItemViewType returns only one of them for each
     * row.
     */
    private static final int TYPE_IMMUTABLE = 1;
    private static final int TYPE_MUTABLE = 1 << 1;

    public final CustomizeHost host;

    public OverviewCustomizeAdapter(CustomizeHost host, DragHelper dragHelper) {
        this.host = host;
    }

    @Override
    public int getItemCount() {
        return host.pages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, "iconpack:extra" gives the key "iconpack".
        String pageRes = host.pages.get(position).split(":")[0];

        for (String defPage : CustomizeHost.defaultPages) {
            // The keys "iconpack" and "edit_page" leave the loop at once, so they always come out
            // as TYPE_IMMUTABLE, even if they are default pages. An empty default list also ends
            // in TYPE_IMMUTABLE.
            if (pageRes.equals("iconpack") || pageRes.equals("edit_page"))
                break;
            if (defPage.split(":")[0].equals(pageRes))
                return TYPE_MUTABLE;
        }

        return TYPE_IMMUTABLE;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        CustomizeViewHolder viewHolder = (CustomizeViewHolder) holder;
        String pageRes = host.pages.get(pos).split(":")[0];

        TextView title = viewHolder.itemView.findViewById(R.id.title);
        ImageView handle = viewHolder.itemView.findViewById(R.id.handle);
        CheckBox delete = viewHolder.itemView.findViewById(R.id.delete);
        ImageView overviewIcon = viewHolder.itemView.findViewById(R.id.overview_icon);

        title.setText(host.getLabel(host.getResourceKey(pageRes)));
        host.loadIcon(overviewIcon, pageRes);
        // The delete box is enabled only for TYPE_IMMUTABLE rows, so a row that matches a default
        // page cannot be toggled.
        delete.setEnabled(getItemViewType(pos) == TYPE_IMMUTABLE);
        // The drag starts on ACTION_DOWN. Returning false leaves the touch event unconsumed.
        handle.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                host.dragHelper.startDrag(viewHolder);
            }
            return false;
        });

        viewHolder.itemView.setOnClickListener(v -> {
            // A tap on the row toggles the box only when it is both enabled and visible; otherwise
            // the tap is ignored.
            if (!delete.isEnabled() || delete.getVisibility() != View.VISIBLE)
                return;
            delete.setChecked(!delete.isChecked());
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout params, and attachToRoot is false because RecyclerView
        // attaches the view itself.
        View view = host.getLayoutInflater()
                .inflate(R.layout.overview_customize_item, parent, false);
        return new CustomizeViewHolder(view);
    }
}
