// Stand-in for the HighLight tips library's callback interfaces: a small working replacement written from this app's calls.
package zhy.com.highlight.interfaces;

public interface HighLightInterface {
    /** Called once the activity's views have been laid out, so the tips can be placed. */
    interface OnLayoutCallback {
        void onLayouted();
    }

    /** Called when the tips overlay is tapped. */
    interface OnClickCallback {
        void onClick();
    }
}
