/*
 * Builds a RoleMapInfo from XML as a SAX handler: a roles element starts a new map, each
 * role-config adds a config id taken from its name attribute, and each role-item adds an abap/j2ee
 * pair to the role-config before it. Other element names are ignored. parseMapFile creates a
 * factory with external entity features turned off, runs this handler over the stream with the
 * thread's context class loader switched to this class's loader, and restores the old loader
 * afterwards.
 */
package com.sap.sldserv.util;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLRoleParser extends DefaultHandler {
    private static final String XML_TAG_ROLE_MAP = "roles";
    private static final String XML_TAG_ROLE_CONFIG = "role-config";
    private static final String XML_TAG_MAP_ITEM = "role-item";
    private static final String XML_ATTRIBUT_NAME = "name";
    private static final String XML_ATTRIBUT_ABAP = "abap";
    private static final String XML_ATTRIBUT_J2EE = "j2ee";
    private RoleMapInfo mapInfo = null;
    
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
	if (qName.equals(XML_TAG_ROLE_MAP)) {
	    // A second roles element drops everything built before it.
	    mapInfo = new RoleMapInfo();
	} else if (qName.equals(XML_TAG_ROLE_CONFIG)) {
	    mapInfo.addConfigId(getAttribut(attributes, XML_ATTRIBUT_NAME));
	} else if (qName.equals(XML_TAG_MAP_ITEM)) {
	    // The two-argument addMapEntry is used, so an item belongs to the nearest preceding
	    // role-config.
	    mapInfo.addMapEntry(getAttribut(attributes, XML_ATTRIBUT_ABAP),
		    getAttribut(attributes, XML_ATTRIBUT_J2EE));
	}
    }
    
    public RoleMapInfo getMapInfo() {
	
	// Input with no roles element yields an empty map rather than null.
	return mapInfo != null ? mapInfo : new RoleMapInfo();
    }
    
    private String getAttribut(Attributes attributes, String attrName) {
	// A missing attribute gives an empty string; names are compared on the qualified name,
	// ignoring case, and the first match wins.
	String rvalue = "";
	
	for (int i = 0; i < attributes.getLength(); i++) {
	    String name = attributes.getQName(i);
	    String value = attributes.getValue(i);
	    if (name.equalsIgnoreCase(attrName)) {
		rvalue = value;
		break;
	    }
	}
	
	return rvalue;
    }
    
    public static RoleMapInfo parseMapFile(InputStream is)
    throws ParserConfigurationException, SAXException, IOException {
	RoleMapInfo mapInfo = null;
	
	// Saved before the switch so the finally block can put it back even when parsing throws.
	ClassLoader oldLoader = Thread.currentThread().getContextClassLoader();
	try {
	    //
	    // parse with the ClassLoader that loaded this class
	    //
	    Thread.currentThread().setContextClassLoader(XMLRoleParser.class.getClassLoader());
	    
	    // newInstance looks up its implementation through the context class loader, so the switch
	    // above decides which parser is found.
	    SAXParserFactory factory = SAXParserFactory.newInstance();
	    disableExternalEntities(factory);
	    SAXParser parser = factory.newSAXParser();
	    XMLRoleParser xmlTrans = new XMLRoleParser();
	    
	    parser.parse(is, xmlTrans);
	    
	    mapInfo = xmlTrans.getMapInfo();
	} finally {
	    //
	    // reset the original ClassLoader!
	    //
	    Thread.currentThread().setContextClassLoader(oldLoader);
	}
	
	return mapInfo;
    }
    
    /*** Keeps the parser from resolving external entities and DTDs. */
    private static void disableExternalEntities(SAXParserFactory factory) {
	setFeatureIfSupported(factory, "http://xml.org/sax/features/external-general-entities", false);
	setFeatureIfSupported(factory, "http://xml.org/sax/features/external-parameter-entities", false);
	setFeatureIfSupported(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    }
    
    private static void setFeatureIfSupported(SAXParserFactory factory, String feature, boolean value) {
	try {
	    // Features the factory rejects are skipped, and parsing goes on with those it accepts.
	    factory.setFeature(feature, value);
	} catch (Exception ex) {
	    // parser does not know this feature
	}
    }
}
