// Stand-in for the support library's AppCompatActivity, on android.app.Activity.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.a.m;
import android.support.v4.a.u;

public class c extends Activity {
    public m d() {
        return new m(getFragmentManager());
    }

    public u e() {
        return new u(getLoaderManager());
    }
}
