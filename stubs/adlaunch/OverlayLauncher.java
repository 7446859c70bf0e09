// Stand-in for the ads SDK's overlay launcher: starts the overlay's intent, if any.
package adlaunch;

import adoverlay.OverlayConfig;
import adoverlay.Renderer;

import adutil.IntentStarter;

import android.content.Context;
import android.content.Intent;

public final class OverlayLauncher {
    public static boolean show(Context context, OverlayConfig config, Intent intent, Renderer renderer) {
        if (intent == null) {
            return false;
        }
        IntentStarter.startActivity(context, intent);
        return true;
    }
}
