/*
 * Registers a SecureRandom named "SHA1PRNG" whose output depends only on the seeds given to it,
 * built from chained SHA-1 digests.
 */
package com.torbeto.universalallacremotecontrol.activity;

import java.security.MessageDigest;
import java.security.Provider;
import java.security.SecureRandomSpi;

/**
 * Lends PairedActivity.generateKey a "SHA1PRNG" SecureRandom that is deterministic for a seed set
 * before first use, so the same text always gives the same key.
 */
public class NTMVRAOATAN_CryptoProvider extends Provider {

    public NTMVRAOATAN_CryptoProvider() {
        super("Crypto", 1.0, "SHA1PRNG key derivation");
        // Maps the algorithm name to the nested class. The security framework creates that class
        // for SecureRandom.getInstance("SHA1PRNG", provider).
        put("SecureRandom.SHA1PRNG", SHA1PRNG.class.getName());
    }

    /**
     * State = SHA-1 of the seed; each output block is SHA-1(state, counter).
     */
    public static final class SHA1PRNG extends SecureRandomSpi {
        private byte[] state = new byte[0];
        private long counter;

        public SHA1PRNG() {
        }

        @Override
        protected void engineSetSeed(byte[] seed) {
            MessageDigest sha = sha1();
            // The old state is hashed in with the new seed, so seeds chain: seeding a then b gives
            // SHA-1(SHA-1(a) + b), not SHA-1(b).
            sha.update(state);
            sha.update(seed);
            state = sha.digest();
        }

        @Override
        protected void engineNextBytes(byte[] bytes) {
            int done = 0;
            while (done < bytes.length) {
                MessageDigest sha = sha1();
                sha.update(state);
                // The counter is hashed in as 8 bytes, lowest byte first, so every block differs.
                // A 32-byte request takes two 20-byte blocks (20 bytes, then 12) and advances the
                // counter by 2.
                for (int i = 0; i < 8; i++) {
                    sha.update((byte) (counter >>> (8 * i)));
                }
                counter++;
                byte[] block = sha.digest();
                int n = Math.min(block.length, bytes.length - done);
                System.arraycopy(block, 0, bytes, done, n);
                done += n;
            }
        }

        @Override
        protected byte[] engineGenerateSeed(int numBytes) {
            // Drawn from the same stream, so it also advances the counter.
            byte[] seed = new byte[numBytes];
            engineNextBytes(seed);
            return seed;
        }

        private static MessageDigest sha1() {
            try {
                return MessageDigest.getInstance("SHA-1");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
