/*
 * Shows the overview pages as a draggable list whose order is kept as a comma-separated string in
 * the app preferences. onCreateView reloads the list each time, and savePages writes the current
 * order back. DragHelper and OverviewCustomizeAdapter both receive this fragment and so can work
 * on its pages list. Labels and icons are looked up at runtime by a resource name built from the
 * page id.
 */
package app.smartspace;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import projekt.launcher.App;
import projekt.launcher.R;

/**
 * Settings page listing the overview pages, in the order stored under "pref_overview_pages"
 * (comma-separated), or the default pages.
 */
public class CustomizeHost extends BaseFragment {
    public static final String KEY_PAGES = "pref_overview_pages";

    /**
     * Static, and replaced from resources on each onCreateView, so it is empty until a view has
     * been created.
     */
    public static String[] defaultPages = new String[0];
    public final List<String> pages = new ArrayList<>();
    public ItemTouchHelper dragHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        defaultPages = getResources().getStringArray(R.array.overview_default_pages);
        pages.clear();
        // With nothing stored, the defaults are joined by commas and split again, so both paths
        // give the same list form; a stored empty string gives one empty page.
        pages.addAll(Arrays.asList(App.getPrefs()
                .getString(KEY_PAGES, TextUtils.join(",", defaultPages)).split(",")));
        RecyclerView list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        DragHelper callback = new DragHelper(this);
        dragHelper = new ItemTouchHelper(callback);
        list.setAdapter(new OverviewCustomizeAdapter(this, callback));
        // The callback object is passed to both the adapter and the ItemTouchHelper attached to
        // the list.
        dragHelper.attachToRecyclerView(list);
        return list;
    }

    public void savePages() {
        App.getPrefs().edit().putString(KEY_PAGES, TextUtils.join(",", pages)).apply();
    }

    /**
     * The name of a page's label string and icon drawable.
     */
    public String getResourceKey(String page) {
        // For page "x" this gives "overview_page_x".
        return "overview_page_" + page;
    }

    public String getLabel(String resourceKey) {
        // getIdentifier returns 0 when no string has that name, and getString then throws
        // Resources.NotFoundException.
        return getString(getResources().getIdentifier(resourceKey, "string", requireContext().getPackageName()));
    }

    public void loadIcon(ImageView view, String page) {
        view.setImageResource(getResources().getIdentifier(getResourceKey(page), "drawable",
                requireContext().getPackageName()));
    }
}
