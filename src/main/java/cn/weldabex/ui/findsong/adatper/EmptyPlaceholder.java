/*
 * Declares an empty package-private class with no members.
 */
package cn.weldabex.ui.findsong.adatper;

class EmptyPlaceholder
{
}
