/*
 * Declares no members of its own beyond those of BaseElement.
 */
package ZenreZa;

class EmptyBase extends BaseElement {
}
