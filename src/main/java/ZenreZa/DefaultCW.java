/*
 * Declares an octet-string type that adds no members to AsnOctetString.
 */
package ZenreZa;

class DefaultCW extends AsnOctetString {
}
