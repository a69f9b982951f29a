// Stand-in for the Google Mobile Ads SDK's obfuscated VideoOptions (l_2) and its builder (a_2).
package j2;

public class l_2 {
    public static class a_2 {
        public l_2 a() {
            return new l_2();
        }
    }
}
