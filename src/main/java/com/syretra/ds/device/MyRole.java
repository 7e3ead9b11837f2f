/*
 * Declares a single list operation without arguments or result, implemented by MyComponent.
 */
package com.syretra.ds.device;

public interface MyRole {

	public void list();

}
