/*
 * Helpers for windows.
 */
package sk.quadedex.common.utils;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;

public class Utils {

    /** The location that centres a window of the given size on the screen. */
    public static Point centerWindow(Dimension size) {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        return new Point(Math.max(0, (screen.width - size.width) / 2), Math.max(0, (screen.height - size.height) / 2));
    }
}
