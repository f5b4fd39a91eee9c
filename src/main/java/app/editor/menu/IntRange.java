/*
 * A mutable pair of int bounds; nothing ties start to end.
 */
package app.editor.menu;

public class IntRange {
    public int start;
    public int end;
}
