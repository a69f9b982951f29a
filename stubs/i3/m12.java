// Stand-in for the Google Mobile Ads SDK's obfuscated client factory: j.b.a(...) starts a native ad
// loader builder.
package i3;

import android.content.Context;

public class m12 {
    public static final m12 j = new m12();
    public final a_2 b = new a_2();

    public static class a_2 {
        public t12 a(Context context, String unitId, g9 adapterCreator) {
            return new t12(context, unitId);
        }
    }
}
