// Stand-in for the support library's DialogFragment, on android.app.DialogFragment.
package android.support.v4.a;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

public abstract class g extends DialogFragment {
    // retain instance (applied after a(Bundle)), dismissed, shown by me
    public boolean K, h, i;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(savedInstanceState);
        setRetainInstance(K);
    }

    public void a(Bundle savedInstanceState) {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return c();
    }

    public abstract Dialog c();

    public Activity h() {
        return getActivity();
    }

    public void a(boolean allowStateLoss) {
        if (allowStateLoss) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }
}
