// Stand-in for the Google Mobile Ads SDK's obfuscated NativeAdOptions (c_2) and its builder (a_2).
package l2;

import j2.l_2;

public class c_2 {
    public final l_2 e;

    public c_2(a_2 builder) {
        this.e = builder.e;
    }

    public static class a_2 {
        /** Video options. */
        public l_2 e;

        public c_2 a() {
            return new c_2(this);
        }
    }
}
