package app.smartspace;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of the overview pages list.
 */
public class CustomizeViewHolder extends RecyclerView.ViewHolder {
    public CustomizeViewHolder(View itemView) {
        super(itemView);
    }
}
