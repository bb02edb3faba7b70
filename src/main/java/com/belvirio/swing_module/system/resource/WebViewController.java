package com.belvirio.swing_module.system.resource;

/**
 * Web view controller kept in SwingSingleton; the app calls no member of it.
 */
public class WebViewController {
}
