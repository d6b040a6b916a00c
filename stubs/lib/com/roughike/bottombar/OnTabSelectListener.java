// Stand-in for the BottomBar library's listener, which no registry here serves.
package com.roughike.bottombar;

public interface OnTabSelectListener {
    void onTabSelected(int tabId);
}
