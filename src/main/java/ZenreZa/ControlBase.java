/*
 * Adds no members and serves as a distinct subtype of ComponentCore.
 */
package ZenreZa;

class ControlBase extends ComponentCore {
}
