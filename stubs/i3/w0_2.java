// Stand-in for the Google Mobile Ads SDK's obfuscated wrapper of native ad options.
package i3;

import l2.c_2;

public class w0_2 {
    public final c_2 a;

    public w0_2(c_2 options) {
        this.a = options;
    }
}
