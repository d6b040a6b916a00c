// Stand-in for the BottomBar library, which no registry here serves: one tab per <tab id title>
// entry of the xml given to setItems; the selected tab's id goes to the OnTabSelectListener when
// the listener is set and whenever a tab is picked.
package com.roughike.bottombar;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.xmlpull.v1.XmlPullParser;

public class BottomBar extends LinearLayout {
    private int defaultTabId;
    private int currentTabId;
    private OnTabSelectListener listener;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.parseColor("#1976D2"));
    }

    public void setItems(int xmlRes) {
        removeAllViews();
        try (XmlResourceParser parser = getResources().getXml(xmlRes)) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && parser.getName().equals("tab")) {
                    // Each tab here is only a text label showing its title; the library's tabs
                    // also show the icon named in the tab xml, which this stub never reads.
                    TextView tab = new TextView(getContext());
                    tab.setId(parser.getAttributeResourceValue(null, "id", View.NO_ID));
                    tab.setText(parser.getAttributeValue(null, "title"));
                    tab.setGravity(Gravity.CENTER);
                    tab.setPadding(4, 16, 4, 16);
                    tab.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectTabWithId(v.getId());
                        }
                    });
                    addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("bad tab xml", e);
        }
        selectTabWithId(findViewById(defaultTabId) != null ? defaultTabId : getChildAt(0).getId());
    }

    public void setDefaultTab(int tabId) {
        defaultTabId = tabId;
        if (findViewById(tabId) != null) {
            selectTabWithId(tabId);
        }
    }

    private void selectTabWithId(int tabId) {
        currentTabId = tabId;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setTextColor(tab.getId() == tabId ? Color.WHITE : Color.parseColor("#BBDEFB"));
        }
        if (listener != null) {
            listener.onTabSelected(tabId);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
        if (currentTabId != 0) {
            listener.onTabSelected(currentTabId);
        }
    }
}
