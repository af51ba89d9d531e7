/*
 * Filters the icon chooser's grid on each change of the search text, lowercasing it first and
 * passing it to UiThreadHelper.filterIcons.
 */
package app.smartspace;

import androidx.appcompat.widget.SearchView;

import com.android.launcher3.util.UiThreadHelper;

import java.util.List;

import projekt.launcher.activities.ChooseIconActivity;

public class IconSearchListener implements SearchView.OnQueryTextListener {
    public final ChooseIconActivity activity;

    public IconSearchListener(ChooseIconActivity chooseIconActivity) {
        this.activity = chooseIconActivity;
    }

    @Override // androidx.appcompat.widget.SearchView.OnQueryTextListener
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling.
        return false;
    }

    @Override // androidx.appcompat.widget.SearchView.OnQueryTextListener
    public boolean onQueryTextChange(String newText) {
        String filterText = newText.toLowerCase();
        // When all icons are shown, section names are null and all icon names are searched;
        // otherwise only the current section's names are.
        UiThreadHelper.filterIcons(filterText, !activity.showingAll ? activity.sectionNames : null,
                activity.showingAll ? activity.allIconNames : activity.sectionIconNames, activity.iconAdapter);
        return true;
    }
}
