// Stand-in for the barcode scanner's BarcodeScannerView: runs the camera's preview; frames go to onPreviewFrame.
package b.a.a.a;

import android.content.Context;
import android.hardware.Camera;
import android.widget.FrameLayout;

public abstract class a_2 extends FrameLayout implements Camera.PreviewCallback {
    // the camera thread, the open camera, the preview
    public b_2 c;
    public e a_5;
    public d b_4;
    private boolean flash;

    public a_2(Context context) {
        super(context);
    }

    // switches the torch, now or when the camera opens
    public void setFlash(boolean flash) {
        this.flash = flash;
        // There is no flash-support check here; the library's view changes the mode only when the
        // camera supports flash.
        if (a_5 != null) {
            Camera.Parameters parameters = a_5.a.getParameters();
            parameters.setFlashMode(flash ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            a_5.a.setParameters(parameters);
        }
    }

    // takes the camera opened on the camera thread, on the main thread
    void setupCameraPreview(e camera) {
        a_5 = camera;
        b_4 = new d();
        setFlash(flash);
        b_4.a(camera, this);
    }
}
