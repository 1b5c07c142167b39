// Stand-in for the barcode scanner's CameraHandlerThread (its Runnable is the top-level class b_2$1).
package b.a.a.a;

import android.os.HandlerThread;

public class b_2 extends HandlerThread {
    final a_2 view;

    public b_2(a_2 view) {
        super("CameraHandlerThread");
        this.view = view;
        start();
    }
}
