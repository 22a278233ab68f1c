/*
 * Declares an AsnElement subclass that adds no members of its own.
 */
package ZenreZa;

class SimpleTransform extends AsnElement {

}
