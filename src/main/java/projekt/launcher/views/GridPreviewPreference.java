/*
 * Draws a preview of rows by columns equal cells inside the preference's widget area. setGridSize
 * stores the two counts and writes them into the summary through a format string. Each bind then
 * rebuilds the cell views from the stored fields, so a size set before binding shows up the next
 * time the row is bound.
 */
package projekt.launcher.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import projekt.launcher.R;

/**
 * Shows a grid of rows x columns cells, and the size as its summary.
 */
public class GridPreviewPreference extends Preference {
    public int rows;
    public int columns;

    public GridPreviewPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWidgetLayoutResource(R.layout.preference_grid_preview);
        // The preview only displays a size, so taps on the row do not start click handling.
        setSelectable(false);
    }

    public void setGridSize(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
        setSummary(getContext().getString(R.string.grid_preview_size, rows, columns));
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        LinearLayout grid = (LinearLayout) holder.findViewById(R.id.grid_preview);
        // Bound views can be bound again, so the old cells are removed first; without this each
        // bind would add another full grid. A zero row or column count leaves the grid empty.
        grid.removeAllViews();
        for (int r = 0; r < rows; r++) {
            LinearLayout row = new LinearLayout(getContext());
            for (int c = 0; c < columns; c++) {
                View cell = new View(getContext());
                cell.setBackgroundResource(R.drawable.grid_preview_cell);
                // A width of 0 with weight 1 splits the row evenly, so with 5 columns each cell
                // gets a fifth of the width.
                row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            // A height of 0 with weight 1 gives each row an equal share of the grid's height, for
            // example a seventh each for 7 rows.
            grid.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
    }
}
