/*
 * A Renderable that also supplies its outline as a Path.
 */
package app.smartspace;

import android.graphics.Path;

public interface PathProvider extends Renderable {
    Path getPath();
}
