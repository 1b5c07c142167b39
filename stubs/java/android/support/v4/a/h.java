// Stand-in for the support library's Fragment, on android.app.Fragment.
package android.support.v4.a;

import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.c;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

public class h extends Fragment {
    // has an options menu (applied after a(Bundle)), added, hidden; the host, whose d() invalidates the
    // options menu; the fragment's view
    public boolean M, t, I;
    public Host B;
    public View Q;

    public final class Host {
        public void d() {
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        B = new Host();
        a(context);
    }

    public void a(Context context) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        t = isAdded();
        I = isHidden();
        a(savedInstanceState);
        setHasOptionsMenu(M);
    }

    public void a(Bundle savedInstanceState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Q = g(savedInstanceState);
    }

    public View g(Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        l();
    }

    public void l() {
    }

    @Override
    public void onPause() {
        super.onPause();
        m();
    }

    public void m() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        d(outState);
    }

    public void d(Bundle outState) {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        a(menu, inflater);
    }

    public void a(Menu menu, MenuInflater inflater) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return a(item);
    }

    public boolean a(MenuItem item) {
        return false;
    }

    public c h() {
        return (c) getActivity();
    }

    public Resources i() {
        return getResources();
    }
}
