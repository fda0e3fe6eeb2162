/*
 * Holder type with no state; its constructor only calls Object's.
 */
package cn.weldabex.ui.profile.adapter;

class EmptyHolder
{
    
    EmptyHolder()
    {
        super();
    }
}
