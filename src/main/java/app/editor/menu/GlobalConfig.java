/*
 * Holds process-wide static settings: a Properties table and a nullable shared Boolean flag.
 */
package app.editor.menu;

import java.util.Properties;

public class GlobalConfig {
    public static Properties properties = new Properties();
    public static Boolean sharedFlag;
}
