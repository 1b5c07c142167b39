// Stand-in for the barcode scanner's ZXingScannerView: decodes preview frames with ZXing, only the formats
// set, and stops after each result until resumed.
package b.a.a.b;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.*;
import com.google.zxing.common.HybridBinarizer;

import java.util.*;

public class a_2 extends b.a.a.a.a_2 {

    // ResultHandler: takes each decoded code, on the main thread
    public interface a_3 {
        void a(Result result);
    }

    private final MultiFormatReader reader = new MultiFormatReader();
    // takes the next result; null from a result until resumed
    private volatile a_3 handler;

    public a_2(Context context) {
        super(context);
    }

    public void setFormats(List<BarcodeFormat> formats) {
        reader.setHints(Collections.singletonMap(DecodeHintType.POSSIBLE_FORMATS, formats));
    }

    public void setResultHandler(a_3 handler) {
        this.handler = handler;
    }

    // resume: the next decoded code goes to this handler
    public void a(a_3 handler) {
        setResultHandler(handler);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        a_3 resultHandler = handler;
        if (resultHandler == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    data, size.width, size.height, 0, 0, size.width, size.height, false))));
            // Here the preview keeps running and only the null handler skips later frames, whereas
            // the library's view also stops the camera preview when it takes a result.
            handler = null;
            new Handler(Looper.getMainLooper()).post(() -> resultHandler.a(result));
        } catch (ReaderException e) {
            // no code in this frame
        }
    }
}
