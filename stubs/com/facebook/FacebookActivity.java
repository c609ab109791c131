/*
 * Stand-in for the Facebook SDK's sign-in screen (its AARs need androidx libraries that no registry here
 * serves, and Facebook's sign-in and analytics are not rebuilt). It answers at once for the
 * DeviceAccount: cancelled when the next login was set to be cancelled, the signed-in user's id
 * and this app's id, or an error when no account is signed in. LoginManager reads the answer.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class FacebookActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String userId = DeviceAccount.signedInUserId();
        if (DeviceAccount.takeCancel()) {
            setResult(RESULT_CANCELED);
        } else if (userId == null) {
            setResult(RESULT_OK, new Intent().putExtra("error", "Facebook sign-in is not available"));
        } else {
            setResult(RESULT_OK, new Intent().putExtra("userId", userId)
                    .putExtra("applicationId", FacebookSdk.getApplicationId()));
        }
        finish();
    }
}
