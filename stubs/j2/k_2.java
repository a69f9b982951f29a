// Stand-in for the Google Mobile Ads SDK's obfuscated VideoController (k_2) and its callbacks (a_2).
package j2;

public class k_2 {
    public a_2 callbacks;

    /** Whether the ad has video: none here. */
    public boolean a() {
        return false;
    }

    public void a(a_2 callbacks) {
        this.callbacks = callbacks;
    }

    public static abstract class a_2 {
        /** The video ended. */
        public void a() {
        }
    }
}
