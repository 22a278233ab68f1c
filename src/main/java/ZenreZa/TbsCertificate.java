package ZenreZa;

/** The certificate's tbs fields, kept as read. */
class TbsCertificate extends FlushingWriter {
}
