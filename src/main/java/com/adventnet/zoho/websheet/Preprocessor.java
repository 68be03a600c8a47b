package com.adventnet.zoho.websheet;

import android.content.Context;

import com.adventnet.zoho.websheet.model.UserProfile;
import com.adventnet.zoho.websheet.model.util.EngineConstants;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Readies the engine before a local document is opened: the engine's context, assets and locale
 * come from the host, the content prolog and manifest template that the ODS writers copy come from
 * its assets, and the document is opened for the one local user, who owns it.
 */
public class Preprocessor {

    private UserProfile profile;

    public void setEngineProperties(Context context) throws IOException {
        EngineConstants.context = context.getApplicationContext();
        EngineConstants.assets = context.getAssets();
        EngineConstants.prolog_file = new AssetStream(EngineConstants.ENGINEDIR + File.separator + "prolog.xml");
        EngineConstants.manifest_file = new AssetStream(EngineConstants.ENGINETEMPLATEDIR + File.separator + "META-INF" + File.separator + "manifest.xml");
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        if (locale != null) {
            EngineConstants.defaultLocale = locale;
        }
    }

    public UserProfile getProfile() {
        if (profile == null) {
            UserProfile.UserProfileEntity entity = UserProfile.getEntity();
            entity.zUID = "0";
            entity.userName = "local";
            entity.fullName = "local";
            entity.permissionType = UserProfile.PermissionType.READ_WRITE_SAVE;
            entity.accessType = UserProfile.AccessType.AUTH;
            profile = new UserProfile(entity);
        }
        return profile;
    }

    /**
     * An asset that each writer reads to its end and closes: it is opened on the first read, and
     * closing it lets the next write open it again from the start.
     */
    private static final class AssetStream extends InputStream {
        private final String path;
        private InputStream in;

        AssetStream(String path) {
            this.path = path;
        }

        private InputStream in() throws IOException {
            if (in == null) {
                in = EngineConstants.assets.open(path);
            }
            return in;
        }

        @Override
        public int read() throws IOException {
            return in().read();
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            return in().read(b, off, len);
        }

        @Override
        public void close() throws IOException {
            if (in != null) {
                in.close();
                in = null;
            }
        }
    }
}
