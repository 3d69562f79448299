package com.calvalio.announcement.view.indicator;

import android.content.Context;
import android.util.AttributeSet;

/** The dots under the announcement pages: me.relex's CircleIndicator, of which the layout's was a copy. */
public class CircleIndicator extends me.relex.circleindicator.CircleIndicator {

    public CircleIndicator(Context context) {
        super(context);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
