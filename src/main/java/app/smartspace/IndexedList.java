/*
 * Pairs a list of ListItem entries with an int position, both public and mutable.
 */
package app.smartspace;

import java.util.List;

public class IndexedList {

    public List<ListItem>items;
    public int position;
    
    public IndexedList(int position, List<ListItem>items){
       this.items = items;
       this.position = position;

    }
}
