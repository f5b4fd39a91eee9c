/*
 * A public holder for segment maps, start and end time lists, and Triple items.
 */
package app.editor.menu;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VideoCutData {
    public List<Map<String, Integer>> segments;
    public ArrayList<Integer> startTimes;
    public ArrayList<Integer> endTimes;
    public List<Triple> items;
}
