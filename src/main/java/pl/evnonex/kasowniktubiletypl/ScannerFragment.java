package pl.evnonex.kasowniktubiletypl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.a.g;
import android.support.v4.a.h;
import android.support.v4.a.m;
import android.support.v4.a.r;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import b.a.a.a.b_2$1;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * A Fragment presenting the scanner activity view.
 */
public class ScannerFragment extends h implements b.a.a.b.a_2.a_3, ConfirmDialogFragment.ConfirmListener {

    private b.a.a.b.a_2 scannerView;

    // A string to prevent double scanning of the same code - detection runs in a loop
    private String lastScanText;
    // a flag to switch on and off the flash
    private boolean flashOn;
    // a cameraID
    private int cameraId = -1;
    // set when the fragment starts without a saved state
    private boolean freshStart;

    // the callback for the parent to get the results
    ScanCallback scanCallback;

    /**
     * This interface must be implemented by the parent :)
     */
    public interface ScanCallback {
        void onScanProcessed(String scanText, boolean wasDouble);
    }

    /**
     * When attached to ResultActivity, keep it as the scan callback
     * @param context Context
     */
    @Override
    public void a(Context context) {
        super.a(context);
        // Any other host leaves scanCallback null. a(n) calls it without a check, so this fragment
        // needs a ResultActivity host.
        if (context instanceof ResultActivity) {
            try {
                scanCallback = (ScanCallback) context;
            } catch (ClassCastException e) {
                throw new ClassCastException(context.toString()
                        + " must implement ScanCallback");
            }
        }
    }

    /**
     * Handles a decoded code; the same code scanned twice in a row shows the double scan dialog
     * @param result Result
     */
    @Override
    public void a(Result result) {
        // Only the immediately previous code is compared, so a code counts as double only when it
        // is scanned twice in a row. Alternating between two codes is never flagged.
        if (lastScanText != null && lastScanText.equals(result.getText())) {
            // double scan
            scanCallback.onScanProcessed(lastScanText,true);
            // Clearing it means a third scan of the same code is reported as a fresh scan, not as
            // another double.
            lastScanText = null;
            // The dialog gets this fragment as its listener, so onConfirm or onCancel2 hands the
            // view back to this fragment after a double scan.
            g newFragment = ConfirmDialogFragment.newInstance("", i().getString(R.string.double_scan_message), this);
            m fragmentManager = h().d();
            // show the dialog
            newFragment.h = false;
            newFragment.i = true;
            r transaction = fragmentManager.a();
            transaction.a(newFragment, "double_scan");
            transaction.b();
        } else {
            lastScanText = result.getText();
            scanCallback.onScanProcessed(lastScanText,false);
            // On a single scan the view is handed back to this fragment only when the 1000 ms
            // animation ends.
            Q.animate().alpha(1f).setDuration(1000).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    scannerView.a(ScannerFragment.this);
                }
            });

        }
    }


    /**
     * Declare that this fragment adds items to the options menu
     */
    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        if (!M) {
            M = true;
            if (B != null && t && !I) {
                B.d();
            }
        }
    }

    /**
     * Add the flash toggle to the options menu
     */
    @Override
    public void a(Menu menu, MenuInflater inflater) {
        super.a(menu, inflater);
        // The title follows flashOn, so a rebuilt menu shows the state restored in g(Bundle).
        android.support.v4.h.g.a(menu.add(0, R.id.menu_flash, 0,
                flashOn ? R.string.flash_on : R.string.flash_off));
    }

    /**
     * Switch the flash on and off from the options menu
     */
    @Override
    public boolean a(MenuItem item) {
        if (item.getItemId() != R.id.menu_flash) {
            return super.a(item);
        }
        // The flag, the menu title and the camera flash are updated together so all three agree.
        flashOn = !flashOn;
        item.setTitle(flashOn ? R.string.flash_on : R.string.flash_off);
        scannerView.setFlash(flashOn);
        return true;
    }

    /**
     * The scanner is a fragment, so we're overriding setup methods
     * Prepare scanner view and give it its configuration
     * @return View
     */
    @Override
    public View g(Bundle savedInstanceState) {
        // create the scannerView
        scannerView = new b.a.a.b.a_2(h());
        // Only the flash flag survives recreation. cameraId and freshStart are reset only on a
        // fresh start.
        if(savedInstanceState != null){
            // restore the flash flag
            flashOn = savedInstanceState.getBoolean("FLASH_STATE",false);
        } else {
            // on a fresh start, set some defaults
            flashOn = false;
            freshStart = true;
            cameraId = -1;
        }
        List<BarcodeFormat> formats = new ArrayList<>();

        // we're only scanning QR codes
        formats.add(BarcodeFormat.QR_CODE);

        if (scannerView != null) {
            scannerView.setFormats(formats);
        }
        // return the scannerView
        return scannerView;
    }

    /**
     * Resume the view, set the result handler, start the camera, set the flash param
     */
    @Override
    public void l() {
        super.l();
        scannerView.setResultHandler(this);
        // start the camera on the scanner's camera thread
        // The camera thread is created on demand and dropped in m(), so every resume after a pause
        // builds a new one.
        if (scannerView.c == null) {
            scannerView.c = new b.a.a.a.b_2(scannerView);
        }
        b.a.a.a.b_2 cameraThread = scannerView.c;
        // Opening the camera is posted to that thread's looper, so l() returns without waiting for
        // the camera.
        new Handler(cameraThread.getLooper()).post(new b_2$1(cameraThread, cameraId));
        scannerView.setFlash(flashOn);
    }

    /**
     * Pause the scanner and the scanner view
     */
    @Override
    public void m() {
        super.m();
        // stop the camera and its thread
        // Nulling a_5 after release keeps a second pause from releasing it again.
        if (scannerView.a_5 != null) {
            scannerView.b_4.c();
            scannerView.b_4.a(null, null);
            scannerView.a_5.a.release();
            scannerView.a_5 = null;
        }
        // Nulling c makes the next l() create a new thread instead of posting to the one that
        // quit.
        if (scannerView.c != null) {
            scannerView.c.quit();
            scannerView.c = null;
        }
        // We may have set up an alert dialog for double scan, remove its instances
        m fm = h().d();
        // This uses the "double_scan" tag given in a(n). The result is null when no double scan
        // dialog was shown.
        g oldFragment = (g) fm.a("double_scan");
        if (oldFragment != null) {
            oldFragment.a(false);
        }
    }

    /**
     * Put the flash state in a bundle if it gets recreated.
     */
    @Override
    public void d(Bundle outState) {
        super.d(outState);
        // This key must match the one read in g(Bundle).
        outState.putBoolean("FLASH_STATE", flashOn);
    }

    /**
     * Resume the camera preview once the double scan dialog is confirmed
     */
    @Override
    public void onConfirm() {
        scannerView.a(ScannerFragment.this);
    }

    @Override
    public void onCancel2() {
        if(scannerView != null) {
            scannerView.a(ScannerFragment.this);
        }
    }
}
