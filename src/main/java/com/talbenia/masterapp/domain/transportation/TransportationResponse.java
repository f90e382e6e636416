/*
 * Holds a transportation response as plain public fields: a status code, a message, and a data
 * block with a list of transportation types and a list of items. Each item carries an id, title,
 * content and its own Type, which holds an id and a name. Every toString builds its text by string
 * concatenation. Lists and beans are printed through their own toString, and a null field prints
 * as null.
 */
package com.talbenia.masterapp.domain.transportation;

import com.talbenia.masterapp.model.OPNameBean;

import java.util.List;

public class TransportationResponse {								
	public int status;
	public String message;
	public TransportationData data;


	@Override
	public String toString() {
		return "TransportationResponse{" +
				"status=" + status +
				", message='" + message + '\'' +
				", data=" + data +
				'}';
	}

	public static class TransportationData
	{
		public List<TransportationType> transportationTypes;
		public List<TransportationItem> transportationList;


		@Override
		public String toString() {
			return "TransportationData{" +
					"transportationTypes=" + transportationTypes +
					", transportationList=" + transportationList +
					'}';
		}
	}

	public static class TransportationItem
	{
		public String _id;
		public String title;
		public String content;
		public Type type;

		@Override
		public String toString() {
			return "TransportationItem{" +
					"_id='" + _id + '\'' +
					", title='" + title + '\'' +
					", content='" + content + '\'' +
					", type=" + type +
					'}';
		}
	}
	
	/**
	 * Has the same fields as TransportationType but is a separate class. TransportationItem.type
	 * is declared with this one, so the two cannot be swapped.
	 */
	public static class Type
	{
		public String _id;
		public OPNameBean name;


		@Override
		public String toString() {
			return "Type{" +
					"_id='" + _id + '\'' +
					", name=" + name +
					'}';
		}
	}
	
	public static class TransportationType
	{
		public String _id;
		public OPNameBean name;


		@Override
		public String toString() {
			return "TransportationType{" +
					"_id='" + _id + '\'' +
					", name=" + name +
					'}';
		}
	}
}
