package ZenreZa;

/**
 * A certificate as CertificateStore.loadCertificate finds it; nothing calls a member of it.
 */
public class CertificateEntry {
}
