/*
 * Holds the app's custom JPush message permission name as a constant.
 */
package cn.dravivia.trial;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE = "cn.dravivia.trial.permission.JPUSH_MESSAGE";
    }
}
