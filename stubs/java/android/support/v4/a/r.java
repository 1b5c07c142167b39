// Stand-in for the support library's FragmentTransaction, on android.app.FragmentTransaction.
package android.support.v4.a;

import android.app.Fragment;
import android.app.FragmentTransaction;

public class r {
    private final FragmentTransaction transaction;

    r(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public void a(Fragment fragment, String tag) {
        transaction.add(fragment, tag);
    }

    public void b() {
        transaction.commit();
    }
}
