package id.melvatro.wallpapers.gdprads;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;

/**
 * The AdMob extras for the user's consent, as a consent form stores it in the default shared
 * preferences (IAB TCF): non-personalised ads ("npa" = "1") unless purposes 1, 3 and 4 (store
 * information, build and use a personalised ads profile) are consented to.
 */
public class GDPR {

    public static Bundle getBundleAd(Activity activity) {
        String purposes = PreferenceManager.getDefaultSharedPreferences(activity).getString("IABTCF_PurposeConsents", "");
        Bundle extras = new Bundle();
        if (!purposes.matches("1.11.*")) {
            extras.putString("npa", "1");
        }
        return extras;
    }
}
