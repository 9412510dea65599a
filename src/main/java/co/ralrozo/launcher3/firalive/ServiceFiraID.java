/*
 * A started service that copies the signed-in Fira account into LauncherApplication each time it
 * starts. It reads accounts of ACCOUNT_TYPE through AccountManager and takes the first one's name
 * as the id. When the start intent has login set, it stores that id and an avatar decoded from the
 * Base64 "picture" extra; otherwise it clears both. Binding is not supported, and the service asks
 * to be restarted after being killed.
 */
package co.ralrozo.launcher3.firalive;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.util.Log;

import co.ralrozo.launcher3.LauncherApplication;

public class ServiceFiraID extends Service {

    public static final String ACCOUNT_TYPE = "com.polytron.account";
    static final String AUTHTOKEN_TYPE_FULL_ACCESS = "Full access";
    
    private Bundle bundle;
    private String accountEmail;
    private String firaid;
    private String picture;
    private LauncherApplication launcherApp;
    private Boolean login;
    Intent intent;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        AccountManager accountManager = AccountManager.get(getBaseContext());

        Account[] accounts = accountManager
                .getAccountsByType(ACCOUNT_TYPE);

        if (accounts == null || accounts.length == 0) {
            firaid = null;
        } else {
            // the first account's name is the Fira ID
            Account account = accounts[0];
            firaid = account.name;
        }

        launcherApp = (LauncherApplication) getApplication();
        Log.v("qwe", "Launcherapp = "+launcherApp.toString());

        // a sticky restart delivers a null intent
        login = intent != null && intent.getBooleanExtra("login", false);
        picture = intent != null ? intent.getStringExtra("picture") : null;

        Log.d("Voucher2Activity", "[Service] " + firaid);

        // If login is set but no account is found, the stored id is null while the avatar can
        // still be set.
        if(login){
            Bitmap avatar = decodeBase64StringToBitmap(picture);
            launcherApp.setFiraid(firaid);
            launcherApp.setAvatar(avatar);
        }else{
            launcherApp.setFiraid(null);
            launcherApp.setAvatar(null);
        }

        Log.v("qwe", "TEST login "+launcherApp.getFiraid());

        // On the restart this requests, the intent is null, so the else branch above clears the
        // stored id and avatar.
        return START_STICKY;
    }

    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Returns null for a null or empty string, for text that Base64 rejects, and when
     * BitmapFactory cannot decode the bytes as an image.
     */
    private Bitmap decodeBase64StringToBitmap(String imageAsString) {
        Bitmap bitmap = null;
        if(imageAsString!=null && imageAsString.length()>0) {
            byte[] imageAsBytes = null;
            try {
                imageAsBytes = Base64.decode(imageAsString.getBytes(), Base64.DEFAULT);
            } catch (Exception e) {
                return bitmap;
            }
            bitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);

        }

        return bitmap;
    }
}
