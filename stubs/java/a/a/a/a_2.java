// Stand-in for ZXing's BarcodeFormat: a value for each com.google.zxing.BarcodeFormat of that name.
package a.a.a;

public enum a_2 {
    QR_CODE
}
