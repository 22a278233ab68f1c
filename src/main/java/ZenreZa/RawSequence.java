/*
 * Behaves exactly as AsnOctetString under its own type name; it adds no members.
 */
package ZenreZa;

class RawSequence extends AsnOctetString
{
}
