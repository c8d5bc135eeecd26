// Small stand-in for the TakePhoto library: own code written from this app's callers, not the maker's.
package com.jph.takephoto.app;

/** The TakePhoto picker; the app only declares fields of this type and calls nothing on it. */
public interface TakePhoto {
}
