/*
 * Keeps a last-in-first-out stack of saved Bundle states, locked on the stack itself, plus an
 * isBack flag that is read and written without that lock.
 */
package com.cymeza.cn.lib.cache;

import android.os.Bundle;
import android.util.Log;

import java.util.Stack;

public class RAAppCache {

	private static final String TAG = RAAppCache.class.getSimpleName();

	private final Stack<Bundle> cacheState = new Stack<Bundle>();
	private boolean isBack = false;

	public void push(Bundle state) {
		synchronized (cacheState) {
			try {
				cacheState.push(state);
			} catch (Exception e) {
				Log.e(TAG, e.getLocalizedMessage(), null);
				// On failure a null entry goes in place of the state, so the matching pop returns
				// null.
				cacheState.push(null);
			}
		}
	}

	public Bundle pop() {
		synchronized (cacheState) {
			try {
				// An empty stack gives null instead of throwing.
				return cacheState.isEmpty() ? null : cacheState.pop();
			} catch (Exception e) {
				Log.e(TAG, e.getLocalizedMessage(), null);
				return null;
			}
		}
	}

	public boolean getIsBack() {
		return isBack;
	}

	public void setIsBack(boolean isBack) {
		this.isBack = isBack;
	}

}
