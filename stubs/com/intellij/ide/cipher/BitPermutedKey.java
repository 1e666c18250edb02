// Stand-in for the outside key-derivation class that the com.intellij.crypt helpers call.
// It only gives a deterministic long derived from its arguments; it reproduces no real key.
package com.intellij.ide.cipher;

public final class BitPermutedKey {
    private final long state;

    private BitPermutedKey(long state) {
        this.state = state;
    }

    public static BitPermutedKey createLinked(long first, long second, Object link) {
        return new BitPermutedKey(Long.rotateLeft(first, 17) ^ second ^ (link == null ? 0 : link.hashCode()));
    }

    public long nextValue(long salt) {
        return Long.rotateLeft(state ^ salt, 29) * 0x9E3779B97F4A7C15L;
    }
}
