package app.smartspace;

/**
 * An entry of an IndexedList.
 */
public class ListItem {
}
