// Stand-in for the ads SDK's holder of its shared helpers.
package adsinternal;

import adlaunch.OverlayLauncher;

import adutil.IntentStarter;

public final class AdsBootstrap {
    public static final AdsBootstrap INSTANCE = new AdsBootstrap();
    public final IntentStarter intentStarter = new IntentStarter();
    public final OverlayLauncher overlayLauncher = new OverlayLauncher();
}
