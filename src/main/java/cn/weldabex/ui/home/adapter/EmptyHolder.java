/*
 * Declares an empty package-private class with no fields or methods.
 */
package cn.weldabex.ui.home.adapter;

class EmptyHolder {
}
