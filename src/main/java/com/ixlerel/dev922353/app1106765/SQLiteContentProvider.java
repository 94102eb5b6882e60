/*
 * Abstract content provider base holding one per-thread transaction flag field.
 */
package com.ixlerel.dev922353.app1106765;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {

	private final ThreadLocal<Boolean> transactionFlag = new ThreadLocal<Boolean>();

}
