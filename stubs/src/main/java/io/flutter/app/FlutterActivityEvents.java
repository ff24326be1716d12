// Stand-in for the Flutter engine's v1 io.flutter.app.FlutterActivityEvents (not served by any
// registry): the activity lifecycle calls an activity hands to its FlutterActivityDelegate.
package io.flutter.app;

import android.os.Bundle;

public interface FlutterActivityEvents {

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onPostResume();

    void onPause();

    void onStop();

    void onDestroy();

    boolean onBackPressed();
}
