// Stand-in for the Google Mobile Ads SDK's obfuscated wrapper of a native ad load listener.
package i3;

import l2.j_2;

public class m3_2 {
    public final j_2.b_2 a;

    public m3_2(j_2.b_2 listener) {
        this.a = listener;
    }
}
