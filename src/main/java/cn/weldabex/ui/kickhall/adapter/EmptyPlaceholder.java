/*
 * Declares an empty package-private class with no members.
 */
package cn.weldabex.ui.kickhall.adapter;

class EmptyPlaceholder {
}
