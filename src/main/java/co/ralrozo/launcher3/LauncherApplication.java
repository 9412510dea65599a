package co.ralrozo.launcher3;

import android.app.Application;
import android.graphics.Bitmap;

/**
 * Holds what the live page shares across its parts: the app id and version sent with every API
 * request, and the signed-in Fira ID with its avatar.
 */
public class LauncherApplication extends Application {

    private static LauncherApplication sInstance;

    private String appId = "";
    private String appVersion = "";
    private String firaid;
    private Bitmap avatar;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public static LauncherApplication getInstance() {
        return sInstance;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getFiraid() {
        return firaid;
    }

    public void setFiraid(String firaid) {
        this.firaid = firaid;
    }

    public Bitmap getAvatar() {
        return avatar;
    }

    public void setAvatar(Bitmap avatar) {
        this.avatar = avatar;
    }
}
