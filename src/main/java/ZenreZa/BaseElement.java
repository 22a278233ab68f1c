package ZenreZa;

/**
 * The base of EmptyBase, which adds nothing; nothing calls a member of either.
 */
abstract class BaseElement {
}
