/*
 * Builds java.util.Date values for a calendar day at midnight, in a time zone whose id is
 * decrypted once at class load with a DES key derived from seed. The overload taking a long
 * creates a US-locale Calendar in that zone and passes it to the Calendar overload, which does the
 * work.
 */
package com.intellij.crypt;

import com.intellij.ide.cipher.BitPermutedKey;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DateFactory {
  private static final long seed = BitPermutedKey.createLinked(-8087882977761058064L, 6514208662124765636L, null).nextValue(106163019516587L);
  private static final String timeZoneId;
  
  // Builds the date in the class's fixed time zone with the US locale.
  public static Date buildDate(final long n, final int n2, final int n3, final int n4) {
    final long n5 = DateFactory.seed ^ n;
    return buildDate(n2, n3, n4, Calendar.getInstance(TimeZone.getTimeZone(DateFactory.timeZoneId), Locale.US));
  }
  
  public static Date buildDate(final int n, final int n2, final int n3, final Calendar calendar) {
    // clear() zeroes hour, minute, second and millisecond, so the result is midnight of that day
    // in the calendar's zone.
    calendar.clear();
    // Month is zero-based, so n2 = 0 means January; a lenient calendar rolls n2 = 12 into January
    // of the next year.
    calendar.set(n, n2, n3);
    return calendar.getTime();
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
  
  // Decrypts the time zone id with a key derived from the seed.
  static {
    try {
      final long value = DateFactory.seed ^ 0x5C070832A68L;
      final javax.crypto.Cipher instance = javax.crypto.Cipher.getInstance("DES/CBC/PKCS5Padding");
      final SecretKeyFactory instance2 = SecretKeyFactory.getInstance("DES");
      final byte[] array = new byte[8];
      // The key bytes are the long in big-endian order.
      array[0] = (byte)(value >>> 56);
      for (int i = 1; i < 8; ++i) {
        array[i] = (byte)(value << i * 8 >>> 56);
      }
      instance.init(2, instance2.generateSecret(new DESKeySpec(array)), new IvParameterSpec(new byte[8]));
      // The decrypted id is interned; if getTimeZone does not know the id, it returns GMT.
      timeZoneId = decodeModifiedUtf8(instance.doFinal("".getBytes("ISO-8859-1"))).intern();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  
  private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable t) throws T {
    throw (T) t;
  }
}
