/*
 * Checks the signature holder's choice and copying, using two small arrays, v1 {1, 2} and v2 {3,
 * 4}.
 */
package com.fm.openinstall.f;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignatureTest {
    private final byte[] v1 = {1, 2};
    private final byte[] v2 = {3, 4};

    @Test
    public void theV2SignatureIsChosenOverV1() {
        // Expects a() to give the v2 bytes when both are given, and the v1 bytes when only v1 is.
        assertArrayEquals(v2, new a_2(1L, new c(v2), new e(v1)).a());
        assertArrayEquals(v1, new a_2(new e(v1)).a());
    }

    @Test
    public void cloneCopiesTheSignatures() {
        a_2 copy = (a_2) new a_2(1L, new c(v2), new e(v1)).clone();
        assertArrayEquals(v2, copy.a());
        // The clone is expected to hold equal bytes in a different array.
        assertNotSame(v2, copy.a());
        assertArrayEquals(v1, ((a_2) new a_2(new e(v1)).clone()).a());
    }
}
