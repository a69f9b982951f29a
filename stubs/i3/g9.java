// Stand-in for the Google Mobile Ads SDK's obfuscated mediation adapter creator (no mediation here).
package i3;

public class g9 {
}
