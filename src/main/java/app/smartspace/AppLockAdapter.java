package app.smartspace;

import android.content.SharedPreferences;
import android.content.pm.LauncherActivityInfo;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import projekt.launcher.App;
import projekt.launcher.R;

/**
 * Lists the apps with a toggle showing whether each is in "locked_apps" (flattened component
 * names); a tapped row goes to the listener.
 */
public class AppLockAdapter extends RecyclerView.Adapter<AppLockViewHolder> {

    public final List<LauncherActivityInfo> appInfos;
    public final AppLockListener listener;
    public final SharedPreferences prefs = App.getPrefs();
    /**
     * A copy of the stored set, which the listener changes and stores back.
     */
    public final Set<String> lockedApps = new HashSet<>(prefs.getStringSet("locked_apps", new HashSet<>()));

    public AppLockAdapter(List<LauncherActivityInfo> appInfos, AppLockListener listener) {
        this.appInfos = appInfos;
        this.listener = listener;
    }

    public boolean isLocked(String key) {
        return lockedApps.contains(key);
    }

    @Override
    public AppLockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppLockViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.app_lock_item, parent, false));
    }

    @Override
    public void onBindViewHolder(AppLockViewHolder holder, int position) {
        LauncherActivityInfo info = appInfos.get(position);
        holder.title.setText(info.getLabel());
        holder.toggle.setChecked(isLocked(info.getComponentName().flattenToString()));
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return appInfos.size();
    }
}
