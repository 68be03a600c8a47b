/*
 * Holds app-wide settings and the signed-in user's state in one eagerly created singleton reached
 * through getConfig. config installs a UserConfig, loads theme, font and notification-sound
 * choices from the showThemeData preferences, builds the Room database once, and on a first run
 * warms caches and creates the Volley request queue. changeThemeData, changeFontData and
 * changeNotiSoundStatus commit to preferences and then update the in-memory copy that the getters
 * return. User calls on the outer class delegate to the current UserConfig, whose getAuthToken
 * chooses between a stored token and the IAM SDK token according to the OAuth and TV flags.
 */
package com.zoho.show.renderer.constants;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.Log;

import androidx.room.Room;

import com.android.volley.RequestQueue;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.show.extendedvolley.ShowImageLoaderInstance;
import com.zoho.show.extendedvolley.ShowRequestQueue;
import com.zoho.show.imageloader.lib.TextureImages;
import com.zoho.show.renderer.R;
import com.zoho.show.renderer.renderer.utils.TableStyles;
import com.zoho.show.renderer.slideshow.SlideShowExceptions;
import com.zoho.show.renderer.storage.room.ShowDataBase;
import com.zoho.show.shape.renderer.utils.PresetShapeCreator;

import java.io.File;
import java.util.Objects;

public class ShowConfig {

    public enum SHOW_VOLLEY_TAGS {
        LISTING_REQUESTS, SEARCH_REQUESTS, SLIDESHOW_IMAGE_FETCH, LISTING_IMAGE_FETCH, SHOW_FONT_FETCH,TVOAUTH_SERVICE_FETCH,SLIDESHOW_DOCFETCH
    }

    public boolean pullPartial = true;
    public static final String SHOWDATABASE_NAME = "showdatabase";
    public static final String UI_DIR = "showThemeData";
    public String redTheme = "red_theme";
    public String blackTheme = "black_theme";
    public String whiteTheme = "white_theme";

    public String lato = "lato";
    public String openSans = "opensans";
    public String roboto = "roboto";

    public String lastOpened = "lastopened";
    public String lastModified = "lastmodified";
    public String ascending = "ascending";
    public String desending = "desending";

    /**
     * Keys inside the single showThemeData preferences file, which every preference read and write
     * in this class opens.
     */
    private static final String THEME_PRE_NAME = "showThemePrefName";
    private static final String FONT_PRE_NAME = "showFontPrefName";
    private static final String SORT_ORDER = "showSortOrder";
    private static final String NOTIFICATION_SOUND = "notificationSound";

    private boolean notiSoundEnabled = true;

    /**
     * Instance fields initialise in declaration order, so redTheme, roboto and lastOpened already
     * hold their strings here; these defaults stand until stored values are loaded.
     */
    private String currentTheme = redTheme;
    private String currentFont = roboto;
    private String currentSort = lastOpened;

    private ShowDataBase showDataBase;
    /**
     * Created when the class loads; the private constructor keeps this the only instance.
     */
    private static ShowConfig showConfig = new ShowConfig();

    public static final String LOCAL = "LOCAL";
    public static final String IDC = "IDC";

    /**
     * Static and set by warmUpData, so once warm-up has run in the process, later config calls
     * skip both warm-up and queue creation.
     */
    private static boolean nonLoginDataModified = false;

    private RequestQueue showRequestQueue;
    public static boolean isTvDevice = false;
    private String accesstokenDirectory="tvAuthtokenDirctory";


    /**
     * A default UserConfig with OAuth off until config replaces it.
     */
    private UserConfig userConfig = new UserConfig();



    private ShowConfig() {

    }
    public static ShowConfig getConfig() {
        return showConfig;
    }

    /**
     * A non-static inner class, so each instance belongs to an outer ShowConfig; outside code
     * builds one with getConfig().new UserConfig(...).
     */
    public class UserConfig {
        public String showScope="zohoshow.showdocslist.READ,zohoshow.showdocslist.CREATE,zohoshow.showdocslist.DELETE,zohoshow.showdocslist.UPDATE,zohoshow.showdocinfo.READ,zohoshow.showslideshow.READ,zohoshow.showedit.READ,zohoshow.showedit.UPDATE,Zohosearch.securesearch.READ,Jproxy.jmobileapi.READ,Jproxy.jmobileapi.CREATE,Jproxy.jmobileapi.UPDATE,VirtualOffice.messages.ALL";

