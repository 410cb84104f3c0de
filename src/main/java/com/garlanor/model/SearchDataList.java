/*
 * Holds separate audio and album lists of SearchData. Each list starts as an empty ArrayList
 * rather than null, and the getters return the live list itself.
 */
package com.garlanor.model;

import java.util.ArrayList;
import java.util.List;

public class SearchDataList implements IModel {

	private List<SearchData> audio_list = new ArrayList<SearchData>();
	public final List<SearchData> getAudioList() {
		return audio_list;
	}
	
	private List<SearchData> album_list = new ArrayList<SearchData>();
	public final List<SearchData> getAlbumList() {
		return album_list;
	}
	
}
