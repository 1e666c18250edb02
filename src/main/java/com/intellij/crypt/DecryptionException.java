/*
 * Checked exception with no added fields, messages or constructors.
 */
package com.intellij.crypt;

public class DecryptionException extends Exception {
}
