package teltetix;

import ZenreZa.LicenseManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Installs the <b>teltetix.lic</b> license file.
 * <p>
 * The user is asked for a name, an e-mail address, a serial number and a key. The serial number
 * and key are validated, the license data is downloaded and verified, and it is written either to
 * the writer set through setLicenseWriter or to an "teltetix.lic" file next to the component jar.
 * Responses are read from the reader set through setResponseReader.
 */
public class TelteTixV8LicenseInstaller extends LicenseManager {

	private BufferedReader reader;
	private Writer licenseWriter;

	/**
	 * Runs the installer as a stand-alone application, reading responses from standard input.
	 */
	public static void main(String[] args) {
	    TelteTixV8LicenseInstaller licenseInstaller = new TelteTixV8LicenseInstaller();

	    licenseInstaller.setResponseReader(new InputStreamReader(System.in));
	    licenseInstaller.install();
	}

	/**
	 * Can be set to obtain input from a source other than standard input.
	 *
	 */
	public void setResponseReader(Reader reader) {
	    this.reader = new BufferedReader(reader);
	}

	/**
	 * Can be set to write license information to a target other than the default file.
	 *
	 */
	public void setLicenseWriter(Writer writer) {
	    this.licenseWriter = writer;
	}

	public String getLicenseFile() {

	    // Class name with dots turned into slashes, so it can be matched against the resource path
	    // of this class file.
	    String thisPath = TelteTixV8LicenseInstaller.class.getName().replace('.', '/');
	    String licenseFilePath = TelteTixV8LicenseInstaller.class.getResource("/" + thisPath + ".class").getFile();

	    int start = 0;
	    // Skip the "file:" scheme prefix that a jar URL carries before the path of the jar itself.
	    if (licenseFilePath.startsWith("file:")) {
		start = 5;
	    }

	    // A "!" marks the boundary between the jar path and the entry inside it; -1 means the
	    // class was loaded from a plain folder.
	    int end = licenseFilePath.indexOf("!");

	    // inside a jar the license sits next to teltetix.jar, otherwise next to the class folder root
	    if (end > -1) {
		licenseFilePath = licenseFilePath.substring(start, end).replaceAll("teltetix.jar", "teltetix.lic");
	    } else {
		licenseFilePath = licenseFilePath.substring(start).replaceAll(("/" + thisPath + ".class"), "/teltetix.lic");
	    }

	    // Turns percent escapes back into characters, so a jar path containing "%20" becomes a
	    // real file name with a space.
	    return URLDecoder.decode(licenseFilePath);
	}

