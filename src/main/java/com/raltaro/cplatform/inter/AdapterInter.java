/*
 * Callback that asks an adapter to refresh for a given position.
 */
package com.raltaro.cplatform.inter;

public interface AdapterInter {
	public void notifyadapter(int pstion);

}
