// Stand-in for the barcode scanner's CameraWrapper: an open camera.
package b.a.a.a;

import android.hardware.Camera;

public final class e {
    public final Camera a;

    e(Camera a) {
        this.a = a;
    }
}
