package ZenreZa;

/**
 * The base of ControlBase, which adds nothing; nothing calls a member of either.
 */
abstract class ComponentCore {
}
