/*
 * Holds one static, raw-typed list shared across the whole process.
 */
package com.iflytek.ihou.app;

import java.util.ArrayList;

public class ListHolder {

	public static ArrayList items = new ArrayList();

}
