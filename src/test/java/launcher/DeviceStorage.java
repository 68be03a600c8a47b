package launcher;

import android.os.storage.StorageManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowStorageManager;

import java.io.File;
import java.util.UUID;

/**
 * The host's part of the device's storage service (Robolectric gives StorageManager no storage
 * service behind it): every path lies on the one internal volume, whose free space is that of the
 * disk the host's files are on. Named in robolectric.properties, so it serves every run.
 */
@Implements(StorageManager.class)
public class DeviceStorage extends ShadowStorageManager {

    @Implementation
    protected UUID getUuidForPath(File path) {
        return StorageManager.UUID_DEFAULT;
    }

    @Implementation
    protected long getAllocatableBytes(UUID storageUuid) {
        return new File(System.getProperty("java.io.tmpdir")).getUsableSpace();
    }
}
