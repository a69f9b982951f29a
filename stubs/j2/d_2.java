// Stand-in for the Google Mobile Ads SDK's obfuscated AdRequest (d_2) and its builder (a_2).
package j2;

import android.os.Bundle;

public class d_2 {
    /** The request's parameters, as handed to a load. */
    public final Bundle a = new Bundle();

    public static class a_2 {
        public d_2 a() {
            return new d_2();
        }
    }
}