        private String zuId, userName, userMail, authToken;
        private IAMOAuth2SDK iamoAuthSDK;
        private Bitmap userImage;
        private boolean oAuthEnabled=false;

        public UserConfig() {

        }

        /**
         * This flag decides whether getAuthToken may consult the SDK or returns the stored token.
         */
        public UserConfig(boolean isRemoteService) {
            oAuthEnabled=isRemoteService;
        }

        public void updateZuId(String zuId) {
            this.zuId = zuId;
        }

        public void updateUserName(String name) {
            this.userName = name;
        }

        public void updateUserImage(Context context, Bitmap image) {
            this.userImage = image;
        }



        /**
         * Keeps the first SDK it receives; later calls do nothing until logout sets it back to
         * null.
         */
        public void updateIAM(IAMOAuth2SDK iamoAuth2SDK) {
            if (this.iamoAuthSDK == null) {
                this.iamoAuthSDK = iamoAuth2SDK;
            }
        }



        public IAMOAuth2SDK getIAMsdk() {
            return iamoAuthSDK;
        }

        public String getZuId() {
            return zuId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserMail() {
            return userMail;
        }

        public IAMOAuth2SDK getIamoAuthSDK() {
            return iamoAuthSDK;
        }

        public Bitmap getUserImage() {
            return userImage;
        }

        public boolean isoAuthEnabled() {
            return oAuthEnabled;
        }



        /**
         * With OAuth off, or on a TV device, returns the stored token. Otherwise, with an SDK
         * present, returns the SDK token's string, falling back to the stored token when the SDK
         * has no token or throws (the exception is logged). Without an SDK it also returns the
         * stored token.
         */
        public String getAuthToken() {
            if (oAuthEnabled) {
                if (isTvDevice) {
                    return authToken;
                } else if (iamoAuthSDK != null) {
                    try {
                        if (iamoAuthSDK.getToken()==null){
                            Log.e("oauth sdk","is null");
                            return  authToken;
                        }
                        return iamoAuthSDK.getToken().getToken();
                    }catch (Exception e){
                        SlideShowExceptions.logExceptions(e);
                    }

                }
            }
            return this. authToken;
        }

        /**
         * Clears identity fields, the image and the SDK; authToken and oAuthEnabled are kept.
         */
        public void logout() {
            iamoAuthSDK = null;
            userImage = null;
            zuId = null;
            userMail = null;
            userName = null;
        }

        public void setoAuthEnabled(boolean oAuthEnabled) {
            this.oAuthEnabled = oAuthEnabled;
        }
    }

    /**
     * Can also be called directly; the static flag it sets makes config skip its own warm-up and
     * queue creation afterwards. Preset shapes load on a separate maximum-priority thread that is
     * started but not waited for, so callers cannot assume they are ready on return.
     */
    public void warmUpData(final Context context) {
        ShowConstants.initConstants();
        new TableStyles().execute(context);
        Thread presetShapeCreator = new Thread(new Runnable() {
            @Override
            public void run() {
                PresetShapeCreator.populateData(context);
            }
        });
        presetShapeCreator.setPriority(Thread.MAX_PRIORITY);
        presetShapeCreator.start();
        // Textures are built only when none are loaded, so repeat calls do not reload them.
        if (TextureImages.textures.size() == 0) {
            new TextureImages(context);
        }

        nonLoginDataModified = true;
    }

    public RequestQueue getShowRequestQueue() {
        return showRequestQueue;
    }

    public ShowDataBase getDatabaseInstance() {
        return showDataBase;
    }

    public String getTvAccesstokenDirectory(){
        return accesstokenDirectory;
    }

    public UserConfig getUserConfig() {
        return userConfig;
    }

