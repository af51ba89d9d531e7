package app.smartspace;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import projekt.launcher.R;

/**
 * A row of the app lock list: the app's label and its lock toggle.
 */
public class AppLockViewHolder extends RecyclerView.ViewHolder {

    public final TextView title;
    public final CompoundButton toggle;

    public AppLockViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.title);
        toggle = itemView.findViewById(R.id.toggle);
    }

    public static CompoundButton getToggle(AppLockViewHolder holder) {
        return holder.toggle;
    }
}
