package ZenreZa;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TextUtil {

  /** The date and time now as a mail Date header gives it (RFC 5322 3.3). */
  public static String formatNow() {
    // Locale.US keeps day and month names in English whatever the device locale.
    return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).format(new Date());
  }
}
