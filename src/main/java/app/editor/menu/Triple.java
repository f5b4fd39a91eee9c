/*
 * Plain holder of three public int values, each starting at 0.
 */
package app.editor.menu;

public class Triple {
    public int first;
    public int second;
    public int third;
}
