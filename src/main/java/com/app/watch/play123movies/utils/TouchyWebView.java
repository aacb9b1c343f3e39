package com.app.watch.play123movies.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * Keeps touch gestures inside the web view when it sits in a scrolling parent.
 */
public class TouchyWebView extends WebView {

    //Constructor
    public TouchyWebView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    //Override the on touch
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //Tell the parent view that if i am touched, i dont want my parents to intercept
        requestDisallowInterceptTouchEvent(true);
        // Requested on every event because parents reset the flag at the start of each gesture.
        return super.onTouchEvent(event);
    }
}
