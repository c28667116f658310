// Stand-in for the TakePhoto library's TakePhotoActivity: a small working replacement written from this app's calls.
// The app only names this class (for a log tag), so it is a plain activity.
package com.jph.takephoto.app;

import android.app.Activity;

public class TakePhotoActivity extends Activity {
}
