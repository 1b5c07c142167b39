// Stand-in for the support library's LoaderManager, on android.app.LoaderManager.
package android.support.v4.a;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.support.v4.b.c;

public class u {
    private final LoaderManager manager;

    public u(LoaderManager manager) {
        this.manager = manager;
    }

    // LoaderCallbacks
    public interface a_2<D> extends LoaderManager.LoaderCallbacks<D> {
        c<D> a(Bundle args);

        void a(D data);

        @SuppressWarnings("unchecked")
        default Loader<D> onCreateLoader(int id, Bundle args) {
            return (Loader<D>) a(args);
        }

        default void onLoadFinished(Loader<D> loader, D data) {
            a(data);
        }

        default void onLoaderReset(Loader<D> loader) {
        }
    }

    public c<?> a(int id) {
        return (c<?>) manager.getLoader(id);
    }

    public void a(int id, Bundle args, a_2<?> callbacks) {
        manager.initLoader(id, args, callbacks);
    }

    public void b(int id, Bundle args, a_2<?> callbacks) {
        manager.restartLoader(id, args, callbacks);
    }
}
