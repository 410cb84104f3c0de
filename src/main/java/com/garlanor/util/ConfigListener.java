/*
 * Declares an empty interface, used as the type of AppConfig's listener field.
 */
package com.garlanor.util;

public abstract interface ConfigListener  {
}
