// Stand-in for the Google Mobile Ads SDK's obfuscated native ad implementation: its images (b) and
// icon (c). The stand-in loader never delivers one.
package i3;

import java.util.List;

import l2.j_2;

public abstract class d3_2 extends j_2 {
    public List<g1_2> b;
    public g1_2 c;
}
