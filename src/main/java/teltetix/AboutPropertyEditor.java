package teltetix;

/**
 * The text that each component's getAbout gives.
 */
public class AboutPropertyEditor {

  /**
   * Fixed text; every call returns the same string.
   */
  public static String getAboutText() {
    return "TelteTix V8 components (teltetix) for Android.";
  }
}
