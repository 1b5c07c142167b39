// Stand-in for the support library's FragmentManager, on android.app.FragmentManager.
package android.support.v4.a;

import android.app.Fragment;
import android.app.FragmentManager;

public class m {
    private final FragmentManager manager;

    public m(FragmentManager manager) {
        this.manager = manager;
    }

    public r a() {
        return new r(manager.beginTransaction());
    }

    public Fragment a(String tag) {
        return manager.findFragmentByTag(tag);
    }
}
