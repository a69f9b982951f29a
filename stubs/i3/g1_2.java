// Stand-in for the Google Mobile Ads SDK's obfuscated native ad image: its drawable (b).
package i3;

import android.graphics.drawable.Drawable;

public class g1_2 {
    public Drawable b;
}
