/*
 * Declares stack operations on untyped Object items; behavior comes from implementing classes.
 */
package com.syvabex.common;

public interface Stack{

	public boolean isEmpty();

	public Object peek();

	public void push(Object Item);

	public Object pop();
}
