/*
 * An empty public class that declares no fields or methods of its own.
 */
package com.drarovio.capable.mycapable.bean;

public class CustomBean {
}
