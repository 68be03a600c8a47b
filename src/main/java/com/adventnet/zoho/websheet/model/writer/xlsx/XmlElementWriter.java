/*
 * Builds one XML tag at a time into a caller's StringBuilder through a chain ended by write(). The
 * shape depends on the state: closeElement with no attributes or value gives an end tag such as
 * </A>, closeStartElement gives <A/>, attributes plus closeElement give a self-closed tag, no
 * close gives an open start tag, and a value gives a full element. init() resets the state after
 * each write, so the name must be set again for every tag.
 */
package com.adventnet.zoho.websheet.model.writer.xlsx;

import java.util.ArrayList;
import java.util.List;

public class XmlElementWriter {

	private String elementName;
	/**
	 * Parallel to attributesValue: index i of each list forms one name="value" pair.
	 */
	private List<String> attributes;
	private List<String> attributesValue;
	private String value;
	private boolean isClose;
	private boolean isCloseStartElement;

	private XmlElementWriter() {
		init();
	}

	public static XmlElementWriter newInstance() {
		return new XmlElementWriter();
	}

	public XmlElementWriter setElementName(String elementName) {
		nonNull(elementName, "element-name");
		this.elementName = elementName;
		return this;
	}

	/**
	 * Pairs are written in call order; a null name or value throws IllegalArgumentException, and
	 * repeated names are not checked.
	 */
	public XmlElementWriter addAttribute(String attributeName, String attributeValue) {
		nonNull(attributeName, "attribute-name");
		nonNull(attributeValue, "attribute-value");
		this.attributes.add(attributeName);
		this.attributesValue.add(attributeValue);
		return this;
	}

	/**
	 * The value is appended as-is, with no escaping.
	 */
	public XmlElementWriter addValue(String value) {
		nonNull(value, "value");
		this.value = value;
		return this;
	}

	public XmlElementWriter closeElement() {
		this.isClose = true;
		return this;
	}
	
	/**
	 * Differs from closeElement only when there are no attributes and no value, turning the end
	 * tag into an empty <name/>.
	 */
	public XmlElementWriter closeStartElement() {
		this.isClose = true;
		this.isCloseStartElement = true;
		return this;
	}

	public XmlElementWriter write(StringBuilder builder) {
		nonNull(this.elementName, "element-name");
		if (this.isClose && this.attributes.isEmpty() && this.value == null) {
			if (this.isCloseStartElement) {
				builder.append("<");
				builder.append(elementName);
				builder.append("/>");
			} else {
				builder.append("</");
				builder.append(elementName);
				builder.append(">");
			}
		} else {
			builder.append("<");
			builder.append(elementName);
			if(attributes.size() > 0) {
				builder.append(" ");
			}

			for(int i =0 ;i<attributes.size(); i++) {
				builder.append(attributes.get(i));
				builder.append("=");	
				builder.append("\"");
				// Escapes "&", "<" and the double quote, so values cannot break out of the quoted
				// attribute.
				builder.append(escapeAttribute(attributesValue.get(i)));
				builder.append("\"");
				if(i+1<attributes.size()) {
					builder.append(" ");
				}
			}
			
			if(null == this.value && this.isClose) {
				builder.append("/>");
			} else {
				builder.append(">");
			}
			if (this.value != null) {
				builder.append(value);
				builder.append("</");
				builder.append(elementName);
				builder.append(">");
			}
		}
		// Resets everything, so a reused instance starts with no name, attributes, value or close
		// flags.
		init();
		return this;
	}
	
	private static <T> void nonNull(T t, String name) {
		if(null == t) {
			throw new IllegalArgumentException(name+" can't be null");
		}
	}
	
	private static String escapeAttribute(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '"': sb.append("&quot;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	private void init() {
		this.elementName = null;
		this.attributes = new ArrayList<>();
		this.attributesValue = new ArrayList<> ();
		this.value = null;
		this.isClose = false;
		this.isCloseStartElement = false;
	}

	public static void main(String[] args) {
		StringBuilder sBuilder = new StringBuilder();
		XmlElementWriter.newInstance().setElementName("A").closeElement().write(sBuilder);
	}
}
