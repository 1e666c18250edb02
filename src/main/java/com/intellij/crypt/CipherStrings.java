package com.intellij.crypt;

import com.intellij.ide.cipher.BitPermutedKey;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class CipherStrings {
  private static final long seed = BitPermutedKey.createLinked(8287246265600870440L, 7356412954659494540L, null).nextValue(193989554750506L);
  private static final String[] strings;
  private static final String[] cache;
  private static final Map threadCiphers;
  
  // Returns the decrypted table entry for the selector; the first three arguments are packed into the key.
  public static String select(int n, int n2, char c, int callerId) {
    final long key = (((long)n << 32 | (long)n2 << 48 >>> 32 | (long)c << 48 >>> 48) ^ CipherStrings.seed);
    try {
      switch (callerId) {
        case 4: {
          return decryptString(13207, 0x62adb4f5f4cf7fbcL ^ key);
        }
        case 1: {
          return decryptString(21735, 0x1f03f5cf322318cdL ^ key);
        }
        case 10: {
          return decryptString(23605, 0x346e85c1272c9018L ^ key);
        }
        case 11: {
          return decryptString(30680, 0x24445c89f9443bfaL ^ key);
        }
        case 5: {
          return decryptString(31450, 0x2d3de54ff00db6f2L ^ key);
        }
        case 9: {
          return decryptString(13887, 0x344c6aec1d157a13L ^ key);
        }
        case 8: {
          return decryptString(22328, 0x6f5a81e08ab71b17L ^ key);
        }
        case 7: {
          return decryptString(18112, 0x7c3e194684080aeeL ^ key);
        }
        case 6: {
          return decryptString(21827, 0x2f2edd66e589996aL ^ key);
        }
      }
    }
    catch (IllegalArgumentException cause) {
      throw unwrap((IllegalArgumentException)cause);
    }
    throw new IllegalArgumentException(decryptString(21223, 0xc180e1258b71ec4L ^ key) + callerId);
  }
  
  private static IllegalArgumentException unwrap(final IllegalArgumentException ex) {
    return ex;
  }
  
  private static String decodeModifiedUtf8(final byte[] array) {
    final int length;
    final char[] array2 = new char[length = array.length];
    int n = 0;
    for (int i = 0; i < length; ++i) {
      final int n2 = 0xFF & array[i];
      if (n2 < 192) {
        array2[n++] = (char)n2;
      }
      else if (n2 < 224) {
        array2[n++] = (char)(((char)(n2 & 0x1F)) << 6 | (array[++i] & 0x3F));
      }
      else if (i < length - 2) {
        array2[n++] = (char)(((char)(n2 & 0xF)) << 12 | ((array[++i] & 0x3F) << 6) | (array[++i] & 0x3F));
      }
    }
    return new String(array2, 0, n);
  }
  
  // Decrypts one table entry on first use with a DES key taken from the long argument, and caches it.
  private static String decryptString(final int n, final long n2) {
    try {
      final int n3 = n ^ (char)(n2 & 0x7FFFL) ^ '\u000e';
      if (CipherStrings.cache[n3] == null) {
        Object[] array;
        try {
          final Long key;
          if ((array = (Object[])CipherStrings.threadCiphers.get(key = Thread.currentThread().getId())) == null) {
            (array = new Object[3])[0] = javax.crypto.Cipher.getInstance("DES/CBC/PKCS5Padding");
            array[1] = SecretKeyFactory.getInstance("DES");
            array[2] = new IvParameterSpec(new byte[8]);
            CipherStrings.threadCiphers.put(key, array);
          }
        }
        catch (Exception ex) {
          throw new RuntimeException("com/intellij/g/A/g", ex);
        }
        final byte[] array2 = new byte[8];
        array2[0] = (byte)(n2 >>> 56);
        for (int i = 1; i < 8; ++i) {
          array2[i] = (byte)(n2 << i * 8 >>> 56);
        }
        final DESKeySpec spec = new DESKeySpec(array2);
        final SecretKey secretKey = ((SecretKeyFactory)array[1]).generateSecret(spec);
        ((Cipher)array[0]).init(2, secretKey, (IvParameterSpec)array[2]);
        CipherStrings.cache[n3] = decodeModifiedUtf8(((Cipher)array[0]).doFinal(CipherStrings.strings[n3].getBytes("ISO-8859-1")));
      }
      return CipherStrings.cache[n3];
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  
  // Decrypts the length-prefixed string table with a key derived from the seed.
  static {
    threadCiphers = new HashMap(13);
    try {
      final long value = CipherStrings.seed ^ 0x63850034D350L;
      final javax.crypto.Cipher instance = javax.crypto.Cipher.getInstance("DES/CBC/PKCS5Padding");
      final SecretKeyFactory instance2 = SecretKeyFactory.getInstance("DES");
      final byte[] array = new byte[8];
      array[0] = (byte)(value >>> 56);
      for (int i = 1; i < 8; ++i) {
        array[i] = (byte)(value << i * 8 >>> 56);
      }
      instance.init(2, instance2.generateSecret(new DESKeySpec(array)), new IvParameterSpec(new byte[8]));
      int n = 0;
      final String[] array2 = new String[10];
      String s = "";
      final int length = s.length();
      char c = '\u0010';
      int n3 = -1;
      while (true) {
        ++n3;
        array2[n++] = decodeModifiedUtf8(instance.doFinal(s.substring(n3, n3 + c).getBytes("ISO-8859-1"))).intern();
        if ((n3 += c) >= length) {
          break;
        }
        c = s.charAt(n3);
      }
      String s2 = "";
      final int length2 = s2.length();
      char c2 = '\u0010';
      int n5 = -1;
      while (true) {
        ++n5;
        array2[n++] = decodeModifiedUtf8(instance.doFinal(s2.substring(n5, n5 + c2).getBytes("ISO-8859-1"))).intern();
        if ((n5 += c2) >= length2) {
          break;
        }
        c2 = s2.charAt(n5);
      }
      strings = array2;
      cache = new String[array2.length];
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  
  private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable t) throws T {
    throw (T) t;
  }
}
