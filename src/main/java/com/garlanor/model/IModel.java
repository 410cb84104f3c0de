/*
 * Empty interface that declares no methods; it gives the model classes a common type without
 * adding behaviour.
 */
package com.garlanor.model;

public interface IModel {
	
}
