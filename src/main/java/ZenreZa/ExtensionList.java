/*
 * Adds no members to Extensions and encodes and decodes exactly as Extensions does.
 */
package ZenreZa;

class ExtensionList extends Extensions
{

}
