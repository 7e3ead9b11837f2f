package com.sun.mep.client.api;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SecurityManagerTest {

    @BeforeEach
    void setUp() {
        MidpHost.reset();
    }

    private static void roundTrip(SecurityManager manager) {
        manager.setKey(manager.computeKey("1234"));
        byte[] plain = "a business object".getBytes();
        byte[] cipher = manager.encrypt(plain);
        assertFalse(Arrays.equals(plain, Arrays.copyOf(cipher, plain.length)));
        assertArrayEquals(plain, manager.decrypt(cipher));
    }

    @Test
    void tripleDesEncryptsAndDecrypts() {
        roundTrip(new DefaultSecurityManager("security-test"));
    }

    @Test
    void aesEncryptsAndDecrypts() {
        roundTrip(new AESSecurityManager("security-test"));
    }
}