    /**
     * Replaces the singleton's user, reloads theme, font and sound settings, and builds the
     * database handle on the first call. Queries may run on the main thread, and a schema version
     * change without a migration drops stored data. The queue is created only on the first run; if
     * warmUpData already ran by itself, getShowRequestQueue returns null.
     */
    public void config(Context context, UserConfig config) {
        this.showConfig.userConfig = config;
        getThemeData(context);
        getFontData(context);
        // Built from the application context so the database handle does not hold an Activity.
        if (showDataBase == null) {
            showDataBase = Room.databaseBuilder(context.getApplicationContext(), ShowDataBase.class, SHOWDATABASE_NAME)
                    .allowMainThreadQueries().fallbackToDestructiveMigration().build();
        }
        getNotiSoundStatusData(context);
        if (!nonLoginDataModified){
            warmUpData(context);
            showRequestQueue = ShowRequestQueue.newRequestQueue(context, 8);
        }
    }

    /**
     * A stored value is accepted only if it equals one of the three theme names; any other string
     * leaves currentTheme unchanged.
     */
    private void getThemeData(Context context) {
        SharedPreferences themePrefs = context.getSharedPreferences(
                UI_DIR, Context.MODE_PRIVATE);
        String theme = themePrefs.getString(THEME_PRE_NAME, redTheme);
        if (Objects.equals(theme, redTheme)){
            currentTheme = redTheme;
        }else if (Objects.equals(theme, blackTheme)){
            currentTheme = blackTheme;
        }else if (Objects.equals(theme, whiteTheme)){
            currentTheme = whiteTheme;
        }
    }

    /**
     * Same rule as getThemeData: an unknown font name is ignored and the current font stays.
     */
    private void getFontData(Context context) {
        SharedPreferences themePrefs = context.getSharedPreferences(
                UI_DIR, Context.MODE_PRIVATE);
        String theme = themePrefs.getString(FONT_PRE_NAME, roboto);
        if (Objects.equals(theme, roboto)){
            currentFont = roboto;
        }else if (Objects.equals(theme, lato)){
            currentFont = lato;
        }else if (Objects.equals(theme, openSans)){
            currentFont = openSans;
        }
    }

    /**
     * Deletes the cache directory's volley folder and its files, if the folder exists.
     */
    public void clearListingImages(Context context) {
        File listingImagestorage = new File(context.getCacheDir(), "volley");
        if (listingImagestorage.exists()) {
            ShowImageLoaderInstance.deleteDirandFiles(listingImagestorage);
        }
    }


    /**
     * Same known-value filter as the theme and font loaders, over the four sort names.
     */
    private void getSortData(Context context) {
        SharedPreferences themePrefs = context.getSharedPreferences(
                UI_DIR, Context.MODE_PRIVATE);
        String sort = themePrefs.getString(SORT_ORDER, lastOpened);
        if (sort.equals(lastOpened)){
            currentSort = lastOpened;
        }else if (sort.equals(lastModified)){
            currentSort = lastModified;
        }else if (sort.equals(ascending)){
            currentSort = ascending;
        }else if (sort.equals(desending)){
            currentSort = desending;
        }
    }

    /**
     * The current in-memory flag, true at start, is the default when nothing is stored.
     */
    public void getNotiSoundStatusData(Context context) {
        SharedPreferences themePrefs = context.getSharedPreferences(
                UI_DIR, Context.MODE_PRIVATE);
        boolean status = themePrefs.getBoolean(NOTIFICATION_SOUND, notiSoundEnabled);
        notiSoundEnabled = status;
    }


    /**
     * The theme is stored as given with no check against the known names; if an unknown name is
     * saved, a later getThemeData leaves currentTheme at its prior value. commit writes
     * synchronously before the cache changes.
     */
    public void changeThemeData(Context context, String theme) {
        SharedPreferences themePrefs = context.getSharedPreferences(
                UI_DIR, Context.MODE_PRIVATE);
        SharedPreferences.Editor themeEditor = themePrefs.edit();
        themeEditor.putString(THEME_PRE_NAME, theme);
        themeEditor.commit();
        currentTheme = theme;
    }

    public void changeFontData(Context context, String font) {
        SharedPreferences themePrefs = context.getSharedPreferences(
                UI_DIR, Context.MODE_PRIVATE);
        SharedPreferences.Editor themeEditor = themePrefs.edit();
        themeEditor.putString(FONT_PRE_NAME, font);
        themeEditor.commit();
        currentFont = font;
    }

    /**
     * Changes only the in-memory value; no preference is written here.
     */
    public void changeSortOrder(Context context, String sort) {
        currentSort = sort;
    }

