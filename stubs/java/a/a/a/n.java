// Stand-in for ZXing's Result: the decoded text.
package a.a.a;

public final class n {
    public final String a;

    public n(String text) {
        a = text;
    }
}
