package testsupport;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Another app on the device, which holds none of this app's permissions. */
public final class OtherApp {
    private OtherApp() {
    }

    /** Broadcasts a bank-card plug-in answer with the given respCode, as any app can. */
    public static void sendPayResult(String respCode) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.other";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        Context other = RuntimeEnvironment.getApplication().createPackageContext(info.packageName, 0);
        other.sendBroadcast(new Intent("com.lenovo.pay.plugin.yilian.broadcast").addCategory(Intent.CATEGORY_DEFAULT)
                .putExtra("upPay.Rsp", "{\"respCode\":\"" + respCode + "\"}"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
