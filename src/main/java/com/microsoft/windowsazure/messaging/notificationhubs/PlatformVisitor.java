/*
 * Copies a stored platform string into an Installation. The constructor opens a private
 * SharedPreferences file named by a string resource, and a() reads the "platform" key through b()
 * and passes it to installation.k().
 */
package com.microsoft.windowsazure.messaging.notificationhubs;

import android.content.Context;
import android.content.SharedPreferences;

import com.microsoft.windowsazure.messaging.R;

public class PlatformVisitor implements InstallationVisitor {
    public final SharedPreferences a;

    public PlatformVisitor(Context context) {
        a = context.getSharedPreferences(context.getString(R.string.a), Context.MODE_PRIVATE);
    }

    @Override
    public void a(Installation installation) {
        String platform = b();
        // When the key is absent, b() returns null and the installation is left unchanged.
        if (platform == null) {
            return;
        }
        installation.k(platform);
    }

    public String b() {
        return a.getString("platform", null);
    }
}
