// Stand-in for the Google Mobile Ads SDK's obfuscated native ad loader builder: keeps what it is
// given; j0() gives it to the loader (j2.c_2).
package i3;

import android.content.Context;
import android.os.RemoteException;

public class t12 {
    public final Context context;
    public final String unitId;
    public m3_2 nativeAdListener;
    public w0_2 options;
    public r02 adListener;

    public t12(Context context, String unitId) {
        this.context = context;
        this.unitId = unitId;
    }

    public void a(m3_2 nativeAdListener) throws RemoteException {
        this.nativeAdListener = nativeAdListener;
    }

    public void a(w0_2 options) throws RemoteException {
        this.options = options;
    }

    public void a(r02 adListener) throws RemoteException {
        this.adListener = adListener;
    }

    public t12 j0() throws RemoteException {
        return this;
    }
}
