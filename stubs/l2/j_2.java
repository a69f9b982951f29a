// Stand-in for the Google Mobile Ads SDK's obfuscated UnifiedNativeAd (j_2) and its load listener
// (b_2). The stand-in loader never delivers one.
package l2;

import j2.k_2;

public abstract class j_2 {
    /** Advertiser. */
    public abstract String a();

    /** Body. */
    public abstract String b();

    /** Call to action. */
    public abstract String c();

    /** Headline. */
    public abstract String d();

    /** Price. */
    public abstract String e();

    /** Star rating. */
    public abstract Double f();

    /** Store. */
    public abstract String g();

    /** Video controller. */
    public abstract k_2 h();

    public interface b_2 {
        /** A native ad was loaded. */
        void a(j_2 nativeAd);
    }
}
