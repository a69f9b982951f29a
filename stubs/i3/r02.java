// Stand-in for the Google Mobile Ads SDK's obfuscated wrapper of an ad event listener.
package i3;

import ads.AdEventListener;

public class r02 {
    public final AdEventListener a;

    public r02(AdEventListener listener) {
        this.a = listener;
    }
}
