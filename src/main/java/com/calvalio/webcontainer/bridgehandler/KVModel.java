package com.calvalio.webcontainer.bridgehandler;

/** A key and its stored value, as the page sends and reads them. */
public class KVModel {
    public String key;
    public String value;
}
