// Stand-in for the barcode scanner's Runnable that opens the camera on the camera thread and hands it to the view.
package b.a.a.a;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

public class b_2$1 implements Runnable {
    private final b_2 thread;
    private final int cameraId;

    public b_2$1(b_2 thread, int cameraId) {
        this.thread = thread;
        this.cameraId = cameraId;
    }

    @Override
    public void run() {
        // -1: the default camera
        e camera = new e(cameraId == -1 ? Camera.open() : Camera.open(cameraId));
        new Handler(Looper.getMainLooper()).post(() -> thread.view.setupCameraPreview(camera));
    }
}
