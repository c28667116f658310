// Stand-in for the TakePhoto library's InvokeListener: a small working replacement written from this app's calls.
package com.jph.takephoto.permission;

import com.jph.takephoto.model.InvokeParam;

public interface InvokeListener {
    /** Asked before each TakePhoto call; WAIT holds the call back until the permission result. */
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