    public void changeNotiSoundStatus(Context context, boolean isNotiSound) {
        SharedPreferences themePrefs = context.getSharedPreferences(
                UI_DIR, Context.MODE_PRIVATE);
        SharedPreferences.Editor themeEditor = themePrefs.edit();
        themeEditor.putBoolean(NOTIFICATION_SOUND, isNotiSound);
        themeEditor.commit();
        notiSoundEnabled = isNotiSound;
    }

    public String getCurrentTheme() {
        return currentTheme;
    }

    public String getCurrentFont() {
        return currentFont;
    }

    public String getCurrentSortOrder() {
        return currentSort;
    }

    public boolean getNotificationSound() {
        return notiSoundEnabled;
    }

    /**
     * A workdrive.base.url system property, when set, wins; otherwise LOCAL selects docs_url and
     * any other mode selects local_docs_url. deploymentMode must be non-null unless the property
     * is set, or equals throws. The result goes into the static Urls.docs_server.
     */
    public static void setDomain(Context context, String deploymentMode) {
        Resources res = context.getResources();
        String base = System.getProperty("workdrive.base.url");
        String url_uri = base != null ? base : deploymentMode.equals(LOCAL) ? res.getString(R.string.docs_url) : res.getString(R.string.local_docs_url);
        com.zoho.show.renderer.constants.Urls.docs_server = url_uri;
    }

    /**
     * The ID is set only while none is stored, so a second call with another ID is ignored;
     * UserConfig.updateZuId, by contrast, always overwrites.
     */
    public void updateZuId(String zuId) {
        showConfig.userConfig.zuId = showConfig.userConfig.zuId != null ? showConfig.userConfig.zuId : zuId;
    }

    /**
     * First token wins: once authToken is set, later calls leave it alone; setTvAuthToken is the
     * path that overwrites it.
     */
    public void setAuthToken(String token) {
        showConfig.userConfig.authToken = showConfig.userConfig.authToken != null ? showConfig.userConfig.authToken : token;
    }

    /**
     * The static TV flag makes getAuthToken return this stored token whenever OAuth is on; the
     * saved TV user name is reloaded first.
     */
    public void setTvAuthToken(Context context,String token) {
        isTvDevice= true;
        getTvUserData(context);
        showConfig.userConfig.authToken = token;
    }

    public String getTvUserName() {
        return tvUserName;
    }

    /**
     * Falls back to the current tvUserName, a single space at start, when no name is saved.
     */
    public void getTvUserData(Context context) {
        SharedPreferences userDetailPrefs = context.getSharedPreferences(
                UI_DIR, Context.MODE_PRIVATE);
        String theme = userDetailPrefs.getString("userName", tvUserName);
        tvUserName =  theme;
    }

    /**
     * Memory is updated first, then committed under the userName key that getTvUserData reads.
     */
    public void setTvUserName(Context context,String tvUserName) {
        this.tvUserName = tvUserName;
        SharedPreferences userNamePrefs = context.getSharedPreferences(
                UI_DIR, Context.MODE_PRIVATE);
        SharedPreferences.Editor nameEditor = userNamePrefs.edit();
        nameEditor.putString("userName", tvUserName);
        nameEditor.commit();
    }

    private String tvUserName =" ";


    public void updateUserName(String name) {
        showConfig.userConfig.updateUserName(name);
    }

    public void updateUserImage(Context context, Bitmap image) {
        showConfig.userConfig.updateUserImage(context, image);
    }

    public void updateIAM(IAMOAuth2SDK iamoAuth2SDK) {
        showConfig.userConfig.updateIAM(iamoAuth2SDK);
    }


    public IAMOAuth2SDK getIAMsdk() {
        return showConfig.userConfig.getIAMsdk();
    }

    public boolean isOAuthEnabled() {
        return showConfig.userConfig.oAuthEnabled;
    }

    public String getAuthToken() {
        return showConfig.userConfig.getAuthToken();
    }

    /**
     * String concatenation turns a null token into the text null after the prefix.
     */
    public String getAuthTokenHeader(){
        return "Zoho-oauthtoken "+getAuthToken();
    }

    public String getZuId() {
        return showConfig.userConfig.getZuId();
    }
}
