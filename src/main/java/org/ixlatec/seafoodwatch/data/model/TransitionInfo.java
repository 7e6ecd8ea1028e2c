package org.ixlatec.seafoodwatch.data.model;

import java.lang.reflect.Method;

/**
 *  Store some info about a desired transition, such as which view controller
 *  it should transition to, and a delegate + method to call upon completion
 *
 */
public class TransitionInfo {
	
	// #########################################################################
	// ## Instance variables
	// #########################################################################
	
	private String viewControllerName;
	private Object delegate;
	private Method selector;
	private boolean animated;
	
	// #########################################################################
	// ## Accessors and Mutators
	// #########################################################################
	
	public String getViewControllerName() {
		return viewControllerName;
	}
	public void setViewControllerName(String viewControllerName) {
		this.viewControllerName = viewControllerName;
	}
	public Object getDelegate() {
		return delegate;
	}
	public void setDelegate(Object delegate) {
		this.delegate = delegate;
	}
	public Method getSelector() {
		return selector;
	}
	public void setSelector(Method selector) {
		this.selector = selector;
	}
	public boolean isAnimated() {
		return animated;
	}
	public void setAnimated(boolean animated) {
		this.animated = animated;
	}
}
