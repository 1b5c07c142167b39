// Stand-in for the barcode scanner's CameraPreview: runs the camera's preview, whose frames go to a callback.
package b.a.a.a;

import android.hardware.Camera;

public class d {
    private e camera;

    // attaches the camera and starts its preview; null, null detaches
    public void a(e camera, Camera.PreviewCallback callback) {
        this.camera = camera;
        if (camera != null) {
            camera.a.setPreviewCallback(callback);
            // Starts the preview at once with no surface, where the library's CameraPreview, a
            // SurfaceView, waits for its surface first.
            camera.a.startPreview();
        }
    }

    public void c() {
        camera.a.setPreviewCallback(null);
        camera.a.stopPreview();
    }
}
