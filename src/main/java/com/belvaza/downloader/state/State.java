/*
 * Final outcomes reported to allTaskEnd for a download batch.
 */
package com.belvaza.downloader.state;

public enum State {
    COMPLETED,
    ERROR,
    CANCELED
}
