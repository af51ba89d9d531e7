/*
 * Reads the icon pack's drawable.xml through the pack's Resources and builds two views of it.
 * sectionIconNames holds every item in file order, with sectionNames giving the category each item
 * followed. allIconNames holds each drawable name once, in first-seen order. If the pack can't be
 * found or the file can't be parsed, the activity finishes. Each row shows its name with the
 * pack's drawable of that name. The search box and the show-all checkbox both drive an
 * IconSearchListener built on this activity.
 */
package projekt.launcher.activities;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.smartspace.IconSearchListener;
import common.BaseActivity;

import projekt.launcher.R;

/**
 * Lists the icons of the icon pack named by the "icon_pack" extra, as its res/xml/drawable.xml
 * gives them: under their sections (its category titles), or all icons once each.
 */
public class ChooseIconActivity extends BaseActivity {
    public static final String EXTRA_ICON_PACK = "icon_pack";

    public boolean showingAll;
    /** The section of each entry of sectionIconNames. */
    public final List<String> sectionNames = new ArrayList<>();
    public final List<String> sectionIconNames = new ArrayList<>();
    public final List<String> allIconNames = new ArrayList<>();
    public ArrayAdapter<String> iconAdapter;
    public String packName;
    public Resources packRes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_icon);
        packName = getIntent().getStringExtra(EXTRA_ICON_PACK);
        try {
            packRes = getPackageManager().getResourcesForApplication(packName);
            XmlPullParser parser = packRes.getXml(packRes.getIdentifier("drawable", "xml", packName));
            String section = null;
            // Only start tags matter. A category tag sets the section for the items after it, up
            // to the next category, and items before any category get a null section.
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type != XmlPullParser.START_TAG) continue;
                if ("category".equals(parser.getName())) {
                    section = parser.getAttributeValue(null, "title");
                } else if ("item".equals(parser.getName())) {
                    String name = parser.getAttributeValue(null, "drawable");
                    sectionNames.add(section);
                    sectionIconNames.add(name);
                    // A name listed under two categories appears twice in the section lists but
                    // only once here.
                    if (!allIconNames.contains(name)) allIconNames.add(name);
                }
            }
        } catch (PackageManager.NameNotFoundException | XmlPullParserException | IOException e) {
            finish();
            return;
        }
        iconAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Icon rows show the pack's drawable; section titles name none.
                TextView row = (TextView) super.getView(position, convertView, parent);
                int id = packRes.getIdentifier(getItem(position), "drawable", packName);
                // Passing null on purpose matters because rows are recycled: a title row reusing
                // an icon row's view would otherwise keep the old icon.
                row.setCompoundDrawablesWithIntrinsicBounds(id == 0 ? null : packRes.getDrawable(id, null), null, null, null);
                return row;
            }
        };
        ((ListView) findViewById(R.id.icons)).setAdapter(iconAdapter);
        SearchView search = findViewById(R.id.search);
        IconSearchListener listener = new IconSearchListener(this);
        search.setOnQueryTextListener(listener);
        ((CheckBox) findViewById(R.id.show_all)).setOnCheckedChangeListener((button, checked) -> {
            // The field is set before the query is rerun with the search box's current text, so
            // the typed filter is kept.
            showingAll = checked;
            listener.onQueryTextChange(search.getQuery().toString());
        });
        // An empty query fills the list once at start, before anything is typed.
        listener.onQueryTextChange("");
    }
}
