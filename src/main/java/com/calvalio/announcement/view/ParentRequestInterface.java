package com.calvalio.announcement.view;

/** What a page may ask of the screen that holds it. */
public interface ParentRequestInterface {

    /** Turns swiping between the pages on or off. */
    void setViewPagerStatus(Boolean enabled);
}
