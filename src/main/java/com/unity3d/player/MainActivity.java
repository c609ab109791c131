package com.unity3d.player;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caltemex.game.R;
import com.elvono.FBMgr;
import com.lorralor.customutil.Util;

/**
 * The app's activity: Unity's player activity with the launch splash (login_bg) over the game
 * view until Unity reports that its first scene has loaded.
 */
public class MainActivity extends UnityPlayerActivity {

    private ImageView mSplashView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Util.Init(this);
        mSplashView = new ImageView(this);
        mSplashView.setImageResource(R.drawable.login_bg);
        mSplashView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addContentView(mSplashView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Results of screens started from here, such as Facebook's login, go on to FBMgr. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FBMgr.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reached from Unity's thread through Util.UnityLoadFinish(); the splash goes on the UI thread.
     */
    public void unityLoadFinish() {
        runOnUiThread(() -> {
            if (mSplashView != null) {
                ((ViewGroup) mSplashView.getParent()).removeView(mSplashView);
                mSplashView = null;
            }
        });
    }
}
