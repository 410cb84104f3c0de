/*
 * Bundles a target class, a tag and a map of Serializable extras, all fixed at construction.
 * getExtras returns the same map instance the constructor received, so a change made through
 * either reference is seen by both.
 */
package com.garlanor.model;

import java.io.Serializable;
import java.util.Map;

public final class RouteRequest {

	public RouteRequest(Class<?> targetClass, String tag, Map<String, Serializable> extras) {
		this.targetClass = targetClass;
		this.tag = tag;
		this.extras = extras;
	}
	
	private Class<?> targetClass;
	public final Class<?> getTargetClass() {
		return targetClass;
	}
	
	private String tag;
	public final String getTag() {
		return tag;
	}
	
	private Map<String, Serializable> extras;
	public final Map<String, Serializable> getExtras() {
		return extras;
	}
	
}
