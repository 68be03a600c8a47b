package launcher;

import org.robolectric.android.internal.AndroidTestEnvironment;
import org.robolectric.internal.TestEnvironment;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.inject.Injector;

/**
 * The host's part of a process start that Robolectric leaves out by default: as a device does, every
 * content provider the manifest declares is created before Application.onCreate (the utilcode
 * library's provider initialises that library, the app's own providers serve its data). Robolectric
 * can do it itself; this turns that on for every run, the launcher's and the tests' (named in
 * META-INF/services, where Robolectric finds its plugins).
 */
public class ProcessStart implements TestEnvironmentLifecyclePlugin {

    private final Injector injector;

    public ProcessStart(Injector injector) {
        this.injector = injector;
    }

    @Override
    public void onSetupApplicationState() {
        ((AndroidTestEnvironment) injector.getInstance(TestEnvironment.class)).setInstallContentProviders(true);
    }
}
