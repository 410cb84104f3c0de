/*
 * Collects request parameters as ordered key/value pairs and renders them as a query string of
 * key=value joined by "&".
 */
package com.garlanor.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

@SuppressWarnings("serial")
public final class ParamList extends ArrayList<KeyValue>
{
	/**
	 * Encodes values in place, so a second call encodes them twice: "a b" becomes "a+b", then
	 * "a%2Bb". Pairs with a null key or value are left alone.
	 */
	public final void encodeValues()
	{
		try
		{
			Iterator iterator = iterator();
			while (iterator.hasNext())
			{
				KeyValue el = (KeyValue)iterator.next();
				if ((el.value != null) && (el.key != null))
					el.value = URLEncoder.encode(el.value, "utf-8");
			}
		} catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

	public final void put(String key, int value)
	{
		put(key, String.valueOf(value));
	}

	/**
	 * Appends even when the key already exists; setParam replaces the value instead.
	 */
	public final void put(String key, String value)
	{
		add(new KeyValue(key, value));
	}

	/**
	 * Uses each AppConfig key as the parameter name and skips keys that have no value.
	 */
	public final void addConfigValues(String... keys)
	{
		int length = keys.length;
		for (int i=0; i<length; i++ ){
            String key = keys[i];
            String value = AppConfig.get(key);
            if (value != null)
                put(key, value);
        }
	}

	/**
	 * If encryption throws, nothing is added.
	 */
	public final void addEncoded(String key, String value)
	{
		try
		{
			put(key, AesEncoder.encrypt(value));
		}
		catch (Exception e)
		{
            e.printStackTrace();
		}
	}

	public final void setParam(String key, String value)
	{
		KeyValue kv = null;
		Iterator iterator = iterator();
		while (iterator.hasNext())
		{
			KeyValue temp = (KeyValue)iterator.next();
			if (temp.key.equals(key))
			{
				kv = temp;
				break;
			}
		}
		if (kv == null)
			put(key, value);
		else
			kv.value = value;
	}

	/**
	 * For example, the pairs (a,1) and (b,2) give "a=1&b=2": the last "&" is cut, and a null value
	 * prints as "null".
	 */
	public final String toString()
	{
		if (size() == 0)
			return "";
		StringBuilder sb = new StringBuilder();
		Iterator iterator = iterator();
		while (iterator.hasNext())
		{
			KeyValue el = (KeyValue)iterator.next();
			sb.append(el.key);
			sb.append("=");
			sb.append(el.value);
			sb.append("&");
		}
		sb.setLength(sb.length() - 1);
		return sb.toString();
	}
}
