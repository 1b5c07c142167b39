/*
 * Runs the app under Robolectric against a real TicketServer, driving the activities through their
 * views and waiting for loader answers with waitFor. Each test gets a new server reading a
 * temporary CSV with two EV1 tickets (Normal A, VIP B) and one EV2 ticket C. Scanning is simulated
 * by drawing a QR code into a camera preview frame and handing it to the scanner view's camera.
 */
package pl.evnonex.kasowniktubiletypl;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.*;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import pl.evnonex.kasowniktubiletypl.api.TicketApi;

@RunWith(RobolectricTestRunner.class)
public class TicketValidatorTest {
    /**
     * EV1's first four CSV columns: event code, name, place and date. Each ticket line then adds a
     * type and a code.
     */
    private static final String CAMERA = android.Manifest.permission.CAMERA, EV1 = "EV1,Gala,Hall,2026-12-20T19:00:00,";
    private TicketServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which port() reads back for baseUrl. A new
        // server per test starts with no validations.
        server = new TicketServer(0, Files.write(Files.createTempFile("tickets", ".csv"),
                List.of(EV1 + "Normal,A", EV1 + "VIP,B", "EV2,Fair,Park,2027,Normal,C")));
        TicketApi.baseUrl = "http://localhost:" + server.port() + "/";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    // loaders answer on another thread: idle the main looper until the condition holds
    private static void waitFor(BooleanSupplier condition) throws Exception {
        // The condition is checked before idling, so one that already holds returns at once.
        // Otherwise the loop runs up to 250 rounds of 20 ms, about five seconds.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String string(int id) {
        return getApplication().getString(id);
    }

