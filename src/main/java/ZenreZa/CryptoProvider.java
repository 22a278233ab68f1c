package ZenreZa;

import java.security.Provider;
import java.security.Security;

/**
 * The JCA provider the components name for their cryptography; null stands for the JDK's default.
 */
class CryptoProvider {

  /**
   * The components start with the JDK's default provider.
   */
  private static CryptoProvider current = new CryptoProvider(null);
  private final Provider provider;

  private CryptoProvider(Provider provider) { this.provider = provider; }

  static CryptoProvider getProvider() { return current; }

  /** Back to the default provider (the JDK's, FIPS or not). */
  static void useDefaultProvider(boolean fips) { current = new CryptoProvider(null); }

  /** A Provider, or the name of an installed one. */
  static void setDefaultProvider(Object provider) {
    // Any value that is not a Provider is looked up by its String.valueOf name. A name that is not
    // installed throws 202 and leaves the current provider as it was.
    Provider p = provider instanceof Provider ? (Provider) provider : Security.getProvider(String.valueOf(provider));
    if (p == null) throw new SnppException(202, "Unknown crypto provider \"" + provider + "\".");
    current = new CryptoProvider(p);
  }

  String getProviderName() { return provider == null ? "default" : provider.getName(); }
}
