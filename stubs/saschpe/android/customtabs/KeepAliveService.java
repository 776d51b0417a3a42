package saschpe.android.customtabs;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/** Part of the android-customtabs stand-in: the service a Custom Tabs browser binds to. */
public class KeepAliveService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }
}
