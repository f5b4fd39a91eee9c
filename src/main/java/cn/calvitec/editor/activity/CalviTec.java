package cn.calvitec.editor.activity;

/**
 * Process-wide state: the ad flags that the ad configuration answer sets (null until then), and
 * the output size of an export with the input's own size as its default.
 */
public class CalviTec {
    public static String allAdFlag;
    public static String miSplashFlag;
    public static String splashFlag;
    public static String rewardFlag;
    public static String adType;
    public static String zyInsertFlag;
    public static String spaceFlag;

    public static int outputWidth;
    public static int outputHeight;
    public static int defaultOutputWidth;
    public static int defaultOutputHeight;
}
