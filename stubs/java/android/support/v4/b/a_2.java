// Stand-in for the support library's AsyncTaskLoader, on android.content.AsyncTaskLoader.
package android.support.v4.b;

import android.content.AsyncTaskLoader;
import android.content.Context;

public abstract class a_2<D> extends AsyncTaskLoader<D> implements c<D> {

    public a_2(Context context) {
        super(context);
    }

    public abstract D d();

    public void a(D data) {
        super.deliverResult(data);
    }

    public void f() {
    }

    public void h() {
        forceLoad();
    }

    @Override
    public D loadInBackground() {
        return d();
    }

    @Override
    public void deliverResult(D data) {
        a(data);
    }

    @Override
    protected void onStartLoading() {
        f();
    }
}