    private static Intent openEvent(String code) throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((TextView) main.findViewById(R.id.et_event_code)).setText(code);
        main.findViewById(R.id.b_open_event).performClick();
        // Ends on either outcome: an activity started for a found event, or a toast for a failed
        // one, in which case getNextStartedActivity gives null.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null || getTextOfLatestToast() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    private static StatsActivity stats() throws Exception {
        return Robolectric.buildActivity(StatsActivity.class, openEvent("EV1")).setup().get();
    }

    @Test
    public void openEventShowsItsData() throws Exception {
        assertEquals("Gala\nHall\n2026-12-20T19:00", text(stats(), R.id.tv_event_data));
        // NOPE matches no CSV line, so the server answers 404, getInputStream throws, the loader
        // gives null and MainActivity toasts.
        assertNull(openEvent("NOPE"));
        assertEquals(string(R.string.err_unknown), getTextOfLatestToast());
    }

    private static String refresh(StatsActivity stats) throws Exception {
        stats.findViewById(R.id.b_refresh_stats).performClick();
        // The empty result after server.stop() shows that the click clears tv_stats, so this wait
        // does not end on the previous text.
        waitFor(() -> !text(stats, R.id.tv_stats).isEmpty() || getTextOfLatestToast() != null);
        return text(stats, R.id.tv_stats);
    }

    @Test
    public void refreshListsTheServersStatsOrToasts() throws Exception {
        StatsActivity stats = stats();
        String vip = "VIP:\n\tValidated: 0\n\tNot validated: 1\n\tSold: 1\n";
        // Types come in CSV order, Normal for A and then VIP for B, each sold once and not yet
        // validated.
        assertEquals(vip.replace("VIP", "Normal") + vip, refresh(stats));
        // Validates B directly on the test thread, so the next refresh counts one VIP validation.
        TicketApi.sendRequest(TicketApi.buildValidateUrl("EV1", "B"), "POST");
        assertTrue(refresh(stats).endsWith("VIP:\n\tValidated: 1\n\tNot validated: 0\n\tSold: 1\n"));
        server.stop();
        assertEquals("", refresh(stats));
        assertEquals(string(R.string.err_unknown), getTextOfLatestToast());
        stats.a("{}");
        assertEquals(string(R.string.err_stats_json), getTextOfLatestToast());
    }

    @Test
    public void scannerButtonAsksForTheCamera() throws Exception {
        StatsActivity stats = stats();
        stats.findViewById(R.id.b_launch_result_activity).performClick();
        // Without CAMERA granted, the click asks for it with code 1, the request code
        // android.support.v4.a.a_2 always passes.
        assertEquals(1, shadowOf(stats).getLastRequestedPermission().requestCode);
        stats.onRequestPermissionsResult(1, new String[] {CAMERA}, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(string(R.string.camera_request), getTextOfLatestToast());
        shadowOf(stats).clearNextStartedActivities();
        stats.onRequestPermissionsResult(1, new String[] {CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("EV1", shadowOf(stats).getNextStartedActivity().getStringExtra("eventCode"));
    }

    // opened by StatsActivity's button, CAMERA granted
    private static ActivityController<ResultActivity> scanner() throws Exception {
        StatsActivity stats = stats();
        shadowOf(getApplication()).grantPermissions(CAMERA);
        stats.findViewById(R.id.b_launch_result_activity).performClick();
        return Robolectric.buildActivity(ResultActivity.class, shadowOf(stats).getNextStartedActivity()).setup();
    }

    private static Camera camera(Activity activity) throws Exception {
        b.a.a.a.a_2 view = (b.a.a.a.a_2) activity.getFragmentManager().findFragmentById(R.id.scanner).getView();
        // a_5 is set on the main thread only after the camera thread has opened the camera.
        waitFor(() -> view.a_5 != null);
        return view.a_5.a;
    }

    // feeds the camera a 640x480 NV21 frame of this QR code
    private static void show(Activity activity, String code) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 640, 480);
        // NV21 is a 640x480 luminance plane plus half as many chroma bytes: 307200 + 153600 =
        // 460800, with the chroma left zero.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        for (int i = 0; i < 640 * 480; i++) {
            // Pixel i lies at x = i % 640, y = i / 640. Dark modules get luminance 0 and the rest
            // get 255.
            frame[i] = (byte) (matrix.get(i % 640, i / 640) ? 0 : 255);
        }
        shadowOf(camera(activity)).invokePreviewCallback(frame);
        // Runs onScanProcessed, which empties tv_result for a fresh scan before scan() starts
        // waiting, so the wait does not end on the previous verdict.
        shadowOf(getMainLooper()).idle();
    }

    // the verdict on a fresh scan; then the 1 s animation resumes scanning
    private static String scan(Activity activity, String code) throws Exception {
        show(activity, code);
        waitFor(() -> !text(activity, R.id.tv_result).isEmpty());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        return text(activity, R.id.tv_result);
    }

    @Test
    public void scansAreValidatedAtTheServerButNotTwiceInARow() throws Exception {
        ActivityController<ResultActivity> controller = scanner();
        Activity activity = controller.get();
        assertEquals("Valid\nNormal", scan(activity, "A"));
        assertEquals("Valid\nVIP", scan(activity, "B"));
        // A after B is not a double scan, so the server sees A a second time and answers used.
        assertEquals("Already used\nNormal", scan(activity, "A"));
        // A double scan must not restart loader 2, which every fresh scan does.
        Object loader = activity.getLoaderManager().getLoader(2);
        show(activity, "A");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertSame(loader, activity.getLoaderManager().getLoader(2));
        shadowOf(getMainLooper()).idle();
        // C belongs to EV2, so for EV1 the server answers unknown with an empty type, leaving the
        // second line empty.
        assertEquals("Unknown ticket\n", scan(activity, "C"));
        show(activity, "C");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Camera camera = camera(activity);
        // Pausing must close the dialog and release the camera. After resume, a new camera scans
        // B, which is not a double after C and is already used from earlier.
        controller.pause();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shadowOf(camera).isReleased());
        controller.resume();
        assertEquals("Already used\nVIP", scan(activity, "B"));
    }

    private static MenuItem flash(Activity activity, int title) throws Exception {
        MenuItem item = shadowOf(activity).getOptionsMenu().findItem(R.id.menu_flash);
        assertEquals(string(title), item.getTitle().toString());
        // The title flash_on goes with torch mode and flash_off with off, which the scanner view
        // sets explicitly when the camera opens.
        assertEquals(title == R.string.flash_on ? "torch" : "off", camera(activity).getParameters().getFlashMode());
        return item;
    }

    @Test
    public void flashMenuTogglesTheTorchAndSurvivesRecreation() throws Exception {
        ActivityController<ResultActivity> controller = scanner();
        controller.get().onMenuItemSelected(0, flash(controller.get(), R.string.flash_off));
        flash(controller.get(), R.string.flash_on);
        controller.recreate();
        flash(controller.get(), R.string.flash_on);
    }
}
