// Stand-in for the support library's MenuItemCompat.
package android.support.v4.h;

import android.view.MenuItem;

public class g {
    public static void a(MenuItem item) {
        // The mode is always SHOW_AS_ACTION_ALWAYS here, where MenuItemCompat.setShowAsAction
        // takes it as an argument.
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }
}
