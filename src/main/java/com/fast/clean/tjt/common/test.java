/*
 * Declares an empty public class with no fields or methods.
 */
package com.fast.clean.tjt.common;

public class test {
}
