package com.iflytek.tabframe;

import java.util.LinkedList;

/**
 * 这个栈允许在栈内留有重复元素
 * 
 * 
 */
public class ObjectStack {
	/**
	 * The head of the list is the top of the stack, so index 0 is the top and index 1 is the one
	 * below it.
	 */
	private LinkedList items = new LinkedList();

	/**
	 * 将对象压入栈顶
	 * 
	 * @param item
	 *            要操作的对象
	 */
	public void push(Object item) {
		items.addFirst(item);
	}

	/**
	 * 判断栈是否为空
	 * 
	 * @return true:空 false:不为空
	 */
	public boolean isEmpty() {
		return items.isEmpty();
	}

	/**
	 * 查找对象在栈中的位置
	 * 
	 * @param item
	 *            要查找对象
	 * @return 该对象在栈中的位置 取值范围：大于等于-1
	 */
	public int indexOf(Object item) {
		// This returns -1 when the item is absent, and 0 when the item is on top.
		return items.indexOf(item);
	}

	/**
	 * 返回栈顶元素，但不是弹出栈顶的元素
	 * 
	 * @return 栈顶元素
	 */
	public Object peek() {
		return isEmpty() ? null : items.getFirst();
	}

	/**
	 * 删除当前栈顶元素，使次栈顶元素成为栈顶
	 */
	public void pop() {
		// Popping an empty stack does nothing instead of throwing.
		if (!items.isEmpty()) {
			items.removeFirst();
		}
	}

	/**
	 * 栈长度
	 * 
	 * @return 栈中元素个数
	 */
	public int size() {
		return items.size();
	}

	/**
	 * 返回次栈顶元素，但不是弹出次栈顶的元素
	 * 
	 * @return 次栈顶元素
	 */
	public Object peekSecond() {
		// This returns null unless there are at least two elements, e.g. for a size of 1 it gives
		// null.
		return isEmpty() || size() <= 1 ? null : items.get(1);
	}

	/**
	 * 返回栈的字符串表示形式
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (Object o : items) {
			sb.append(o);
			sb.append(",\t");
		}
		return sb.toString();
	}
}
