/*
 * Checks that license installation and the key checks refuse input that does not verify. The
 * installer is fed canned console answers through a reader while its console output is captured.
 * LicenseManager's runtime and machine key checks are then called directly with a made-up key and
 * with no license file installed.
 */
package teltetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ZenreZa.LicenseManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import org.junit.Test;

public class LicenseTest {

  @Test
  public void installerRefusesASerialAndKeyThatDoNotVerify() {
    TelteTixV8LicenseInstaller installer = new TelteTixV8LicenseInstaller();
    // The answers come in prompt order: name, email, serial, key, then an empty line.
    installer.setResponseReader(new StringReader("Ann\nann@example.com\nABCD-1234\nWXYZ5678KLMN\n\n"));
    PrintStream console = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // install writes to System.out, so it is redirected into a buffer and restored in finally,
    // which lets later tests print normally.
    System.setOut(new PrintStream(out));
    try {
      installer.install();
    } finally {
      System.setOut(console);
    }
    String text = out.toString();
    assertTrue(text, text.contains("Error validating user input: Invalid serial number and key [code: C"));
    // Refused input stops before any download starts.
    assertFalse(text, text.contains("Downloading license data"));
  }

  @Test
  public void runtimeAndMachineKeysAreRefusedUnlessTheyVerify() {
    // A well-formed key of this product for component 58 whose key code does not match.
    StringBuilder key = new StringBuilder();
    // Each byte becomes two uppercase hex digits, so the 8-byte prefix gives 16 characters, and
    // the loop then adds pairs until exactly 128.
    for (byte b : "IPG8VC58".getBytes()) key.append(String.format("%02X", b));
    while (key.length() < 128) key.append("41");
    try {
      LicenseManager.checkRuntimeKey(58, Object.class, key.toString());
      fail("accepted " + key);
    } catch (RuntimeException expected) {
    }
    // The one-element array is an out parameter: checkMachineKey stores its result code there
    // before throwing, and with no license file the code expected is 5.
    int[] code = new int[1];
    try {
      LicenseManager.checkMachineKey(58, Object.class, code);
      fail("no license file is installed");
    } catch (RuntimeException expected) {
      assertEquals(5, code[0]);
    }
  }
}
