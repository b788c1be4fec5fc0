/*
 * An icon with its text, as one table cell shows them.
 */
package sk.quadedex.common.objects;

import javax.swing.Icon;

public class IconData {

    private final Icon _icon;
    private final String _text;

    public IconData(Icon icon, String text) {
        _icon = icon;
        _text = text;
    }

    public Icon getIcon() { return _icon; }

    public String getText() { return _text; }

    public String toString() { return _text == null ? "" : _text; }
}
