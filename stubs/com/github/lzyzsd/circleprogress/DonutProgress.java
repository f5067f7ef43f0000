// Stand-in for circleprogress's DonutProgress, whose served version lacks setProgress(float):
// shows the percentage as text.
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class DonutProgress extends TextView {

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(float progress) {
        setText(progress + "%");
    }
}
