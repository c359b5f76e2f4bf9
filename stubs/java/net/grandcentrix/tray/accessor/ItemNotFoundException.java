/**
 * Stand-in for the Tray preferences library (net.grandcentrix.tray), which no registry here
 * serves: thrown by TrayAppPreferences.getString(key) for a key never stored.
 */
package net.grandcentrix.tray.accessor;

public class ItemNotFoundException extends Exception {

    public ItemNotFoundException(String detailMessage) {
        super(detailMessage);
    }
}
