// Small stand-in for the TakePhoto library: own code written from this app's callers, not the maker's.
package com.jph.takephoto.model;

/** A TakePhoto permission-call record; the app only declares fields of this type and uses none of it. */
public class InvokeParam {
}
