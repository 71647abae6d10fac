/*
 * Status values, compared by identity in the client and in the tests.
 */
package com.fm.openinstall.d;

/**
 * The status of a response: a success, b failure, c switched off.
 */
public enum b {
    a, b, c
}
