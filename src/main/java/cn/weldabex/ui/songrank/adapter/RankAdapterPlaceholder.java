/*
 * Declares an empty package-private class with no fields or methods.
 */
package cn.weldabex.ui.songrank.adapter;

class RankAdapterPlaceholder {
}
