// Stand-in for the support library's Loader: the type that loader callbacks return.
package android.support.v4.b;

/**
 * An empty interface here, while the support library's Loader is a class with its own lifecycle.
 */
public interface c<D> {
}