	/**
	 * Installs a license based on information provided from the input source.
	 *
	 */
	public void install() {
	    // The outer finally always waits for one character before returning, even after an early
	    // return on error.
	    try {
		File licenseFile;

		// Any failure while resolving the path, such as a missing class resource, ends the install
		// before the user is prompted.
		try {
			String path = getLicenseFile();

			licenseFile = new File(path);
		} catch (Exception e) {
			System.out.println("Could not find teltetix.jar.");
			return;
		}

		String setupURL = null;

		try {
			String nodeId = LicenseManager.LIC_GETNODEID();
			// The node id is sent first; every later parameter is appended with a leading "&".
			setupURL = "https://www.vendor.example/download/lic.aspx?prod=IPG8V" + trimChars("nodeid", nodeId);

			System.out.println("Please enter your name and email address:");
			String name = readPrompt("Name");
			String email = readPrompt("Email Address");
			System.out.println();

			System.out.println("Please enter your serial number and key:");
			System.out.println("  (you may use \"TRIAL\" as the serial number to activate a trial license)");
			String serialNumber = readPrompt("Serial Number");

			setupURL += trimChars("name", name);
			setupURL += trimChars("email",email);

			// A trial request sends only an action flag, with no serial or key, and skips all
			// local signature checks.
			if (serialNumber.equalsIgnoreCase("TRIAL")) {
			    setupURL += trimChars("a", "itrial");
			} else {
				setupURL += trimChars("sno", serialNumber);

				String key = readPrompt("Key");
				setupURL += trimChars("key", key);

				// The trailing NUL gives each byte array a terminator for the byte-level checks
				// below.
				byte [] keyBytes = (key + "\0").getBytes();

				byte [] verifyKey = ("Ajxv6v57f4dy7bou" + "\0").getBytes();

				// The check key is decoded in place before use, with two characters of the product
				// code as parameters.
				decodeKey(verifyKey, (byte) "IPG8V".charAt(2), (byte) "IPG8V".charAt(4));

				byte [] serialBytes = (serialNumber + "\0").getBytes();

				// The serial is normalized in place before it is searched or verified.
				normalizeSerial(serialBytes, 0);

				boolean validSub = false;

				// subscription serials are checked against their own key first
				if (new String(serialBytes).indexOf("1SUBR") > -1) {
					final byte [] ED5_SUB = ("Aredcarpetsub045" + "\0").getBytes();

					decodeKey(ED5_SUB, (byte)'U', (byte)'R');

					// A return value of 0 means the signature matched.
					if (LIC_VERSIG(serialBytes, new byte[0], keyBytes, ED5_SUB) == 0)
						validSub = true;
				}

				if (validSub == false)
				{
					int sigRetVal = LIC_VERSIG(serialBytes, new byte[0], keyBytes, verifyKey);

					if (sigRetVal != 0) {
						// A nonzero result is shown as a letter, so 1 appears as 'B', together
						// with the node id for support.
						throw new Exception("Invalid serial number and key [code: " + ((char) (65 + sigRetVal)) + " nodeid: " + nodeId + "].");
					}
				}

				// Tells the server which check accepted the serial: "rcset" for a subscription,
				// "vset" otherwise.
				setupURL += trimChars("a", (validSub ? "rcset" : "vset"));
			}
		} catch (Exception userInputException) {
		    // This covers bad signatures, encoding errors and read failures alike; nothing is
		    // downloaded and no file is written.
		    System.out.println("Error validating user input: " + userInputException.getMessage());

		    return;
		}

		BufferedReader in = null;
		PrintWriter out = null;

		try {
			System.out.println();
			System.out.println("Downloading license data...");

			String licenseURL = setupURL + trimChars("setup", "true");

			InputStream is = new URL(licenseURL).openStream();

			InputStreamReader inR = new InputStreamReader(is);

			in = new BufferedReader(inR);

			// A writer set by the caller takes priority; the default license file is only created
			// when none was set.
			if (licenseWriter != null) {
				out = new PrintWriter(licenseWriter);
			} else {
				FileWriter licenseFileWriter = new FileWriter(licenseFile);

				out = new PrintWriter(licenseFileWriter);
			}

			String line;

			// Lines are copied as they are, and println writes the platform line separator after
			// each one.
			while ((line = in.readLine()) != null) {
			    out.println(line);
			}

			System.out.println("Verifying license data...");
		} catch (Exception downloadError) {
			// The printed URL lacks the "setup" parameter, so the user can finish activation by
			// hand in a browser.
			System.out.println("Error downloading license: " + downloadError.getMessage());

			System.out.println("\r\nPlease try to activate manually by going to: ");
			System.out.println(setupURL);

			return;
		} finally {
		    if (in != null) {
			try { in.close(); } catch (IOException ioxAlso) {}
		    }

		    // Closing the PrintWriter also closes a writer set through setLicenseWriter.
		    if (out != null) { out.flush(); out.close(); }
		}

		int [] errorCode = new int[1];

		try {
		    // Checks the license just written; errorCode[0] is filled in for the message when the
		    // check fails.
		    LicenseManager.checkMachineKey(0, null, errorCode, new String[1], false);

		    System.out.println("License installation succeeded.");
		} catch (Exception invalidLicense) {
		    System.out.println("License verification failed [code: " + (char) (errorCode[0] + 65) + "]. Please try again.");

		    // A failed check deletes the default file, even when the data was sent to a caller's
		    // writer instead.
		    if (licenseFile.exists()) {
			licenseFile.delete();
		    }
		}
	    } finally {
		    try {
			System.out.println();
			System.out.println("Press any key to exit...");
			// Requires setResponseReader to have been called first, otherwise reader is null here.
			reader.read();
		    } catch (IOException checksOK) {
		    }
	    }
	}

	private String readPrompt(String prompt) throws IOException {
	    System.out.print(prompt + ": ");
	    // Returns null at end of input, which then fails inside URL encoding and is reported as a
	    // user input error.
	    String value = reader.readLine();
	    return value;
	}

	// not all characters can be passed into the URL as input.
	//
	private String trimChars(String key, String value) throws IOException {
	    return "&" + key + "=" + URLEncoder.encode(value, "UTF-8");
	}
}
