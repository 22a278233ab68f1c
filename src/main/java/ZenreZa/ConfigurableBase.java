package ZenreZa;

/**
 * No members of its own; all behaviour comes from AsnOctetString.
 */
class ConfigurableBase extends AsnOctetString {
}
